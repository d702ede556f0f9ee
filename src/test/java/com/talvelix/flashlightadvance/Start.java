/*
 * Starts FlashlightAdvance under Robolectric with native graphics, prints the system brightness
 * setting before and after the start, then saves the window's decor view as a PNG.
 */
package com.talvelix.flashlightadvance;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.provider.Settings;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the main screen as a phone does and writes
 * target/main-screen.png. Not one of the tests; run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// A known value of 128 lets the second print show whether the activity's start changed the
		// setting.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 128);
		System.out.println("Screen brightness before the start: "
				+ Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));

		// setup() takes the activity through create, start, resume and visible, so its views are
		// laid out before the shot.
		Activity activity = Robolectric.buildActivity(FlashlightAdvance.class).setup().get();
		System.out.println("Screen brightness after the start: "
				+ Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));

		// The path is relative to the working directory, and FileOutputStream throws if there is
		// no target folder.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			Screen.shot(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG,
					100, out);
		}
		System.out.println("Screenshot: target/main-screen.png");
	}
}
