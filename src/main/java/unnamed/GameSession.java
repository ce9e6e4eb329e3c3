/*
 * Builds the journey's city lists from the route and the saved Profile. The constructor loads the
 * route, loads the profile, applies the saved unit and direction bits, then calls rebuild. rebuild
 * walks the route from the start city in the chosen direction and chains great-circle legs. It
 * sorts each city as reached or ahead by comparing its distance from the start with the metres
 * walked. evaluate stores a new Sports distance or date and rebuilds on success; startJourney and
 * resetSlot restart the journey. Units, direction, factors and the current location are static, so
 * every instance and every screen sees the same values.
 */
package unnamed;

import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

/**
 * The journey of this run: the route read from /route.dat (one city a line:
 * name#flag index#latitude#longitude#description#country#population#language#currency), the
 * Sports readings, and the journey's cities in allCities, visitedCities (reached) and
 * citiesAhead.
 */
public final class GameSession {
    // m to km or miles
    public static double distanceFactor = 0.001;
    // steps to hours or minutes, at 100 steps a minute
    public static double timeFactor = 1.0 / 6000;
    /**
     * Set together by applyFlags from the settings bits (bit 0 time, bit 1 distance, bit 2
     * direction); setDirection changes direction alone and saves nothing.
     */
    private static int timeUnitIndex = 0;
    private static int distanceUnitIndex = 0;
    private static int direction = 0;
    /**
     * The last reached city of the latest rebuild; null when there is no journey or nothing was
     * reached.
     */
    private static MenuItem location = null;

    /**
     * Each element is the Vector of the nine String fields of one route line; lines with any other
     * field count are dropped.
     */
    public Vector route = new Vector();
    public Vector allCities = new Vector();
    public Vector visitedCities = new Vector();
    public Vector citiesAhead = new Vector();
    // the Sports distance before this start's reading
    private float seenDistance;
    /**
     * Date of the Sports reading used to count days; it starts at now and is replaced when
     * evaluate reads a date.
     */
    private long readingDate = Clock.currentTime();

    public GameSession() {
        try {
            Stack lines = ResourceReader.loadLines(this, "/route.dat");
            for (int i = 0; i < lines.size(); i++) {
                Vector fields = (Vector) lines.elementAt(i);
                if (fields.size() == 9) {
                    route.addElement(fields);
                }
            }
        } catch (IOException e) {
            // An unreadable route file is only logged, leaving the route empty, so rebuild makes
            // no cities.
            e.printStackTrace();
        }
        // The profile must be loaded before the flags and seenDistance are taken from it, and
        // rebuild needs both.
        Profile.load();
        applyFlags(Profile.settings);
        seenDistance = Profile.latestDistance;
        rebuild();
    }

    /**
     * Step 0 reads the distance, a later step the date. Returns the reader's code, but 5 when the
     * file could not be parsed, and 3 when no journey was started.
     */
    public final int evaluate(int step) {
        int result = step == 0 ? StatsFileReader.readDistance() : StatsFileReader.readDate();
        // Only a successful read (0) stores the value and rebuilds the lists.
        if (result == 0) {
            if (step == 0) {
                Profile.latestDistance = StatsFileReader.distance;
                // seenDistance keeps the value from before this reading, so cities passed between
                // the two readings get status 1.
                Profile.save(Profile.getData());
            } else {
                readingDate = StatsFileReader.timestampMillis;
            }
            rebuild();
        }
        // Without a journey, results 0 and 1 both become 3; the remapping below leaves 3 meaning
        // only that.
        if (Profile.current() == null && result <= 1) {
            return 3;
        }
        return result == 3 ? 5 : result;
    }

    public final void startJourney(int city) {
        Profile.start(city, Clock.currentTime());
        // The new start is taken at latestDistance, so seen and walked are both 0 and only the
        // start city, at distance 0, is reached.
        seenDistance = Profile.latestDistance;
        rebuild();
    }

    public final void resetSlot(int slot) {
        // Restarts at the same start city from the latest distance; with no journey nothing
        // happens.
        if (Profile.current() != null) {
            startJourney(Profile.current().startCity);
        }
    }

