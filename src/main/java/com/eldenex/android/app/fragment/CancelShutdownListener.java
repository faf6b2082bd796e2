/*
 * Starts a cancel request for a running shutdown when the user clicks. It sends the SshService a
 * cancel action with the fragment's stored timeout and a Messenger for the retained state
 * fragment's handler, then hides the countdown controls.
 */
package com.eldenex.android.app.fragment;

import android.content.Intent;
import android.os.Messenger;
import android.view.View;

import com.eldenex.android.app.activity.state.RetainedStateFragment;
import com.eldenex.android.app.service.SshService;

class CancelShutdownListener implements View.OnClickListener {

    final ShutdownFragment shutdownFragment;

    CancelShutdownListener(final ShutdownFragment pShutdownFragment) {

        shutdownFragment = pShutdownFragment;
    }

    @Override
    public void onClick(final View v) {

        // The retained fragment tagged "State" owns the handler that receives service replies;
        // without it there is nowhere to route results, so the click does nothing.
        final RetainedStateFragment stateHolder = (RetainedStateFragment) shutdownFragment.getFragmentManager().findFragmentByTag("State");
        if (stateHolder != null) {
            final Intent i = new Intent(shutdownFragment.getActivity(), SshService.class);
            i.setAction("com.eldenex.android.sshutdowncncl");
            // Sends timeoutMillis as it was last stored; StartShutdownListener stores an absolute
            // end time here.
            i.putExtra("tiout", shutdownFragment.timeoutMillis);
            i.putExtra("mesg", new Messenger(stateHolder.handler));
            shutdownFragment.getActivity().startService(i);
            // Only the timer text and close button are hidden here; the stop button and executing
            // flag are left for later updates.
            shutdownFragment.timerText.setVisibility(View.GONE);
            shutdownFragment.closeButton.setVisibility(View.GONE);
        }
    }
}
