/*
 * Keeps the fragment's host in step with the host spinner. Each selection loads the host by its
 * row id.
 */
package com.eldenex.android.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.eldenex.android.app.domain.ormlite.HostDao;

import java.sql.SQLException;

class HostSelectedListener implements AdapterView.OnItemSelectedListener {

    final ShutdownFragment shutdownFragment;

    HostSelectedListener(final ShutdownFragment pShutdownFragment) {
        shutdownFragment = pShutdownFragment;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        try {
            final HostDao dao = shutdownFragment.databaseHelper.getHostDao();
            // The row id is cast to int and used as the primary key; an unknown id leaves host
            // null.
            shutdownFragment.host = dao.queryForId((int) id);
        } catch (final SQLException e) {
            // Failures are only logged, so the previous host may remain set.
            ShutdownFragment.log.info("Failed to read host", e);
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
    }
}
