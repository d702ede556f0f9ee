/*
 * Looks up the hardware service binder by reflection, turns it into its interface object and keeps
 * that object with its setFlashlightEnabled method for enable to call. Any failure during the
 * lookup leaves the constructor as an exception, so an instance always holds both.
 */
package com.talvelix.flashlightadvance;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * The flashlight LED of devices that expose it through the system's hidden "hardware" service,
 * reached by reflection. The constructor throws where the device has no such service.
 */
public class DroidLED {
	private Object service;
	private Method setFlashlightEnabled;

	public DroidLED() throws Exception {
		Method getService = Class.forName("android.os.ServiceManager").getMethod("getService",
				String.class);
		IBinder binder = (IBinder) getService.invoke(null, "hardware");
		service = Class.forName("android.os.IHardwareService$Stub")
				.getMethod("asInterface", IBinder.class).invoke(null, binder);
		setFlashlightEnabled = service.getClass().getMethod("setFlashlightEnabled",
				boolean.class);
	}

	public void enable(boolean state) {
		try {
			// Failures here are printed and swallowed, so callers are not told when switching
			// fails.
			setFlashlightEnabled.invoke(service, state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
