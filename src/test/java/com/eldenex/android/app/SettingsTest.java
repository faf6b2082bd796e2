package com.eldenex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import com.eldenex.android.app.activity.Main;
import com.eldenex.android.app.activity.Settings;
import com.eldenex.android.sshutdowndemo.R;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

	private static ActivityController<Settings> openFromMenu(Main main) {
		assertTrue(shadowOf(main).clickMenuItem(R.id.settings));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Settings.class, intent).setup();
	}

	/** Clicks the preference through the listener that the screen bound to it. */
	private static Intent click(Settings settings, int key) {
		Preference preference = settings.findPreference(settings.getString(key));
		assertTrue(preference.getOnPreferenceClickListener().onPreferenceClick(preference));
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void settingsOpenFromTheMenuAndBindShareFeedbackAndWifi() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(info).setSSID("homenet");
		shadowOf(wifi).setConnectionInfo(info);

		ActivityController<Settings> controller = openFromMenu(startShutdownScreen().get());
		Settings settings = controller.get();
		assertTrue((settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
		Preference wifiPreference = settings.findPreference(settings.getString(R.string.pref_wifi));
		assertTrue(wifiPreference.getTitle().toString().contains("homenet"));
		assertEquals("Address: 127.0.0.1", wifiPreference.getSummary().toString());

		Intent share = click(settings, R.string.pref_share);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		Intent feedback = click(settings, R.string.pref_feedback);
		assertEquals("mailto", feedback.getData().getScheme());
		assertEquals("feedback@vendor.example", feedback.getData().getSchemeSpecificPart().split("\\?")[0]);
		assertEquals(settings.getString(R.string.feedback_subject), feedback.getData().getSchemeSpecificPart().split("subject=")[1]);

		// The screen holds the multicast lock until it is destroyed.
		WifiManager screenWifi = (WifiManager) settings.getSystemService(Context.WIFI_SERVICE);
		assertEquals(1, shadowOf(screenWifi).getActiveLockCount());
		controller.destroy();
		assertEquals(0, shadowOf(screenWifi).getActiveLockCount());
	}

	@Test
	public void offlineWifiTextsAndNewsSwitchedOffKeepsTheInfoButtonHiddenOnOpenAndNewScreens() {
		((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		Main main = startShutdownScreen().get();
		Settings settings = openFromMenu(main).get();
		Preference wifiPreference = settings.findPreference(settings.getString(R.string.pref_wifi));
		assertEquals(settings.getString(R.string.pref_wifi_offline_title), wifiPreference.getTitle().toString());
		assertEquals(settings.getString(R.string.pref_wifi_offline_summary), wifiPreference.getSummary().toString());
		assertEquals(settings.getString(R.string.pref_wifi_offline_toast), ShadowToast.getTextOfLatestToast());

		CheckBoxPreference showNews = (CheckBoxPreference) settings.findPreference(settings.getString(R.string.pref_show_news));
		showNews.setChecked(false);
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean(main.getString(R.string.pref_news), true).commit();
		idle();
		assertEquals(View.GONE, main.findViewById(R.id.ibtn_info).getVisibility());
		// a newly opened screen follows the same rule
		assertEquals(View.GONE, startShutdownScreen().get().findViewById(R.id.ibtn_info).getVisibility());
		showNews.setChecked(true);
		assertEquals(View.VISIBLE, startShutdownScreen().get().findViewById(R.id.ibtn_info).getVisibility());
	}
}
