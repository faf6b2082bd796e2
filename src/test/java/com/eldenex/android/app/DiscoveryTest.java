package com.eldenex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.eldenex.android.app.activity.Main;
import com.eldenex.android.app.domain.Command;
import com.eldenex.android.app.domain.Host;
import com.eldenex.android.app.service.SshService;
import com.eldenex.android.sshutdowndemo.R;
import com.eldenex.net.workstation.Workstation;

import java.io.File;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Discovery on a loopback "Wi-Fi": the sweep covers 127.0.0.1 to 127.0.0.255 and JmDNS binds
 * 127.0.0.1, so nothing leaves this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest extends AppTestSupport {

	private WifiManager wifi;
	private ServiceController<SshService> service;

	@Before
	public void loopbackWifi() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(info).setSSID("loopback");
		shadowOf(wifi).setConnectionInfo(info);
		// Only created, not started: starts reach it only when a test calls deliver.
		service = Robolectric.buildService(SshService.class).create();
		// Makes Main's bindService receive this service's binder, so Main.getSshService returns
		// the same instance that the test checks.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, SshService.class),
				service.get().onBind(new Intent()));
	}

	@After
	public void stopService() {
		service.destroy();
	}

	private Main discover() {
		Main main = startShutdownScreen().get();
		assertTrue(shadowOf(main).clickMenuItem(R.id.discover_host));
		// The menu click only records a service start. Delivering it with the discovery action is
		// what starts the scanner checked next.
		deliver(service, "com.eldenex.android.sshutdownDiScO");
		assertTrue(service.get().getWorkstationScanner().isRunning());
		return main;
	}

	private static void timeout() {
		// Advances simulated main-looper time by 30 seconds, running the delayed main-thread
		// tasks; after this the scanner is expected to have stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
	}

	/** Threads of the default factory that wait for scheduled work. */
	private static long schedulerThreads() {
		// Counts threads named "pool-", as the default executor thread factory names them, that
		// are waiting in a scheduled executor's DelayedWorkQueue.
		return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().getName().startsWith("pool-")
				&& Arrays.stream(e.getValue()).anyMatch(frame -> frame.getClassName().endsWith("DelayedWorkQueue"))).count();
	}

	@Test
	public void sweptHostIsStoredOnceAsksForCredentialsAndTheTimeoutStopsTheSweep() throws Exception {
		// A baseline count taken first, so threads left by earlier tests are not blamed on this
		// one.
		long schedulers = schedulerThreads();
		storeCommand("uptime", false, Command.GREEN);
		// Stores a timeout of 1 under the timeout key, so the alarm set by the run is due soon in
		// real time.
		storeTimeout(1);
		try (TestSshServer workstation = new TestSshServer("127.0.0.2", 22, "admin", "secret")) {
			Main main = discover();
			Spinner hosts = main.findViewById(R.id.hostSpinner1);
			// Exactly one row means the swept server was stored once; the name that follows shows
			// its address was used as the name.
			waitUntil(20000, () -> hosts.getCount() == 1);
			assertEquals("127.0.0.2", nameAt(hosts, 0));
			Host host = database().getHostDao().queryForAll().get(0);
			assertEquals("127.0.0.2", host.getHost());
			assertEquals(Integer.valueOf(22), host.getPort());
			timeout();
			assertFalse(service.get().getWorkstationScanner().isRunning());

			// Run before it is edited: no user or password, so authentication fails and the editor opens on it.
			ShadowAlertDialog.reset();
			pressRun(main, service);
			fireAlarm(service);
			waitUntil(10000, () -> main.getString(R.string.auth_failed).equals(ShadowToast.getTextOfLatestToast()));
			idle();
			AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("127.0.0.2", ((EditText) editor.findViewById(R.id.name_edit)).getText().toString());
			((EditText) editor.findViewById(R.id.txt_username)).setText("admin");
			((EditText) editor.findViewById(R.id.txt_password)).setText("secret");
			press(editor, AlertDialog.BUTTON_POSITIVE);
			pressRun(main, service);
			fireAlarm(service);
			// A command reaches the server only once the stored user and password are accepted.
			waitUntil(10000, () -> workstation.commands.size() == 1);
			assertEquals("uptime", workstation.commands.get(0));

			// With a key file chosen as well, it is found again and not stored twice.
			File keys = new File(Environment.getExternalStorageDirectory(), ".ssh");
			// Puts a key file where the host editor's key spinner looks for it, so position 1 in
			// that spinner selects it.
			assertTrue(keys.mkdirs() && new File(keys, "id_rsa").createNewFile());
			editor = openDialog(main, R.id.edit_host);
			((Spinner) editor.findViewById(R.id.spin_keys)).setSelection(1);
			idle();
			press(editor, AlertDialog.BUTTON_POSITIVE);
			assertTrue(database().getHostDao().queryForAll().get(0).getKey().endsWith("id_rsa"));
			assertTrue(shadowOf(main).clickMenuItem(R.id.discover_host));
			deliver(service, "com.eldenex.android.sshutdownDiScO");
			int before = workstation.sessions.get();
			// one probe a second, past the 4 s in which a restarted discovery reports nothing
			waitUntil(20000, () -> workstation.sessions.get() > before + 7);
			// The host now has a key set, and discovery still finds the same row instead of
			// storing a second one.
			assertEquals(1, database().getHostDao().countOf());

			timeout();
			// The first sleep lets probes already in flight finish; the second sleep, with no new
			// sessions, shows that probing has stopped.
			Thread.sleep(1500);
			int stopped = workstation.sessions.get();
			Thread.sleep(2500);
			assertEquals(stopped, workstation.sessions.get());
			// Probes and runs leave no connection open, and the stopped discovery no scheduler thread.
			waitUntil(5000, () -> workstation.openSessions() == 0);
			assertTrue(schedulerThreads() <= schedulers);
		}
	}

	@Test
	public void multicastWorkstationIsOfferedInTheHostEditorUntilWifiGoes() throws Exception {
		JmDNS announcer = JmDNS.create(InetAddress.getByName("127.0.0.1"), "announcer");
		try {
			announcer.registerService(ServiceInfo.create("_workstation._tcp.local.", "testbox", 9, ""));
			Main main = discover();
			List<Workstation> found = service.get().getWorkstationScanner().getWorkstations();
			// found is the scanner's live list, read again on every check; the wait ends once
			// "testbox" appears in it.
			waitUntil(20000, () -> found.stream().anyMatch(w -> "testbox".equals(w.getName())));

			AlertDialog editor = openDialog(main, R.id.add_host);
			Spinner offered = editor.findViewById(R.id.spin_workstation);
			assertEquals(View.VISIBLE, offered.getVisibility());
			int position = -1;
			// The workstation spinner may list other entries, so the match is found by each item's
			// text rather than by a fixed position.
			for (int i = 0; i < offered.getCount(); i++) {
				if ("testbox".equals(offered.getItemAtPosition(i).toString())) {
					position = i;
				}
			}
			assertTrue(position >= 0);
			offered.setSelection(position);
			idle();
			assertEquals("testbox", ((EditText) editor.findViewById(R.id.name_edit)).getText().toString());
			// Picking the workstation fills the name and address fields, and the address is the
			// loopback it announced from.
			assertEquals("127.0.0.1", ((EditText) editor.findViewById(R.id.address_edit)).getText().toString());

			wifi.setWifiEnabled(false);
			// Wi-Fi is turned off first, so when the connection-change broadcast reaches the
			// service, Wi-Fi is already gone.
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION));
			idle();
			assertFalse(service.get().getWorkstationScanner().isRunning());
		} finally {
			announcer.close();
		}
	}
}
