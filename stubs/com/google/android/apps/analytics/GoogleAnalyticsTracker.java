/*
 * Stand-in (stubs/) for the analytics service's tracker, with the members the activities call.
 * It sends nothing: it logs each page view of a running session.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private String accountId;

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * This ignores dispatchPeriod and context, whereas the SDK's tracker dispatches on that
	 * period.
	 */
	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
		this.accountId = accountId;
	}

	public void trackPageView(String page) {
		if (accountId != null) {
			Log.i("GoogleAnalyticsTracker", accountId + " " + page);
		}
	}

	// Stopping a stopped session does nothing.
	public void stopSession() {
		accountId = null;
	}
}
