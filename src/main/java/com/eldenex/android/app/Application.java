package com.eldenex.android.app;

import com.eldenex.android.app2.EldenexApplication;

/**
 * The application named in the manifest. Its package also names the content URIs of the domain
 * classes.
 */
public class Application extends EldenexApplication {
}
