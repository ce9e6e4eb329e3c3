package javax.microedition.m3g;

/**
 * Stand-in for the JSR-184 (M3G) renderer, which no Maven package serves: the game only asks for
 * the instance and never renders with it.
 */
public class Graphics3D {
	private static Graphics3D instance;

	public static Graphics3D getInstance() {
		if (instance == null) {
			instance = new Graphics3D();
		}
		return instance;
	}
}
