/*
 * Checks the first start: a known locale picks the language, while an unknown locale or none opens
 * the language screen, and the chosen language is saved. Another test starts the library MIDlet
 * directly and builds PApplication with a class that is not an engine.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.microemu.app.Headless;

import com.aldabex.libpbx.PApplication;

public class StartTest extends EmulatorTest {
    @Test
    public void firstScreenIsInTheLocaleLanguage() {
        start("de-AT");
        // State 2 with the chooser shown means no language question was asked.
        assertEquals(2, context.state);
        assertEquals("de", string(1));
        assertSame(context.screens[6], shown());
        assertEquals("Startstadt", shown().label);
        assertTrue(Clock.elapsedMillis < 60000);
    }

    @Test
    public void withoutLocaleOrPlatformTheGameAsksForTheLanguage() {
        start("ja-JP");
        System.clearProperty("microedition.platform");
        start(null);
        assertEquals(3, context.state);
        assertSame(context.screens[9], shown());
    }

    @Test
    public void theLibraryMIDletStartsItsBaseEngineOrFailsWithTheReason() {
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "com.aldabex.libpbx.PApplication"});
        aa engine = Clock.getDisplay();
        engine.stopped = true;
        assertSame(aa.class, engine.getClass());

        try {
            new PApplication(Object.class);
            fail("constructed without an engine");
        } catch (RuntimeException e) {
            // The failure must carry this reason in its message.
            assertTrue(e.getMessage().startsWith("Failed to instanciate engine!"));
        }
    }

    @Test
    public void unknownLocaleAsksForTheLanguageAndKeepsIt() {
        start("ja-JP");
        assertEquals(3, context.state);
        assertSame(context.screens[9], shown());

        // The third language is Spanish; choosing it opens the main menu.
        press(DOWN, DOWN, SELECT);
        assertEquals(2, context.state);
        assertSame(context.screens[0], shown());
        assertEquals("Vuelta al mundo", shown().label);

        start("ja-JP");
        assertEquals(2, context.state);
        // The saved Spanish is used, and no question is asked.
        assertEquals("es", string(1));
    }
}
