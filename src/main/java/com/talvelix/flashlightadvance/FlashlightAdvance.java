/*
 * Turns the screen into a full-brightness colored light and can also drive the camera flash
 * through Torch and the DroidLED helper. onCreate saves the system brightness, forces it to
 * maximum, and builds the Morse, brightness, strobe, color picker, scene and exit dialogs, each
 * wired to a button. The Morse and strobe features run on background threads that post messages to
 * changeColorHandler on the UI thread. While messageStop is false, each message flips currentcolor
 * between black and selectedColor and switches the flash to match; a last message sent with
 * messageStop true restores steady light. The lifecycle methods pause and resume the torch, and
 * onDestroy writes the saved brightness back.
 */
package com.talvelix.flashlightadvance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;

public class FlashlightAdvance extends Activity {
	private Context context;
	private Window window;
	private WindowManager.LayoutParams layoutparams;
	private Torch torch;
	/**
	 * The next color changeColorHandler draws. It is written by the UI thread and by the Morse and
	 * strobe threads.
	 */
	private int currentcolor = Color.WHITE;
	/**
	 * True when no Morse or strobe sequence is blinking. The handler reads it to choose between
	 * flipping the color and restoring the steady state.
	 */
	private boolean messageStop = true;
	/**
	 * The last text sent as Morse. It is put back into the dialog's text field each time the
	 * dialog opens.
	 */
	private String morseCodeText = "";
	private MorseCodeVibrator morseCodeVibrator;
	/**
	 * Static and reassigned on every onCreate. Both the exit button and onBackPressed show it.
	 */
	private static Dialog exitDialog;
	private ImageView flashButton;
	/**
	 * Static so that getScreenOn can report it without an instance. The screen toggle button flips
	 * it.
	 */
	private static boolean screenEffectOn = true;
	private boolean flashOn = false;
	/**
	 * torch.startActions runs only on the first flash-button press after creation, or after exit
	 * or onDestroy sets this back to true.
	 */
	private boolean firstFlashStart = true;
	/**
	 * Set by the save button just before it dismisses the dialog, so the dismiss listener keeps
	 * the new brightness instead of reverting. The listener then clears it again.
	 */
	private boolean brightnessSave = false;
	private volatile boolean strobeOn = false;
	private volatile Thread strobeThread;
	/**
	 * Milliseconds each strobe phase lasts. It is derived from the strobe seek bar as 1000 minus
	 * progress, with a minimum of 1.
	 */
	private int strobeFrequency = 100;
	private int initialBrightness;
	/**
	 * System brightness captured each time the brightness dialog opens. Undo and a dismiss without
	 * saving both return to it.
	 */
	private int brightnessBeforeChange;
	private float initialFloatBrightness;
	/**
	 * The color chosen in the picker. It is the lit phase of every blink and the steady color
	 * shown between sequences.
	 */
	private int selectedColor = Color.WHITE;
	/**
	 * Null when DroidLED construction threw. The droidLED(boolean) helper skips the call in that
	 * case.
	 */
	private DroidLED droidLED;
	private AdView adBanner;
	private int colorSlideShowSpeed = 100;
	private boolean colorSlideShowOn = false;
	private GoogleAnalyticsTracker tracker;
	private ArrayList<SceneItem> sceneItemsList;

	/* Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		context = this;

		/* Get window object for brightness changes */
		window = this.getWindow();

		/* Backup current brightness value */
		try {
			// The user's brightness is read before it is overwritten with 255 below. The exit
			// button and onDestroy restore this value. If the setting is missing, it stays 0.
			initialBrightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}

		// Created before any listener can call it. Its startActions is deferred until the first
		// flash press.
		torch = new Torch(this);

		try {
			// A failure here is only logged, so the activity still runs without this LED path.
			droidLED = new DroidLED();
		} catch (Exception e) {
			e.printStackTrace();
		}

		tracker = GoogleAnalyticsTracker.getInstance();
		// The session opened here is closed by stopSession in onDestroy.
		tracker.startNewSession("UA-00000000-0", 20, this);
		tracker.trackPageView("/Main Activity");

