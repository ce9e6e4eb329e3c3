/*
 * Checks what the Sports reading taken at start does: the notice screen, unreadable files,
 * great-circle legs, reached cities, percentages, days left and the reading date. Each file is
 * written by reading() as CSV lines holding a date, a time and a km value. The default zone is
 * fixed so day counts can be tested across a daylight-saving change.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.util.TimeZone;

import org.junit.Test;

public class StartupReadingTest extends EmulatorTest {
    static {
        // a zone with daylight saving, as the phone's own zone may be
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
    }

    private static String reading(String date, String km) {
        return "Sports,Statistics,\n,AvgSpeed," + date + ",18:30:00,\n,AC,km," + km + ",\n";
    }

    private MenuEntry city(int index) {
        return (MenuEntry) context.gameData.allCities.elementAt(index);
    }

    @Test
    public void noticeLeadsToTheMainMenuOrEndsTheGame() throws Exception {
        startJourney();
        start("en-GB");
        // With a journey saved, a start shows notice screen 7 in state 3.
        assertEquals(3, context.state);
        assertSame(context.screens[7], shown());
        assertEquals(string(953) + string(954), text(shown(), "textImage"));
        press(SELECT);
        assertEquals(2, context.state);
        assertSame(context.screens[0], shown());

        start("en-GB");
        assertFalse(ended());
        // Back on the notice ends the game.
        press(SOFT_RIGHT);
        assertTrue(ended());
    }

    @Test
    public void withoutTheFileTheSavedJourneyGoesOn() throws Exception {
        startJourney();
        sports(reading("2026-12-10", "2523.4"));
        start("en-GB");
        // Deleting the file after a read keeps the saved distance: still 1000 km and two visited
        // cities.
        noSports();
        start("en-GB");
        assertSame(context.screens[7], shown());
        assertEquals(string(953) + string(954), text(shown(), "textImage"));
        assertEquals(1000000, GameSession.totalDistance(), 1);
        assertEquals(2, context.gameData.visitedCities.size());
    }

    @Test
    public void anUnreadableFileEndsTheGame() throws Exception {
        startJourney();
        // One file lacks the distance line, the other cuts the date line short; both show string
        // 21.
        String[] files = {",AvgSpeed,2026-12-10,18:30:00,\n", ",AC,km,1523.4,\n,AvgSpeed,2026-12-10"};
        for (int i = 0; i < files.length; i++) {
            sports(files[i]);
            start("en-GB");
            assertEquals(9, context.flags);
            assertSame(context.screens[7], shown());
            assertEquals(string(21), text(shown(), "textImage"));
            press(SELECT);
            assertTrue(ended());
        }
    }

    @Test
    public void legsAreGreatCircleDistances() {
        startJourney();
        // Distances are cumulative: the second leg adds about 1609 km to the first.
        assertEquals(931569, city(1).distance, 1000);
        assertEquals(931569 + 1608831, city(2).distance, 2000);
        assertEquals(0, city(0).distance, 0);
    }

    @Test
    public void aLongerReadingReachesCitiesAndShowsTimeLeft() throws Exception {
        startJourney();
        assertEquals("", city(0).subtitle);
        assertEquals("-", city(1).subtitle);

        // 1000 km walked over two days (the day before and the day of the reading)
        sports(reading(LocalDate.now().minusDays(1).toString(), "2523.4"));
        start("en-GB");
        assertEquals(2, context.gameData.visitedCities.size());
        assertEquals(9, context.gameData.citiesAhead.size());
        assertSame(city(1), context.gameData.visitedCities.elementAt(1));
        assertEquals("Berlin", GameSession.locationName());
        assertEquals(0, city(0).status);
        assertEquals(1, city(1).status);
        assertEquals(2, city(2).status);
        assertEquals(100, city(1).percent);
        // 4 percent of the 1608831 m leg past Berlin.
        assertEquals((1000000 - 931569) * 100 / 1608831, city(2).percent);
        // (2540.4 - 1000) km at 500 km a day
        assertEquals("4 " + string(17), city(2).subtitle);

        press(SELECT, SELECT, DOWN, SELECT);
        assertSame(context.screens[4], shown());
        // Opening Berlin's page shows string 52 first and marks it seen.
        assertTrue(text(shown(), "wrappedText").startsWith(string(52)));
        assertEquals(0, city(1).status);
    }

    @Test
    public void daysLeftCountCalendarDaysAcrossADaylightSavingChange() throws Exception {
        startJourney();
        // the clocks go forward on 2026-03-29: 300 km over three days
        Profile.start(0, Clock.dateFactory.fromDate("2026-03-28").toMillis());
        sports(reading("2026-03-30", "1823.4"));
        start("en-GB");
        // (931.6 - 300) km at 100 km a day
        assertEquals("7 " + string(17), city(1).subtitle);
    }

    @Test
    public void theDateIsReadAndNeverLaterThanNow() throws Exception {
        startJourney();
        assertEquals(0, StatsFileReader.readDate());
        // The stub file's date and time, as read.
        assertEquals(Clock.dateFactory.fromDateTime("2026-12-10", "18:30:00").toMillis(), StatsFileReader.timestampMillis);

        // A date in the future is read as no later than the current time.
        sports(reading("2099-01-01", "1"));
        long before = System.currentTimeMillis();
        assertEquals(0, StatsFileReader.readDate());
        assertTrue(StatsFileReader.timestampMillis >= before - 1000);
        assertTrue(StatsFileReader.timestampMillis <= System.currentTimeMillis());
    }
}
