/*
 * Owns at most one open Camera and switches its flash mode between torch and off. turnLightOn
 * opens the camera through startActions if needed and starts the preview. destroyActions switches
 * the flash off, stops the preview, releases the camera and clears the field, so the next
 * turnLightOn opens it again. pauseActions keeps the camera open; stopActions releases it.
 */
package com.talvelix.flashlightadvance;

import android.app.Activity;
import android.hardware.Camera;

/**
 * The camera's flash held on as a torch. Every method may be called while no camera is open; a
 * camera that can't be opened leaves the torch off.
 */
public class Torch {
	private Camera camera = null;

	public Torch(Activity activity) {
	}

	public void startActions() {
		if (camera == null) {
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				// in use by another app, or no camera at all
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the camera first if it is closed, as stopActions releases it even while the flash is
	 * off.
	 */
	public void turnLightOn() {
		startActions();
		if (camera != null) {
			setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.startPreview();
		}
	}

	public void turnLightOff() {
		if (camera != null) {
			setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		}
	}

	public void pauseActions() {
		turnLightOff();
	}

	public void resumeActions() {
		turnLightOn();
	}

	public void stopActions() {
		destroyActions();
	}

	public void destroyActions() {
		if (camera != null) {
			turnLightOff();
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Callers must first check that camera is set. The whole parameter set is read, its flash mode
	 * changed and the set written back.
	 */
	private void setFlashMode(String mode) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(mode);
		camera.setParameters(parameters);
	}
}
