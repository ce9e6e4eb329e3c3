package unnamed;

import com.aldabex.libpbx.PApplication;

/**
 * The MIDlet a host starts: PApplication's own no-argument constructor is private.
 */
public final class GameMIDlet extends PApplication {
	/**
	 * A MIDlet needs a public no-argument constructor; this one supplies GameContext's class.
	 */
	public GameMIDlet() {
		super(GameContext.class);
	}
}
