/*
 * Drives the main screen: host and command spinners fed by two ORMLite cursor loaders, a
 * long-press shutdown button, stop, close and info buttons, a timer readout, and a menu for
 * adding, editing, deleting and discovering entries. Package-private fields are state shared with
 * the helper listener and task classes. onActivityCreated resolves the starting host and command,
 * then starts the loaders. onResume registers for status broadcasts and, while the saved deadline
 * lies ahead, restarts SshService with the retained handler's Messenger. onPause unregisters and
 * stores the spinner selections.
 */
package com.eldenex.android.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.support.extras.OrmliteCursorLoader;
import com.eldenex.android.app.activity.state.RetainedStateFragment;
import com.eldenex.android.app.domain.Command;
import com.eldenex.android.app.domain.Host;
import com.eldenex.android.app.domain.ormlite.DatabaseHelper;
import com.eldenex.android.app.fragment.dialog.EditCommandDialogFragment;
import com.eldenex.android.app.fragment.dialog.EditHostDialogFragment;
import com.eldenex.android.app.fragment.dialog.TimeoutDialogFragment;
import com.eldenex.android.app.service.SshService;
import com.eldenex.android.sshutdowndemo.R;

import java.sql.SQLException;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class ShutdownFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	static final Logger log = LoggerFactory.getLogger(ShutdownFragment.class.getName());

	/**
	 * Registered for the status actions only between onResume and onPause.
	 */
	private final BroadcastReceiver receiver = new ShutdownReceiver(this);

	/**
	 * Bound to the looper of the constructing thread; countdown tasks are posted on it.
	 */
	final Handler handler = new Handler();

	// formats the timeout as hours:minutes:seconds
	final PeriodFormatter timeFormatter = new PeriodFormatterBuilder()
			.appendHours()
			.appendSeparator(":")
			.printZeroAlways().minimumPrintedDigits(2)
			.appendMinutes()
			.appendSeparator(":")
			.printZeroAlways().minimumPrintedDigits(2)
			.appendSeconds()
			.toFormatter();
	private final PreferenceChangeListener preferenceListener = new PreferenceChangeListener(this);

	/**
	 * While true, updateControls disables both spinners, hides the shutdown button and shows the
	 * progress bar and stop button, and timer taps are ignored.
	 */
	public boolean executing;
	/**
	 * True between onPause and the next onResume.
	 */
	public boolean paused;
	ImageButton closeButton;
	Spinner commandSpinner;
	DatabaseHelper databaseHelper;
	Spinner hostSpinner;
	ImageButton shutdownButton;
	ImageButton stopButton;
	SharedPreferences preferences;
	private ProgressBar progressBar;
	TextView timerText;
	protected CountdownTask countdownTask;
	/**
	 * Wall-clock deadline in epoch milliseconds, checked against System.currentTimeMillis in
	 * onResume; 0 means none. It is restored from saved state in onCreate, then overridden by the
	 * intent's tiout extra if one is present.
	 */
	long timeoutMillis;
	Host host;
	Command command;
	ImageButton infoButton;

	/**
	 * StateListDrawable uses the first matching state. Pressed is therefore listed first, focused
	 * shares the default image, and the empty state set, listed last, is the fallback.
	 */
	StateListDrawable buildStateDrawable(int pressed, int def) {
		StateListDrawable listDrawable = new StateListDrawable();
		listDrawable.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(pressed));
		listDrawable.addState(new int[] { android.R.attr.state_focused }, getResources().getDrawable(def));
		listDrawable.addState(new int[] {}, getResources().getDrawable(def));
		return listDrawable;
	}

	/**
	 * A zero or negative timeout does nothing. Otherwise the close button, wired to
	 * CancelShutdownListener, is shown and a fresh CountdownTask is posted on the handler.
	 */
	void startCountdown(long timeout) {
		if (timeout > 0) {
			closeButton.setVisibility(View.VISIBLE);
			countdownTask = new CountdownTask(this, timeout);
			handler.post(countdownTask);
		}
	}

	/**
	 * Scans every row and compares its _id column with the wanted id, selecting each match, so the
	 * last match wins. A null id or no match leaves the selection unchanged.
	 */
	private void selectSpinnerItem(Spinner spinner, Integer idOfItem) {
		if (idOfItem != null) {
			for (int i = 0; i < spinner.getCount(); i++) {
				Cursor c = (Cursor) spinner.getItemAtPosition(i);
				long itemId = c.getLong(c.getColumnIndex(BaseColumns._ID));
				if (itemId == idOfItem)
					spinner.setSelection(i);
			}
		}
	}

	/**
	 * Each menu action below returns true to mark the item as handled.
	 */
	private boolean showTimerDialog(MenuItem item) {
		TimeoutDialogFragment.newInstance().show(getFragmentManager(), null);
		return true;
	}

	private boolean deleteCommand(MenuItem item) {
		if (command != null) {
			try {
				// SQL failures are swallowed. On success, notifying the URI reaches the command
				// cursor, which watches it.
				databaseHelper.getCommandDao().delete(command);
				getActivity().getContentResolver().notifyChange(Command.CONTENT_URI, null);
			} catch (SQLException e) {
			}
		}

		return true;
	}

	private boolean editCommand(MenuItem item) {
		EditCommandDialogFragment.newInstance(command).show(getFragmentManager(), null);
		return true;
	}

	private boolean addCommand(MenuItem item) {
		EditCommandDialogFragment.newInstance(null).show(getFragmentManager(), null);
		return true;
	}

	private boolean deleteHost(MenuItem item) {
		if (host != null) {
			try {
				databaseHelper.getHostDao().delete(host);
				getActivity().getContentResolver().notifyChange(Host.CONTENT_URI, null);
			} catch (SQLException e) {
			}
		}

		return true;
	}

	/**
	 * Returns as soon as the service start is requested; nothing is awaited here.
	 */
	private boolean discoverHosts(MenuItem item) {
		Intent startIntent = new Intent(getActivity(), SshService.class);
		startIntent.setAction("com.eldenex.android.sshutdownDiScO");
		getActivity().startService(startIntent);
		return true;
	}

	private boolean addHost(MenuItem item) {
		EditHostDialogFragment.newInstance(null).show(getFragmentManager(), null);
		return true;
	}

	private boolean editHost(MenuItem item) {
		EditHostDialogFragment.newInstance(host).show(getFragmentManager(), null);
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		try {
			if (id == 0) {
				return new OrmliteCursorLoader<Host>(getActivity(), databaseHelper.getHostDao(), databaseHelper.getHostDao().queryBuilder()
						.prepare());
			} else if (id == 1) {
				return new OrmliteCursorLoader<Command>(getActivity(), databaseHelper.getCommandDao(), databaseHelper.getCommandDao()
						.queryBuilder().prepare());
			}
		} catch (SQLException e) {
		}
		return null;
	}

	/**
	 * Updates controls related to {@link ShutdownFragment#executing}.
	 */
	public void updateControls() {
		hostSpinner.setEnabled(!executing);
		commandSpinner.setEnabled(!executing);
		progressBar.setVisibility(executing ? View.VISIBLE : View.GONE);
		stopButton.setVisibility(executing ? View.VISIBLE : View.GONE);
		// The stored value is multiplied by 1000, so the default 3 gives 3000 ms, which normalises
		// to 3 seconds before formatting.
		long timeout = preferences.getLong(getString(R.string.pref_timeout_min), 3) * 1000;
		// While executing, the timer text is left as it is.
		if (!executing) {
			if (timeout > 0) {
				timerText.setText(timeFormatter.print(Period.millis((int) timeout).normalizedStandard(PeriodType.time())));
				timerText.setVisibility(View.VISIBLE);
			} else {
				timerText.setVisibility(View.GONE);
			}
		}
		shutdownButton.setVisibility(executing ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Dropping the cursor keeps the adapter from touching it after the loader closes it.
		if (loader.getId() == 0) {
			((SimpleCursorAdapter) hostSpinner.getAdapter()).swapCursor(null);
		} else if (loader.getId() == 1) {
			((SimpleCursorAdapter) commandSpinner.getAdapter()).swapCursor(null);
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		// Both branches below bind the same name column.
		String columns[] = new String[] { "name" };
		if (cursor != null) {
			if (loader.getId() == 0) {
				columns = new String[] { "name" };
				// Watching this URI means a notifyChange after deleteHost reaches this cursor.
				cursor.setNotificationUri(getActivity().getContentResolver(), Host.CONTENT_URI);
			} else if (loader.getId() == 1) {
				columns = new String[] { "name" };
				cursor.setNotificationUri(getActivity().getContentResolver(), Command.CONTENT_URI);
			}
		}

		int[] to = new int[] { android.R.id.text1 };
		// A fresh adapter is built on every delivery, and the cursor may be null.
		SimpleCursorAdapter items = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_spinner_item, cursor, columns, to, 0);
		items.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		if (loader.getId() == 0) {
			hostSpinner.setAdapter(items);
			// Reselects the current host by id, because the new adapter starts at position 0.
			if (host != null) {
				selectSpinnerItem(hostSpinner, host.getId());
			}
		} else if (loader.getId() == 1) {
			commandSpinner.setAdapter(items);
			if (command != null) {
				selectSpinnerItem(commandSpinner, command.getId());
			}
		}

		// The shutdown button, disabled in onCreateView, turns on once both loaders have
		// delivered.
		if (hostSpinner.getAdapter() != null && commandSpinner.getAdapter() != null) {
			shutdownButton.setEnabled(true);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Preferences and the helper must be set before the lookups below use them.
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
		databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);

		// The tiout extra overrides the restored deadline; without it, the current value stays.
		timeoutMillis = getActivity().getIntent().getLongExtra("tiout", timeoutMillis);

		// An intent id takes precedence. The default -1 matches no row, so queryForId returns null
		// and the saved preference is tried next. The command follows the same two steps.
		int hostId = getActivity().getIntent().getIntExtra("host", -1);
		try {
			host = databaseHelper.getHostDao().queryForId(hostId);
		} catch (SQLException e) {
		}

		if (host == null) {
			try {
				host = databaseHelper.getHostDao().queryForId(preferences.getInt(getString(R.string.pref_host), -1));
			} catch (SQLException e) {
			}
		}

		int commandId = getActivity().getIntent().getIntExtra("cmd", -1);
		try {
			command = databaseHelper.getCommandDao().queryForId(commandId);
		} catch (SQLException e) {
		}

		if (command == null) {
			try {
				command = databaseHelper.getCommandDao().queryForId(preferences.getInt(getString(R.string.pref_command), -1));
			} catch (SQLException e) {
			}
		}

		// the same rule as a live change of the news flag
		new NewsVisibilityTask(preferenceListener, preferences, getString(R.string.pref_news)).run();
		// These loader ids match the branches in onCreateLoader and onLoadFinished.
		getLoaderManager().initLoader(0, new Bundle(), this);
		getLoaderManager().initLoader(1, new Bundle(), this);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Restores the deadline saved by onSaveInstanceState.
			timeoutMillis = savedInstanceState.getLong("tiout");
		}
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.shutdown, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		log.debug("onCreateView");
		View result = inflater.inflate(R.layout.fragment_shutdown, null);

		timerText = (TextView) result.findViewById(R.id.textView1);
		timerText.setOnClickListener(new TimerClickListener(this));

		closeButton = (ImageButton) result.findViewById(R.id.ibtn_close);
		closeButton.setOnClickListener(new CancelShutdownListener(this));

		stopButton = (ImageButton) result.findViewById(R.id.button1);
		stopButton.setOnClickListener(new OpenMainListener(this));

		progressBar = (ProgressBar) result.findViewById(R.id.progressBarCmd);

		hostSpinner = (Spinner) result.findViewById(R.id.hostSpinner1);
		hostSpinner.setOnItemSelectedListener(new HostSelectedListener(this));

		commandSpinner = (Spinner) result.findViewById(R.id.spin_commands);
		commandSpinner.setOnItemSelectedListener(new CommandSelectedListener(this));

		shutdownButton = (ImageButton) result.findViewById(R.id.shutdownImageButton1);
		// Enabled in onLoadFinished once both spinners have adapters.
		shutdownButton.setEnabled(false);
		// Only a long press starts the action; a plain tap does nothing.
		shutdownButton.setOnLongClickListener(new StartShutdownListener(this));

		infoButton = (ImageButton) result.findViewById(R.id.ibtn_info);
		infoButton.setOnClickListener(new NewsClickListener(this));

		setHasOptionsMenu(true);
		return result;
	}

	@Override
	public void onDestroy() {
		// Balances the getHelper call in onActivityCreated, since OpenHelperManager counts
		// references.
		OpenHelperManager.releaseHelper();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unknown item ids return false, leaving the item to other handlers.
		return item.getItemId() == R.id.add_host ? addHost(item)
				: item.getItemId() == R.id.edit_host ? editHost(item)
						: item.getItemId() == R.id.discover_host ? discoverHosts(item)
								: item.getItemId() == R.id.delete_host ? deleteHost(item)
										: item.getItemId() == R.id.add_command ? addCommand(item)
												: item.getItemId() == R.id.edit_command ? editCommand(item)
														: item.getItemId() == R.id.delete_command ? deleteCommand(item)
																: item.getItemId() == R.id.timer ? showTimerDialog(item) : false;
	}

	@Override
	public void onPause() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		// Stores the selected row ids, so onActivityCreated can fall back to them when the intent
		// carries none.
		preferences.edit().putInt(getString(R.string.pref_host), (int) hostSpinner.getSelectedItemId()).commit();
		preferences.edit().putInt(getString(R.string.pref_command), (int) commandSpinner.getSelectedItemId()).commit();
		paused = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		// These four actions match the broadcasts ConnectionEventHandler sends for status codes 2,
		// 3, 4 and 6.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eldenex.android.sshutdown.auth_failed");
		intentFilter.addAction("com.eldenex.android.sshutdown.connection_lost");
		intentFilter.addAction("com.eldenex.android.sshutdown.disconnected");
		intentFilter.addAction("com.eldenex.android.sshutdown.executing");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
		paused = false;
		log.debug("Resumed execution fragment. timeout: " + timeoutMillis);

		// A deadline still ahead, such as one minute from now, restarts SshService with that
		// deadline and a Messenger for the retained handler, so the service can post status
		// messages to ConnectionEventHandler. A past deadline is cleared to 0. Without the State
		// fragment, nothing is started.
		if (timeoutMillis > System.currentTimeMillis()) {
			RetainedStateFragment state = (RetainedStateFragment) getFragmentManager().findFragmentByTag("State");
			if (state != null) {
				Intent startIntent = new Intent(getActivity(), SshService.class);
				startIntent.setAction("com.eldenex.android.sshutdownq");
				startIntent.putExtra("tiout", timeoutMillis);
				startIntent.putExtra("mesg", new Messenger(state.handler));
				getActivity().startService(startIntent);
			}
		} else {
			timeoutMillis = 0;
		}

		// Runs after the deadline check, so the controls reflect the cleared or kept value.
		updateControls();

		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the deadline under the same key that onCreate reads.
		outState.putLong("tiout", timeoutMillis);
		super.onSaveInstanceState(outState);
	}

}
