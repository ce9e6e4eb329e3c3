/*
 * Drives the journey screens by key presses in the emulator and checks which screen shows, the
 * mode, the city lists and the text of city pages. Each test starts from the fresh home that
 * EmulatorTest prepares, and most begin a journey at the first route city.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JourneyScreensTest extends EmulatorTest {
    private String title(int index) {
        // The city at that position from the start, in the journey's direction.
        return ((MenuItem) context.gameData.allCities.elementAt(index)).title;
    }

    @Test
    public void theChooserBeginsTheJourneyAtTheChosenCity() {
        start("en-GB");
        assertSame(context.screens[6], shown());
        // Right, right, left ends on route index 1, Berlin, so the journey starts there and
        // London, route index 0, comes last at position 10.
        press(RIGHT, RIGHT, LEFT, SELECT);
        assertSame(context.screens[1], shown());
        assertEquals(1, Screen.mode);
        assertEquals("Berlin", title(0));
        assertEquals("London", title(10));
        // A new journey has walked nothing, so only the start city is visited.
        assertEquals(1, context.gameData.visitedCities.size());
        assertEquals("Berlin", Screen.banner.statusText);
    }

    @Test
    public void backOnTheChooserReturnsToWhereItWasOpened() {
        start("en-GB");
        press(SOFT_RIGHT);
        // Without a journey, back from the chooser leads to screen 9.
        assertSame(context.screens[9], shown());

        startJourney();
        // This time the chooser is opened from settings, screen 12, so back returns there.
        press(SOFT_RIGHT, DOWN, DOWN, SELECT, SELECT);
        assertSame(context.screens[6], shown());
        press(SOFT_RIGHT);
        assertSame(context.screens[12], shown());
    }

    @Test
    public void leftAndRightGoRoundTheThreeLists() {
        startJourney();
        int[] keys = {RIGHT, RIGHT, RIGHT, LEFT, LEFT, LEFT};
        int[] screens = {2, 3, 1, 3, 2, 1};
        for (int i = 0; i < keys.length; i++) {
            press(keys[i]);
            assertSame(context.screens[screens[i]], shown());
            assertEquals(screens[i], Screen.mode);
        }
        press(SOFT_RIGHT);
        assertSame(context.screens[0], shown());
    }

    @Test
    public void upAndDownStopAtTheEndsOfTheList() throws Exception {
        startJourney();
        press(UP, SELECT);
        assertTrue(text(shown(), "wrappedText").contains("River Thames"));
        press(SOFT_RIGHT);
        // Twelve downs on the eleven-city list still end on index 10, the last row.
        for (int i = 0; i < 12; i++) {
            press(DOWN);
        }
        press(SELECT);
        assertEquals(10, ((AllCitiesMenu) context.screens[1]).index);
        assertTrue(text(shown(), "wrappedText").contains("Statue of Liberty"));
        // Six ups from 10 end on index 4.
        press(SOFT_RIGHT, UP, UP, UP, UP, UP, UP, SELECT);
        assertEquals(4, ((AllCitiesMenu) context.screens[1]).index);
    }

    @Test
    public void aCityPageShowsItsFactsOrItsDistance() throws Exception {
        startJourney();
        press(DOWN, SELECT);
        // City 1 is not reached yet, so its page begins with string 77 and lists its facts.
        assertSame(context.screens[4], shown());
        String page = text(shown(), "wrappedText");
        assertTrue(page.startsWith(string(77)));
        assertTrue(page.contains(string(319)));
        assertTrue(page.contains("Germany") && page.contains("3.7 million") && page.contains("German") && page.contains("Euro"));
        press(SOFT_RIGHT);
        assertSame(context.screens[1], shown());

        // On the next list the page opens with the description, then string 76 and the 931 km
        // distance.
        press(RIGHT, SELECT);
        page = text(shown(), "wrappedText");
        assertTrue(page.startsWith("Germany's capital"));
        assertTrue(page.contains(string(76) + " 931 km"));
        press(SOFT_RIGHT, RIGHT, SELECT);
        // The next list's first city is the start, at 0.0 km.
        assertTrue(text(shown(), "wrappedText").contains(string(76) + " 0.0 km"));
    }
}
