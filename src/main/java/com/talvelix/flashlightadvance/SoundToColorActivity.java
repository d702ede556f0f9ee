/*
 * Turns live sound into screen colour. A PitchDetector on a background thread reports each result
 * to GuiPitchListener. The listener posts it to the UI thread, stores the frequency and amplitude,
 * and sends a message to runSoundToColor. That handler sums frequencies and, once more than 100 ms
 * have passed since the last update, hands their mean to DrawView. Tapping the view opens a dialog
 * whose seek bar sets PitchDetector's noise level. Each onResume creates and starts a new detector
 * thread, which onPause, onStop and onDestroy interrupt.
 */
package com.talvelix.flashlightadvance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import com.example.AndroidTuner.PitchDetector;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class SoundToColorActivity extends Activity {

	private int selectedColor = Color.WHITE;
	private Context context;
	private GoogleAnalyticsTracker tracker;	
	private int ambianceSpeed = 100;
	private int currentcolor = Color.WHITE;
	private boolean messageStop = true;
    private boolean ambianceOn = false;
    private boolean ambianceStartOn = true;
    private boolean setManualPosition = false;
    private double currentFrequency = 0;
    private double currentAmp = 0;
    /**
     * frequencyaverage holds a running sum of frequencies until the 100 ms window closes; only
     * then is it divided by frequencycounts and reset.
     */
    private int frequencycounts = 0;
    private double frequencyaverage = 0;
    /**
     * Starts at 0, so the very first message takes the update branch at once.
     */
    private long lastTimeInMillis = 0;
    private double maxAmp = 30000;
    
    private Handler changeColorHandler;
    private Handler runSoundToColor;
    // Pitch detection
    public PitchDetector pd_;
    public Thread pitch_detector_thread_;
    public GuiPitchListener gpl_;	
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.ambiance);
		context = this;
				
		// Find the view by its id
		final DrawView drawView = (DrawView)findViewById(R.id.drawview);			
	    tracker = GoogleAnalyticsTracker.getInstance();
	    tracker.startNewSession("UA-00000000-1", 20, this);
	    tracker.trackPageView("/scene/Ambiance Activity");
	    	    
		// Created in onCreate on the UI thread, so messages from GuiPitchListener are handled
		// there and the counters are only touched on that thread.
		runSoundToColor = new Handler() {
		    public void handleMessage(Message msg) {

	    	    // Messages arriving within 100 ms of the last update are summed. For example,
	    	    // results of 440, 450 and 460 Hz add up to 1350 over a count of 3, and the first
	    	    // message after the window draws 450. The message that closes the window does not
	    	    // add its own frequency.
	    	    if (System.currentTimeMillis() - lastTimeInMillis > 100)
	    	    {
	    	    	// calculate the frequency average
	    	    	frequencyaverage = frequencyaverage/frequencycounts;	    	    	
	    	    	drawView.drawColorFromFrequency(frequencyaverage);
	    	    	
	    	    	// frequency values reset to 0
	    	    	frequencycounts = 0;
	    	    	frequencyaverage = 0;
	    	    	
	    	    	// remember when the colour was last updated
	    	    	lastTimeInMillis = System.currentTimeMillis();	    	    	
	    	    }
	    	    else
	    	    {
	    	    	// currentFrequency was set by GuiPitchListener just before this message was
	    	    	// sent.
	    	    	frequencyaverage = frequencyaverage + currentFrequency;
	    	    	frequencycounts += 1;	    	    	
	    	    }
		    }
		};
		
		// Repaints DrawView with currentcolor whenever it receives a message.
		changeColorHandler = new Handler() {
		    public void handleMessage(Message msg) {
		    	drawView.drawColor(currentcolor);
		    }
		};
		
		final Dialog soundToColorDialog = new Dialog(context);
		soundToColorDialog.setContentView(R.layout.noiseleveldialog);
		soundToColorDialog.setTitle("Sensitivity settings");
		soundToColorDialog.setCancelable(true);
		final SeekBar soundToColorSeekBar = (SeekBar) soundToColorDialog.findViewById(R.id.slideShowSeekBar);
		final Button soundToColorStartButton = (Button) soundToColorDialog.findViewById(R.id.slideShowStart);
	    
	    // Set an OnSeekBarChangeListener onto our SeekBar
		soundToColorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	        	// Before the dialog's first opening, the setMax and setProgress calls in the tap
	        	// handler do not change the detector's level. On later openings, setProgress
	        	// writes back the current level truncated to an int.
	        	if (setManualPosition == true) {
		        	PitchDetector.setNoiseLevel(progress);
	        	}
	        }

	        public void onStartTrackingTouch(SeekBar seekBar) {
	        }

	        public void onStopTrackingTouch(SeekBar seekBar) {
	        }
	        
	    });

		soundToColorStartButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				soundToColorDialog.dismiss();
			}
		});
		
        drawView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Toast.makeText(context, "Music2Color noise sensitivity settings", Toast.LENGTH_SHORT).show();

            	// The range is set only on the first tap, to twice the detector's noise level at
            	// that moment; for example, level 50 gives 0 to 100. Later taps keep that range.
            	if (setManualPosition == false) {
		            soundToColorSeekBar.setMax((int) (PitchDetector.getNoiseLevel() * 2));
            	}
	            soundToColorSeekBar.setProgress((int)PitchDetector.getNoiseLevel());
    			setManualPosition = true;
    				            
				soundToColorDialog.show();
            }
        });    	        
		
	}
	
    @Override
    public void onResume() {
      super.onResume();  // Always call the superclass method first
      // Create thread to listen for pitch input.
      gpl_ = new GuiPitchListener(this, new Handler());
      pd_ = new PitchDetector(gpl_);
      // A new detector thread is started on every onResume. onPause and onStop interrupt it.
      pitch_detector_thread_ = new Thread(pd_);
      pitch_detector_thread_.start();
      
    }	    
    
    @Override
    public void onPause() {
    
      // Interrupts the thread started in onResume; onStop and onDestroy interrupt the same thread
      // object again.
      pitch_detector_thread_.interrupt();
      super.onPause();
    }

	@Override
    public void onStop() {
    	ambianceOn = false;
    	
        // Ends the analytics session begun in onCreate; onDestroy calls stopSession a second time.
        tracker.stopSession();	    	    
    	
        pitch_detector_thread_.interrupt();
        super.onStop();
    }

	@Override
	public void onDestroy() {
		ambianceOn = false;
		tracker.stopSession();
        pitch_detector_thread_.interrupt();
		super.onDestroy();		
	}
	   
    // This is how we send messages back to the GUI from the
    // thread that is listening for audio input.
    public class GuiPitchListener implements PitchDetector.PitchListener  {
      /**
       * Keeps the activity as the Context for error toasts.
       */
      private SoundToColorActivity parent_;
      private Handler handler_;
      public GuiPitchListener(SoundToColorActivity parent, Handler handler) {
        parent_ = parent;
        handler_ = handler;
      }
      
      /**
       * Called from the detector thread. The Runnable moves the writes of currentFrequency and
       * currentAmp onto the UI thread, so runSoundToColor reads them on the same thread that wrote
       * them.
       */
      public void PostToUI(final PitchDetector.FreqResult fr)  {
          handler_.post(new Runnable() {
            public void run()  {
            	currentFrequency = fr.bestFrequency;
            	currentAmp = fr.maxAmp;
            	
        		Message msg = new Message();
    			// runSoundToColor ignores the contents; each message counts as one sample.
    			msg.obj = "text";
    			runSoundToColor.sendMessage(msg);				
            }
          });
        }  

        /**
         * Shows the detector's error text as a long toast, posted to the UI thread because Toast
         * needs it.
         */
        private void ShowError(final String msg) {
          handler_.post(new Runnable() {
            public void run()  {
              Toast.makeText(parent_, msg, Toast.LENGTH_LONG).show();
            }
          });
        }

	/**
	 *  Called with each analysis result
	 */	
        @Override
	public void onAnalysis(PitchDetector.FreqResult fr) {
        	PostToUI(fr);
	}
  
	/**
	 *  Called when an error has occurred 
	 */	
        @Override
	public void onError(String error) {
        	ShowError(error);
	}
  
    }
}
