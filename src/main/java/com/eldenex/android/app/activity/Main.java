/*
 * Picks the first screen at launch. It opens the shared database helper and compares the old
 * version it reports with the current one, then shows the setup screen or the shutdown screen. A
 * headless retained fragment is added once under the tag "State". SshService stays bound for the
 * life of the activity, so fragments can reach it through getSshService. The helper reference and
 * the binding taken in onCreate are both given back in onDestroy, so each onCreate must be paired
 * with one onDestroy.
 */
package com.eldenex.android.app.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.eldenex.android.app.activity.state.RetainedStateFragment;
import com.eldenex.android.app.domain.ormlite.DatabaseHelper;
import com.eldenex.android.app.fragment.ExecutionFragment;
import com.eldenex.android.app.fragment.SetupFragment;
import com.eldenex.android.app.fragment.dialog.StartupDialogFragment;
import com.eldenex.android.app.service.EldenexNewsService;
import com.eldenex.android.app.service.ServiceBinder;
import com.eldenex.android.app.service.SshService;
import com.eldenex.android.sshutdowndemo.R;

/**
 * The launcher activity. A database that was just created or upgraded gets the setup screen,
 * otherwise the shutdown screen shows.
 */
public class Main extends FragmentActivity {

	/**
	 * Written only by the connection callbacks. It is null before onServiceConnected and after a
	 * disconnect, so callers of getSshService must check for null.
	 */
	private SshService sshService;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// A binder that is not a ServiceBinder leaves the field null instead of throwing a
			// ClassCastException.
			sshService = service instanceof ServiceBinder ? ((ServiceBinder) service).getService() : null;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			sshService = null;
		}
	};

	/**
	 * The bound service, or null while the activity is not a Main or the service is not bound.
	 */
	public static SshService getSshService(Activity activity) {
		return activity instanceof Main ? ((Main) activity).sshService : null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DatabaseHelper databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// On recreation the fragment manager already holds the retained fragment, so this lookup
		// keeps a second one from being added.
		if (fragmentManager.findFragmentByTag("State") == null) {
			fragmentManager.beginTransaction().add(new RetainedStateFragment(), "State").commit();
		}
		// After recreation the restored fragments already include the content fragment, so adding
		// it again would stack a second screen on top.
		if (savedInstanceState == null) {
			// Opening the database runs onCreate or onUpgrade, which record the old version.
			databaseHelper.getWritableDatabase();
			// True only when onCreate or onUpgrade ran during the open above. A database file
			// already at DATABASE_VERSION runs neither, so this is false and the shutdown screen
			// shows.
			boolean setup = databaseHelper.getOldVersion() < DatabaseHelper.DATABASE_VERSION;
			fragmentManager.beginTransaction()
					.add(android.R.id.content, setup ? new SetupFragment() : new ExecutionFragment()).commit();
		}
		// Runs on every create, including recreation, to match the unbind in onDestroy.
		// BIND_AUTO_CREATE creates the service if it is not running.
		bindService(new Intent(this, SshService.class), connection, Context.BIND_AUTO_CREATE);
		startService(new Intent(this, EldenexNewsService.class));
		// A launch intent with a true "demo" extra also gets the startup dialog; without the extra
		// the default false skips it.
		if (getIntent().getBooleanExtra("demo", false)) {
			StartupDialogFragment.newInstance(0).show(fragmentManager, null);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.settings) {
			startActivity(new Intent(this, Settings.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		unbindService(connection);
		// OpenHelperManager counts references, so this release only closes the helper once the
		// last holder has released it.
		OpenHelperManager.releaseHelper();
		super.onDestroy();
	}
}
