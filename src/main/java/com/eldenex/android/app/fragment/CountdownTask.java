/*
 * Updates the shutdown countdown once a second on the fragment's handler. Each run recomputes the
 * remaining time from a fixed end time and posts a fresh task one second later, until time runs
 * out or the fragment stops executing or is paused.
 */
package com.eldenex.android.app.fragment;

import android.view.View;

import org.joda.time.Period;
import org.joda.time.PeriodType;

final class CountdownTask implements Runnable {

    final ShutdownFragment shutdownFragment;

    /**
     * Absolute wall-clock end time in milliseconds; it is shared by every rescheduled task.
     */
    private final long endTime;

    public CountdownTask(final ShutdownFragment pShutdownFragment, final long pEndTime) {

        shutdownFragment = pShutdownFragment;
        endTime = pEndTime;
    }

    @Override
    public void run() {

        // Recomputed from the clock each tick, so posting delays don't add up; an end time 5000 ms
        // away gives a period normalised to 5 seconds.
        final int timeout = (int) (endTime - System.currentTimeMillis());

        // When not executing or paused, nothing is reposted and the chain ends; a new task must be
        // started to resume.
        if (shutdownFragment.executing && !shutdownFragment.paused) {
            if (timeout > 0) {
                shutdownFragment.timerText.setText(shutdownFragment.timeFormatter.print(Period.millis(timeout).normalizedStandard(PeriodType.time())));
                shutdownFragment.timerText.setVisibility(View.VISIBLE);
                shutdownFragment.stopButton.setVisibility(View.VISIBLE);
                shutdownFragment.handler.postDelayed(new CountdownTask(shutdownFragment, endTime), 1000);
            } else {
                shutdownFragment.timerText.setVisibility(View.GONE);
                shutdownFragment.closeButton.setVisibility(View.GONE);
                shutdownFragment.stopButton.setVisibility(View.GONE);
            }
        }
    }
}
