/*
 * Shows alternating red and blue police lights, and a tap on the view opens a dialog to set the
 * speed, start or stop them. A background thread posts a message to a UI-thread Handler every
 * policeLightsSpeed milliseconds, and the handler tells PoliceLightsView to swap its lit half. One
 * loop starts in onCreate. Pressing Start ends that loop and starts a second one, while Stop and
 * onDestroy clear both flags so each loop exits on its next check. The seek bar and the loops
 * share policeLightsSpeed, which each loop reads again on every pass.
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
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class PoliceLightsActivity extends Activity {

	private Context context;
	private GoogleAnalyticsTracker tracker;	
	/**
	 * Delay between toggles in milliseconds; the seek bar keeps it between 1 and 500.
	 */
	private int policeLightsSpeed = 100;
    private volatile boolean policeLightsOn = false;
    /**
     * Starts true so the loop launched in onCreate runs before the user ever presses Start.
     */
    private volatile boolean policeStartLightsOn = true;
    private volatile Thread policeLightsThread;
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.policelights);
		context = this;
				
		// Find the view by its id
		final PoliceLightsView policeLightsView = (PoliceLightsView)findViewById(R.id.policelightsview);
	    
		tracker = GoogleAnalyticsTracker.getInstance();

	    tracker.startNewSession("UA-00000000-1", 20, this);
	    tracker.trackPageView("/scene/Police Lights Activity");
	    	    	    
		// Created on the UI thread, so drawPoliceLights and its invalidate call run there rather
		// than on the looping threads.
		final Handler runPoliceLights = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			   policeLightsView.drawPoliceLights();
			}
		};		    
	
		Thread policeStartLightsThread = new Thread(new Runnable() {
    		public void run() {
    			while (policeStartLightsOn) {
	    			Message msg = new Message();
	    			// The handler ignores the message contents; only its arrival triggers a
	    			// toggle.
	    			msg.obj = "text";  
	    			// ask the UI thread to toggle the lights
	    			runPoliceLights.sendMessage(msg);
	    			SystemClock.sleep(policeLightsSpeed);
    			}
    		}
    	});
		
		policeStartLightsThread.start();		
		
		final Dialog policeLightsDialog = new Dialog(context);
		policeLightsDialog.setContentView(R.layout.colorslideshowdialog);
		policeLightsDialog.setTitle("Police lights settings");
		policeLightsDialog.setCancelable(true);
		final SeekBar policeLightsSeekBar = (SeekBar) policeLightsDialog.findViewById(R.id.slideShowSeekBar);
		final Button policeLightsStopButton = (Button) policeLightsDialog.findViewById(R.id.slideShowStop);
		final Button policeLightsStartButton = (Button) policeLightsDialog.findViewById(R.id.slideShowStart);
		    
		policeLightsSeekBar.setMax(500);
		
	    // Set an OnSeekBarChangeListener onto our SeekBar
	    policeLightsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	        	// The value is reversed so moving the bar right speeds the lights up: progress 0
	        	// gives 500 ms and progress 450 gives 50 ms. Progress 500 would give 0, which is
	        	// raised to 1.
	        	policeLightsSpeed = 500 - progress;
	        	if (policeLightsSpeed == 0) policeLightsSpeed = 1;
	        }

	        public void onStartTrackingTouch(SeekBar seekBar) {
	        }

	        public void onStopTrackingTouch(SeekBar seekBar) {
	        }
	        
	    });
	    
	    policeLightsStopButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	            // With policeLightsOn false again, a later Start press can launch a fresh loop.
	            policeLightsOn = false;
	            policeStartLightsOn = false;
	            policeLightsDialog.dismiss();	            
				
			}
		});
		
		policeLightsStartButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// If the lights are already running, Start only closes the dialog instead of
				// launching a second loop.
				if (policeLightsOn == false) {
					// Ends the startup loop so only one thread drives the toggling.
					policeStartLightsOn = false;
					policeLightsOn = true;					
					
					policeLightsThread = new Thread(new Runnable() {
			    		public void run() {
			    			// The identity check keeps looping only for the thread currently
			    			// stored in policeLightsThread.
			    			while (policeLightsOn && policeLightsThread == Thread.currentThread()) {
				    			Message msg = new Message();
				    			msg.obj = "text";  
				    			// ask the UI thread to toggle the lights
				    			runPoliceLights.sendMessage(msg);
				    			SystemClock.sleep(policeLightsSpeed);
			    			}
			    		}
			    	});
					
					policeLightsThread.start();					
				}

				policeLightsDialog.dismiss();
				
			}
		});		
		
        policeLightsView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Toast.makeText(context, "Police lights control", Toast.LENGTH_SHORT).show();
    			// Turns the live delay back into bar progress so the dialog opens at the current
    			// speed; for example, 100 ms shows as progress 400.
    			policeLightsSeekBar.setProgress(500 - policeLightsSpeed);
				policeLightsDialog.show();
            }
        });	    			
	}
	
	@Override
	public void onDestroy() {
		// Stops both loops so they do not keep posting to the handler after the activity is gone.
		policeLightsOn = false;
		policeStartLightsOn = false;
		// Ends the analytics session started in onCreate.
		tracker.stopSession();
		super.onDestroy();
	}	
		
}
