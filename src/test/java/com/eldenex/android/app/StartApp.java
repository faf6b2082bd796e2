package com.eldenex.android.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher would: the activity that the manifest names for MAIN/LAUNCHER,
 * then prints what its first screen shows. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {

	@Test
	public void start() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(start.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, start).setup().get();
		View startButton = activity.findViewById(android.R.id.button2);
		if (startButton != null) {
			waitUntil(20000, () -> startButton.getVisibility() == View.VISIBLE);
		}
		System.out.println("Started " + launcher.getName() + " (" + activity.getTitle() + "); the screen shows:");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (!id.isEmpty()) {
			line.append(" #").append(id);
		}
		if (view instanceof TextView) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view instanceof ProgressBar && ((ProgressBar) view).getMax() > 0) {
			line.append(" ").append(((ProgressBar) view).getProgress()).append('/').append(((ProgressBar) view).getMax());
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
