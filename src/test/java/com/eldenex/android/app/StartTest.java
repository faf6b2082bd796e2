package com.eldenex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.eldenex.android.app.activity.Main;
import com.eldenex.android.sshutdowndemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	@Test
	public void firstRunSeedsCommandsAndStartOpensShutdownScreen() {
		Main setup = Robolectric.buildActivity(Main.class).setup().get();
		Button start = setup.findViewById(android.R.id.button2);
		ProgressBar progress = setup.findViewById(R.id.progLoad);
		waitUntil(20000, () -> start.getVisibility() == View.VISIBLE);
		assertEquals(progress.getMax(), progress.getProgress());

		start.performClick();
		Intent next = shadowOf(setup).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertTrue(setup.isFinishing());

		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		Spinner commands = main.findViewById(R.id.spin_commands);
		waitUntil(5000, () -> commands.getCount() == 3);
		assertEquals("shutdown -h now", ((Cursor) commands.getItemAtPosition(0)).getString(((Cursor) commands.getItemAtPosition(0)).getColumnIndex("name")));
	}
}
