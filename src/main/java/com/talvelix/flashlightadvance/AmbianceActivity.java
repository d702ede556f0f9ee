/*
 * Runs a timed color slideshow on a DrawView and lets the user stop it or change its pace from a
 * dialog. A background thread sleeps between ticks and posts a message to a Handler built on the
 * UI thread, which calls drawColorSlideshow there, so the view is only touched on the UI thread. A
 * startup loop runs from onCreate until either dialog button clears ambianceStartOn. Start then
 * replaces it with a loop governed by ambianceOn. When a loop ends it posts one more message that
 * paints selectedColor as a solid color.
 */
package com.talvelix.flashlightadvance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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

public class AmbianceActivity extends Activity {

	private int selectedColor = Color.WHITE;
	/**
	 * Delay in milliseconds that each loop sleeps between ticks; written by the seek bar on the UI
	 * thread and read by the loop threads.
	 */
	private int ambianceSpeed = 100;
	private Context context;
	private int currentcolor = Color.WHITE;
	
	private boolean messageStop = true;
	/**
	 * ambianceOn governs the Start loop and ambianceStartOn the startup loop; both are volatile so
	 * a flag cleared on the UI thread is seen by the sleeping thread on its next check.
	 */
	private volatile boolean ambianceOn = false;
	private volatile boolean ambianceStartOn = true;
	private volatile Thread ambianceThread;
	
	private GoogleAnalyticsTracker tracker;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ambiance);	
		context = AmbianceActivity.this;
		
		final DrawView drawView = (DrawView) findViewById(R.id.drawview);
		
		tracker = GoogleAnalyticsTracker.getInstance();
		// Opens an analytics session that onDestroy closes with stopSession.
		tracker.startNewSession("UA-XXXXXXXX-X", 20, this);	 
		tracker.trackPageView("/scene/Ambiance Activity");
		
		final Handler runAmbianceMode = new Handler() 
		{
			@Override
			public void handleMessage(Message msg) 
			{			
				drawView.drawColorSlideshow();	
			}
		}; 
		
		final Handler changeColorHandler = new Handler() 
		{
			@Override
			public void handleMessage(Message msg) 
			{			
				drawView.drawColor(currentcolor);	
			}
		}; 
		
		Thread ambianceStartThread = new Thread(new Runnable() 
		{
			
			public void run() 
			{
				while(ambianceStartOn)
				{
					Message msg = new Message();	            	
	            	msg.obj = "text";
	            	runAmbianceMode.sendMessage(msg);
	            	SystemClock.sleep(ambianceSpeed);
				}
				// Once the loop ends, the view is left showing selectedColor, which stays white in
				// this class.
				currentcolor = selectedColor;
            	messageStop = true;
            	
            	Message msg = new Message();	            	
            	msg.obj = "text";
            	changeColorHandler.sendMessage(msg);
			}
		});
		
		ambianceStartThread.start();
		
		
		
		final Dialog ambianceDialog = new Dialog(context); 
		ambianceDialog.setContentView(R.layout.colorslideshowdialog);
		ambianceDialog.setTitle("Ambiance settings");  
		ambianceDialog.setCancelable(true);
		
		final SeekBar ambianceSeekBar = (SeekBar) ambianceDialog.findViewById(R.id.slideShowSeekBar);	
		final Button ambianceStopButton = (Button) ambianceDialog.findViewById(R.id.slideShowStop);
		final Button ambianceStartButton = (Button) ambianceDialog.findViewById(R.id.slideShowStart);
		
		
		ambianceSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{
			public void onStopTrackingTouch(SeekBar arg0) 
			{
				
			}
			
			public void onStartTrackingTouch(SeekBar arg0) 
			{
				
			}
			
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) 
			{
				// higher progress means a shorter delay between colors
				ambianceSpeed = 250 - progress;
				// Example: progress 150 gives 100 ms; progress 250 gives 0, which is raised to 1
				// so the loop still sleeps between ticks.
				if(ambianceSpeed == 0)
				{
					ambianceSpeed = 1;
				}
			}
		});
		
		ambianceStopButton.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				ambianceOn = false;				
				ambianceStartOn = false;
				ambianceDialog.dismiss();
			}
		});
		
		ambianceStartButton.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				if(!ambianceOn)
				{
					// Ending the startup loop first keeps two loops from posting ticks at once.
					ambianceStartOn = false;
					ambianceOn = true;
					ambianceThread = new Thread(new Runnable() 
					{
						
						public void run() 
						{
							// The identity check lets a thread exit once it is no longer
							// ambianceThread: after Stop and then a quick Start, the old thread
							// wakes, sees the newer thread and quits instead of running alongside
							// it. Either way it still posts the final solid-color message.
							while(ambianceOn && ambianceThread == Thread.currentThread())
							{								
								Message msg = new Message();	            	
				            	msg.obj = "text";
				            	runAmbianceMode.sendMessage(msg);
				            	SystemClock.sleep(ambianceSpeed);
							}
							
							currentcolor = selectedColor;
			            	messageStop = true;
			            	
			            	Message msg = new Message();	            	
			            	msg.obj = "text";
			            	changeColorHandler.sendMessage(msg);
						}
					});
					ambianceThread.start();
				}
				
				ambianceDialog.dismiss();
				
			}
		});
		
		drawView.setOnClickListener(new OnClickListener() 
		{				
			public void onClick(View v) 
			{	
				Toast.makeText(context, "Ambiance control", Toast.LENGTH_SHORT).show();
				// Inverts the speed mapping so the bar opens where it was left: a 100 ms delay
				// shows as progress 150.
				ambianceSeekBar.setProgress(250 - ambianceSpeed);
				ambianceDialog.show();		
			}
		});	
		
	}
	
	
	@Override
	public void onDestroy()
	{
		// Clearing both flags ends whichever loop is running after its current sleep.
		ambianceOn = false;
		ambianceStartOn = false;
		tracker.stopSession();
		super.onDestroy();
	}
}
