/*
 * Long-running service that runs SSH commands on stored hosts, either at once or at a set time
 * through AlarmManager, and runs a timed host discovery on the Wi-Fi network. Requests arrive as
 * start intents, dispatched by action in onStartCommand, or as broadcasts through the execution
 * receiver; both paths reach scheduleCommand. A scheduled command is stored in pendingAlarms under
 * its trigger time. When the alarm fires, it comes back as a start intent with the force flag set,
 * and a ShutdownTask runs the command. activeTasks, pendingAlarms, the wake lock and the bound
 * flag together decide in stopIfIdle when the lock is released and the service stops.
 */
package com.eldenex.android.app.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.eldenex.android.app.activity.Main;
import com.eldenex.android.app.domain.Command;
import com.eldenex.android.app.domain.Execution;
import com.eldenex.android.app.domain.Host;
import com.eldenex.android.app.domain.ormlite.DatabaseHelper;
import com.eldenex.android.app2.NetworkAddresses;
import com.eldenex.android.sshutdowndemo.R;
import com.eldenex.discovery.ClientListener;
import com.eldenex.discovery.SshDiscovery;

import java.net.InetAddress;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;
import org.apache.commons.lang3.text.StrBuilder;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public class SshService extends Service {

	static final Logger logger = LoggerFactory.getLogger(SshService.class);
	/**
	 * Used only for the discovery notification. Execution notifications are instead keyed by their
	 * trigger time cast to int, which is also the key used to cancel them.
	 */
	private static final int DISCOVERY_NOTIFICATION_ID = 1;

	private final BroadcastReceiver wifiReceiver = new WifiConnectionReceiver(this);
	private final PhoneStateListener phoneListener = new CallStateListener(this);
	private final ClientListener hostListener = new HostDiscoveryListener(this);
	final SshDiscovery discoverer = new SshDiscovery();
	private final IBinder binder = new ServiceBinder(this);
	private final Handler handler = new Handler();
	/**
	 * Prints an instant as two-digit hour, minute and second, e.g. "21:05:09", for the sub text of
	 * execution notifications.
	 */
	private final DateTimeFormatter durationFormatter = new DateTimeFormatterBuilder().appendHourOfDay(2).appendLiteral(':').appendMinuteOfHour(2).appendLiteral(':').appendSecondOfMinute(2).toFormatter();
	/**
	 * Keys are absolute trigger times in milliseconds. A second command scheduled for the same
	 * millisecond replaces the first entry.
	 */
	private final Map<Long, PendingIntent> pendingAlarms = new HashMap<Long, PendingIntent>();
	/**
	 * Running ShutdownTasks. Raised in the task's constructor and lowered when the task completes
	 * or is cancelled.
	 */
	int activeTasks;

	/**
	 * True while the service is bound to a {@link android.content.ServiceConnection}.
	 */
	private boolean bound;

	/**
	 * The default {@link SharedPreferences} store of the application.
	 */
	SharedPreferences preferences;

	/**
	 * The database helper obtained from the {@link OpenHelperManager}.
	 */
	DatabaseHelper databaseHelper;
	NotificationManager notificationManager;
	private WifiManager wifiManager;
	private TelephonyManager telephonyManager;
	private PowerManager powerManager;
	private AlarmManager alarmManager;
	/**
	 * Partial wake lock acquired by tasks and when an alarm is set. Only stopIfIdle releases it.
	 */
	PowerManager.WakeLock wakeLock;
	private final BroadcastReceiver executionReceiver = new ServiceIntentReceiver(this);

	/**
	 * Creates a notification in the Android notification manager.
	 * @param iconResource The notification icon resource ID.
	 * @param title The notification title (shown when opening the drop down notification view).
	 * @param text The notification display text (shown in the status bar when the notification is set and in the drop down notification view).
	 */
	private void showNotification (int iconResource, String title, String text) {

		NotificationCompat.Builder notification = new NotificationCompat.Builder(this).setSmallIcon(iconResource);
		if (title!=null) {
			notification.setContentTitle(title);
		}

		notification.setContentText(text);
		notification.setAutoCancel(true);

		PendingIntent pendingContent = PendingIntent.getActivity(this, 0, new Intent(this, Main.class), 0);
		notification.setContentIntent(pendingContent);
		// Reusing one ID means a new discovery notification replaces the previous one.
		notificationManager.notify(DISCOVERY_NOTIFICATION_ID, notification.getNotification());
	}

	/**
	 * Creates a notification in the Android notification manager.
	 * @param executionId The execution ID.
	 * @param hostId The host ID.
	 * @param commandId The command ID.
	 * @param iconResource The notification icon resource ID.
	 * @param title The notification title (shown when opening the drop down notification view).
	 * @param text The notification display text (shown in the status bar when the notification is set and in the drop down notification view).
	 * @param subtitle The notification sub text.
	 */
	private void showExecutionNotification (long executionId, int hostId, int commandId, int iconResource, String title, String text, String subtitle) {

		NotificationCompat.Builder notification = new NotificationCompat.Builder(this).setSmallIcon(iconResource);
		if (title!=null) {
			notification.setContentTitle(title);
		}

		notification.setContentText(text);
		notification.setContentInfo(subtitle);
		notification.setAutoCancel(true);
		Intent intent = new Intent(this, Main.class);
		intent.setAction("com.eldenex.android.sshutdowneXe");
		// The data URI ends in the execution ID, which makes each notification's PendingIntent
		// distinct even though all use request code 0.
		intent.setData(Uri.parse(Execution.CONTENT_URI.toString() + "/" + executionId));
		intent.putExtra("host", hostId);
		intent.putExtra("cmd", commandId);
		intent.putExtra("tiout", executionId);

		PendingIntent pendingContent = PendingIntent.getActivity(this, 0, intent, 0);
		notification.setContentIntent(pendingContent);
		// The ID is the execution time truncated to int, the same cast cancelAlarm and
		// scheduleCommand use to clear it.
		notificationManager.notify((int)executionId, notification.getNotification());
	}

	/**
	 * Replies to the sender whether an alarm is pending for the given time.
	 * @param intent The query intent.
	 */
	private void replyStatus (Intent intent) {

		long timeout = intent.getLongExtra("tiout", 0);
		PendingIntent pendingIntent = pendingAlarms.get(timeout);

		// With no pending alarm for that time nothing is sent, so a caller gets silence rather
		// than a negative answer.
		if (pendingIntent!=null) {
			Bundle extras = intent.getExtras();
			Messenger replyTo = (Messenger) extras.get("mesg");
			if (replyTo!=null) {
				Message reply = Message.obtain();
				if (reply!=null) {
					reply.what = 4609089;
					reply.arg1 = 6;
					// arg2 holds only the low 32 bits of the time.
					reply.arg2 = (int) timeout;
					try { replyTo.send(reply); } catch (RemoteException e) { };
				}
			}
		}

	}

	/**
	 * Cancels the pending alarm for the given time and notifies the sender.
	 * @param intent The cancel intent.
	 */
	private void cancelAlarm (Intent intent) {

		long timeout = intent.getLongExtra("tiout", 0);
		PendingIntent pendingIntent = pendingAlarms.get(timeout);
		
		if (pendingIntent!=null) {

			// Cancels the alarm, clears its notification and drops the map entry. A time with no
			// pending alarm is ignored and gets no reply.
			alarmManager.cancel(pendingIntent);
			notificationManager.cancel((int)timeout); // clear execution notification
			pendingAlarms.remove(timeout);

			Bundle extras = intent.getExtras();
			Messenger replyTo = (Messenger) extras.get("mesg");
			if (replyTo!=null) {
				Message reply = Message.obtain();
				if (reply!=null) {
					reply.what = 4609089;
					reply.arg1 = 3;
					try { replyTo.send(reply); } catch (RemoteException e) { };
				}
			}
		}
	}

	/**
	 * Schedules an alarm for the command or executes it right away.
	 * @param intent The execution intent.
	 */
	final void scheduleCommand (Intent intent) {

		// retrieve the send reply messenger
		if (intent.getExtras()==null) {
			// no extras - so nothing to process
			return;
		}

		// the timeout from which to initiate the command execution
		long timeout = intent.getLongExtra("tiout", 0);
		// Values below 10000000 are offsets from now: 5000 becomes the current time plus 5000 ms.
		// Larger values are taken as absolute epoch milliseconds. A missing extra gives 0, which
		// becomes "now".
		if (timeout < 10000000) {
			logger.debug("using relative offset: " + timeout);
			timeout += System.currentTimeMillis();
		}

		// the messenger to be used for sending back the result
		Bundle extras = intent.getExtras();
		Messenger replyTo = (Messenger) extras.get("mesg");

		// build an execution instance from the individual entities
		Host host=null;
		Command command=null;

		// load all required entities
		try {
			// Missing IDs default to -1. A failed lookup or a missing row leaves the entity null.
			host = databaseHelper.getHostDao().queryForId(intent.getIntExtra("host", -1));
			command = databaseHelper.getCommandDao().queryForId(intent.getIntExtra("cmd", -1));
		} catch (SQLException e) {
			// ignore - the resulting host and command will be null
		}

		// arg1 5 reports a missing host or command; nothing is scheduled or run.
		if (host==null || command==null) {

			// Some entities are missing ...
			if (replyTo!=null) {
				Message reply = Message.obtain();
				if (reply!=null) {
					reply.what = 4609089;
					reply.arg1 = 5;
					try { replyTo.send(reply); } catch (RemoteException e) { };
				}
			}
			return;
		}

		// All scheduling and execution sits inside this check, so a request without a messenger
		// does nothing.
		if (replyTo!=null) {
			// The title starts with "# " for sudo commands and "$ " otherwise, then the command, "
			// @" and the host name.
			String title = new StrBuilder(command.isSudo() ? "# " : "$ ").append(command).append(" @").append(host.getName()).toString();
			filter:{
				// The labeled block lets break filter skip immediate execution once an alarm has
				// been set. Any positive time, including a relative 0 turned into "now", is
				// scheduled unless the force flag is set.
				if (timeout>0 && !intent.getBooleanExtra("frc", false)) {

					//
					// NOTE: alarms are only used if the timeout is greater than 0 AND if the force execution flag is not set
					//

					showExecutionNotification(timeout, host.getId(), command.getId(), R.drawable.icon, title, title,
							new StrBuilder("[").append(durationFormatter.print(new DateTime(timeout))).append("] ").toString());

					// create the pending intent for the received alarm
					PendingIntent pendingIntent = createAlarmIntent(host, command, timeout, replyTo, true);

					// Adding the map entry keeps stopIfIdle from stopping the service until the
					// alarm fires or is cancelled.
					pendingAlarms.put(timeout, pendingIntent);
					alarmManager.set(AlarmManager.RTC_WAKEUP, timeout, pendingIntent);
					logger.debug(String.format("Set alarm - %s %s", title, new Date(timeout)));

					if (!wakeLock.isHeld()) {
						wakeLock.acquire();
					}
					// The alarm's intent always carries frc=true, so when it fires it takes the
					// path below and runs instead of rescheduling.
					break filter;
				}

				// remove the timeout key from the running alarms
				pendingAlarms.remove(timeout);
				// remove executions alarm notification
				notificationManager.cancel((int)timeout);

				// randomly show the executions screen (with a chance of 1:5)
				if (getResources().getBoolean(R.bool.autoShowExecutions) && ((int)(Math.random()*5))==0) {
					Intent executionsIntent = new Intent(this, Main.class);
					executionsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					executionsIntent.putExtra("demo", true);
					startActivity(executionsIntent);
				}

				//
				// this will handle the actual execution
				//
				new ShutdownTask(this, replyTo).execute(Execution.newInstance(host, command));
			}
		}

	}

	/**
	 * Stops all discovery functions if there is currently no WIFI connectivity, otherwise it returns silently.
	 */
	final void  handleUnknownRequest () {

		// With Wi-Fi still connected, an unknown or null request leaves a running discovery alone.
		if (!NetworkAddresses.isWifiConnected(wifiManager)) {
			stopDiscovery();
		}

	}

	/**
	 * Stops the discovery component.
	 */
	final void stopDiscovery () {

		// stop the discover
		discoverer.stop();

		// cancel the shown notification
		notificationManager.cancel(DISCOVERY_NOTIFICATION_ID);

		// Lets an idle service stop once discovery ends.
		stopIfIdle();

	}

	final void stopIfIdle () {

		// Idle means no running task and no pending alarm. The service stops itself only if no
		// client is bound; a bound service keeps running until onUnbind calls this again.
		if (activeTasks<=0 && pendingAlarms.isEmpty()) {
			// release the wake lock
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}

			// stop the service when no longer bound to any
			if (!bound) {
				this.stopSelf();
			}
		}

	}

	/**
	 * Creates the pending intent which makes this service execute the command at the given time.
	 * @param forceExecution true to create or update the pending intent, false to only look up an existing one.
	 */
	public PendingIntent createAlarmIntent (Host host, Command command, long timeout, Messenger replyTo, boolean forceExecution) {

		Intent intent = new Intent(this, SshService.class);
		intent.setAction("com.eldenex.android.sshutdowneXe");
		// The trigger time in the data URI makes the PendingIntent distinct per time, because
		// extras are not compared when PendingIntents are matched.
		intent.setData(Uri.parse(Execution.CONTENT_URI.toString() + "/" + timeout));

		// host, command and time in milliseconds
		intent.putExtra("host", host.getId());
		intent.putExtra("cmd", command.getId());
		intent.putExtra("mesg", replyTo);
		intent.putExtra("tiout", timeout);
		intent.putExtra("frc", true);

		return
				forceExecution
				? PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)								// create or update the extras of an existing pending intent
						: PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_UPDATE_CURRENT);	// only return an already existing pending intent

	}
	
	public SshDiscovery getWorkstationScanner() {
		return discoverer;
	}

	/**
	 * Does nothing while discovery is already running, so repeated requests post no extra
	 * notification or timeout.
	 */
	public void startDiscovery () {

		// discover if not already discovering
		if (!discoverer.isRunning()) {

			// show a notification that the discovering process started
			this.showNotification(R.drawable.icon, getString(R.string.discovering), getString(R.string.discovering));

			// get the currently connected address
			InetAddress inetAddress = NetworkAddresses.resolveIpAddress(wifiManager);
			// start discovering
			discoverer.startOn(inetAddress, hostListener);

			// automatically stop after 30 seconds
			handler.postDelayed(new DiscoveryTimeoutTask(this), 30000);

		}

	}

	public Map<Long, PendingIntent> getPendingAlarms () {
		return pendingAlarms;
	}

	@Override
	public IBinder onBind (Intent intent) {
		// Any bind marks the service bound until onUnbind, which keeps stopIfIdle from stopping
		// it.
		bound = true;
		return binder;
	}

	/**
	 * Sets up the database helper, the system services and the receivers.
	 */
	@Override
	public void onCreate () {

		logger.debug("SShService startup.");

		// create the singleton database helper
		databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, SshService.class.getSimpleName());
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		// listen for phone events
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		// register to be notified of wifi connections
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		registerReceiver(wifiReceiver, intentFilter);

		// dynamically register the executionReceiver, for senders that hold the app's signature permission only
		IntentFilter intentFilterPending = new IntentFilter();
		intentFilterPending.addAction("com.eldenex.android.sshutdowneXe");
		// Only senders holding the package name plus ".permission.EXECUTE" can deliver this
		// broadcast.
		registerReceiver(executionReceiver, intentFilterPending, getPackageName() + ".permission.EXECUTE", null);

		super.onCreate();

	}

	/**
	 * This method is called when the service is destroyed.
	 */
	@Override
	public void onDestroy () {

		logger.debug("Stop SShService.");

		discoverer.stop();
		notificationManager.cancel(DISCOVERY_NOTIFICATION_ID);

		unregisterReceiver(wifiReceiver);
		unregisterReceiver(executionReceiver);
		// Stops call-state callbacks, pairing with the listen call in onCreate.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);

		OpenHelperManager.releaseHelper();

		notificationManager.cancel(DISCOVERY_NOTIFICATION_ID);

	}

	/**
	 * Dispatches the start intent by its action.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The system passes a null intent when it restarts a sticky service. This is handled like
		// an unknown action.
		if (intent==null) {
			handleUnknownRequest();
		}
		else if ("com.eldenex.android.sshutdowneXe".equals(intent.getAction())) {
			scheduleCommand(intent); // execution of a shutdown command
		}
		else if ("com.eldenex.android.sshutdownDiScO".equals(intent.getAction())) {
			startDiscovery(); // discover new clients
		}
		else if ("com.eldenex.android.sshutdowncncl".equals(intent.getAction())) {
			cancelAlarm(intent); // cancels a pending command alarm task
		}
		else if ("com.eldenex.android.sshutdownq".equals(intent.getAction())) {
			replyStatus(intent); 
		}
		else {
			handleUnknownRequest();
		}
		// START_STICKY asks the system to restart the service after it is killed, which leads to
		// the null-intent case above.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind (Intent intent) {
		bound = false;
		// Once unbound, an idle service can stop itself here.
		stopIfIdle();
		return super.onUnbind(intent);
	}

}
