/*
 * Overrides only SystemClock.sleep and keeps the rest of Robolectric's paused clock shadow.
 */
package com.talvelix.flashlightadvance;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's SystemClock.sleep returns at once; this one really sleeps, so the app's worker
 * threads pace as on a phone. Named in robolectric.properties.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class SleepingSystemClock extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set, so the caller still sees the interrupt after sleep
			// returns.
			Thread.currentThread().interrupt();
		}
	}
}
