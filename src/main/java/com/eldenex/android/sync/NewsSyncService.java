/*
 * Background intent service that checks a per-app news feed and records in the default shared
 * preferences whether there is news. Each handled intent passes the stored sync marker to
 * NewsUpdateChecker and saves the answer. The marker itself moves forward only on every fifth
 * check that finds news.
 */
package com.eldenex.android.sync;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.eldenex.java.news.NewsUpdateChecker;
import org.alvanex.Logger;
import org.alvanex.LoggerFactory;

public abstract class NewsSyncService extends IntentService {

	static final Logger logger = LoggerFactory.getLogger(NewsSyncService.class);

	/** Polling service to get for new news in background */
	private NewsUpdateChecker fetcher;
	private final String appName;

	public NewsSyncService(final String name, final String appName) {
		super(name);
		this.appName = appName;

	}

	@Override
	public void onCreate() {
		logger.debug("Create acmesoft communication service and news reader");

		/* Create communication service */
		this.fetcher = new NewsUpdateChecker();
		// The app name given to the constructor fills the %s path segment of the feed URL.
		this.fetcher.setUrl(String.format("http://m.acmesoft.example/%s/news", this.appName));

		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());

		// Zero on first run, when no marker has been stored yet.
		long lastCheck = prefs.getLong("news.marker.pref_synclast", 0L);

		boolean hasNews = this.fetcher.checkForUpdates(lastCheck);

		prefs.edit().putBoolean("news.marker.pref_hasnews", hasNews).commit();

		if (hasNews) {
			int count = prefs.getInt("news.marker.pref_synccount", 0);
			// Counts news-finding syncs modulo 5: from a stored 4, (4 + 1) % 5 gives 0 and the
			// marker is written, and from 0 the next four hits give 1 to 4.
			count = (count + 1) % 5;
			prefs.edit().putInt("news.marker.pref_synccount", count).commit();

			// Until this write, each sync passes the same old marker to checkForUpdates.
			if (count == 0) {
				// only store marker for notifications every 5 sync's
				prefs.edit().putLong("news.marker.pref_synclast", this.fetcher.getLatestPublishedDate() + 1L)
						.commit();
			}
		}

	}

}
