/*
 * Drives the first-run screen. onCreateView inflates the layout, hides the start and upgrade
 * buttons, and wires each button to a listener that is given this fragment. onActivityCreated then
 * takes a database helper reference, applies the promotion switch and starts DatabaseSeedTask.
 * That task fills its part of the progress bar from the commands array. The views must already
 * exist when the task starts, which holds because onCreateView runs before onActivityCreated. The
 * helper reference is released in onDestroy.
 */
package com.eldenex.android.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.eldenex.android.app.domain.Command;
import com.eldenex.android.app.domain.ormlite.DatabaseHelper;
import com.eldenex.android.sshutdowndemo.R;
import com.eldenex.android.util.view.TouchHighlightListener;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;

public class BaseSetupFragment extends Fragment {

	private static final Logger log = LoggerFactory.getLogger(BaseSetupFragment.class);
	/**
	 * Default commands seeded into an empty database; each entry is one step on the progress bar.
	 */
	static final Command[] commands = {
		Command.newInstance("shutdown -h now", true),
		Command.newInstance("shutdown -r now", true),
		Command.newInstance("touch foo", false, Command.BLUE)
	};
	/**
	 * The reference taken in onActivityCreated; onDestroy gives it back.
	 */
	private DatabaseHelper databaseHelper;
	/**
	 * Package-private because other classes in this package, such as the seed task, write to these
	 * views.
	 */
	ProgressBar progressBar;
	Button startButton;
	TextView statusText;
	private ImageView iconView;
	private ImageButton guideButton;
	private ImageButton helpButton;
	private Button proButton;

	@Override
	public void onActivityCreated(final Bundle pSavedInstanceState) {
		// This helper is released in onDestroy; the seed task acquires and releases its own.
		databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		// Promotion builds hide the app icon and show the upgrade button instead.
		if (getActivity().getResources().getBoolean(R.bool.promoteFullVersion)) {
			iconView.setVisibility(View.GONE);
			proButton.setVisibility(View.VISIBLE);
		}
		// Started after the views exist, because the task writes to progressBar and startButton.
		new DatabaseSeedTask(this).execute();
		super.onActivityCreated(pSavedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// The returned view becomes the fragment's root. The view fields set below stay tied to
		// this inflation.
		final View v = inflater.inflate(R.layout.fragment_setup, null);

		statusText = (TextView) v.findViewById(R.id.textView1);
		progressBar = (ProgressBar) v.findViewById(R.id.progLoad);
		// One step per seed command plus 80 demo steps: three commands give a max of 83.
		progressBar.setMax(commands.length + 80);
		iconView = (ImageView) v.findViewById(R.id.imageView1);
		// getActivity is null only while the fragment is detached; the icon then keeps its layout
		// default.
		if (getActivity() != null) {
			iconView.setImageDrawable(getResources().getDrawable(getActivity().getApplicationInfo().icon));
		}

		// A single listener serves both image buttons because it keeps no state of its own.
		final TouchHighlightListener touchListener = new TouchHighlightListener();

		guideButton = (ImageButton) v.findViewById(android.R.id.button1);
		guideButton.setOnTouchListener(touchListener);
		guideButton.setOnClickListener(new QuickSetupGuideListener(this));

		helpButton = (ImageButton) v.findViewById(android.R.id.button3);
		helpButton.setOnTouchListener(touchListener);
		helpButton.setOnClickListener(new HelpDialogListener(this));

		startButton = (Button) v.findViewById(android.R.id.button2);
		// Start stays hidden until the seed or demo task finishes.
		startButton.setVisibility(View.GONE);
		startButton.setOnClickListener(new FinishSetupListener(this));

		proButton = (Button) v.findViewById(R.id.buttonPro);
		// Hidden by default; onActivityCreated shows it only when the promoteFullVersion resource
		// is true.
		proButton.setVisibility(View.GONE);
		proButton.setOnClickListener(new ProUpgradeListener(this));

		return v;
	}

	@Override
	public void onDestroy() {
		// Pairs with the getHelper call in onActivityCreated, so the shared helper's reference
		// count returns to what it was.
		OpenHelperManager.releaseHelper();
		super.onDestroy();
	}
}
