/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.eldenex.android.preferences;

class EmptyHolder {
}
