/*
 * reset and copyFrom act on the same numeric and flag fields. They differ in that copyFrom also
 * takes the index and the date from the source, while reset keeps both.
 */
package unnamed;

/**
 * A slot's values together with a date; can be cleared or copied from another slot.
 */
public final class SlotData {

    public CalendarDate data = new CalendarDate();

    public int kind = 0;
    public int index = 0;
    public boolean flagged = false;
    public int count = 0;
    public float spin = 0.0F;
    public float posX = 0.0F;
    public float posY = 0.0F;
    public int slot = 0;
    public float velocity = 0.0F;
    public float decay = 0.0F;
    public float scale = 0.0F;
    public int phase = 0;

    /**
     * index is fixed here, and only copyFrom replaces it later.
     */
    public SlotData(int index) {
        this.index = index;
    }

    /**
     * Zeroes every number and clears the flag, so a cleared slot keeps its position and date.
     */
    public final void reset() {
        flagged = false;
        kind = 0;
        count = 0;
        spin = 0.0F;
        posX = 0.0F;
        posY = 0.0F;
        slot = 0;
        velocity = 0.0F;
        decay = 0.0F;
        scale = 0.0F;
        phase = 0;
    }

    /**
     * After the call this slot also carries the source's index, and its own CalendarDate object
     * holds the source's date through CalendarDate.copyFrom.
     */
    public final void copyFrom(SlotData source) {
        flagged = source.flagged;
        kind = source.kind;
        count = source.count;
        spin = source.spin;
        posX = source.posX;
        posY = source.posY;
        slot = source.slot;
        velocity = source.velocity;
        decay = source.decay;
        scale = source.scale;
        phase = source.phase;
        index = source.index;

        data.copyFrom(source.data);
    }
}
