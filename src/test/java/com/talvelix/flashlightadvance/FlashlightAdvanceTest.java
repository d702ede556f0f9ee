/*
 * Drives the main activity under Robolectric with native graphics. It checks what the activity
 * does to the system and window brightness, the camera flash, the vibrator and the pixels of its
 * DrawView. Every test starts from launch, which sets a known system brightness before building
 * the activity, so the tests can check that it is restored. Helpers press buttons and flush the
 * main looper, reach the torch's camera by reflection, and record the screen's colours over real
 * time with watch, which relies on Screen.run letting the app's worker threads run.
 */
package com.talvelix.flashlightadvance;

import static com.talvelix.flashlightadvance.Screen.click;
import static com.talvelix.flashlightadvance.Screen.dialog;
import static com.talvelix.flashlightadvance.Screen.pixel;
import static com.talvelix.flashlightadvance.Screen.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlashlightAdvanceTest {
	/**
	 * Any value other than the 255 set on launch would do, since tests check that this value comes
	 * back.
	 */
	private static final int BEFORE_START = 77;

	private ActivityController<FlashlightAdvance> controller;
	private FlashlightAdvance activity;
	private DrawView drawView;

	@Before
	public void launch() {
		// Written before the activity is built, so the activity finds it when it starts.
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, BEFORE_START);
		controller = Robolectric.buildActivity(FlashlightAdvance.class).setup();
		activity = controller.get();
		drawView = (DrawView) activity.findViewById(R.id.drawview);
	}

	private int brightness() throws Exception {
		return Settings.System.getInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS);
	}

	private float windowBrightness() {
		return activity.getWindow().getAttributes().screenBrightness;
	}

	private ImageView button(int id) {
		return (ImageView) activity.findViewById(id);
	}

	private void tap(int id) {
		button(id).performClick();
		// Clicks can post work to the main looper; idling runs that work before the test checks
		// anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Camera camera() {
		// Reads the activity's private torch field, then that object's camera field; null while
		// the camera is released.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "torch"), "camera");
	}

	/** Colours the screen shows for the given time, each with how long it stayed. */
	private List<long[]> watch(long millis) throws Exception {
		List<long[]> phases = new ArrayList<long[]>();
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			run(5);
			int color = pixel(drawView);
			long now = System.currentTimeMillis();
			// Each entry is {colour, time first seen, time until last seen}, and a new entry
			// starts whenever the sampled colour changes. A colour seen from t=1000 to t=1095
			// gives {c, 1000, 95}, so durations run short by up to one poll.
			if (phases.isEmpty() || phases.get(phases.size() - 1)[0] != color) {
				phases.add(new long[] { color, now, 0 });
			}
			phases.get(phases.size() - 1)[2] = now - phases.get(phases.size() - 1)[1];
		}
		return phases;
	}

	private void assertButtons(boolean enabled) {
		for (int id : new int[] { R.id.morseCodeButton, R.id.strobeButton, R.id.sceneButton }) {
			assertEquals(enabled, button(id).isEnabled());
			// Disabled buttons are also dimmed to alpha 45.
			assertEquals(enabled ? 255 : 45, button(id).getImageAlpha());
		}
	}

	@Test
	public void launchRaisesBrightnessAndLightsTheScreenWhite() throws Exception {
		assertEquals(255, brightness());
		assertEquals(1F, windowBrightness(), 0);
		assertEquals(Color.WHITE, pixel(drawView));

		// leaving without the exit dialog puts the brightness back too
		controller.pause().stop().destroy();
		assertEquals(BEFORE_START, brightness());
	}

	@Test
	public void flashButtonSwitchesTheTorch() {
		tap(R.id.flashButton);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
		assertEquals(255, button(R.id.flashButton).getImageAlpha());

		tap(R.id.flashButton);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
		assertEquals(45, button(R.id.flashButton).getImageAlpha());

		// leaving the app frees the camera, with the flash off or on
		for (int i = 0; i < 2; i++) {
			// Read again on each pass, because stopping drops the old camera and the later checks
			// use a fresh one.
			Camera camera = camera();
			controller.pause().stop();
			assertTrue(shadowOf(camera).isReleased());
			controller.restart().resume();
			// The first pass leaves with the flash off, so it must be tapped on after returning;
			// the second pass leaves with it on, and resuming alone brings the torch back.
			if (i == 0) {
				tap(R.id.flashButton);
			}
			assertEquals(Camera.Parameters.FLASH_MODE_TORCH,
					camera().getParameters().getFlashMode());
		}
	}

	@Test
	public void screenToggleTurnsTheScreenLightOffAndOn() {
		tap(R.id.screenToggleButton);
		// DrawView paints nothing while the screen is off, so the picture stays transparent, 0.
		assertEquals(0, pixel(drawView));
		assertEquals(R.drawable.screentoggle_off, shadowOf(button(R.id.screenToggleButton)
				.getDrawable()).getCreatedFromResId());

		tap(R.id.screenToggleButton);
		assertEquals(Color.WHITE, pixel(drawView));
		assertEquals(R.drawable.screentoggle_on, shadowOf(button(R.id.screenToggleButton)
				.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void brightnessDialogPreviewsSavesAndGoesBack() throws Exception {
		tap(R.id.screenBrightnessButton);
		// This slider is reused at every later opening, so the test relies on the activity showing
		// the same dialog each time.
		SeekBar slider = (SeekBar) dialog().findViewById(R.id.brightnessSeekBar);
		slider.setProgress(100);
		// Moving the slider applies at once to the system setting and to the window, 100/255 ≈
		// 0.392, before saving.
		assertEquals(100, brightness());
		assertEquals(100 / 255F, windowBrightness(), 0.001);
		click(R.id.save);
		assertEquals(100, brightness());

		tap(R.id.screenBrightnessButton);
		slider.setProgress(50);
		// Undo goes back to the last saved value, 100, not to the launch value.
		click(R.id.undo);
		assertEquals(100, brightness());

		tap(R.id.screenBrightnessButton);
		slider.setProgress(30);
		// Cancelling also keeps the saved value, in the setting and in the window.
		dialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, brightness());
		assertEquals(100 / 255F, windowBrightness(), 0.001);

		tap(R.id.screenBrightnessButton);
		// Returns to the value found at launch and moves the slider with it.
		click(R.id.initialBrightness);
		assertEquals(BEFORE_START, brightness());
		assertEquals(BEFORE_START, slider.getProgress());
	}

	@Test
	public void morseBlinksTheTextAndSosInTheirRhythm() throws Exception {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

		// "it": dot, dot, dash; one unit between the dots, three between the letters
		tap(R.id.morseCodeButton);
		((TextView) dialog().findViewById(R.id.morsecodemessage)).setText("it");
		click(R.id.start);
		// The vibrator gets exactly the pattern that the converter builds.
		assertArrayEquals(MorseCodeConverter.pattern("it"), shadowOf(vibrator).getPattern());
		List<long[]> phases = watch(800);
		assertButtons(false);
		int first = 0;
		// Phases before the first white one are skipped, so the comparison lines up with the light
		// of the first dot.
		while (phases.get(first)[0] != Color.WHITE) {
			first++;
		}
		// Colour and expected duration in pairs: dot, gap within the letter, dot, letter gap
		// before T. Each duration may be off by 60 ms.
		long[] expected = { Color.WHITE, 100, Color.BLACK, 100, Color.WHITE, 100, Color.BLACK, 300 };
		for (int i = 0; i < 4; i++) {
			long[] phase = phases.get(first + i);
			assertEquals((int) expected[2 * i], (int) phase[0]);
			assertEquals(expected[2 * i + 1], phase[2], 60);
		}
		// Long enough for the message to end; afterwards the buttons work again and the screen is
		// white.
		run(1800);
		assertButtons(true);
		assertEquals(Color.WHITE, pixel(drawView));

		tap(R.id.morseCodeButton);
		click(R.id.sosbutton);
		assertArrayEquals(MorseCodeConverter.pattern("SOS"), shadowOf(vibrator).getPattern());
		int blinks = 0;
		// SOS lasts 500 + 300 + 1100 + 300 + 500 = 2700 ms, so watching for 2900 ms covers it.
		for (long[] phase : watch(2900)) {
			if (phase[0] == Color.BLACK) {
				blinks++;
			}
		}
		// the gaps after each of the nine signals but the last
		assertEquals(8, blinks, 1);
		run(1800);
		assertButtons(true);
		assertEquals(Color.WHITE, pixel(drawView));
	}

	@Test
	public void strobeBlinksAtTheSlidersRateUntilStopped() throws Exception {
		tap(R.id.strobeButton);
		((SeekBar) dialog().findViewById(R.id.strobeSeekBar)).setProgress(900);
		click(R.id.startStrobe);
		// 100 ms a phase: about ten changes a second
		assertEquals(10, watch(1000).size(), 3);
		// The strobe button stays usable so that the stop button can be reached, while the scene
		// button is locked.
		assertTrue(button(R.id.strobeButton).isEnabled());
		assertFalse(button(R.id.sceneButton).isEnabled());

		tap(R.id.strobeButton);
		click(R.id.startStrobe);
		// Starting again while running still gives about ten changes a second, not twice as many.
		assertEquals(10, watch(1000).size(), 3);

		tap(R.id.strobeButton);
		click(R.id.stopStrobe);
		// Gives the strobe time to end before sampling; after that one colour, white, holds for
		// half a second.
		run(300);
		assertEquals(1, watch(500).size());
		assertEquals(Color.WHITE, pixel(drawView));
		assertButtons(true);
	}

	@Test
	public void colourPickedOnTheWheelLightsTheScreen() {
		tap(R.id.colorPickerButton);
		View wheel = ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
		float cx = wheel.getWidth() / 2F;
		float cy = wheel.getHeight() / 2F;
		// 74dp is the middle of the wheel's ring, between its 48dp inner edge and 100dp outer
		// edge.
		float ring = 74 * activity.getResources().getDisplayMetrics().density;
		double blue = Math.toRadians(240);
		// The point at 240° clockwise from three o'clock, the hue of pure blue.
		touch(wheel, cx + ring * (float) Math.cos(blue), cy + ring * (float) Math.sin(blue));
		// Touching the ring only changes the wheel's centre, so the screen is still white.
		assertEquals(Color.WHITE, pixel(drawView));
		touch(wheel, cx, cy);

		assertFalse(dialog().isShowing());
		assertEquals(Color.BLUE, pixel(drawView));
	}

	private void touch(View view, float x, float y) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// Down and then up at the same spot, both at time 0 and with no modifier keys.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sceneSelectorListsAndStartsTheFiveScenes() {
		tap(R.id.sceneButton);
		ListView list = (ListView) dialog().findViewById(R.id.sceneListView);
		String[] names = { "Ambiance", "Christmas Lights", "Fireplace", "Music2Color",
				"Police Lights" };
		int[] icons = { R.drawable.ambiance_item, R.drawable.christmastreelights_icon,
				R.drawable.fireplace_icon, R.drawable.notes2color_item, R.drawable.policelights_icon };
		Class<?>[] scenes = { AmbianceActivity.class, ChristmasLightsActivity.class,
				FirePaperActivity.class, SoundToColorActivity.class, PoliceLightsActivity.class };
		assertEquals(5, list.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.sceneItemName)).getText());
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.sceneItemImage))
					.getDrawable()).getCreatedFromResId());
			// Clicks row i with id i. getNextStartedActivity then returns the intent from that
			// click, so each pass sees its own scene.
			list.performItemClick(row, i, i);
			assertEquals(scenes[i].getName(), shadowOf(activity).getNextStartedActivity()
					.getComponent().getClassName());
		}
	}

	@Test
	public void exitRestoresBrightnessAndReleasesTheCamera() throws Exception {
		// as on turning the phone
		controller.recreate();
		activity = controller.get();
		// The recreated activity is at full brightness again.
		assertEquals(255, brightness());

		activity.onBackPressed();
		assertTrue(dialog().isShowing());
		// Answering no leaves the activity running.
		click(R.id.exitNo);
		assertFalse(dialog().isShowing());
		assertFalse(activity.isFinishing());

		tap(R.id.flashButton);
		Camera camera = camera();
		tap(R.id.exitButton);
		click(R.id.exitYes);
		// Exiting restores the launch value in the setting and in the window, 77/255.
		assertEquals(BEFORE_START, brightness());
		assertEquals(BEFORE_START / 255F, windowBrightness(), 0.001);
		assertTrue(shadowOf(camera).isReleased());
		assertTrue(activity.isFinishing());
	}
}
