/*
 * Shows the fireplace layout and records one analytics page view for the scene. The tracker
 * session started in onCreate is closed in onDestroy, so each creation is paired with one
 * stopSession.
 */
package com.talvelix.flashlightadvance;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Fireplace scene: shows the fireplace picture full screen. It has no options.
 */
public class FirePaperActivity extends Activity {

	private GoogleAnalyticsTracker tracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fireplace);

		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-00000000-1", 20, this);
		tracker.trackPageView("/scene/Fireplace Activity");
	}

	@Override
	public void onDestroy() {
		tracker.stopSession();
		super.onDestroy();
	}
}
