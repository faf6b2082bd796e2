package com.eldenex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.eldenex.android.app.activity.Main;
import com.eldenex.android.app.service.EldenexNewsService;
import com.eldenex.java.news.NewsUpdateChecker;
import com.eldenex.android.sshutdowndemo.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The news feed is a local HTTP server; the JVM's proxy settings send the code's fixed address to
 * it, so no name is looked up.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTestSupport {

	private static final String TWO_ENTRIES = "[{\"publishedDate\":2000,\"title\":\"b\"},{\"publishedDate\":1000,\"title\":\"a\"}]";

	private HttpServer feed;
	private final List<String> requests = new CopyOnWriteArrayList<>();
	private volatile int status = 200;
	private volatile String body = TWO_ENTRIES;

	@Before
	public void startFeed() throws Exception {
		feed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		feed.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		feed.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(feed.getAddress().getPort()));
	}

	@After
	public void stopFeed() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		feed.stop(0);
	}

	private static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void newsFromTheServiceShowsTheInfoButtonAndItsClickOpensTheNewsPage() throws Exception {
		Main main = startShutdownScreen().get();
		View info = main.findViewById(R.id.ibtn_info);
		assertEquals(View.GONE, info.getVisibility());

		Intent start = takeStartedService(null);
		Robolectric.buildService(EldenexNewsService.class, start).create().startCommand(0, 1);
		waitUntil(10000, () -> info.getVisibility() == View.VISIBLE);
		assertTrue(preferences().getBoolean(main.getString(R.string.pref_news), false));
		assertEquals("http://m.acmesoft.example/sshutdown/news?alt=json&after=0", requests.get(0));

		info.performClick();
		assertEquals(View.GONE, info.getVisibility());
		assertFalse(preferences().getBoolean(main.getString(R.string.pref_news), true));
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://m.vendor.example/sshutdown/news", page.getDataString());
	}

	@Test
	public void checkerAnswersOnlyNonEmptyFeedsAndTheMarkerMovesEveryFifthTime() throws Exception {
		NewsUpdateChecker checker = new NewsUpdateChecker();
		checker.setUrl("http://m.acmesoft.example/sshutdown/news");
		body = "[]";
		assertFalse(checker.checkForUpdates(7));
		status = 500;
		body = TWO_ENTRIES;
		assertFalse(checker.checkForUpdates(7));
		assertEquals(0, checker.getLatestPublishedDate());
		status = 200;
		assertTrue(checker.checkForUpdates(7));
		assertEquals(2000, checker.getLatestPublishedDate());
		assertTrue(requests.get(0).endsWith("?alt=json&after=7"));

		// The service keeps asking after the old marker for four runs, then moves it past the newest.
		for (int run = 1; run <= 5; run++) {
			Robolectric.buildService(EldenexNewsService.class).create().startCommand(0, run);
			int count = run % 5;
			long marker = run < 5 ? -1L : 2001L;
			waitUntil(5000, () -> preferences().getInt("news.marker.pref_synccount", -1) == count
					&& preferences().getLong("news.marker.pref_synclast", -1) == marker);
		}
		body = "[]";
		Robolectric.buildService(EldenexNewsService.class).create().startCommand(0, 6);
		waitUntil(5000, () -> !preferences().getBoolean("news.marker.pref_hasnews", true));
		assertTrue(requests.get(requests.size() - 1).endsWith("after=2001"));
	}
}
