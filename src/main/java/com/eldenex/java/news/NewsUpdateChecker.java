/*
 * Polls a JSON news endpoint for items published after a given time. checkForUpdates sends the
 * request and, only on HTTP 200, hands the connection to parseNewsResponse. That method stores the
 * first item's publishedDate for getLatestPublishedDate and reports whether any item came back.
 */
package com.eldenex.java.news;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;

public class NewsUpdateChecker {
	private static final Logger LOG = LoggerFactory
			.getLogger(NewsUpdateChecker.class);

	private String url = "http://m.news.example/tvlc/news";
	/**
	 * Stays 0 until a check succeeds, and keeps its last value when a later check fails or finds
	 * nothing.
	 */
	private long latestPublishedDate;

	private boolean parseNewsResponse(long afterParameter,
			HttpURLConnection connection) {
		try {
			JsonParser parser = new JsonParser();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			// Any failure here, such as malformed JSON, a body that is not an array, or a first
			// item without publishedDate, lands in the catch and yields false.
			JsonArray newsUpdateJson = parser.parse(reader).getAsJsonArray();
			if (newsUpdateJson.size() > 0) {
				// Update is valid
				latestPublishedDate = newsUpdateJson.get(0).getAsJsonObject()
						.get("publishedDate").getAsLong();
				return true;
			}
		} catch (Exception ex) {
			LOG.debug(String.format(
					"Failed to load news update from %s.", url
							+ "?alt=json&after=" + afterParameter), ex);
		}
		return false;
	}

	public long getLatestPublishedDate() {
		return latestPublishedDate;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean checkForUpdates(long afterParameter) {
		boolean updatesAvailable = false;
		HttpURLConnection connection = null;
		try {
			// With after set to 1000, the request goes to the configured url followed by
			// ?alt=json&after=1000.
			connection = (HttpURLConnection) new URL(url + "?alt=json&after="
					+ afterParameter).openConnection();
			if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
				updatesAvailable = parseNewsResponse(afterParameter, connection);
			}
		} catch (IOException ex) {
			LOG.debug(String.format(
					"Failed to load news update from %s.", url
							+ "?alt=json&after=" + afterParameter), ex);
		} finally {
			// Runs whether the request succeeded or threw, so the connection is released on both
			// paths.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return updatesAvailable;
	}
}
