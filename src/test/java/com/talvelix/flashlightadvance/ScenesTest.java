/*
 * Runs each scene activity under Robolectric and checks the pixels it draws over real time, along
 * with the pitch detector that one scene listens with. Timing relies on Screen.run sleeping in
 * real time before flushing the main looper, and on SleepingSystemClock letting worker threads
 * sleep for real. Tone stands in for the microphone, so the sound scene and the detector hear a
 * frequency and loudness that the test can change while they run.
 */
package com.talvelix.flashlightadvance;

import static com.talvelix.flashlightadvance.Screen.click;
import static com.talvelix.flashlightadvance.Screen.dialog;
import static com.talvelix.flashlightadvance.Screen.pixel;
import static com.talvelix.flashlightadvance.Screen.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.example.AndroidTuner.PitchDetector;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScenesTest {

	private static View open(Class<? extends Activity> scene, int view) {
		// Builds the activity and runs it through setup, then returns one of its views.
		return Robolectric.buildActivity(scene).setup().get().findViewById(view);
	}

	private static float hue(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// Hue in degrees, from 0 to 360.
		return hsv[0];
	}

	@Test
	public void ambianceCyclesTheColoursAtTheDialogsSpeed() throws Exception {
		View screen = open(AmbianceActivity.class, R.id.drawview);
		run(50);
		float start = hue(pixel(screen));
		run(400);
		// Hue gained in 400 ms at the starting speed; it must have moved forward.
		float slow = hue(pixel(screen)) - start;
		assertTrue(slow > 0);

		screen.performClick();
		((SeekBar) dialog().findViewById(R.id.slideShowSeekBar)).setProgress(240);
		// The raised speed must give more than four times that hue change over the same 400 ms.
		run(100);
		start = hue(pixel(screen));
		run(400);
		assertTrue(hue(pixel(screen)) - start > 4 * slow);

		screen.performClick();
		click(R.id.slideShowStop);
		// After stopping, the screen turns white and stays white.
		run(300);
		assertEquals(Color.WHITE, pixel(screen));
		run(300);
		assertEquals(Color.WHITE, pixel(screen));

		screen.performClick();
		click(R.id.slideShowStart);
		run(100);
		int color = pixel(screen);
		run(100);
		// Starting again makes the colour change within 100 ms.
		assertNotEquals(color, pixel(screen));
		click(R.id.slideShowStop);
	}

	private static Integer[] lights(View view) {
		Integer[] lights = new Integer[12];
		// Samples the centre of each cell in a grid three cells wide, with square cells a third of
		// the width. For example, i=7 is column 1, row 2, read at (1.5, 2.5) cells. The view must
		// therefore be at least four cells tall.
		int cell = view.getWidth() / 3;
		for (int i = 0; i < 12; i++) {
			lights[i] = pixel(view, cell * (i % 3) + cell / 2, cell * (i / 3) + cell / 2);
		}
		return lights;
	}

	@Test
	public void christmasLightsRecolourUntilStopped() throws Exception {
		ActivityController<ChristmasLightsActivity> controller = Robolectric
				.buildActivity(ChristmasLightsActivity.class).setup();
		View view = controller.get().findViewById(R.id.drawview);
		List<Integer> palette = Arrays.asList(Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN,
				Color.MAGENTA);
		run(100);
		Integer[] before = lights(view);
		for (int i = 0; i < 12; i++) {
			// Every light comes from the five-colour palette, and no two lights in a row share a
			// colour.
			assertTrue(palette.contains(before[i]));
			if (i > 0) {
				assertNotEquals(before[i - 1], before[i]);
			}
		}
		run(600);
		assertTrue(!Arrays.equals(before, lights(view)));

		view.performClick();
		click(R.id.slideShowStop);
		run(600);
		before = lights(view);
		run(600);
		// Once stopped, nothing changes over 600 ms.
		assertTrue(Arrays.equals(before, lights(view)));

		// leaving the screen ends the blinking
		view.performClick();
		click(R.id.slideShowStart);
		controller.pause().stop().destroy();
		// Waits out any update already under way before the first sample.
		run(600);
		before = lights(view);
		run(600);
		assertTrue(Arrays.equals(before, lights(view)));
	}

	@Test
	public void fireplaceShowsThePictureFullScreen() {
		ImageView picture = (ImageView) open(FirePaperActivity.class, R.id.fireplaceview);
		View parent = (View) picture.getParent();
		// The picture is the fireplace drawable and fills its parent in both dimensions.
		assertEquals(R.drawable.fireplace, shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertEquals(parent.getWidth(), picture.getWidth());
		assertEquals(parent.getHeight(), picture.getHeight());
	}

	@Test
	public void policeLightsTakeTurnsUntilStopped() throws Exception {
		ActivityController<PoliceLightsActivity> controller = Robolectric
				.buildActivity(PoliceLightsActivity.class).setup();
		View view = controller.get().findViewById(R.id.policelightsview);
		int red = 0;
		int blue = 0;
		for (int i = 0; i < 8; i++) {
			run(60);
			// Samples at a quarter and at three quarters of the height. Exactly one of red on top
			// or blue below shows at a time, and over eight samples 60 ms apart both must appear.
			boolean top = pixel(view, 10, view.getHeight() / 4) == Color.RED;
			boolean bottom = pixel(view, 10, view.getHeight() * 3 / 4) == Color.BLUE;
			assertTrue(top != bottom);
			red += top ? 1 : 0;
			blue += bottom ? 1 : 0;
		}
		assertTrue(red > 0 && blue > 0);

		view.performClick();
		click(R.id.slideShowStop);
		// After stopping, the top colour holds for 300 ms.
		run(200);
		int color = pixel(view, 10, view.getHeight() / 4);
		run(300);
		assertEquals(color, pixel(view, 10, view.getHeight() / 4));

		view.performClick();
		click(R.id.slideShowStart);
		Set<Integer> colors = new HashSet<Integer>();
		for (int i = 0; i < 8; i++) {
			run(60);
			colors.add(pixel(view, 10, view.getHeight() / 4));
		}
		// Once restarted, the top takes exactly two colours.
		assertEquals(2, colors.size());

		// leaving the screen ends the flashing
		controller.pause().stop().destroy();
		run(200);
		color = pixel(view, 10, view.getHeight() / 4);
		run(300);
		assertEquals(color, pixel(view, 10, view.getHeight() / 4));
	}

	/** The microphone, from now on hearing one tone at the pace of a real one. */
	static class Tone implements ShadowAudioRecord.AudioRecordSourceProvider,
			ShadowAudioRecord.AudioRecordSource {
		/**
		 * Volatile, so that changes made on the test thread reach the thread that reads the tone.
		 */
		volatile double frequency;
		volatile int amplitude;
		private int rate;
		private long sample;

		Tone(double frequency, int amplitude) {
			this.frequency = frequency;
			this.amplitude = amplitude;
			// Registering in the constructor means that building a Tone is all a test does to set
			// the sound.
			ShadowAudioRecord.setSourceProvider(this);
		}

		@Override
		public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
			// Keeps the record's sample rate, which readInShortArray needs for both the sine and
			// the sleep.
			rate = record.getSampleRate();
			return this;
		}

		@Override
		public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
			// sample keeps counting across calls, so the wave carries on without a phase jump from
			// one buffer to the next.
			for (int i = 0; i < size; i++, sample++) {
				data[offset + i] = (short) (amplitude * Math.sin(2 * Math.PI * frequency * sample / rate));
			}
			try {
				// Sleeps for as long as the buffer lasts: 4410 samples at 44100 Hz take 100 ms.
				Thread.sleep(size * 1000L / rate);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set for the reading thread.
				Thread.currentThread().interrupt();
			}
			return size;
		}
	}

	@Test
	public void music2ColorShowsTheNoteHeard() throws Exception {
		Tone tone = new Tone(440, 10000);
		// The detector's threshold: amplitude 10000 is well above it and 500 below it.
		PitchDetector.setNoiseLevel(1000);
		ActivityController<SoundToColorActivity> controller = Robolectric
				.buildActivity(SoundToColorActivity.class).setup();
		View screen = controller.get().findViewById(R.id.drawview);

		int a = listen(screen);
		tone.frequency = 660;
		// 660 Hz is seven semitones above 440, a different note and so a different colour. 880 Hz
		// is the same note an octave up and gives the same colour.
		int e = listen(screen);
		assertNotEquals(a, e);
		tone.frequency = 880;
		assertEquals(a, listen(screen));

		// too quiet to count
		tone.frequency = 660;
		tone.amplitude = 500;
		// At amplitude 500, below the level of 1000, the 660 Hz tone is ignored and the colour
		// stays that of A.
		assertEquals(a, listen(screen));

		screen.performClick();
		((SeekBar) dialog().findViewById(R.id.slideShowSeekBar)).setProgress(400);
		// The scene's slider sets the detector's noise level directly: progress 400 gives level
		// 400.
		assertEquals(400, PitchDetector.getNoiseLevel(), 0);

		// still listening after a pause, as under another app's dialog
		controller.pause().resume();
		tone.amplitude = 10000;
		assertEquals(e, listen(screen));
		controller.pause().stop().destroy();
	}

	/** What the detector reports first while hearing the tone, or null for nothing. */
	private static PitchDetector.FreqResult hear(double frequency, int amplitude) throws Exception {
		new Tone(frequency, amplitude);
		// A bounded queue filled with offer, so the detector thread never blocks on it.
		BlockingQueue<PitchDetector.FreqResult> results = new ArrayBlockingQueue<>(100);
		Thread thread = new Thread(new PitchDetector(new PitchDetector.PitchListener() {
			public void onAnalysis(PitchDetector.FreqResult fr) {
				results.offer(fr);
			}

			public void onError(String error) {
			}
		}));
		thread.start();
		// Waits up to 500 ms for the first result, and gives null if none comes.
		PitchDetector.FreqResult result = results.poll(500, TimeUnit.MILLISECONDS);
		thread.interrupt();
		// Waiting for the detector to stop after the interrupt means no detector is still reading
		// when the next Tone is built.
		thread.join();
		return result;
	}

	@Test
	public void pitchDetectorFindsTonesAboveTheNoiseLevel() throws Exception {
		PitchDetector.setNoiseLevel(1000);
		for (double frequency : new double[] { 110, 440, 1000 }) {
			PitchDetector.FreqResult result = hear(frequency, 8000);
			// The result must lie within 3 Hz of the played frequency, with the amplitude as
			// played within 10.
			assertEquals(frequency, result.bestFrequency, 3);
			assertEquals(8000, result.maxAmp, 10);
		}
		assertEquals(null, hear(440, 0));
		// Silence, and 999 just below the level, give no result at all.
		assertEquals(null, hear(440, 999));
	}

	/** The colour shown once the averages hold only what is heard now. */
	private static int listen(View screen) throws Exception {
		for (int i = 0; i < 3; i++) {
			// Each round gives the audio thread 300 ms of real time, then advances the main looper
			// 150 ms to run what it posted.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		}
		return pixel(screen);
	}
}
