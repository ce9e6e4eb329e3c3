package unnamed;

/**
 * One city of the journey as a list row: its name, the days left to reach it, its flag, the
 * percent walked of the leg into it, its distance in m from the start and its description.
 */
public class MenuItem {
    public String title;
    public String subtitle;
    public int flag;
    public int percent;
    /**
     * In metres; CityScreen scales it by GameSession.distanceFactor for display.
     */
    public float distance;
    public String description;
}
