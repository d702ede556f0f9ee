/*
 * Helpers shared by the tests: draw a view into a bitmap and read its pixels, let real time pass
 * and then run what the main looper holds, and find and click views in the latest dialog.
 */
package com.talvelix.flashlightadvance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

/** What the tests see and do on the screen. */
final class Screen {

	/** The colour that the view paints at (x, y), 0 where it paints nothing. */
	static int pixel(View view, int x, int y) {
		return shot(view).getPixel(x, y);
	}

	/** What the view paints, as a picture of its size. */
	static Bitmap shot(View view) {
		// A fresh bitmap on every call, so each read shows what the view paints at that moment.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static int pixel(View view) {
		// The centre pixel.
		return pixel(view, view.getWidth() / 2, view.getHeight() / 2);
	}

	/** Lets the worker threads run for that long, then runs what they posted to the screen. */
	static void run(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Dialog dialog() {
		// The latest dialog only, so a test must open the dialog it wants just before using it.
		return ShadowDialog.getLatestDialog();
	}

	static void click(int id) {
		dialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
