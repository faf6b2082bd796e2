/*
 * Checks the buttons and dialogs of the setup screen and the startup dialog, by clicking them and
 * reading the view intent that each one starts. Each page is checked by the URI string of the next
 * started activity.
 */
package com.eldenex.android.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldenex.android.app.activity.Main;
import com.eldenex.android.sshutdowndemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends AppTestSupport {

	private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.eldenex.android.sshutdown";

	/**
	 * Idles first so the click handler has run, then takes the next activity start and requires it
	 * to be a view intent.
	 */
	private static String openedPage(Main main) {
		idle();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	private static AlertDialog latestDialog() {
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * No database exists yet, so Main shows the setup screen. This test therefore also checks that
	 * the promotion switch is on in this build.
	 */
	@Test
	public void setupScreenButtonsAndTheAboutDialog() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		View pro = main.findViewById(R.id.buttonPro);
		assertEquals(View.VISIBLE, pro.getVisibility());
		pro.performClick();
		assertEquals(STORE_PAGE, openedPage(main));
		main.findViewById(android.R.id.button1).performClick();
		assertEquals("http://m.vendor.example/blog/2013/07/16/sshutdown-quick-setup-guide/", openedPage(main));

		main.findViewById(android.R.id.button3).performClick();
		AlertDialog about = latestDialog();
		assertEquals(main.getString(R.string.app_name), shadowOf(about).getTitle().toString());
		assertEquals(main.getString(R.string.dialog_about_text), ((TextView) about.findViewById(android.R.id.text1)).getText().toString());
		// The about dialog's negative button opens one page and its neutral button another, so the
		// dialog is opened a second time to press the neutral button.
		about.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("http://m.appmaker.example/sshutdown/news", openedPage(main));
		main.findViewById(android.R.id.button3).performClick();
		about = latestDialog();
		about.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertEquals(STORE_PAGE, openedPage(main));
	}

	@Test
	public void demoExtraShowsTheStartupDialogWithGoPro() {
		// Creating the database first puts Main on the shutdown screen, so only the startup dialog
		// from the "demo" extra appears.
		database();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("demo", true);
		Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
		AlertDialog demo = latestDialog();
		assertEquals(main.getString(R.string.dialog_demo_title), shadowOf(demo).getTitle().toString());
		assertEquals(main.getString(R.string.dialog_startup_text_1), ((TextView) demo.findViewById(android.R.id.text1)).getText().toString());
		demo.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertEquals(STORE_PAGE, openedPage(main));
	}
}
