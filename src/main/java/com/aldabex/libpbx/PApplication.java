package com.aldabex.libpbx;

import com.nokia.mid.ui.DeviceControl;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Clock;
import unnamed.aa;

/**
 * MIDlet entry point that builds the engine canvas, shows it on start and launches its loop
 * thread.
 */
public class PApplication extends MIDlet {
	private Display display;
	private aa engine;
	private boolean started = false;
	public static Class engineClass = null;

	public PApplication() {
		// Resolves the engine class once by name and caches it in the static field, so later
		// instances skip the lookup.
		this(PApplication.engineClass != null ? PApplication.engineClass : (PApplication.engineClass = loadClass("unnamed.aa")));
	}

	public PApplication(Class engineClass) {
		display = Display.getDisplay(this);

		// Instanciate engine
		try {
			// Any exception here, including a false result from init, is caught below and fails the
			// MIDlet's construction with its message.
			this.engine = (aa) engineClass.newInstance();
			if (!this.engine.init(this))
				throw new Exception("PreInit failed");
		} catch (Exception e) {
			String errorMsg = "Failed to instanciate engine! (" + e.getMessage() + ")";
			throw new RuntimeException(errorMsg);
		}
	}

	public void startApp() {
		// startApp can be called again after a pause; the flag keeps the engine and its thread
		// from starting twice.
		if (started)
			return;

		started = true;
		display.setCurrent(engine);

		// Clock is reset before init so a restart begins from cleared state.
		Clock.reset();
		Clock.init();

		// If the engine refuses to start, no loop thread is launched and the screen stays as set
		// above.
		if (!engine.onStart())
			return;

		// The backlight task is created but never scheduled
		new Timer();
		new TimerTask() {

			public final void run() {
				try {
					DeviceControl.setLights(0, 100);
					System.gc();
				} catch (Exception e) {
					System.out.println("Backlight exeption. " + e.getMessage());
				}
			}
		};

		// The loop thread is started last, after the display and Clock are ready.
		engine.startThread();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean uncond) {
		// Reset runs before release, mirroring the reset-then-init order in startApp.
		Clock.reset();
		Clock.release();
	}

	/**
	 * Retrieves the Display instance used by the application.
	 */
	public Display GetDisplay() {
		return display;
	}

	/**
	 * Loads a J2ME bytecode class. A special version of loadClass() that throws
	 * NoClassDefFoundError (instead of ClassNotFoundException's).
	 */
	public static Class loadClass(String name) {
		try {
			// CLDC has no context class loader, so the name must be fully qualified relative to
			// the default loader.
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
