/*
 * Keeps one ConnectionEventHandler alive across activity recreation by retaining this fragment
 * instance. It also ties the handler to the lifecycle: attach and resume on resume, pause on
 * pause, detach on destroy.
 */
package com.eldenex.android.app.activity.state;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public final class RetainedStateFragment extends Fragment {

	public ConnectionEventHandler handler = new ConnectionEventHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.setActivity(null);
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.pause();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		super.onResume();
		handler.setActivity(getActivity());
		handler.resume();
	}

}
