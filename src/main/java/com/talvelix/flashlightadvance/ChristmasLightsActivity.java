/*
 * Drives a ChristmasLightsView that re-randomizes its light colors at a pace the user sets. A
 * background thread sleeps ChristmasLightsSpeed milliseconds between ticks and posts a message to
 * a Handler made on the UI thread, which calls randomizeColors there. A startup loop runs from
 * onCreate until a dialog button clears ChristmasStartLightsOn. Start then replaces it with a loop
 * governed by ChristmasLightsOn, and Stop ends both, leaving the last colors on screen.
 */
package com.talvelix.flashlightadvance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class ChristmasLightsActivity extends Activity {

	/**
	 * Delay in milliseconds between ticks, 500 by default; written by the seek bar and read by the
	 * loop threads.
	 */
	private int ChristmasLightsSpeed = 500;
	private Context context;
	
	/**
	 * Volatile so that flags cleared on the UI thread reach the sleeping loops on their next
	 * check.
	 */
	private volatile boolean ChristmasLightsOn = false;
	private volatile boolean ChristmasStartLightsOn = true;
	private volatile Thread ChristmasLightsThread;
	private GoogleAnalyticsTracker tracker;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.christmaslights);
		context = ChristmasLightsActivity.this;
		
		final ChristmasLightsView christmasLightsView = (ChristmasLightsView) findViewById(R.id.drawview);	
		
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-XXXXXXXX-X", 20, this);		 
		tracker.trackPageView("/scene/Christmas Lights Activity");
		
		final Handler runChristmasLights = new Handler() 
		{
			@Override
			public void handleMessage(Message msg) 
			{			
				christmasLightsView.randomizeColors();	
			}
		}; 
		
		// Started unconditionally so the lights begin changing as soon as the activity is created.
		Thread ChristmasStartLightsThread = new Thread(new Runnable() 
		{			
			public void run() 
			{
				while(ChristmasStartLightsOn)
				{
					Message msg = new Message();	            	
	            	msg.obj = "text";
	            	runChristmasLights.sendMessage(msg);
	            	SystemClock.sleep(ChristmasLightsSpeed);
				}				
			}
		});
		
		ChristmasStartLightsThread.start();
	
	
		final Dialog ChristmasLightsDialog = new Dialog(context); 
		ChristmasLightsDialog.setContentView(R.layout.colorslideshowdialog);
		ChristmasLightsDialog.setTitle("Christmas lights settings");  
		ChristmasLightsDialog.setCancelable(true);
		
		final SeekBar ChristmasLightsSeekBar = (SeekBar) ChristmasLightsDialog.findViewById(R.id.slideShowSeekBar);	
		final Button ChristmasLightsStopButton = (Button) ChristmasLightsDialog.findViewById(R.id.slideShowStop);
		final Button ChristmasLightsStartButton = (Button) ChristmasLightsDialog.findViewById(R.id.slideShowStart);
		
		// The bar spans 0 to 1000, so any delay up to one second can be chosen.
		ChristmasLightsSeekBar.setMax(1000);
		ChristmasLightsSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{
			public void onStopTrackingTouch(SeekBar arg0) 
			{
				
			}
			
			public void onStartTrackingTouch(SeekBar arg0) 
			{
				
			}
			
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) 
			{
				// higher progress means a shorter delay between color changes
				ChristmasLightsSpeed = 1000 - progress;
				// Example: progress 400 gives a 600 ms delay; progress 1000 gives 0, which is
				// raised to 1 so the loop still sleeps.
				if(ChristmasLightsSpeed == 0)
				{
					ChristmasLightsSpeed = 1;
				}
			}
		});
		
		ChristmasLightsStopButton.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				ChristmasLightsOn = false;
				ChristmasStartLightsOn = false;
				ChristmasLightsDialog.dismiss();
			}
		});
		
		ChristmasLightsStartButton.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				if(!ChristmasLightsOn)
				{
					// Stops the startup loop before starting this one so that only one loop posts
					// ticks; the ChristmasLightsOn guard keeps repeated Start presses from adding
					// threads.
					ChristmasStartLightsOn = false;
					ChristmasLightsOn = true;
					ChristmasLightsThread = new Thread(new Runnable() 
					{
						
						public void run() 
						{
							// A thread that is no longer ChristmasLightsThread exits, so after
							// Stop and a quick Start the older thread quits instead of running
							// alongside the new one.
							while(ChristmasLightsOn && ChristmasLightsThread == Thread.currentThread())
							{								
								Message msg = new Message();	            	
				            	msg.obj = "text";
				            	runChristmasLights.sendMessage(msg);
				            	SystemClock.sleep(ChristmasLightsSpeed);
							}					
						}
					});
					ChristmasLightsThread.start();
				}
				
				ChristmasLightsDialog.dismiss();
				
			}
		});
		
		christmasLightsView.setOnClickListener(new OnClickListener() 
		{				
			public void onClick(View v) 
			{	
				Toast.makeText(context, "Christmas lights control", Toast.LENGTH_SHORT).show();
				// Inverts the speed mapping so the bar reopens at the current pace: 500 ms shows
				// as progress 500.
				ChristmasLightsSeekBar.setProgress(1000 - ChristmasLightsSpeed);
				ChristmasLightsDialog.show();		
			}
		});
		
	}
	
	
	@Override
	public void onDestroy()
	{
		// Stops both loops so they do not keep posting to the handler after the activity is gone.
		ChristmasLightsOn = false;
		ChristmasStartLightsOn = false;
		tracker.stopSession();
		super.onDestroy();
	}
}
