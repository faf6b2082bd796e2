package com.eldenex.android.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.shadows.ShadowLooper;

/**
 * Shared waits and clean-up for the Robolectric tests.
 */
public abstract class AppTestSupport {

	/** Runs the main looper until the condition holds, for at most the given time. */
	protected static void waitUntil(long millis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not met within " + millis + " ms");
	}

	protected static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Each test gets a new database file, so the static helper of the last test goes. */
	@After
	public void forgetHelper() {
		OpenHelperManager.setHelper(null);
	}
}
