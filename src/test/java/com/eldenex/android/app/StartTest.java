/*
 * Starts Main under Robolectric in two states. With a version-4 app.db holding one host and two
 * commands, it checks the rows survive start-up. With no database, it checks the loading screen
 * finishes and its start button relaunches Main as the shutdown screen with three seeded commands.
 */
package com.eldenex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.eldenex.android.app.activity.Main;
import com.eldenex.android.app.domain.Command;
import com.eldenex.android.sshutdowndemo.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	@Test
	public void databaseOfVersionFourIsUpgradedOnStart() throws Exception {
		SQLiteOpenHelper version4 = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "app.db", null, 4) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE `host` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` VARCHAR, `host` VARCHAR, `port` INTEGER, `user` VARCHAR, `password` VARCHAR, `key` VARCHAR)");
				db.execSQL("CREATE TABLE `command` (`command` VARCHAR, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `host_id` INTEGER, `sudo` SMALLINT, `rgb` INTEGER)");
				db.execSQL("CREATE TABLE `execution` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `host_id` INTEGER, `command_id` INTEGER)");
			}

			// The file is new in each test, so only onCreate runs and this body stays empty.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		SQLiteDatabase db = version4.getWritableDatabase();
		ContentValues host = new ContentValues();
		host.put("name", "office");
		host.put("host", "10.0.0.5");
		db.insert("host", null, host);
		for (String text : new String[] { "halt", "reboot" }) {
			ContentValues command = new ContentValues();
			command.put("command", text);
			command.put("sudo", 1);
			db.insert("command", null, command);
		}
		// Closed before Main starts, so the app's own connection is the only one on app.db.
		version4.close();

		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Button start = main.findViewById(android.R.id.button2);
		// The start button only shows once start-up work is done, so the database is read after
		// that.
		waitUntil(5000, () -> start.getVisibility() == View.VISIBLE);
		List<Command> commands = database().getCommandDao().queryForAll();
		// Two, not the three commands a first run seeds: the stored rows are kept and nothing is
		// added.
		assertEquals(2, commands.size());
		// Values written to the old command column come back as the command names.
		assertEquals("halt", commands.get(0).getName());
		assertEquals("reboot", commands.get(1).getName());
	}

	@Test
	public void firstRunSeedsCommandsAndStartOpensShutdownScreen() {
		Main setup = Robolectric.buildActivity(Main.class).setup().get();
		Button start = setup.findViewById(android.R.id.button2);
		ProgressBar progress = setup.findViewById(R.id.progLoad);
		waitUntil(20000, () -> start.getVisibility() == View.VISIBLE);
		// A finished start-up leaves the progress bar at its maximum.
		assertEquals(progress.getMax(), progress.getProgress());

		start.performClick();
		// Start does not switch views in place: it starts Main anew and finishes this instance.
		Intent next = shadowOf(setup).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertTrue(setup.isFinishing());

		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		Spinner commands = main.findViewById(R.id.spin_commands);
		// Three entries from the first-run seeding, with shutdown -h now first.
		waitUntil(5000, () -> commands.getCount() == 3);
		assertEquals("shutdown -h now", nameAt(commands, 0));
	}
}
