/*
 * Opens a URL in whatever activity handles ACTION_VIEW for it, after null checks on both the
 * context and the URL.
 */
package com.eldenex.android.app2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.eldenex.java.commons.validation.Preconditions;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;

public class IntentUtils {

	private static final Logger log = LoggerFactory.getLogger(IntentUtils.class.getName());

	/**
	 * A package name is appended directly to this prefix.
	 */
	public static String playStoreUrlPrefix = "https://play.google.com/store/apps/details?id=";

	/**
	 * Opens the given URL with an ACTION_VIEW intent.
	 */
	public static void openUrl(Context context, String url) {
		// Checks run before logging and intent creation, so a null argument fails here.
		Preconditions.checkNotNull(context);
		Preconditions.checkNotNull(url);
		log.debug("ACTION_VIEW : " + url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}

}
