/*
 * Reacts to preference changes while the shutdown fragment is attached. A timeout change refreshes
 * the controls directly; a news change posts a NewsVisibilityTask to the UI thread.
 */
package com.eldenex.android.app.fragment;

import android.content.SharedPreferences;

import com.eldenex.android.sshutdowndemo.R;

import org.brisarex.lang.text.StringSupport;

final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final ShutdownFragment shutdownFragment;

    PreferenceChangeListener(final ShutdownFragment pShutdownFragment) {

        shutdownFragment = pShutdownFragment;
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences pPreference, final String pKey) {

        // getString needs an attached fragment, so changes arriving while detached are ignored.
        if (shutdownFragment.isAdded()) {
            if (StringSupport.equals(pKey, shutdownFragment.getString(R.string.pref_timeout_min))) {
                shutdownFragment.updateControls();
            } else if (StringSupport.equals(pKey, shutdownFragment.getString(R.string.pref_news))) {
                // Posted with the changed key so the task reads the news flag itself.
                shutdownFragment.getActivity().runOnUiThread(new NewsVisibilityTask(PreferenceChangeListener.this, pPreference, pKey));
            }
        }
    }
}
