package com.eldenex.android.app.fragment;

import android.content.SharedPreferences;
import android.view.View;

import com.eldenex.android.sshutdowndemo.R;

/**
 * Shows or hides the news button from preference values, as a Runnable run on the UI thread.
 */
class NewsVisibilityTask implements Runnable {

    final PreferenceChangeListener listener;

    final SharedPreferences preferences;

    final String key;

    NewsVisibilityTask(final PreferenceChangeListener pListener, final SharedPreferences pPreferences, final String pKey) {
        listener = pListener;
        preferences = pPreferences;
        key = pKey;
    }

    @Override
    public void run() {
        // Visible only when the changed key reads true and the show-news preference is true or
        // unset; otherwise the button is removed from layout.
        listener.shutdownFragment.infoButton.setVisibility((preferences.getBoolean(key, false) && preferences.getBoolean(listener.shutdownFragment.getString(R.string.pref_show_news), true)) ? View.VISIBLE
                : View.GONE);
    }
}
