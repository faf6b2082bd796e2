/*
 * Animates the setup progress bar after seeding, then reveals the start button. It publishes 80
 * steps 100 ms apart, about 8 seconds in all, continuing from where command seeding left off.
 */
package com.eldenex.android.app.fragment;

import android.os.AsyncTask;
import android.view.View;

public final class DemoProgressTask extends AsyncTask<Void, Integer, Void> {

	final BaseSetupFragment setupFragment;

	public DemoProgressTask(final BaseSetupFragment pSetupFragment) {
		super();
		setupFragment = pSetupFragment;
	}

	@Override
	protected Void doInBackground(final Void... params) {
		// just add periodically some progress
		for (int i=0; i<80; i++) {
			// Offsets by the number of default commands; with 10 commands, progress runs from 10
			// to 89.
			publishProgress(BaseSetupFragment.commands.length + i);
			try {
				Thread.sleep(100);
			} catch (final InterruptedException e) {
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(final Void result) {
		// Fills the bar to its max regardless of the last published value.
		setupFragment.progressBar.setProgress(setupFragment.progressBar.getMax());
		setupFragment.startButton.setVisibility(View.VISIBLE);
		setupFragment.statusText.setVisibility(View.GONE);
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(final Integer... values) {
		setupFragment.progressBar.setVisibility(View.VISIBLE);
		setupFragment.progressBar.setProgress(values[0]);
		super.onProgressUpdate(values);
	}
}
