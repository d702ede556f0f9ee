/*
 * Plays a vibration pattern once through the system vibrator service and cancels it on request;
 * stopVibrator does nothing until a pattern has been played.
 */
package com.talvelix.flashlightadvance;

import android.content.Context;
import android.os.Vibrator;

public class MorseCodeVibrator {
	private Context context;	
	private Vibrator vibrator = null;
	
	public MorseCodeVibrator(Context sentcontext){
    	context = sentcontext;		
	}
	
	public void vibratePattern (long[] pattern) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	    	// A repeat index of -1 means no looping.
	    	vibrator.vibrate(pattern, -1);
	}
	
	public void stopVibrator() {
		if (vibrator != null) 
			vibrator.cancel();
	}		
}
