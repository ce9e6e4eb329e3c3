package unnamed;

/**
 * A city of the journey with its facts. status is 0 when it was reached before this start, 1 when
 * this start's reading reached it and its page was not opened yet, 2 when it is not reached.
 */
public final class MenuEntry extends MenuItem {
    public String detail;
    public int status;
    public String country;
    public String population;
    public String language;
    public String currency;

    /**
     * Only status 1 changes, to 0; status 2 stays until a rebuild finds the city reached.
     */
    public final void markSeen() {
        if (status == 1) {
            status = 0;
        }
    }
}
