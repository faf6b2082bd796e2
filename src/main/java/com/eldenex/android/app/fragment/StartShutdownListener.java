/*
 * Starts a shutdown on a long press. It reads the selected host and command ids, sends the
 * SshService an execute action with those ids, an optional end time and a Messenger for the
 * retained handler, and starts the local countdown. The end time is also kept on the fragment for
 * later cancel and resume.
 */
package com.eldenex.android.app.fragment;

import android.content.Intent;
import android.os.Messenger;
import android.view.View;

import com.eldenex.android.app.activity.state.RetainedStateFragment;
import com.eldenex.android.app.service.SshService;
import com.eldenex.android.sshutdowndemo.R;

class StartShutdownListener implements View.OnLongClickListener {

    final ShutdownFragment shutdownFragment;

    StartShutdownListener(final ShutdownFragment pShutdownFragment) {
        shutdownFragment = pShutdownFragment;
    }

    @Override
    public boolean onLongClick(final View v) {

        if (shutdownFragment.getActivity() != null) {
            final RetainedStateFragment stateHolder = (RetainedStateFragment) shutdownFragment.getFragmentManager().findFragmentByTag("State");
            if (stateHolder != null) {
                // AdapterView returns -1 when nothing is selected, which the check below rejects.
                final int hostId = (int) shutdownFragment.hostSpinner.getSelectedItemId();
                final int cmdId = (int) shutdownFragment.commandSpinner.getSelectedItemId();
                if ((hostId >= 0) && (cmdId >= 0)) {
                    // Set before the countdown starts, since CountdownTask only ticks while
                    // executing is true.
                    shutdownFragment.executing = true;

                    final Intent i = new Intent(shutdownFragment.getActivity(), SshService.class);
                    i.setAction("com.eldenex.android.sshutdowneXe");
                    i.putExtra("host", hostId);
                    i.putExtra("cmd", cmdId);
                    i.putExtra("mesg", new Messenger(stateHolder.handler));

                    // The preference is read as a long with default 3 and multiplied by 1000, so 3
                    // gives 3000 ms.
                    final long timeout = shutdownFragment.preferences.getLong(shutdownFragment.getString(R.string.pref_timeout_min), 3);
                    long endMillis = timeout * 1000;
                    // A zero or negative value sends no end time; endMillis stays non-positive and
                    // is still passed to the countdown.
                    if (endMillis > 0) {
                        // Turns the duration into an absolute time: now plus 3000 ms for the
                        // default.
                        endMillis += System.currentTimeMillis();
                        i.putExtra("tiout", endMillis);
                    }

                    shutdownFragment.startCountdown(endMillis);
                    // Stored as an absolute time, which ShutdownReceiver and
                    // CancelShutdownListener reuse.
                    shutdownFragment.timeoutMillis = endMillis;

                    shutdownFragment.getActivity().startService(i);

                    shutdownFragment.updateControls();
                }
            }
        }
        // Returns true even when nothing starts, so the long press is always consumed and no click
        // follows.
        return true;
    }
}
