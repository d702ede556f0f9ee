/*
 * Shows a colour wheel in a dialog and reports the chosen colour through OnColorPicked. onCreate
 * installs a ColorWheelView, which reads the listener and initialColor kept from construction; the
 * wheel's touches change its centre colour until a lift on the centre hands that colour on and
 * dismisses the dialog.
 */
package com.talvelix.flashlightadvance;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: a ring of hues round a centre filled with the current choice. Touching the ring
 * takes the colour under the finger into the centre; touching the centre hands that colour to
 * OnColorPicked and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorPicked {
		void colorPicked(int color);
	}

	private OnColorPicked onColorPicked;
	private int initialColor;

	public ColorPickerDialog(Context context, OnColorPicked listener, int initialColor) {
		super(context);
		onColorPicked = listener;
		this.initialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ColorWheelView(getContext()));
		setTitle("Pick a color");
	}

	private class ColorWheelView extends View {
		private float radius;
		private float centerRadius;
		private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public ColorWheelView(Context context) {
			super(context);
			float density = getResources().getDisplayMetrics().density;
			radius = 100 * density;
			centerRadius = 32 * density;

			// the same hue order as Color.HSVToColor, clockwise from three o'clock
			ringPaint.setShader(new SweepGradient(0, 0, new int[] { Color.RED, Color.YELLOW,
					Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED }, null));
			ringPaint.setStyle(Paint.Style.STROKE);
			// Stroke width 100dp − 48dp = 52dp, drawn on a circle of radius 74dp in onDraw, so the
			// ring spans 48dp to 100dp from the centre and ends at the view's edge.
			ringPaint.setStrokeWidth(radius - centerRadius * 1.5F);
			centerPaint.setColor(initialColor);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Ignores the measure specs: the view is always a square of twice the outer radius.
			setMeasuredDimension((int) (2 * radius), (int) (2 * radius));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Moves the origin to the middle, so the gradient, both circles and the touch maths
			// share one centre.
			canvas.translate(getWidth() / 2, getHeight() / 2);
			canvas.drawCircle(0, 0, (radius + centerRadius * 1.5F) / 2, ringPaint);
			canvas.drawCircle(0, 0, centerRadius, centerPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX() - getWidth() / 2;
			float y = event.getY() - getHeight() / 2;
			// Every touch beyond the centre disc picks a hue, including the gap before the ring
			// and points outside it.
			if (Math.hypot(x, y) <= centerRadius) {
				// Only a lift on the disc picks, so a drag from the ring that ends on the disc
				// delivers the last ring colour.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					onColorPicked.colorPicked(centerPaint.getColor());
					dismiss();
				}
			} else {
				// With y growing downward, atan2 measures clockwise from three o'clock, as the
				// gradient does. A touch up and left at 240° gives −120°, and (−120 + 360) % 360 =
				// 240, pure blue.
				float hue = (float) Math.toDegrees(Math.atan2(y, x));
				centerPaint.setColor(Color.HSVToColor(new float[] { (hue + 360) % 360, 1, 1 }));
				invalidate();
			}
			// Consuming every event keeps the rest of the gesture coming to this view.
			return true;
		}
	}
}
