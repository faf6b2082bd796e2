/*
 * Handles a click on the news button. It resets the news marker, clears the news flag and hides
 * the button, then opens the news page if the fragment is still attached.
 */
package com.eldenex.android.app.fragment;

import android.view.View;

import com.eldenex.android.sshutdowndemo.R;
import com.eldenex.android.app2.IntentUtils;

class NewsClickListener implements View.OnClickListener {

    final ShutdownFragment shutdownFragment;

    NewsClickListener(final ShutdownFragment pShutdownFragment) {

        shutdownFragment = pShutdownFragment;
    }

    @Override
    public void onClick(final View w) {

        // Each edit is committed synchronously before the page opens, so the cleared state is
        // already saved.
        shutdownFragment.preferences.edit().putInt("news.marker.pref_synccount", -1).commit();
        shutdownFragment.preferences.edit().putBoolean(shutdownFragment.getString(R.string.pref_news), false).commit();
        shutdownFragment.infoButton.setVisibility(View.GONE);
        // The preferences are reset even when the fragment is no longer added; only opening the
        // page needs an activity.
        if (shutdownFragment.isAdded() && (shutdownFragment.getActivity() != null)) {
            IntentUtils.openUrl(shutdownFragment.getActivity(), String.format("http://m.vendor.example/%s/news", "sshutdown"));
        }
    }
}
