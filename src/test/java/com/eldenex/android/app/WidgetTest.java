/*
 * Tests the home-screen widget end to end. configure creates a widget through the shadow
 * AppWidgetManager, fills and confirms the PlayerWidgetConfigure form, and onUpdate draws the
 * widgets. click presses a widget's button and pushes the request through SshService to a
 * TestSshServer. Hosts and commands are stored first, so the spinner positions given to configure
 * pick them in storing order.
 */
package com.eldenex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldenex.android.app.activity.PlayerWidgetConfigure;
import com.eldenex.android.app.domain.Command;
import com.eldenex.android.app.service.SshService;
import com.eldenex.android.app.widget.PlayerWidgetProvider;
import com.eldenex.android.sshutdowndemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Robolectric's AppWidgetManager plays the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends AppTestSupport {

	private final AppWidgetManager home = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());

	/**
	 * host and command are spinner positions, where 0 is the first stored entry. The screen must
	 * finish with RESULT_OK and return the same widget id, which a home screen needs before it
	 * keeps the widget.
	 */
	private int configure(int host, int command, String label) {
		int widgetId = shadowOf(home).createWidget(PlayerWidgetProvider.class, R.layout.remoteview_playerwidget_provider);
		Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		ActivityController<PlayerWidgetConfigure> controller = Robolectric.buildActivity(PlayerWidgetConfigure.class, intent).setup();
		PlayerWidgetConfigure activity = controller.get();
		((Spinner) activity.findViewById(R.id.hostSpinner1)).setSelection(host);
		((Spinner) activity.findViewById(R.id.spin_commands)).setSelection(command);
		((EditText) activity.findViewById(R.id.editText1)).setText("0");
		((EditText) activity.findViewById(R.id.txt_name)).setText(label);
		activity.findViewById(android.R.id.button1).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		return widgetId;
	}

	/** Clicks the widget's button and lets the service run the command when its alarm fires. */
	private static void click(View widget, ServiceController<SshService> service) throws InterruptedException {
		widget.findViewById(R.id.imageButton1).performClick();
		// deliver has to come before fireAlarm, since the alarm only exists once the service has
		// handled the widget's intent.
		deliver(service, "com.eldenex.android.sshutdowneXe");
		fireAlarm(service);
	}

	@Test
	public void configuredWidgetsShowTheirLabelAndRunTheirCommand() throws Exception {
		// Both hosts use server.port(), so both widgets reach this one server. The only thing that
		// tells them apart is the command line it records.
		try (TestSshServer server = new TestSshServer("127.0.0.1", 0, "admin", "secret")) {
			storeHost("office", "127.0.0.1", server.port(), "admin", "secret");
			storeHost("lab", "127.0.0.1", server.port(), "admin", "secret");
			// halt needs sudo and uptime does not, and the recorded lines show it: "sudo halt"
			// against a plain "uptime".
			storeCommand("halt", true, Command.RED);
			storeCommand("uptime", false, Command.GREEN);
			// One service instance, created before any widget exists, serves both clicks.
			ServiceController<SshService> service = Robolectric.buildService(SshService.class).create();

			int first = configure(0, 0, "Office halt");
			int second = configure(1, 1, "Lab uptime");
			// the home screen draws both at once, as on boot and at each update period
			new PlayerWidgetProvider().onUpdate(RuntimeEnvironment.getApplication(), home, new int[] { first, second });
			View firstView = shadowOf(home).getViewFor(first);
			TextView label = firstView.findViewById(R.id.textView);
			assertEquals("Office halt", label.getText().toString());
			assertEquals(View.VISIBLE, label.getVisibility());
			assertEquals("Lab uptime", ((TextView) shadowOf(home).getViewFor(second).findViewById(R.id.textView)).getText().toString());

			// The widgets are clicked in reverse order of configuration, which shows each keeps
			// its own command. Lab uptime records uptime, then Office halt records sudo halt.
			click(shadowOf(home).getViewFor(second), service);
			waitUntil(10000, () -> server.commands.size() == 1);
			assertEquals("uptime", server.commands.get(0));
			click(firstView, service);
			waitUntil(10000, () -> server.commands.size() == 2);
			assertEquals("sudo halt", server.commands.get(1));
		}
	}

	@Test
	public void emptyLabelIsHiddenAndBackCancels() throws Exception {
		storeHost("office", "10.0.0.5", 22, "admin", "secret");
		storeCommand("halt", true, Command.RED);
		int widgetId = configure(0, 0, "");
		// An empty label hides the text view rather than showing blank text.
		assertEquals(View.GONE, shadowOf(home).getViewFor(widgetId).findViewById(R.id.textView).getVisibility());

		Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// This opens a second configure screen for the same widget id. Leaving it with back
		// reports RESULT_CANCELED.
		PlayerWidgetConfigure activity = Robolectric.buildActivity(PlayerWidgetConfigure.class, intent).setup().get();
		activity.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
