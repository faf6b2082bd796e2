/*
 * Configures a home-screen widget when it is placed. It fills two spinners from the host and
 * command tables. When the button is pressed it stores the chosen ids, the timeout and the label
 * in shared preferences keyed by the widget id, draws the widget through PlayerWidgetProvider, and
 * returns the id with RESULT_OK. The result starts as canceled and changes only on that press. The
 * database helper reference is taken in onCreate only after a valid widget id is seen, and
 * onDestroy releases it only in that case.
 */
package com.eldenex.android.app.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.support.extras.AndroidBaseDaoImpl;
import com.eldenex.android.app.domain.ormlite.DatabaseHelper;
import com.eldenex.android.app.widget.PlayerWidgetProvider;
import com.eldenex.android.sshutdowndemo.R;

import java.sql.SQLException;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Configures a new home-screen widget: host, command, timeout in seconds and label, stored under
 * PREFS_NAME with the widget id appended to each key.
 */
public class PlayerWidgetConfigure extends Activity implements View.OnClickListener {

	private static final Logger LOG = LoggerFactory.getLogger(PlayerWidgetConfigure.class);

	/**
	 * This is the preference file name. For widget id 12, the values sit under "host_12",
	 * "cmd_12", "to_12" and "name_12".
	 */
	public static final String PREFS_NAME = "com.eldenex.android.app.widget.PlayerWidgetProvider";

	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private DatabaseHelper databaseHelper;
	private Spinner hostSpinner;
	private Spinner commandSpinner;
	private EditText timeoutEdit;
	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Backing out leaves the widget unplaced.
		setResult(RESULT_CANCELED);
		// With no widget id there is nothing to configure, so the activity closes with the
		// canceled result already set.
		appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
			return;
		}
		setContentView(R.layout.activity_widget_configure);
		databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		hostSpinner = (Spinner) findViewById(R.id.hostSpinner1);
		commandSpinner = (Spinner) findViewById(R.id.spin_commands);
		timeoutEdit = (EditText) findViewById(R.id.editText1);
		nameEdit = (EditText) findViewById(R.id.txt_name);
		try {
			// If either query fails, the error is only logged and the spinner without an adapter
			// stays empty. The button can still be pressed.
			hostSpinner.setAdapter(createAdapter(databaseHelper.getHostDao()));
			commandSpinner.setAdapter(createAdapter(databaseHelper.getCommandDao()));
		} catch (SQLException e) {
			LOG.info("Failed to read hosts and commands", e);
		}
		findViewById(android.R.id.button1).setOnClickListener(this);
	}

	/**
	 * Builds an adapter that shows each row's "name" column in the spinner. CursorAdapter requires
	 * an "_id" column in the cursor. Flag 0 means the adapter does not requery by itself when the
	 * data changes.
	 */
	private <T> SimpleCursorAdapter createAdapter(AndroidBaseDaoImpl<T> dao) throws SQLException {
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, dao.getCursor(dao.queryBuilder().prepare()),
				new String[] { "name" }, new int[] { android.R.id.text1 }, 0);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	@Override
	public void onClick(View v) {
		// These are the row ids of the selected items, narrowed to int so they can be stored with
		// putInt.
		int hostId = (int) hostSpinner.getSelectedItemId();
		int cmdId = (int) commandSpinner.getSelectedItemId();
		// The text is read as seconds and stored as milliseconds. "30" gives 30000, and blank or
		// non-numeric text gives 0 through the default of toLong.
		long timeout = NumberUtils.toLong(timeoutEdit.getText().toString(), 0L) * 1000;
		String name = nameEdit.getText().toString();
		// commit writes synchronously and returns only when done, so the values are stored before
		// the widget is drawn below.
		getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putInt("host_" + appWidgetId, hostId).putInt("cmd_" + appWidgetId, cmdId)
				.putLong("to_" + appWidgetId, timeout).putString("name_" + appWidgetId, name).commit();
		PlayerWidgetProvider.updateWidget(this, AppWidgetManager.getInstance(this), appWidgetId, hostId, cmdId, timeout, name,
				R.layout.remoteview_playerwidget_provider);
		// The widget host keeps the widget only when the result is OK and carries the same widget
		// id.
		setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
		finish();
	}

	@Override
	protected void onDestroy() {
		// This is null when onCreate finished early for a missing widget id; in that case no
		// helper reference was taken and none may be released.
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
		}
		super.onDestroy();
	}
}