		layoutparams = window.getAttributes();

		/* Change screen brightness to maximum */
		Settings.System.putInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 255);

		// Maps the 0..255 system scale onto the window's 0..1 scale; for example, 128 / 255 gives
		// about 0.502.
		initialFloatBrightness = (float) initialBrightness / 255;
		// 1F is the top of the window brightness range, so the screen is at maximum both at system
		// level and for this window.
		layoutparams.screenBrightness = 1F;
		this.window.setAttributes(layoutparams);

		/* Morse code vibrator */
		morseCodeVibrator = new MorseCodeVibrator(getApplicationContext());

		/* Inflate main layout */
		this.setContentView(R.layout.main);

		/* Initialize scene lists */
		sceneItemsList = new ArrayList<SceneItem>();

		/* Access resources and objects for later callbacks */
		ImageView morseCodeButton = (ImageView) findViewById(R.id.morseCodeButton);
		final DrawView drawView = (DrawView) findViewById(R.id.drawview);
		ImageView screenToggleButton = (ImageView) findViewById(R.id.screenToggleButton);
		ImageView screenBrightnessButton = (ImageView) findViewById(R.id.screenBrightnessButton);
		ImageView strobeButton = (ImageView) findViewById(R.id.strobeButton);
		ImageView colorPickerButton = (ImageView) findViewById(R.id.colorPickerButton);
		ImageView sceneButton = (ImageView) findViewById(R.id.sceneButton);
		ImageView exitButton = (ImageView) findViewById(R.id.exitButton);
		flashButton = (ImageView) findViewById(R.id.flashButton);

		// Alpha 45 marks the flash as off and 255 marks it as on. The flash listener and
		// onStart/onResume keep to this.
		flashButton.setAlpha(45);

		/* Message handler for message dispatching for morse code */
		final Handler changeColorHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Each message disables the Morse and scene buttons so that a second sequence
				// cannot start. The strobe button stays usable while strobe runs so that it can
				// still be stopped.
				morseCodeButton.setEnabled(false);

				morseCodeButton.setAlpha(45);

				if (!strobeOn) {
					strobeButton.setEnabled(false);
					strobeButton.setAlpha(45);
				}

				sceneButton.setEnabled(false);
				sceneButton.setAlpha(45);

				drawView.drawColor(currentcolor);
				// Draws currentcolor, then picks the next phase. If black was just drawn, the next
				// phase is selectedColor and the flash goes off. Otherwise the next phase is black
				// and the flash goes on. So the flash is off while the screen is black and on
				// while it shows the color.
				if (!messageStop) {
					if (currentcolor == Color.BLACK) {
						currentcolor = selectedColor;
						if (flashOn) {
							torch.turnLightOff();
							droidLED(false);
						}
					} else {
						currentcolor = Color.BLACK;
						if (flashOn) {
							torch.turnLightOn();
							droidLED(true);
						}
					}
				} else {
					// Restore branch, reached by the last message of a sequence. It re-enables the
					// buttons and turns the flash back on if flashOn is set, because the last
					// blink may have left it off.
					morseCodeButton.setEnabled(true);
					morseCodeButton.setAlpha(255);

					strobeButton.setEnabled(true);
					strobeButton.setAlpha(255);

					sceneButton.setEnabled(true);
					sceneButton.setAlpha(255);

					if (flashOn) {
						torch.turnLightOn();
						droidLED(true);
					}

				}

			}
		};

		/* Handler that redraws the color slideshow */
		final Handler colorSlideshowHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				drawView.drawColorSlideshow();
			}
		};

		/* Morse code dialog initializations */
		final Dialog morseDialog = new Dialog(context);
		morseDialog.setContentView(R.layout.morsecodedialog);
		morseDialog.setTitle("Text to Morse code");
		morseDialog.setCancelable(true);

		final TextView morseCodeMessage = (TextView) morseDialog
				.findViewById(R.id.morsecodemessage);
		Button backButton = (Button) morseDialog.findViewById(R.id.back);
		Button buttonSOS = (Button) morseDialog.findViewById(R.id.sosbutton);
		Button startButton = (Button) morseDialog.findViewById(R.id.start);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The Morse button painted the screen black when the dialog opened, so backing out
				// redraws the chosen color.
				currentcolor = selectedColor;

				drawView.drawColor(currentcolor);

				morseDialog.dismiss();

				tracker.trackPageView("/morseDialog/backButton");

			}
		});

		buttonSOS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				morseCodeText = "SOS";
				// The vibrator plays the same pattern as the screen, starting at about the same
				// moment.
				final long[] pattern = MorseCodeConverter
						.pattern(morseCodeText);
				morseCodeVibrator.vibratePattern(pattern);

				// Runs off the UI thread so that the sleeps do not freeze the interface. Each
				// pattern element sends one message and then sleeps that many milliseconds. With
				// pattern [a, b, c], the screen is black for a ms, lit for b ms, then black for c
				// ms.
				Thread morseThread = new Thread(new Runnable() {
					@Override
					public void run() {

						currentcolor = Color.BLACK;

						// Must be false before the first message, or the handler would take the
						// restore branch immediately.
						messageStop = false;
						for (int x = 0; x < pattern.length; x++) {

							Message msg = new Message();
							msg.obj = "text";

							changeColorHandler.sendMessage(msg);

							SystemClock.sleep(pattern[x]);
						}
						// Holds the last phase for 1500 ms before the restore message.
						SystemClock.sleep(1500);

						// currentcolor is reset before messageStop becomes true, so the restore
						// message draws selectedColor.
						currentcolor = selectedColor;

						messageStop = true;
						Message msg = new Message();
						msg.obj = "text";

						changeColorHandler.sendMessage(msg);
					}
				});

				morseThread.start();

				morseDialog.dismiss();

				tracker.trackPageView("/morseDialog/buttonSOS");

			}
		});

		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same sequence logic as SOS, but it uses whatever text is currently in the dialog
				// field.
				morseCodeText = morseCodeMessage.getText().toString();

				final long[] pattern = MorseCodeConverter
						.pattern(morseCodeText);
				morseCodeVibrator.vibratePattern(pattern);

				Thread morseThread = new Thread(new Runnable() {
					@Override
					public void run() {

						currentcolor = Color.BLACK;

						messageStop = false;
						for (int x = 0; x < pattern.length; x++) {

							Message msg = new Message();
							msg.obj = "text";

							changeColorHandler.sendMessage(msg);

							SystemClock.sleep(pattern[x]);
						}
						SystemClock.sleep(1500);

						currentcolor = selectedColor;

						messageStop = true;
						Message msg = new Message();
						msg.obj = "text";

						changeColorHandler.sendMessage(msg);
					}
				});

				morseThread.start();

				morseDialog.dismiss();

				tracker.trackPageView("/morseDialog/startButton");

			}
		});

		morseCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Blacks out the screen while the dialog is open. The back button and the dismiss
				// listener redraw the color.
				drawView.drawColor(Color.BLACK);

				morseCodeMessage.setText(morseCodeText);
				Toast.makeText(context, "Morse code converter",
						Toast.LENGTH_SHORT).show();

				morseDialog.show();

				tracker.trackPageView("/morseDialog/morseCodeButton");

			}
		});

		morseDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Redraws the selected color only when messageStop is true. While a sequence is
				// blinking, the listener leaves currentcolor to the thread.
				if (messageStop) {
					currentcolor = selectedColor;

					drawView.drawColor(currentcolor);
				}

			}
		});

		/* Screen brightness dialog initializations */

		final Dialog brightnessDialog = new Dialog(context);
		brightnessDialog.setContentView(R.layout.brightnessdialog);
		brightnessDialog.setTitle("Select screen brightness");
		brightnessDialog.setCancelable(true);

		final SeekBar brightnessSeekBar = (SeekBar) brightnessDialog
				.findViewById(R.id.brightnessSeekBar);
		Button undoButton = (Button) brightnessDialog.findViewById(R.id.undo);
		Button initialBrightnessButton = (Button) brightnessDialog
				.findViewById(R.id.initialBrightness);
		Button saveButton = (Button) brightnessDialog.findViewById(R.id.save);

		undoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Writes the saved value at both system and window level. The dismiss that follows
				// writes it again, because brightnessSave is false.
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS,
						brightnessBeforeChange);

				// Converts to the window's 0..1 scale; for example, 64 / 255 gives about 0.25.
				layoutparams.screenBrightness = (float) brightnessBeforeChange
						/ 255;
				window.setAttributes(layoutparams);

				brightnessDialog.dismiss();

				tracker.trackPageView("/brightnessDialog/undoButton");

			}
		});

		initialBrightnessButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Leaves the dialog open. setProgress below fires onProgressChanged, which
						// writes the same value again whenever it is above 0.
						Settings.System.putInt(getContentResolver(),
								Settings.System.SCREEN_BRIGHTNESS,
								initialBrightness);

						layoutparams.screenBrightness = (float) initialBrightness
								/ 255;
						window.setAttributes(layoutparams);

						brightnessSeekBar.setProgress(initialBrightness);

						tracker.trackPageView("/brightnessDialog/initialBrightness");

					}
				});

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				brightnessSave = true;

				brightnessDialog.dismiss();

				tracker.trackPageView("/brightnessDialog/saveButton");
			}
		});

		brightnessSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						// A progress of 0 changes nothing, so the lowest brightness this bar
						// applies is 1.
						if (progress > 0) {
							Settings.System.putInt(getContentResolver(),
									Settings.System.SCREEN_BRIGHTNESS,
									progress);

							layoutparams.screenBrightness = (float) progress
									/ 255;
							window.setAttributes(layoutparams);
						}

					}
				});

		brightnessDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				// Any dismissal other than through save, including cancel and undo, puts back the
				// brightness read when the dialog opened.
				if (brightnessSave == false) {
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS,
							brightnessBeforeChange);

					layoutparams.screenBrightness = (float) brightnessBeforeChange
							/ 255;
					window.setAttributes(layoutparams);
				} else {
					brightnessSave = false;
				}

			}
		});

		/* Screen state change button initializations */

		screenToggleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the drawing changes; currentcolor is kept, so switching back on redraws the
				// same color.
				if (screenEffectOn == true) {
					screenEffectOn = false;

					screenToggleButton
							.setImageResource(R.drawable.screentoggle_off);

					drawView.drawColor(Color.BLACK);

					Toast.makeText(context, "Screen light off!",
							Toast.LENGTH_SHORT).show();

				} else {
					screenEffectOn = true;

					screenToggleButton
							.setImageResource(R.drawable.screentoggle_on);

					drawView.drawColor(currentcolor);

					Toast.makeText(context, "Screen light on!",
							Toast.LENGTH_SHORT).show();
				}

				tracker.trackPageView("/brightnessDialog/screenToggleButton");

			}
		});

		/* Screen brightness change button initializations */

		screenBrightnessButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// Read fresh each time the dialog opens. If the setting is missing, the
					// previous value stays.
					brightnessBeforeChange = Settings.System.getInt(
							getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS);
				} catch (SettingNotFoundException e) {
					e.printStackTrace();
				}
				// Setting the progress fires onProgressChanged, which writes this same brightness
				// back.
				brightnessSeekBar.setProgress(brightnessBeforeChange);

				Toast.makeText(context, "Screen brightness selector",
						Toast.LENGTH_SHORT).show();

				brightnessDialog.show();

				tracker.trackPageView("/brightnessDialog/screenBrightnessButton");

			}
		});

		/* Strobe dialog launcher initializations */

		final Dialog strobeDialog = new Dialog(context);
		strobeDialog.setContentView(R.layout.strobedialog);
		strobeDialog.setTitle("Strobe settings");
		strobeDialog.setCancelable(true);

		final SeekBar strobeSeekBar = (SeekBar) strobeDialog
				.findViewById(R.id.strobeSeekBar);
		Button strobeStopButton = (Button) strobeDialog
				.findViewById(R.id.stopStrobe);
		Button strobeStartButton = (Button) strobeDialog
				.findViewById(R.id.startStrobe);

		strobeSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						// For example, progress 900 gives 100 ms per phase. Progress 1000 gives 0,
						// which is raised to 1 below.
						strobeFrequency = (1000 - progress);
						if (strobeFrequency == 0) {
							strobeFrequency = 1;
						}

					}
				});

		strobeStartButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pressing start while a strobe is already running only closes the dialog; no
				// second thread starts.
				if (strobeOn == false) {
					strobeOn = true;

					strobeThread = new Thread(new Runnable() {
						@Override
						public void run() {

							// strobeOn is re-checked once per phase. After stop, the loop ends
							// after at most one strobeFrequency sleep and then sends the restore
							// message. A thread that a later start replaced ends too.
							while (strobeOn && strobeThread == Thread.currentThread()) {
								// Set on every pass so that the handler keeps flipping colors.
								messageStop = false;

								Message msg = new Message();
								msg.obj = "text";

								changeColorHandler.sendMessage(msg);

								SystemClock.sleep(strobeFrequency);
							}

							// The loop has ended; reset the color, then send the restore message,
							// in the same order as the Morse threads.
							currentcolor = selectedColor;

							messageStop = true;
							Message msg = new Message();
							msg.obj = "text";

							changeColorHandler.sendMessage(msg);
						}
					});

					strobeThread.start();

				}

				strobeDialog.dismiss();

				tracker.trackPageView("/brightnessDialog/strobeStartButton");

			}
		});

		strobeStopButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only clears the flag; the running thread sees it on its next check and sends the
				// restore message itself.
				strobeOn = false;

				strobeDialog.dismiss();

				tracker.trackPageView("/brightnessDialog/strobeStopButton");

			}
		});

		strobeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "Strobe control", Toast.LENGTH_SHORT)
						.show();
				// Inverse of the seek-bar mapping: a strobeFrequency of 100 shows as progress 900.
				strobeSeekBar.setProgress(1000 - strobeFrequency);
				strobeDialog.show();

				tracker.trackPageView("/brightnessDialog/strobeButton");

			}
		});

		/* Color picker dialog launcher initializations */

		final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
				context, new ColorPickerDialog.OnColorPicked() {
					@Override
					public void colorPicked(int color) {
						// Updates both the steady color and the next phase color, so the change
						// shows at once and during later blinks.
						selectedColor = color;
						currentcolor = selectedColor;
						drawView.drawColor(currentcolor);
					}
				}, selectedColor);

		colorPickerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "Color picker", Toast.LENGTH_SHORT)
						.show();
				Toast.makeText(context,
						"Choose your color and click the center of the wheel.",
						Toast.LENGTH_LONG).show();
				colorPickerDialog.show();

				tracker.trackPageView("/brightnessDialog/colorPickerButton");
			}
		});

		/* Scene dialog launcher list inserts */
		sceneItemsList.add(new SceneItem("Ambiance", "Ambiance mode",
				R.drawable.ambiance_item, new Intent(context,
						AmbianceActivity.class)));
		sceneItemsList.add(new SceneItem("Christmas Lights",
				"Christmas lights scene", R.drawable.christmastreelights_icon,
				new Intent(context, ChristmasLightsActivity.class)));
		sceneItemsList.add(new SceneItem("Fireplace", "Fireplace mode",
				R.drawable.fireplace_icon, new Intent(context,
						FirePaperActivity.class)));

		sceneItemsList.add(new SceneItem("Music2Color", "Music2Color mode",
				R.drawable.notes2color_item, new Intent(context,
						SoundToColorActivity.class)));

		sceneItemsList.add(new SceneItem("Police Lights",
				"Police Lights mode", R.drawable.policelights_icon,
				new Intent(context, PoliceLightsActivity.class)));

		final Dialog sceneDialog = new Dialog(context);
		sceneDialog.setContentView(R.layout.scenedialog);
		sceneDialog.setTitle("Scene selector");
		sceneDialog.setCancelable(true);

		ListView sceneListView = (ListView) sceneDialog
				.findViewById(R.id.sceneListView);

		// sceneItemsList is shared with the adapter, so a list position is the same index used by
		// the click listener.
		SceneAdapter sceneAdapter = new SceneAdapter(context,
				R.id.sceneItemName, sceneItemsList);

		sceneListView.setAdapter(sceneAdapter);
		sceneListView.setSelector(R.layout.listselector);

		sceneListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes sceneItemsList directly, which holds the scenes in the
						// order they were added above.
						Toast.makeText(
								context,
								sceneItemsList.get(position)
										.getSceneDescription(),
								Toast.LENGTH_SHORT).show();

						Toast.makeText(
								context,
								"Click the screen to access the scene options, if available.",
								Toast.LENGTH_SHORT).show();

						tracker.trackPageView("/brightnessDialog/scene/"
								+ sceneItemsList.get(position)
										.getSceneDescription());

						// Starts the scene's own activity and then closes the selector.
						startActivity(sceneItemsList.get(position)
								.getSceneLaunchIntent());

						sceneDialog.dismiss();

					}
				});

		sceneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "Scene selector", Toast.LENGTH_SHORT)
						.show();

				sceneDialog.show();

				tracker.trackPageView("/brightnessDialog/sceneButton");

			}
		});

		/* Flash button clicks initializations */

		flashButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The torch is started once, before its first toggle.
				if (firstFlashStart) {
					torch.startActions();
					firstFlashStart = false;
				}

				// flashOn, the button alpha, the torch and the LED change together, so the
				// lifecycle methods can restore the state from flashOn alone.
				if (flashOn == true) {
					flashButton.setAlpha(45);
					Toast.makeText(context, "Camera flash off!",
							Toast.LENGTH_SHORT).show();
					flashOn = false;
					torch.turnLightOff();
					droidLED(false);
				} else {
					flashButton.setAlpha(255);
					Toast.makeText(context, "Camera flash on!",
							Toast.LENGTH_SHORT).show();
					flashOn = true;
					torch.turnLightOn();
					droidLED(true);
				}

				tracker.trackPageView("/brightnessDialog/flashButton");
			}
		});

		/* Exit dialog initializations */

		exitDialog = new Dialog(context);
		exitDialog.setContentView(R.layout.exitdialog);
		exitDialog.setTitle("Exit the app?");
		exitDialog.setCancelable(true);

		Button exitNo = (Button) exitDialog.findViewById(R.id.exitNo);
		Button exitYes = (Button) exitDialog.findViewById(R.id.exitYes);

		exitNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});

		exitYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				exitDialog.dismiss();

				// Releases the torch, then resets the flags; clearing strobeOn ends any strobe
				// thread after its current sleep.
				torch.destroyActions();

				firstFlashStart = true;

				flashOn = false;

				strobeOn = false;

				colorSlideShowOn = false;

				// Restores the user's brightness at system and window level before finishing.
				// onDestroy writes the system value again.
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, initialBrightness);
				layoutparams.screenBrightness = (float) initialBrightness
						/ 255;
				window.setAttributes(layoutparams);

				FlashlightAdvance.this.finish();
			}
		});

		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				exitDialog.show();

			}
		});

	}

	@Override
	public void onDestroy() {
		morseCodeVibrator.stopVibrator();

		// The torch is released here only if the flash was on. After exit, flashOn is already
		// false, so the torch is not released twice.
		if (flashOn) {
			torch.destroyActions();
			droidLED(false);
			firstFlashStart = true;
			flashOn = false;
		}
		strobeOn = false;

		colorSlideShowOn = false;

		// The brightness saved in onCreate is written back however the activity ends.
		Settings.System.putInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, initialBrightness);

		// Closes the analytics session opened in onCreate.
		tracker.stopSession();

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The back key asks for confirmation through the same dialog as the exit button instead of
		// finishing directly.
		exitDialog.show();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The torch and LED are turned on again only if the flash was on when the activity
		// stopped.
		if (flashOn) {
			torch.startActions();
			droidLED(true);
			flashButton.setAlpha(255);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the torch only when flashOn is set. The pause in onPause leaves flashOn
		// unchanged, so that state survives.
		if (flashOn) {
			torch.resumeActions();
			droidLED(true);
			flashButton.setAlpha(255);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Runs whether or not the flash is on, so the LED is always off while the activity is
		// paused.
		torch.pauseActions();
		droidLED(false);
	}

	@Override
	public void onStop() {
		super.onStop();
		torch.stopActions();
		droidLED(false);
	}

	/**
	 * Reports the static screen-light flag that the screen toggle button sets.
	 */
	public static boolean getScreenOn() {
		return screenEffectOn;

	}

	/**
	 * Holds two points, (x1, y1) and (x2, y2), fixed at construction and readable only through
	 * getters.
	 */
	public class Coordinates {
		private float _x1;
		private float _y1;
		private float _x2;
		private float _y2;

		public Coordinates(float x1, float y1, float x2, float y2) {
			_x1 = x1;
			_y1 = y1;
			_x2 = x2;
			_y2 = y2;
		}

		public float getX1() {
			return _x1;
		}

		public float getY1() {
			return _y1;
		}

		public float getX2() {
			return _x2;
		}

		public float getY2() {
			return _y2;
		}

	}

	/**
	 * Builds each scene row from the scenedialogelement layout instead of the plain text row of
	 * ArrayAdapter.
	 */
	private class SceneAdapter extends ArrayAdapter<SceneItem> {

		private ArrayList<SceneItem> sceneItems;

		public SceneAdapter(Context context, int textViewResourceId,
				ArrayList<SceneItem> listItems) {
			// The list passed in is the same object held below, so the base adapter's count
			// matches sceneItems.
			super(context, textViewResourceId, listItems);
			this.sceneItems = listItems;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View elementLayout = convertView;

			// Reuses a recycled row when the list hands one in, and inflates a new row only when
			// convertView is null.
			if (elementLayout == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				elementLayout = vi.inflate(R.layout.scenedialogelement, null);
			}

			SceneItem listItem = sceneItems.get(position);
			// A null item, or a missing name or image view, leaves that part of the row as it was
			// inflated or recycled.
			if (listItem != null) {
				TextView elementName = (TextView) elementLayout
						.findViewById(R.id.sceneItemName);
				ImageView elementImage = (ImageView) elementLayout
						.findViewById(R.id.sceneItemImage);

				if (elementName != null) {
					elementName.setText(listItem.getSceneText());
				}

				if (elementImage != null) {
					elementImage.setImageResource(listItem
							.getSceneResourceId());
				}

			}

			return elementLayout;
		}
	}

	/**
	 * One scene entry: its list label, the text shown in toasts and analytics, an icon resource,
	 * and the intent that starts the scene.
	 */
	public class SceneItem {
		private String _sceneText;
		private String _sceneDescription;
		private int _resourceId;
		private Intent _launchIntent;

		public SceneItem(String sceneText, String sceneDescription,
				int resourceId, Intent launchIntent) {
			_sceneText = sceneText;
			_sceneDescription = sceneDescription;
			_resourceId = resourceId;
			_launchIntent = launchIntent;
		}

		public String getSceneText() {
			return _sceneText;
		}

		public String getSceneDescription() {
			return _sceneDescription;
		}

		public int getSceneResourceId() {
			return _resourceId;
		}

		public Intent getSceneLaunchIntent() {
			return _launchIntent;
		}

	}

	/**
	 * Every LED call in this file goes through here, so a failed DroidLED construction turns them
	 * all into no-ops.
	 */
	private void droidLED(boolean state) {
		if (droidLED != null) {
			droidLED.enable(state);
		}
	}

}
