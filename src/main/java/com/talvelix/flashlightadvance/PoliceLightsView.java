package com.talvelix.flashlightadvance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class PoliceLightsView extends View {
	private int activelight = 0;

	// This constructor is used if the view is created inside source code
	public PoliceLightsView(Context context) {
		super(context);
	}

	// This constructor is used if the view is created from a layout XML
	public PoliceLightsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	// This constructor is used if the view is created from a layout XML
	public PoliceLightsView(Context context, AttributeSet attrs,
			int defaultstyle) {
		super(context, attrs, defaultstyle);
	}

	/**
	 * Only the active half is painted: red on the top half for 0, blue on the bottom half for 1.
	 * Nothing is drawn while getScreenOn returns false.
	 */
	protected void onDraw(Canvas canvas) {

		// draw the lights only while the screen is on
		if (FlashlightAdvance.getScreenOn() == true) {		
			float width = canvas.getWidth();
			float height = canvas.getHeight();
			
			Log.d("canvas", "" + canvas.getHeight()); 

			Paint paint = new Paint();				
			if (activelight == 0) {
				paint.setColor(Color.RED);
				canvas.drawRect(0, 0, width, height / 2, paint);				
			}
			if (activelight == 1) {
				paint.setColor(Color.BLUE);
				canvas.drawRect(0, height / 2, width, height, paint);				
			}
		 }  
	}
	
	/**
	 * Flips between 0 and 1, and invalidate schedules onDraw. Callers must be on the UI thread, as
	 * the activity's Handler is.
	 */
	public void drawPoliceLights() {
		if (activelight == 0)
			activelight = 1;
		else
			activelight = 0;
		invalidate();
	}

}
