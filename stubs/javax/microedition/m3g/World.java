package javax.microedition.m3g;

/**
 * Stand-in for the JSR-184 (M3G) scene root, which no Maven package serves: the game only builds
 * an empty one.
 */
public class World {
}
