/*
 * Receives SshService broadcasts and updates the shutdown fragment. An executing action restarts
 * the countdown from the stored end time; any other action ends execution, clears the timeout and
 * may show a toast or the host editor. Controls are refreshed after each broadcast.
 */
package com.eldenex.android.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.eldenex.android.app.fragment.dialog.EditHostDialogFragment;
import com.eldenex.android.sshutdowndemo.R;

final class ShutdownReceiver extends BroadcastReceiver {

    final ShutdownFragment shutdownFragment;

    ShutdownReceiver(final ShutdownFragment pShutdownFragment) {

        shutdownFragment = pShutdownFragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // Broadcasts arriving while the fragment is detached are dropped.
        if (shutdownFragment.isAdded()) {
            if ("com.eldenex.android.sshutdown.executing".equals(intent.getAction())) {
                shutdownFragment.executing = true;
                // timeoutMillis holds the absolute end time set when the shutdown started, so the
                // countdown resumes where it was.
                shutdownFragment.startCountdown(shutdownFragment.timeoutMillis);
            } else {
                shutdownFragment.executing = false;
                shutdownFragment.timeoutMillis = 0;
                shutdownFragment.closeButton.setVisibility(View.GONE);
                // Authentication failure reopens the host editor for the current host so its
                // credentials can be changed.
                if ("com.eldenex.android.sshutdown.auth_failed".equals(intent.getAction())) {
                    Toast.makeText(shutdownFragment.getActivity(), R.string.auth_failed, Toast.LENGTH_SHORT).show();
                    EditHostDialogFragment.newInstance(shutdownFragment.host).show(shutdownFragment.getFragmentManager(), null);
                } else if ("com.eldenex.android.sshutdown.connection_lost".equals(intent.getAction())) {
                    Toast.makeText(shutdownFragment.getActivity(), R.string.conn_failed, Toast.LENGTH_SHORT).show();
                } else if ("com.eldenex.android.sshutdown.disconnected".equals(intent.getAction())) {
                    Toast.makeText(shutdownFragment.getActivity(), R.string.command_success, Toast.LENGTH_SHORT).show();
                }
            }
            // Runs on every handled broadcast, after the executing flag has been updated.
            shutdownFragment.updateControls();
        }
    }
}
