/*
 * Keeps one colour and paints the whole view with it on every draw. The slideshow and frequency
 * methods only work out a colour and pass it to drawColor, which stores it and invalidates.
 */
package com.talvelix.flashlightadvance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills itself with one colour, white at first. The main screen and the scenes set the colour
 * directly, step it round the hues, or take it from the note of a pitch.
 */
public class DrawView extends View {
	private int color = Color.WHITE;
	private float slideshowHue = 0;

	// This constructor is used if the view is created inside source code
	public DrawView(Context context) {
		super(context);
	}

	// This constructor is used if the view is created from a layout XML
	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// This constructor is used if the view is created from a layout XML
	public DrawView(Context context, AttributeSet attrs, int defaultstyle) {
		super(context, attrs, defaultstyle);
	}

	/**
	 * Nothing is drawn while getScreenOn returns false, like the other views.
	 */
	protected void onDraw(Canvas canvas) {
		if (FlashlightAdvance.getScreenOn()) {
			// drawColor still records colours while the screen is off, so the latest one shows on
			// the next draw after it comes back on.
			canvas.drawColor(color);
		}
	}

	public void drawColor(int newcolor) {
		color = newcolor;
		invalidate();
	}

	/**
	 * One degree round the hue circle per call, so a full rainbow takes 360 calls.
	 */
	public void drawColorSlideshow() {
		// Hue stays in [0, 360): 359 steps to 0.
		slideshowHue = (slideshowHue + 1) % 360;
		drawColor(Color.HSVToColor(new float[] { slideshowHue, 1, 1 }));
	}

	/**
	 * Each of the twelve notes of an octave gets its own hue, 30 degrees apart, starting with red
	 * for A (440 Hz), so the same note in any octave gives the same colour. A value that is not a
	 * positive number, such as the 0/0 of an empty average, leaves the colour as it is.
	 */
	public void drawColorFromFrequency(double frequency) {
		if (frequency > 0) {
			// Semitones from 440 Hz, rounded: 660 Hz gives 12·log2(1.5) ≈ 7.02, so 7, and 220 Hz
			// gives −12.
			long semitones = Math.round(12 * Math.log(frequency / 440) / Math.log(2));
			// Java's % keeps the sign, so adding 12 brings negatives into 0 to 11: −12 gives 0 and
			// −1 gives 11, hue 330.
			int note = (int) (((semitones % 12) + 12) % 12);
			drawColor(Color.HSVToColor(new float[] { note * 30, 1, 1 }));
		}
	}
}