    private void rebuild() {
        allCities.removeAllElements();
        visitedCities.removeAllElements();
        citiesAhead.removeAllElements();
        // location is static, so it is cleared with the lists before the early return.
        location = null;
        Profile journey = Profile.current();
        if (journey == null) {
            return;
        }

        float walked = totalDistance();
        // Metres already walked before this start's reading; cities within it get status 0.
        float seen = seenDistance - journey.startDistance;
        // Calendar days from the start date to the reading date, counting both: a start on the
        // 28th and a reading on the 30th give 3, and a same-day reading gives 1.
        int days = Clock.dateFactory.create(journey.startDate).daysBetween(Clock.dateFactory.create(readingDate)) + 1;
        int count = route.size();
        Segment city = null;
        Vector last = null;
        for (int i = 0; i < count; i++) {
            // Forward, the index counts up from the start city modulo the route length; backwards
            // it counts down, adding count to stay non-negative: with 11 cities and start 0, i = 1
            // picks index 10.
            Vector fields = (Vector) route.elementAt(direction == 0 ? (journey.startCity + i) % count : (journey.startCity - i + count) % count);
            Segment previous = city;
            city = new Segment();
            city.parent = previous;
            if (last != null) {
                // offsetX holds the leg from the previous city; the first city gets no leg.
                city.offsetX = legLength(last, fields);
            }
            last = fields;

            MenuEntry entry = new MenuEntry();
            entry.title = (String) fields.elementAt(0);
            entry.flag = Integer.parseInt((String) fields.elementAt(1));
            entry.description = (String) fields.elementAt(4);
            entry.detail = entry.description;
            entry.country = (String) fields.elementAt(5);
            entry.population = (String) fields.elementAt(6);
            entry.language = (String) fields.elementAt(7);
            entry.currency = (String) fields.elementAt(8);
            entry.distance = city.totalDistance();
            // reached uses all metres walked; status then splits reached cities by whether they
            // were already within seen.
            boolean reached = entry.distance <= walked;
            entry.status = entry.distance <= seen ? 0 : reached ? 1 : 2;
            if (reached) {
                entry.percent = 100;
                entry.subtitle = "";
                visitedCities.addElement(entry);
                location = entry;
            } else {
                // Percent of the leg into this city that is walked, the leg beginning at distance
                // minus offsetX: walked 1000000, distance 2540400 and leg 1608831 give 68431 * 100
                // / 1608831 = 4; max keeps cities past the current leg at 0.
                entry.percent = Math.max(0, (int) ((walked - entry.distance + city.offsetX) * 100 / city.offsetX));
                // Days left at the average rate so far, walked / days metres a day, rounded up:
                // 1540400 m left over 2 days with 1000000 m walked gives ceil(3.08) = 4. "-" when
                // nothing is walked, which also avoids dividing by zero.
                entry.subtitle = walked <= 0 ? "-"
                        : (int) Math.ceil((entry.distance - walked) * days / walked) + " " + GameContext.strings.getCurrentString(17);
                citiesAhead.addElement(entry);
            }
            allCities.addElement(entry);
        }
    }

    // writes string 17 of the current language after the days left of each city ahead
    public final void relabelDays() {
        for (int i = 0; i < citiesAhead.size(); i++) {
            MenuItem entry = (MenuItem) citiesAhead.elementAt(i);
            // Only the word after the first space is replaced; the "-" subtitle has no space and
            // stays.
            int space = entry.subtitle.indexOf(' ');
            if (space > 0) {
                entry.subtitle = entry.subtitle.substring(0, space + 1) + GameContext.strings.getCurrentString(17);
            }
        }
    }

    // great-circle distance in m between two cities of the route
    private static float legLength(Vector from, Vector to) {
        double lat1 = Math.toRadians(Double.parseDouble((String) from.elementAt(2)));
        double lon1 = Math.toRadians(Double.parseDouble((String) from.elementAt(3)));
        double lat2 = Math.toRadians(Double.parseDouble((String) to.elementAt(2)));
        double lon2 = Math.toRadians(Double.parseDouble((String) to.elementAt(3)));
        // Spherical law of cosines on a 6371 km Earth radius, giving metres for offsetX.
        return (float) (6371000.0 * ArcTrig.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1)));
    }

    // m walked on this journey
    public static float totalDistance() {
        Profile journey = Profile.current();
        return journey == null ? 0 : Profile.latestDistance - journey.startDistance;
    }

    public static float totalSteps() {
        // Counts 0.75 m a step.
        return totalDistance() / 0.75F;
    }

    public static String distanceUnit() {
        return GameContext.strings.getCurrentString(distanceUnitIndex == 0 ? 43 : 45);
    }

    public static String timeUnit() {
        return GameContext.strings.getCurrentString(timeUnitIndex == 0 ? 41 : 42);
    }

    // time unit: 0 hours, 1 minutes
    public static int timeUnitIndex() {
        return timeUnitIndex;
    }

    // distance unit: 0 km, 1 miles
    public static int distanceUnitIndex() {
        return distanceUnitIndex;
    }

    public static void toggleTimeUnit() {
        // Flips bit 0 in memory only; unlike setFlags nothing is saved.
        applyFlags(currentFlags() ^ 1);
    }

    public static void toggleDistanceUnit() {
        applyFlags(currentFlags() ^ 2);
    }

    // direction: 0 the route's order (eastward), 1 backwards
    public static int direction() {
        return direction;
    }

    public static void setDirection(int newDirection) {
        direction = newDirection;
    }

    public static int currentFlags() {
        // Packs the layout applyFlags unpacks: minutes and miles going forward give 1 | 2 = 3.
        return timeUnitIndex | distanceUnitIndex << 1 | direction << 2;
    }

    public static void setFlags(int f) {
        applyFlags(f);
        Profile.settings = f;
        // Saving rewrites the whole profile record, journey included.
        Profile.save(Profile.getData());
    }

    private static void applyFlags(int f) {
        timeUnitIndex = f & 1;
        distanceUnitIndex = f >> 1 & 1;
        direction = f >> 2 & 1;
        timeFactor = timeUnitIndex == 0 ? 1.0 / 6000 : 1.0 / 100;
        // E.g. 1000000 m is 1000 km, or 621 miles with 1 / 1609.344.
        distanceFactor = distanceUnitIndex == 0 ? 0.001 : 1 / 1609.344;
    }

    // the last city reached
    public static MenuItem currentLocation() {
        return location;
    }

    public static String locationName() {
        return location == null ? null : location.title;
    }
}
