/*
 * Package-private class that declares no fields, methods or constructors.
 */
package com.eldenex.discovery;

class EmptyHolder {
}
