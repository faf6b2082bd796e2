/*
 * Builds and refreshes the home-screen widgets. onUpdate reads each widget's settings from shared
 * preferences, stored under keys ending in the widget id, and passes them to updateWidget.
 * updateWidget builds a RemoteViews whose button fires a PendingIntent at SshService carrying the
 * host, command, timeout and a Messenger for replies, and whose label shows the stored name.
 */
package com.eldenex.android.app.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.view.View;
import android.widget.RemoteViews;

import com.eldenex.android.app.activity.PlayerWidgetConfigure;
import com.eldenex.android.app.activity.state.ConnectionEventHandler;
import com.eldenex.android.app.domain.Execution;
import com.eldenex.android.app.service.SshService;
import com.eldenex.android.sshutdowndemo.R;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;
import org.brisarex.lang.text.StringSupport;

public class PlayerWidgetProvider extends AppWidgetProvider {

	private static final Logger LOG = LoggerFactory
			.getLogger(PlayerWidgetProvider.class);

	public static void updateWidget(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId, int hostId,
			int cmdId, long timeOut, String name, int layoutId) {
		Intent cmdIntent = new Intent(context, SshService.class);
		cmdIntent
				.setAction("com.eldenex.android.sshutdowneXe");
		// The widget id makes each widget's Intent data unique. PendingIntent matching ignores
		// extras, so without it every widget would share one PendingIntent and click with the last
		// widget's host and command.
		cmdIntent.setData(Uri.parse(Execution.CONTENT_URI.toString() + "/"
				+ appWidgetId));
		cmdIntent.putExtra("host", hostId);
		cmdIntent.putExtra("cmd", cmdId);

		cmdIntent.putExtra("tiout", timeOut);
		// Messenger is Parcelable, so it can travel in the Intent extras and let the service post
		// messages back to the ConnectionEventHandler created here.
		Messenger messenger = new Messenger(
				new ConnectionEventHandler());
		cmdIntent.putExtra("mesg", messenger);

		// With FLAG_UPDATE_CURRENT, an existing PendingIntent matching this Intent's action and
		// data takes the new extras. Re-running this therefore refreshes the host, command and
		// timeout instead of keeping stale ones.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0,
				cmdIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		final RemoteViews views = new RemoteViews(context.getPackageName(),
				layoutId);
		views.setOnClickPendingIntent(R.id.imageButton1, pendingIntent);

		// A null or empty name, such as the empty default from onUpdate, sets the label to GONE so
		// it takes no space.
		views.setViewVisibility(R.id.textView, StringSupport.isNotEmpty(name) ? View.VISIBLE : View.GONE);
		views.setTextViewText(R.id.textView, name);
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	@Override
	@SuppressLint("NewApi")
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			LOG.debug("Update widget: " + appWidgetId);
			// getAppWidgetOptions exists from API 16, hence the check for an SDK above 15 and the
			// NewApi lint suppression on this method.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
				int category = options.getInt(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY,
		                -1);
				// Keyguard widgets get no special handling
				if (category == AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD) {
				}
			}
			SharedPreferences prefs = context.getSharedPreferences(
					PlayerWidgetConfigure.PREFS_NAME, Context.MODE_PRIVATE);
			// For widget 7 the keys are host_7, cmd_7, to_7, name_7 and color_7. An unconfigured
			// widget gets host and command -1, timeout 0 and a hidden label. The value under
			// color_ is passed as the layout resource id, defaulting to
			// remoteview_playerwidget_provider.
			updateWidget(
					context,
					appWidgetManager,
					appWidgetId,
					prefs.getInt("host_"
							+ appWidgetId, -1),
					prefs.getInt("cmd_"
							+ appWidgetId, -1),
					prefs.getLong("to_"
							+ appWidgetId, 0L),
					prefs.getString("name_"
							+ appWidgetId, ""),
					prefs.getInt("color_"
							+ appWidgetId,
							R.layout.remoteview_playerwidget_provider));
		}
	}

}
