/*
 * On click, starts the Main activity from the shutdown fragment without finishing the current one,
 * so Back returns here.
 */
package com.eldenex.android.app.fragment;

import android.content.Intent;
import android.view.View;

import com.eldenex.android.app.activity.Main;

class OpenMainListener implements View.OnClickListener {

    final ShutdownFragment shutdownFragment;

    OpenMainListener(final ShutdownFragment pShutdownFragment) {

        shutdownFragment = pShutdownFragment;
    }

    @Override
    public void onClick(final View v) {

        final Intent i = new Intent(shutdownFragment.getActivity(), Main.class);
        shutdownFragment.startActivity(i);
    }
}
