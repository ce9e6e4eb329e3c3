/*
 * Its only behaviour is reset, which sets the nine numeric fields back to zero and leaves the
 * three CalendarDate objects as they are.
 */
package unnamed;

/**
 * Holds three dates and a group of numeric values that reset() clears.
 */
public final class StatBlock {

    public CalendarDate primary = new CalendarDate();
    public CalendarDate secondary = new CalendarDate();
    public CalendarDate tertiary = new CalendarDate();

    /**
     * Every number starts at zero, the same state reset returns it to.
     */
    public int level = 0;
    public float health = 0.0F;
    public float shield = 0.0F;
    public float evasion = 0.0F;
    public int rank = 0;
    public float luck = 0.0F;
    public float weight = 0.0F;
    public int stage = 0;
    public float charge = 0.0F;

    public final void reset() {
        level = 0;
        health = 0.0F;
        shield = 0.0F;
        evasion = 0.0F;
        rank = 0;
        luck = 0.0F;
        weight = 0.0F;
        stage = 0;
        charge = 0.0F;
    }
}
