package com.eldenex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.StateListDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldenex.android.app.activity.Main;
import com.eldenex.android.app.domain.Command;
import com.eldenex.android.app.domain.Host;
import com.eldenex.android.sshutdowndemo.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShutdownScreenTest extends AppTestSupport {

	private static void type(AlertDialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	private static int drawnButton(Main main) {
		ImageButton button = main.findViewById(R.id.shutdownImageButton1);
		return shadowOf(((StateListDrawable) button.getDrawable()).getCurrent()).getCreatedFromResId();
	}

	@Test
	public void spinnersListTheDatabaseKeepTheSelectionAndColourTheButton() throws Exception {
		storeHost("alpha", "10.1.1.1", 22, "u", "p");
		Host beta = storeHost("beta", "10.1.1.2", 22, "u", "p");
		storeCommand("halt", true, Command.RED);
		Command green = storeCommand("reboot", false, Command.GREEN);
		storeCommand("sleep", false, Command.BLUE);

		ActivityController<Main> controller = startShutdownScreen();
		Main main = controller.get();
		Spinner hosts = main.findViewById(R.id.hostSpinner1);
		Spinner commands = main.findViewById(R.id.spin_commands);
		assertEquals(2, hosts.getCount());
		assertEquals("beta", nameAt(hosts, 1));
		assertEquals(3, commands.getCount());

		commands.setSelection(1);
		idle();
		assertEquals(R.drawable.shutdown_button_green, drawnButton(main));
		commands.setSelection(2);
		idle();
		assertEquals(R.drawable.shutdown_button_blue, drawnButton(main));
		commands.setSelection(1);
		hosts.setSelection(1);
		idle();
		controller.pause().stop().destroy();

		Main again = startShutdownScreen().get();
		assertEquals((long) beta.getId(), ((Spinner) again.findViewById(R.id.hostSpinner1)).getSelectedItemId());
		assertEquals((long) green.getId(), ((Spinner) again.findViewById(R.id.spin_commands)).getSelectedItemId());
	}

	@Test
	public void hostsAreAddedEditedAndDeletedFromTheMenu() throws Exception {
		Main main = startShutdownScreen().get();
		Spinner hosts = main.findViewById(R.id.hostSpinner1);

		AlertDialog add = openDialog(main, R.id.add_host);
		type(add, R.id.name_edit, "office");
		type(add, R.id.address_edit, "10.0.0.5");
		type(add, R.id.port_edit, "");
		type(add, R.id.txt_username, "admin");
		type(add, R.id.txt_password, "secret");
		press(add, DialogInterface.BUTTON_POSITIVE);
		add = openDialog(main, R.id.add_host);
		type(add, R.id.name_edit, "lab");
		type(add, R.id.address_edit, "10.0.0.6");
		type(add, R.id.port_edit, "2222");
		press(add, DialogInterface.BUTTON_POSITIVE);
		waitUntil(5000, () -> hosts.getCount() == 2);

		List<Host> stored = database().getHostDao().queryForAll();
		assertEquals("office", stored.get(0).getName());
		assertEquals("10.0.0.5", stored.get(0).getHost());
		assertEquals(Integer.valueOf(22), stored.get(0).getPort());
		assertEquals("admin", stored.get(0).getUser());
		assertEquals("secret", stored.get(0).getPassword());
		assertEquals("", stored.get(0).getKey());
		assertEquals(Integer.valueOf(2222), stored.get(1).getPort());

		hosts.setSelection(1);
		idle();
		AlertDialog edit = openDialog(main, R.id.edit_host);
		assertEquals("lab", ((EditText) edit.findViewById(R.id.name_edit)).getText().toString());
		type(edit, R.id.name_edit, "lab 2");
		press(edit, DialogInterface.BUTTON_POSITIVE);
		waitUntil(5000, () -> "lab 2".equals(nameAt(hosts, 1)));

		assertTrue(shadowOf(main).clickMenuItem(R.id.delete_host));
		waitUntil(5000, () -> hosts.getCount() == 1);
		assertEquals("office", nameAt(hosts, 0));
		assertEquals(1, database().getHostDao().countOf());
	}

	@Test
	public void commandsAreAddedEditedAndDeletedFromTheMenu() throws Exception {
		Host office = storeHost("office", "10.0.0.5", 22, "u", "p");
		storeHost("lab", "10.0.0.6", 22, "u", "p");
		Main main = startShutdownScreen().get();
		Spinner commands = main.findViewById(R.id.spin_commands);

		AlertDialog add = openDialog(main, R.id.add_command);
		Spinner hostChoice = add.findViewById(R.id.spin_workstation);
		waitUntil(5000, () -> hostChoice.getAdapter() != null && hostChoice.getCount() == 2);
		type(add, R.id.txt_command, "poweroff");
		type(add, R.id.txt_name, "");
		((CheckBox) add.findViewById(R.id.check_sudo)).setChecked(true);
		((RadioButton) add.findViewById(R.id.radioGreen)).setChecked(true);
		hostChoice.setSelection(0);
		idle();
		press(add, DialogInterface.BUTTON_POSITIVE);
		add = openDialog(main, R.id.add_command);
		type(add, R.id.txt_command, "uptime");
		type(add, R.id.txt_name, "Load");
		((CheckBox) add.findViewById(R.id.check_allhosts)).setChecked(true);
		press(add, DialogInterface.BUTTON_POSITIVE);
		waitUntil(5000, () -> commands.getCount() == 2);

		List<Command> stored = database().getCommandDao().queryForAll();
		assertEquals("poweroff", stored.get(0).getName());
		assertTrue(stored.get(0).isSudo());
		assertEquals(Command.GREEN, stored.get(0).getRgb());
		assertEquals(office.getId(), stored.get(0).getHost().getId());
		assertEquals("Load", stored.get(1).getName());
		assertFalse(stored.get(1).isSudo());
		assertEquals(Command.RED, stored.get(1).getRgb());
		assertNull(stored.get(1).getHost());

		// Editing shows the stored colour and stores the new one.
		commands.setSelection(0);
		idle();
		AlertDialog edit = openDialog(main, R.id.edit_command);
		assertTrue(((RadioButton) edit.findViewById(R.id.radioGreen)).isChecked());
		assertEquals("poweroff", ((EditText) edit.findViewById(R.id.txt_command)).getText().toString());
		((RadioButton) edit.findViewById(R.id.radioBlue)).setChecked(true);
		press(edit, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Command.BLUE, database().getCommandDao().queryForId(stored.get(0).getId()).getRgb());

		assertTrue(shadowOf(main).clickMenuItem(R.id.delete_command));
		waitUntil(5000, () -> commands.getCount() == 1);
		assertEquals("Load", nameAt(commands, 0));
	}

	@Test
	public void timeoutDialogStepsStoresInSecondsOrMinutesAndTheTimerFollows() {
		// A unit button id that an earlier build stored matches no view of this one.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("timeoutunit", R.id.radio1 + 1000).commit();
		Main main = startShutdownScreen().get();
		TextView timer = main.findViewById(R.id.textView1);
		assertEquals("00:03", timer.getText().toString());

		AlertDialog dialog = openDialog(main, R.id.timer);
		EditText value = dialog.findViewById(R.id.editText1);
		assertEquals("3", value.getText().toString());
		dialog.findViewById(R.id.imageButton2).performClick();
		assertEquals("4", value.getText().toString());
		dialog.findViewById(R.id.imageButton3).performClick();
		assertEquals("0", value.getText().toString());
		dialog.findViewById(R.id.imageButton1).performClick();
		assertEquals("0", value.getText().toString());
		value.setText("90");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("01:30", timer.getText().toString());

		// A click on the timer text opens the dialog too; minutes are stored times 60.
		ShadowAlertDialog.reset();
		timer.performClick();
		idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText("2");
		((RadioButton) dialog.findViewById(R.id.radio0)).setChecked(true);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(120, PreferenceManager.getDefaultSharedPreferences(main).getLong(main.getString(R.string.pref_timeout_min), 0));
		assertEquals("02:00", timer.getText().toString());

		// Reopened in minutes it shows 2; Cancel stores nothing.
		dialog = openDialog(main, R.id.timer);
		assertEquals("2", ((EditText) dialog.findViewById(R.id.editText1)).getText().toString());
		((EditText) dialog.findViewById(R.id.editText1)).setText("7");
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("02:00", timer.getText().toString());
		assertEquals(View.VISIBLE, timer.getVisibility());
	}
}
