package com.eldenex.android.common.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network's banner helper, which is not part of this project: it finds the
 * container the banner would go into and loads no ad, so the screens that carry a banner run.
 */
public class AdBannerHelper {

	private ViewGroup container;

	public void findAdContainer(View view, int containerId, Bundle savedInstanceState) {
		container = (ViewGroup) view.findViewById(containerId);
	}

	public void loadBanner(Activity activity, String adUnitId, Bundle savedInstanceState) {
		// No ad network here: the container stays empty.
		if (container != null) {
			container.removeAllViews();
		}
	}
}
