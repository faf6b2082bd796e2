/*
 * Adds a banner ad to ShutdownFragment's screen. onCreateView hands the inflated view's fra_ads
 * container to the helper. onActivityCreated runs later and loads the executions banner only when
 * the showAdsExecutions resource is true.
 */
package com.eldenex.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldenex.android.common.ads.AdBannerHelper;
import com.eldenex.android.sshutdowndemo.R;

public class ExecutionFragment extends ShutdownFragment {

	private final AdBannerHelper adHelper = new AdBannerHelper();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the flag is false, the container is still located but nothing is loaded.
		if (getActivity().getResources().getBoolean(R.bool.showAdsExecutions)) {
			adHelper.loadBanner(getActivity(), getActivity().getString(R.string.adExecutionsTop), savedInstanceState);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		adHelper.findAdContainer(view, R.id.fra_ads, savedInstanceState);
		return view;
	}

}
