package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest extends EmulatorTest {
    @Test
    public void firstScreenIsInTheLocaleLanguage() {
        start("de-AT");
        assertEquals(2, context.state);
        assertEquals("de", string(1));
        assertSame(context.screens[6], shown());
        assertEquals("Startstadt", shown().label);
    }

    @Test
    public void unknownLocaleAsksForTheLanguageAndKeepsIt() {
        start("ja-JP");
        assertEquals(3, context.state);
        assertSame(context.screens[9], shown());

        press(DOWN, DOWN, SELECT);
        assertEquals(2, context.state);
        assertSame(context.screens[0], shown());
        assertEquals("Menú principal", shown().label);

        start("ja-JP");
        assertEquals(2, context.state);
        assertEquals("es", string(1));
    }
}
