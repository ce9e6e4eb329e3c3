package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator inside this JVM, as the README's command starts it, and drives
 * it through GameContext's own keys. user.home, set by the build, holds the record stores and the
 * file root c/ with the Sports file.
 */
public abstract class EmulatorTest {
    /**
     * These are the same raw codes the screens compare against, for example Up -1 and Down -2 in
     * SettingsMenu.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static final File HOME = new File(System.getProperty("user.home"), ".microemulator");
    static final File SPORTS = new File(HOME, "filesystem/c/Sports/sportsstats.csv");

    protected GameContext context;

    @Before
    public void cleanHome() throws IOException {
        // Every test starts from an empty home, so record stores from an earlier test cannot carry
        // over. The Sports file is then rewritten from stubs.
        delete(HOME);
        sports(new String(Files.readAllBytes(Paths.get("stubs/sports/sportsstats.csv")), "UTF-8"));
    }

    @After
    public void stop() {
        if (context != null) {
            context.stopped = true;
        }
    }

    /**
     * Children are removed before their directory, because File.delete does not remove a non-empty
     * directory. A missing path has null children and is simply skipped.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    static void sports(String text) throws IOException {
        SPORTS.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(SPORTS);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    static void noSports() {
        SPORTS.delete();
    }

    GameContext start(String locale) {
        // Any earlier instance is stopped first. The locale property is set or cleared before
        // Headless.main starts the MIDlet.
        stop();
        if (locale == null) {
            System.clearProperty("microedition.locale");
        } else {
            System.setProperty("microedition.locale", locale);
        }
        Headless.main(new String[] {"--usesystemclassloader", "--impl", "org.microemu.cldc.file.FileSystem",
                "--rms", "file", "--resizableDevice", "240", "320", "unnamed.GameMIDlet"});
        // The display is cast to GameContext, so any other display type throws ClassCastException.
        context = (GameContext) Clock.getDisplay();
        settle();
        return context;
    }

    // starts in English and begins a journey at the first city of the route
    void startJourney() {
        start("en-GB");
        press(SELECT);
    }

    Screen shown() {
        return context.state == 3 ? context.activeScreen : context.currentScreen;
    }

    // waits until the screen change in progress is over and the screen has slid in
    void settle() {
        long end = System.currentTimeMillis() + 10000;
        // Polls every 5 ms for at most 10 s. The assert then fails the test instead of letting it
        // hang.
        while (context.state < 2 || context.pendingScreen != null || !shown().isShown()) {
            assertTrue("the screen does not settle", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    void press(int... keys) {
        for (int key : keys) {
            context.keyPressed(key);
            // Settling after each key makes every key reach a screen that has finished changing.
            settle();
        }
    }

    static boolean ended() {
        return !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
    }

    static String string(int id) {
        return GameContext.strings.getCurrentString(id);
    }

    // the wrapped text a screen keeps in the named field, its lines joined
    static String text(Screen screen, String field) throws Exception {
        Field f = null;
        // getDeclaredField sees only the class's own fields, so the loop walks up the
        // superclasses. A name found nowhere ends with owner null and a NullPointerException.
        for (Class owner = screen.getClass(); f == null; owner = owner.getSuperclass()) {
            try {
                f = owner.getDeclaredField(field);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        f.setAccessible(true);
        SortedList lines = (SortedList) f.get(screen);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lines.size; i++) {
            sb.append(lines.get(i));
        }
        return sb.toString();
    }
}
