/*
 * Draws twelve colored circles, three per row in four rows, over a solid background, and recolors
 * them at random on request. Every constructor fills both lists: lightsColors holds the twelve
 * current light colors and colors holds the palette they are drawn from. randomizeColors and
 * drawColor update this state and call invalidate, so onDraw repaints from lightsColors and
 * canvasColor.
 */
package com.talvelix.flashlightadvance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

public class ChristmasLightsView extends View {

	/**
	 * Must hold exactly twelve entries, since onDraw reads indexes 0 to 11 and randomizeColors
	 * overwrites them with set.
	 */
	private ArrayList<Integer> lightsColors = new ArrayList<Integer>();
	/**
	 * Palette of 16 entries with repeats: red, blue and green appear four times each and yellow
	 * and magenta twice each. Each of the first three is therefore picked with chance 1/4 and each
	 * of the other two with chance 1/8.
	 */
	private ArrayList<Integer> colors = new ArrayList<Integer>();
	private int canvasColor = Color.BLACK;
	private float unit = 0;
	
	/**
	 * All three constructors seed the same state, so the view works whichever one is used; layout
	 * inflation calls the two-argument form.
	 */
	public ChristmasLightsView(Context context) 
	{
		super(context);
		
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		

		colors.add(Color.RED);
		colors.add(Color.YELLOW);
		colors.add(Color.BLUE);
		colors.add(Color.GREEN);
		colors.add(Color.MAGENTA);
		colors.add(Color.RED);
		colors.add(Color.BLUE);
		colors.add(Color.GREEN);
		colors.add(Color.RED);
		colors.add(Color.YELLOW);
		colors.add(Color.BLUE);
		colors.add(Color.GREEN);
		colors.add(Color.MAGENTA);
		colors.add(Color.RED);
		colors.add(Color.BLUE);
		colors.add(Color.GREEN);
	}
	
	public ChristmasLightsView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		

		colors.add(Color.RED);
		colors.add(Color.YELLOW);
		colors.add(Color.BLUE);
		colors.add(Color.GREEN);
		colors.add(Color.MAGENTA);
		colors.add(Color.RED);
		colors.add(Color.BLUE);
		colors.add(Color.GREEN);
		colors.add(Color.RED);
		colors.add(Color.YELLOW);
		colors.add(Color.BLUE);
		colors.add(Color.GREEN);
		colors.add(Color.MAGENTA);
		colors.add(Color.RED);
		colors.add(Color.BLUE);
		colors.add(Color.GREEN);
	}
	
	public ChristmasLightsView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		lightsColors.add(Color.WHITE);
		

		colors.add(Color.RED);
		colors.add(Color.YELLOW);
		colors.add(Color.BLUE);
		colors.add(Color.GREEN);
		colors.add(Color.MAGENTA);
		colors.add(Color.RED);
		colors.add(Color.BLUE);
		colors.add(Color.GREEN);
		colors.add(Color.RED);
		colors.add(Color.YELLOW);
		colors.add(Color.BLUE);
		colors.add(Color.GREEN);
		colors.add(Color.MAGENTA);
		colors.add(Color.RED);
		colors.add(Color.BLUE);
		colors.add(Color.GREEN);
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		// Nothing is drawn when FlashlightAdvance.getScreenOn() returns false.
		if(FlashlightAdvance.getScreenOn())
		{	
			float width  = canvas.getWidth();
			float height = canvas.getHeight();
			
			canvas.drawColor(canvasColor);
			
			// grid of 3 lights per row, each cell a third of the width
			Paint  paint = new Paint();
			// Each circle has radius width/6, so neighbours touch. Rows are also spaced by width,
			// not height: for width 720 the x centers are 120, 360 and 600, the y centers are 120,
			// 360, 600 and 840, and the last row ends at 960.
			paint.setColor(lightsColors.get(0));
			canvas.drawCircle(width / 3.0F / 2.0F, width / 3.0F / 2.0F, width / 3.0F / 2.0F, paint);
			
			paint.setColor(lightsColors.get(1));
			canvas.drawCircle(width / 3.0F * 1.5F, width / 3.0F / 2.0F, width / 3.0F / 2.0F, paint);
			
			paint.setColor(lightsColors.get(2));
			canvas.drawCircle(width / 3.0F * 2.5F, width / 3.0F / 2.0F, width / 3.0F / 2.0F, paint);
			
			paint.setColor(lightsColors.get(3));
			canvas.drawCircle(width / 3.0F / 2.0F, width / 3.0F * 1.5F, width / 3.0F / 2.0F, paint);
			
			paint.setColor(lightsColors.get(4));
			canvas.drawCircle(width / 3.0F * 1.5F, width / 3.0F * 1.5F, width / 3.0F / 2.0F, paint);
			
			paint.setColor(lightsColors.get(5));
			canvas.drawCircle(width / 3.0F * 2.5F, width / 3.0F * 1.5F, width / 3.0F / 2.0F, paint);
			
			paint.setColor(lightsColors.get(6));
			canvas.drawCircle(width / 3.0F / 2.0F, width / 3.0F * 2.5F, width / 3.0F / 2.0F, paint);
			
			paint.setColor(lightsColors.get(7));
			canvas.drawCircle(width / 3.0F * 1.5F, width / 3.0F * 2.5F, width / 3.0F / 2.0F, paint);
			
			paint.setColor(lightsColors.get(8));
			canvas.drawCircle(width / 3.0F * 2.5F, width / 3.0F * 2.5F, width / 3.0F / 2.0F, paint);
			
			paint.setColor(lightsColors.get(9));
			canvas.drawCircle(width / 3.0F / 2.0F, width / 3.0F * 3.5F, width / 3.0F / 2.0F, paint);
			
			paint.setColor(lightsColors.get(10));
			canvas.drawCircle(width / 3.0F * 1.5F, width / 3.0F * 3.5F, width / 3.0F / 2.0F, paint);
			
			paint.setColor(lightsColors.get(11));
			canvas.drawCircle(width / 3.0F * 2.5F, width / 3.0F * 3.5F, width / 3.0F / 2.0F, paint);
		}
	}
	
	//draw the new color of background
	public void drawColor(int color)
	{
		// The new background appears on the next onDraw, which invalidate schedules.
		canvasColor = color;
		invalidate();
	}
	
	//randomize the lights colors
	public void randomizeColors()
	{
		int circleColor = 0;
		
		for(int i = 0; i < 12; i++)
		{
			Random r = new Random();
			circleColor = colors.get(r.nextInt(colors.size()));
			// From the second light on, the color is redrawn until it differs from the light just
			// assigned. Lights next to each other in index order therefore never match, including
			// the last light of one row and the first of the next, while lights stacked vertically
			// can still match. The loop ends because the palette holds more than one distinct
			// color.
			if(i > 0)
			{
				while(circleColor == lightsColors.get(i - 1))
				{
					circleColor = colors.get(r.nextInt(colors.size()));
				}
			}
			lightsColors.set(i, circleColor);
		}
		
		// A single invalidate after all twelve changes makes the lights repaint together.
		invalidate();
	}
	
}
