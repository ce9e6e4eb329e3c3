package unnamed;

/**
 * One city of the journey as a list row: its name, the days left to reach it, its flag, the
 * percent walked of the leg into it, its distance in m from the start and its description.
 */
public class MenuItem {
    public String title;
    public String subtitle;
    public int current;
    public int total;
    public float weight;
    public String heading;
}
