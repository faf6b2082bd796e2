package com.eldenex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;
import android.widget.TextView;

import com.eldenex.android.app.activity.Main;
import com.eldenex.android.app.domain.Command;
import com.eldenex.android.app.service.SshService;
import com.eldenex.android.sshutdowndemo.R;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RunCommandTest extends AppTestSupport {

	private TestSshServer server;
	private ServiceController<SshService> service;

	@Before
	public void startServer() throws Exception {
		server = new TestSshServer("127.0.0.1", 0, "admin", "secret");
		service = Robolectric.buildService(SshService.class).create();
		storeCommand("shutdown -h now", true, Command.RED);
		storeTimeout(2);
	}

	@After
	public void stopServer() throws Exception {
		server.close();
	}

	@Test
	public void commandRunsOverSshWhenTheAlarmFires() throws Exception {
		storeHost("office", "127.0.0.1", server.port(), "admin", "secret");
		ActivityController<Main> controller = startShutdownScreen();
		Main main = controller.get();
		pressRun(main, service);
		long trigger = shadowOf(alarms()).peekNextScheduledAlarm().getTriggerAtMs();
		assertTrue(trigger - System.currentTimeMillis() <= 2000);
		assertTrue(server.commands.isEmpty());

		// Leaving and coming back asks the service, and the countdown goes on.
		controller.pause();
		controller.resume();
		deliver(service, "com.eldenex.android.sshutdownq");
		idle();
		TextView timer = main.findViewById(R.id.textView1);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ibtn_close).getVisibility());
		assertTrue(timer.getText().toString().matches("00:0[0-2]"));

		fireAlarm(service);
		waitUntil(10000, () -> !server.commands.isEmpty() && main.getString(R.string.command_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("sudo shutdown -h now", server.commands.get(0));
		assertEquals(1, server.commands.size());
	}

	@Test
	public void keyFileChosenInTheHostEditorLogsIn() throws Exception {
		// An unencrypted PKCS#1 PEM key under external storage's .ssh, as Ganymed reads it.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		byte[] pkcs8 = generator.generateKeyPair().getPrivate().getEncoded();
		byte[] pkcs1 = java.util.Arrays.copyOfRange(pkcs8, 26, pkcs8.length);
		File keys = new File(Environment.getExternalStorageDirectory(), ".ssh");
		assertTrue(keys.mkdirs());
		File key = new File(keys, "id_rsa");
		Files.write(key.toPath(), ("-----BEGIN RSA PRIVATE KEY-----\n" + Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(pkcs1)
				+ "\n-----END RSA PRIVATE KEY-----\n").getBytes(StandardCharsets.US_ASCII));

		storeHost("office", "127.0.0.1", server.port(), "admin", "not the password");
		Main main = startShutdownScreen().get();
		AlertDialog editor = openDialog(main, R.id.edit_host);
		android.widget.Spinner keySpinner = editor.findViewById(R.id.spin_keys);
		assertEquals(2, keySpinner.getCount());
		keySpinner.setSelection(1);
		idle();
		press(editor, AlertDialog.BUTTON_POSITIVE);
		assertEquals(key.getPath(), database().getHostDao().queryForAll().get(0).getKey());

		pressRun(main, service);
		fireAlarm(service);
		waitUntil(10000, () -> server.commands.size() == 1);
		assertEquals("sudo shutdown -h now", server.commands.get(0));
	}

	@Test
	public void failuresAndCancelReachTheScreen() throws Exception {
		// Wrong password: the authentication toast and the host editor.
		storeHost("office", "127.0.0.1", server.port(), "admin", "wrong");
		Main main = startShutdownScreen().get();
		pressRun(main, service);
		ShadowAlertDialog.reset();
		fireAlarm(service);
		waitUntil(10000, () -> main.getString(R.string.auth_failed).equals(ShadowToast.getTextOfLatestToast()));
		idle();
		AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("office", ((TextView) editor.findViewById(R.id.name_edit)).getText().toString());
		assertTrue(server.commands.isEmpty());

		// A closed port: the connection toast.
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		com.eldenex.android.app.domain.Host host = database().getHostDao().queryForAll().get(0);
		host.setPort(closedPort);
		database().getHostDao().update(host);
		ShadowToast.reset();
		pressRun(main, service);
		fireAlarm(service);
		waitUntil(10000, () -> main.getString(R.string.conn_failed).equals(ShadowToast.getTextOfLatestToast()));

		// Cancel before the alarm: the alarm goes and the server gets nothing.
		host.setPort(server.port());
		host.setPassword("secret");
		database().getHostDao().update(host);
		pressRun(main, service);
		assertNotNull(shadowOf(alarms()).peekNextScheduledAlarm());
		main.findViewById(R.id.ibtn_close).performClick();
		deliver(service, "com.eldenex.android.sshutdowncncl");
		assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
		// The run action broadcast by an app without the signature permission sets no alarm.
		main.sendBroadcast(new Intent("com.eldenex.android.sshutdowneXe").putExtra("host", host.getId())
				.putExtra("cmd", database().getCommandDao().queryForAll().get(0).getId()).putExtra("mesg", new Messenger(new Handler(Looper.getMainLooper()))));
		idle();
		assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
		Thread.sleep(2500);
		idle();
		assertTrue(server.commands.isEmpty());
	}
}
