/*
 * Checks the settings and statistics reached from the main menu: units, direction, language,
 * reset, credits and exit. Most tests first set up a journey with 1000 km walked. Keys are pressed
 * one by one through the emulator, and restarts show which choices are saved in the profile.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingsTest extends EmulatorTest {
    // a journey begun at London, then 1000 km walked, shown from the main menu
    private void walked() throws Exception {
        startJourney();
        // The journey began at the stub file's reading, 1000 km below this one.
        sports(",AvgSpeed,2026-12-10,18:30:00,\n,AC,km,2523.4,\n");
        // The new reading is taken at start, hence the restart.
        start("en-GB");
        // Select leaves the notice shown at start for the main menu.
        press(SELECT);
    }

    private String statistics() throws Exception {
        press(DOWN, SELECT);
        assertSame(context.screens[8], shown());
        String text = text(shown(), "textImage");
        // Back, then up, returns the cursor to the first row, so the next call's down lands on
        // statistics again.
        press(SOFT_RIGHT, UP);
        return text;
    }

    @Test
    public void statisticsShowDistanceAndTime() throws Exception {
        walked();
        String text = statistics();
        // 1000000 m times 0.001 is 1000 km; 1333333 steps at 6000 an hour are 222.2 hours.
        assertTrue(text, text.contains(string(38) + " 1000 km"));
        assertTrue(text, text.contains(string(39) + " 222.2 hours"));
        assertSame(context.screens[0], shown());
    }

    @Test
    public void unitsChangeAtOnceAndAreKept() throws Exception {
        walked();
        // Toggles the time and the distance unit in settings, then returns to the main menu.
        press(DOWN, DOWN, SELECT, DOWN, DOWN, DOWN, SELECT, DOWN, SELECT, SOFT_RIGHT, UP, UP);
        String text = statistics();
        // The same 1000000 m are 621 miles, and 1333333 steps at 100 a minute are 13333 minutes.
        assertTrue(text, text.contains(" 621 miles") && text.contains(" 13333 minutes"));

        start("en-GB");
        press(SELECT);
        // 3 sets bits 0 and 1, minutes and miles going forward, read back from the saved profile.
        assertEquals(3, GameSession.currentFlags());
        assertEquals(text, statistics());
    }

    @Test
    public void aNewDirectionRestartsTheJourneyAndIsKept() throws Exception {
        walked();
        // Choosing the other direction restarts the journey at London, so nothing is walked yet.
        press(DOWN, DOWN, SELECT, DOWN, DOWN, SELECT, SOFT_RIGHT);
        assertSame(context.screens[0], shown());
        assertEquals(0, GameSession.totalDistance(), 0);
        // Backwards, the city after London is the last one of the route.
        assertEquals("New York", ((MenuItem) context.gameData.allCities.elementAt(1)).title);

        start("en-GB");
        assertEquals(1, GameSession.direction());
        assertEquals("New York", ((MenuItem) context.gameData.allCities.elementAt(1)).title);
    }

    @Test
    public void theLanguageRowChangesTheLanguage() throws Exception {
        walked();
        press(SELECT, DOWN, SELECT, SOFT_RIGHT, SOFT_RIGHT);
        // Berlin's page was opened, so its status is 0 and stays 0 after the language change.
        MenuEntry berlin = (MenuEntry) context.gameData.visitedCities.elementAt(1);
        assertEquals(0, berlin.status);
        MenuItem ahead = (MenuItem) context.gameData.citiesAhead.elementAt(0);
        String days = ahead.subtitle.substring(0, ahead.subtitle.indexOf(' ') + 1);
        // The subtitle is the day count, a space and the English word.
        assertEquals(days + "days", ahead.subtitle);

        press(DOWN, DOWN, SELECT, DOWN, SELECT);
        assertSame(context.screens[9], shown());
        press(DOWN, DOWN, DOWN, SELECT);
        assertSame(context.screens[12], shown());
        assertEquals("Paramètres", shown().label);
        // Only the word after the space changed.
        assertEquals(days + "jours", ahead.subtitle);
        assertEquals(0, berlin.status);

        start("en-GB");
        // The chosen language is kept over the en-GB locale on the next start.
        assertEquals("fr", string(1));
    }

    @Test
    public void resetAsksFirstAndRestartsTheJourneyWhenItIsNextOpened() throws Exception {
        walked();
        press(DOWN, DOWN, SELECT, UP, SELECT);
        assertSame(context.screens[5], shown());
        assertEquals(string(72), text(shown(), "message"));
        press(SELECT);
        // The second question shows string 57; after it the walked distance is still 1000 km.
        assertEquals(string(57), text(shown(), "message"));
        press(SELECT);
        assertSame(context.screens[12], shown());
        assertEquals(1000000, GameSession.totalDistance(), 1);

        press(SELECT);
        assertEquals(string(72), text(shown(), "message"));
        press(SELECT, DOWN, SELECT);
        assertSame(context.screens[12], shown());
        // Opening the all-cities screen carries out the pending reset: the journey restarts from
        // the latest distance with only the start city visited.
        press(SOFT_RIGHT, UP, UP, SELECT);
        assertSame(context.screens[1], shown());
        assertEquals(0, GameSession.totalDistance(), 0);
        assertEquals(1, context.gameData.visitedCities.size());
    }

    @Test
    public void creditsOpenFromACityPage() throws Exception {
        startJourney();
        // The left soft key on a city page opens the credits.
        press(SELECT, SOFT_LEFT);
        assertSame(context.screens[11], shown());
        assertEquals(string(19), shown().label);
        // The panel's lines hold the text without its line breaks.
        assertEquals(string(955).replace("\n", ""), text(shown(), "textImage"));
        press(SOFT_RIGHT);
        assertSame(context.screens[4], shown());
    }

    @Test
    public void exitAsksFirst() {
        startJourney();
        press(SOFT_RIGHT, UP, SELECT);
        assertEquals(string(10), shown().label);
        // Back from the exit question keeps the game running and shows string 5.
        press(SOFT_RIGHT);
        assertFalse(ended());
        assertEquals(string(5), shown().label);
        press(SELECT, SOFT_LEFT);
        // Confirming ends the MIDlet.
        assertTrue(ended());
    }
}
