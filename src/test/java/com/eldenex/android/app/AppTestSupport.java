/*
 * Helpers shared by the Robolectric tests. They create the database before the activity does,
 * store rows through the DAOs, open dialogs from menu items, and pass recorded service starts and
 * alarms to a ServiceController by hand. In these tests nothing runs a started service by itself,
 * so a test first triggers the UI action and then calls deliver or fireAlarm. The helper from
 * OpenHelperManager is static, so forgetHelper clears it after each test.
 */
package com.eldenex.android.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Spinner;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.eldenex.android.app.activity.Main;
import com.eldenex.android.app.domain.Command;
import com.eldenex.android.app.domain.Host;
import com.eldenex.android.app.domain.ormlite.DatabaseHelper;
import com.eldenex.android.app.service.SshService;
import com.eldenex.android.sshutdowndemo.R;

import java.sql.SQLException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Shared waits and clean-up for the Robolectric tests.
 */
public abstract class AppTestSupport {

	/** Runs the main looper until the condition holds, for at most the given time. */
	protected static void waitUntil(long millis, BooleanSupplier condition) {
		// Measured in real time, because background threads such as the database loaders and
		// network probes run on the real clock.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Runs the queued main-thread work first, so results posted by background threads are
			// applied before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The short sleep gives background threads time to run between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and keeps waiting until the time is up.
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not met within " + millis + " ms");
	}

	protected static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** The app's database helper; the first call finds a database already at the current version. */
	protected static DatabaseHelper database() {
		// Creating the file with a separate helper first means the shared helper below opens a
		// database that is already current. Main then sees no onCreate or onUpgrade and shows the
		// shutdown screen.
		if (!RuntimeEnvironment.getApplication().getDatabasePath("app.db").exists()) {
			new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().close();
		}
		return OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
	}

	protected static Host storeHost(String name, String address, int port, String user, String password) throws SQLException {
		Host host = new Host();
		host.setName(name);
		host.setHost(address);
		host.setPort(port);
		host.setUser(user);
		host.setPassword(password);
		// ORMLite's create fills in the generated id, so the returned host can be used as a stored
		// row.
		database().getHostDao().create(host);
		return host;
	}

	protected static Command storeCommand(String text, boolean sudo, int rgb) throws SQLException {
		Command command = Command.newInstance(text, sudo, rgb);
		database().getCommandDao().create(command);
		return command;
	}

	/** Opens the dialog behind the options menu item. */
	protected static AlertDialog openDialog(Main main, int menuItem) {
		// Reset so that getLatestAlertDialog cannot return a dialog from an earlier step.
		ShadowAlertDialog.reset();
		assertTrue(shadowOf(main).clickMenuItem(menuItem));
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/** Stores the run timeout, in seconds, as the timeout dialog does. */
	protected static void storeTimeout(long seconds) {
		// The key comes from the string resource pref_timeout_min, and the value is stored as
		// given.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong(RuntimeEnvironment.getApplication().getString(R.string.pref_timeout_min), seconds).commit();
	}

	/** Main on a database that is set up, once both spinners have loaded. */
	protected static ActivityController<Main> startShutdownScreen() {
		database();
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Spinner hosts = controller.get().findViewById(R.id.hostSpinner1);
		Spinner commands = controller.get().findViewById(R.id.spin_commands);
		// The spinners get their adapters only after the loaders have run in the background, which
		// is why this waits for them.
		waitUntil(5000, () -> hosts.getAdapter() != null && commands.getAdapter() != null);
		return controller;
	}

	/** Takes the recorded service starts up to the one with the given action (null: none). */
	protected static Intent takeStartedService(String action) {
		Intent intent;
		// Starts without the given action are dropped along the way, for example the news service
		// started in Main.onCreate. A null action matches only an intent without an action.
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertNotNull("no service started with " + action, intent);
		} while (!java.util.Objects.equals(action, intent.getAction()));
		return intent;
	}

	/** Hands the next recorded start of SshService with the given action to the running service. */
	protected static void deliver(ServiceController<SshService> service, String action) {
		// Start id 1 and flags 0 stand in for one ordinary start request.
		service.withIntent(takeStartedService(action)).startCommand(0, 1);
	}

	/** Long-presses the big button once it is enabled and hands the request to the service. */
	protected static void pressRun(Main main, ServiceController<SshService> service) {
		// The button is enabled only after the loaders have finished, and clicking it earlier
		// would do nothing.
		waitUntil(5000, () -> main.findViewById(R.id.shutdownImageButton1).isEnabled());
		assertTrue(main.findViewById(R.id.shutdownImageButton1).performLongClick());
		// The long press itself only records a start of SshService; passing it on is what makes
		// the service act.
		deliver(service, "com.eldenex.android.sshutdowneXe");
	}

	protected static AlarmManager alarms() {
		return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
	}

	/** Waits for the next alarm's time, then lets it fire into the service. */
	protected static void fireAlarm(ServiceController<SshService> service) throws InterruptedException {
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
		assertNotNull(alarm);
		// The alarm time comes from the real clock, so this sleeps in real time until then before
		// firing.
		while (System.currentTimeMillis() < alarm.getTriggerAtMs()) {
			Thread.sleep(50);
		}
		shadowOf(alarms()).fireAlarm(alarm);
		deliver(service, "com.eldenex.android.sshutdowneXe");
	}

	protected static String nameAt(Spinner spinner, int position) {
		Cursor cursor = (Cursor) spinner.getItemAtPosition(position);
		// A spinner item on a cursor adapter is the cursor moved to that row, so reading "name"
		// gives that row's value.
		return cursor.getString(cursor.getColumnIndex("name"));
	}

	/** Each test gets a new database file, so the static helper of the last test goes. */
	@After
	public void forgetHelper() {
		// Without this, the next test would get the helper from the previous test, still tied to
		// the old database.
		OpenHelperManager.setHelper(null);
	}
}
