/*
 * Reports an emulator when the model is google_sdk, or sdk with a generic build fingerprint.
 */
package com.eldenex.android.app2;

import android.os.Build;

public class DeviceUtils {

	public static boolean isEmulator() {
		// && binds tighter than ||, so a google_sdk model counts alone and the fingerprint matters
		// only for sdk.
		return "google_sdk".equals(Build.MODEL) || "sdk".equals(Build.MODEL) && Build.FINGERPRINT.startsWith("generic");
	}
}
