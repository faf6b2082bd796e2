/*
 * Reacts to a command spinner selection by loading that command by id and reskinning the shutdown
 * button to match its colour. The loaded command is stored on the fragment for later use.
 */
package com.eldenex.android.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.eldenex.android.app.domain.Command;
import com.eldenex.android.app.domain.ormlite.CommandDao;
import com.eldenex.android.sshutdowndemo.R;

import java.sql.SQLException;

class CommandSelectedListener implements AdapterView.OnItemSelectedListener {

    final ShutdownFragment shutdownFragment;

    CommandSelectedListener(final ShutdownFragment pShutdownFragment) {
        shutdownFragment = pShutdownFragment;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        try {
            final CommandDao dao = shutdownFragment.databaseHelper.getCommandDao();
            // queryForId can return null for an unknown id; the command field is then null and the
            // button keeps its current drawable.
            shutdownFragment.command = dao.queryForId((int) id);
            if (shutdownFragment.command != null) {
                // GREEN selects the green button and BLUE the blue one; any other value uses the
                // default drawables. Each pair is passed as pressed, then normal.
                if (shutdownFragment.command.getRgb() == Command.GREEN) {
                    shutdownFragment.shutdownButton.setImageDrawable(shutdownFragment.buildStateDrawable(R.drawable.shutdown_button_pressed_green, R.drawable.shutdown_button_green));
                } else if (shutdownFragment.command.getRgb() == Command.BLUE) {
                    shutdownFragment.shutdownButton.setImageDrawable(shutdownFragment.buildStateDrawable(R.drawable.shutdown_button_pressed_blue, R.drawable.shutdown_button_blue));
                } else {
                    shutdownFragment.shutdownButton.setImageDrawable(shutdownFragment.buildStateDrawable(R.drawable.shutdown_button_pressed, R.drawable.shutdown_button));
                }
            }
        } catch (final SQLException e) {
            // A database failure is only logged; the fragment's command may still hold the
            // previous selection.
            ShutdownFragment.log.info("Failed to read host", e);
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
    }
}
