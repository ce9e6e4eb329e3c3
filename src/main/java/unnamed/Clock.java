/*
 * Keeps global timing, flags and platform state in static fields behind a lazily created
 * singleton. The constructor, reached through getInstance, creates the profiler that
 * detectPlatform and updateFrame use, so init or getInstance has to run first. reset restarts the
 * elapsed-time count from now, and each tick adds the time since the previous tick.
 */
package unnamed;

/**
 * Singleton holding frame timing, a set of flag bits and the detected platform type.
 */
public final class Clock {

    private static Clock instance;

    public static RenderState profiler;
    public static aa display;
    public static long elapsedMillis = 0L;
    public static long lastTimeMillis = 0L;
    public static int platformType;
    public static long flagBits = 0L;
    public long frameCount = 0L;
    public static float frameDelta = 0.0F;
    public static CalendarDate dateFactory = new CalendarDate();

    public static void reset() {
        clearFlags();
        elapsedMillis = 0L;
        // Sets the reference point to now, so the next tick does not count time from before the
        // reset.
        lastTimeMillis = currentTime();
        frameDelta = 0.0F;
    }

    public static void init() {
        getInstance();
        detectPlatform();
    }

    public static void release() {
        instance = null;
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static void setFlag(int bit) {
        // Bits outside 0 to 8 are ignored; setFlag(9), for example, leaves flagBits unchanged.
        if (bit < 0 || bit >= 9) return;
        flagBits |= 1 << bit;
    }

    public static void clearFlags() {
        flagBits = 0L;
    }

    public final void tick() {
        frameCount++;
        // frameCount belongs to the instance, while elapsedMillis and lastTimeMillis are static.
        elapsedMillis += System.currentTimeMillis() - lastTimeMillis;
        lastTimeMillis = System.currentTimeMillis();
    }

    public static boolean isFlagSet(int bit) {
        return (flagBits & (1 << bit)) != 0;
    }

    private Clock() {
        profiler = new RenderState();
    }

    public static boolean detectPlatform() {
        profiler.initWorld();
        String platform = System.getProperty("microedition.platform");
        // A missing property becomes empty, which matches neither prefix and gives type 0.
        if (platform == null) platform = "";
        // 1 = SonyEricsson, 2 = Ericsson, 0 = anything else
        platformType = platform.regionMatches(true, 0, "SonyEricsson", 0, 12) ? 1 :
                platform.regionMatches(true, 0, "Ericsson", 0, 8) ? 2 : 0;
        return true;
    }

    public static boolean updateFrame() {
        profiler.clearQueues();
        return true;
    }

    public static aa getDisplay() {
        return display;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Clock getInstance() {
        if (instance == null) {
            instance = new Clock();
        }
        return instance;
    }
}
