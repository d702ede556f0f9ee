/*
 * A small working replacement (stubs/) for the tuner's pitch detector, written from its callers in
 * SoundToColorActivity. run() records the microphone and, for every buffer loud enough, reports
 * its largest amplitude and its dominant frequency, found by autocorrelation.
 */
package com.example.AndroidTuner;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class PitchDetector implements Runnable {
	private static final int RATE = 44100;
	private static final int BUFFER = 4096;
	// the period of 50 Hz
	private static final int LONGEST_PERIOD = RATE / 50;

	// in the samples' own units (16-bit PCM)
	private static double noiseLevel = 1000;

	public interface PitchListener {
		void onAnalysis(FreqResult fr);

		void onError(String error);
	}

	public static class FreqResult {
		public double bestFrequency;
		public double maxAmp;
	}

	private PitchListener listener;

	public PitchDetector(PitchListener listener) {
		this.listener = listener;
	}

	public static double getNoiseLevel() {
		return noiseLevel;
	}

	public static void setNoiseLevel(double level) {
		noiseLevel = level;
	}

	/**
	 * Runs until its thread is interrupted.
	 */
	public void run() {
		int size = Math.max(BUFFER * 2, AudioRecord.getMinBufferSize(RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
		AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		try {
			recorder.startRecording();
			if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
				listener.onError("The microphone can't be recorded");
				return;
			}
			short[] samples = new short[BUFFER];
			while (!Thread.currentThread().isInterrupted()) {
				int read = recorder.read(samples, 0, BUFFER);
				FreqResult result = analyze(samples, read);
				if (result.maxAmp >= noiseLevel) {
					listener.onAnalysis(result);
				}
			}
		} catch (IllegalStateException e) {
			listener.onError(e.getMessage());
		} finally {
			recorder.release();
		}
	}

	/**
	 * The frequency is that of the period whose shifted copy of the samples best matches them,
	 * counted once the match has turned negative, past the samples' likeness to their neighbours.
	 */
	private static FreqResult analyze(short[] samples, int count) {
		FreqResult result = new FreqResult();
		for (int i = 0; i < count; i++) {
			result.maxAmp = Math.max(result.maxAmp, Math.abs(samples[i]));
		}
		double best = 0;
		boolean turned = false;
		for (int period = 1; period <= LONGEST_PERIOD && period < count; period++) {
			double sum = 0;
			for (int i = 0; i + period < count; i++) {
				sum += samples[i] * samples[i + period];
			}
			if (sum < 0) {
				turned = true;
			} else if (turned && sum > best) {
				best = sum;
				result.bestFrequency = (double) RATE / period;
			}
		}
		return result;
	}
}
