/*
 * Layers an AdBannerHelper over BaseSetupFragment's own view and passes the saved state bundle to
 * both helper calls.
 */
package com.eldenex.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldenex.android.common.ads.AdBannerHelper;
import com.eldenex.android.sshutdowndemo.R;

/**
 * Adds the about-screen banner to BaseSetupFragment. The container is looked up in onCreateView,
 * before the banner loads here.
 */
public class SetupFragment extends BaseSetupFragment {

	/**
	 * One helper per fragment instance, shared by the two lifecycle callbacks.
	 */
	private final AdBannerHelper adHelper = new AdBannerHelper();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The showAdsAbout resource gates loading, and the adAboutTop string supplies the unit id
		// given to the helper.
		if (getActivity().getResources().getBoolean(R.bool.showAdsAbout)) {
			adHelper.loadBanner(getActivity(), getActivity().getString(R.string.adAboutTop), savedInstanceState);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		adHelper.findAdContainer(view, R.id.fra_ads, savedInstanceState);
		return view;
	}

}
