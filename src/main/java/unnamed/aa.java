/*
 * Game canvas base class. The constructor registers it as Clock.display, init keeps the app and
 * paints the screen black, onStart goes full screen and stores width, height and start time, and
 * startThread runs run on a new thread. run loops until stopped, skipping work while paused; each
 * pass sets Clock.frameDelta in seconds and calls update then render, which subclasses override.
 * pollKeys copies game key states into Clock flags 0 to 8.
 */
package unnamed;

import com.aldabex.libpbx.PApplication;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Graphics3D;

public class aa extends GameCanvas implements Runnable {
	public PApplication app;
	public int width = 0;
	public int height = 0;
	public boolean suspended = false;
	public boolean stopped = false;
	public long lastTime;
	public long now;
	public boolean paused = false;

	public aa() {
		super(false);
		Clock.display = this;
	}

	public final void pollKeys() {
		int keyState = getKeyStates();

		// Flags are cleared first so a released key does not stay set from the previous poll.
		Clock.clearFlags();

		if ((keyState & UP_PRESSED) != 0) {
			Clock.setFlag(0);
		}
		if ((keyState & DOWN_PRESSED) != 0) {
			Clock.setFlag(1);
		}
		if ((keyState & LEFT_PRESSED) != 0) {
			Clock.setFlag(2);
		}
		if ((keyState & RIGHT_PRESSED) != 0) {
			Clock.setFlag(3);
		}
		if ((keyState & FIRE_PRESSED) != 0) {
			Clock.setFlag(4);
		}

		// Game keys
		if ((keyState & GAME_A_PRESSED) != 0) {
			Clock.setFlag(5);
		}
		if ((keyState & GAME_B_PRESSED) != 0) {
			Clock.setFlag(6);
		}
		if ((keyState & GAME_C_PRESSED) != 0) {
			Clock.setFlag(7);
		}
		if ((keyState & GAME_D_PRESSED) != 0) {
			Clock.setFlag(8);
		}
	}

	public boolean init(PApplication app) {
		this.app = app;

		Graphics g = getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		flushGraphics();

		return true;
	}

	public static void logPlatformInfo() {
		String platform = System.getProperty("microedition.platform");
		String locale = System.getProperty("microedition.locale");
		String host = System.getProperty("microedition.hostname");

		if (platform == null)
			platform = "N/A";
		if (locale == null)
			locale = "N/A";
		if (host == null)
			host = "N/A";

		// Messages are built but not output anywhere
		String logMessage = "Platform: " + platform;
		String message2 = "Locale: " + locale;
		String message3 = "Hostname: " + host;
	}

	public boolean onStart() {
		setFullScreenMode(true);
		// Check screen size
		width = getWidth();
		height = getHeight();

		Clock.reset();

		logPlatformInfo();

		String logMessage = "Screen: " + width + "x" + height;

		// For M3G applications
		Graphics3D.getInstance();

		// Init time
		lastTime = System.currentTimeMillis();
		// now is seeded here because run copies it into lastTime before reading the clock, so the
		// first delta is the time since onStart.
		now = lastTime;

		return true;
	}

	public final void startThread() {
		Thread drawingThread = new Thread(this);
		drawingThread.start();
	}

	/**
	 * Game logic method to be overridden.
	 */
	public void update() {

	}

	/**
	 * Custom rendering method to be overridden.
	 */
	public void render(Graphics g) {

	}

	public final long getFrameDelta() {
		// Gaps over 1000 ms count as 100 ms: now 5000 with lastTime 3000 moves lastTime to 4900
		// and returns 100.
		if (now - lastTime > 1000)
			lastTime = now - 100;
		return now - lastTime;
	}

	public void run() {
		Graphics g = getGraphics();

		// Run the game loop until we're stopped
		while (!stopped) {
			// If we aren't paused, run game loop
			if (!paused) {
				// Calculate frame delta
				lastTime = now;
				now = System.currentTimeMillis();
				// A stall over 500 ms counts as 100 ms, while a normal 40 ms frame gives
				// Clock.frameDelta 0.04.
				if (now - lastTime > 500)
					lastTime = now - 100;

				Clock.frameDelta = (float) (now - lastTime) * 0.001f;
				// Run game update and draw calls
				update();
				render(g);
			}
		}
	}
}
