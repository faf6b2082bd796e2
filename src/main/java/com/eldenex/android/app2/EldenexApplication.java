/*
 * Application subclass that registers the Joda time zone provider at startup, before calling
 * super.onCreate, and exposes a Play Store URL format string.
 */
package com.eldenex.android.app2;

import android.app.Application;

import com.eldenex.java.commons.joda.JodaTimeZoneSetup;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;

public class EldenexApplication extends Application {

	private static final Logger log = LoggerFactory.getLogger(EldenexApplication.class);

	/**
	 * The single %s is filled with an application id through String.format.
	 */
	public static String playStoreUrlFormat = "https://play.google.com/store/apps/details?id=%s";

	@Override
	public void onCreate() {
		log.debug("Initializing eldenex application (ACRA/Joda): " + getClass().getName());
		JodaTimeZoneSetup.registerProvider();
		super.onCreate();
	}
}
