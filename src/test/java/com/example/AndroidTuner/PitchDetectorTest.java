package com.example.AndroidTuner;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class PitchDetectorTest {

	/** What the detector reports first while hearing the tone, or null for nothing. */
	private static PitchDetector.FreqResult hear(double frequency, int amplitude) throws Exception {
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			long sample;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++, sample++) {
					data[offset + i] = (short) (amplitude
							* Math.sin(2 * Math.PI * frequency * sample / PitchDetector.RATE));
				}
				return size;
			}
		});
		BlockingQueue<PitchDetector.FreqResult> results = new ArrayBlockingQueue<>(1000);
		Thread thread = new Thread(new PitchDetector(new PitchDetector.PitchListener() {
			public void onAnalysis(PitchDetector.FreqResult fr) {
				results.offer(fr);
			}

			public void onError(String error) {
			}
		}));
		thread.start();
		PitchDetector.FreqResult result = results.poll(500, TimeUnit.MILLISECONDS);
		thread.interrupt();
		thread.join();
		return result;
	}

	@Test
	public void findsTheToneAboveTheNoiseLevel() throws Exception {
		PitchDetector.setNoiseLevel(1000);
		for (double frequency : new double[] { 110, 440, 1000 }) {
			PitchDetector.FreqResult result = hear(frequency, 8000);
			assertEquals(frequency, result.bestFrequency, 3);
			assertEquals(8000, result.maxAmp, 10);
		}
		assertEquals(null, hear(440, 0));
		assertEquals(null, hear(440, 999));
	}
}
