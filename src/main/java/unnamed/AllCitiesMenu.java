package unnamed;

/**
 * All cities of the journey (screen 1): ListMenu's list over allCities. index is the selected item.
 * resetPending restarts the journey at the next reset.
 */
public class AllCitiesMenu extends ListMenu {
    public int index = 0;
    public boolean resetPending = false;

    public AllCitiesMenu(GameContext context) {
        super(context);
        this.title = 15;
        this.leftScreen = 3;
        this.rightScreen = 2;
    }

    public boolean isActive() {
        super.isActive();
        items = this.context.gameData.allCities;
        return true;
    }

    /**
     * A pending reset restarts the journey at its start city and resets the screens once, before
     * the list's own reset.
     */
    public final void reset() {
        if (resetPending) {
            resetPending = false;
            this.context.gameData.resetSlot(0);
            this.context.resetScreens();
        }
        super.reset();
    }

    public final void onKeyPressed(int key) {
        super.onKeyPressed(key);
        // CityScreen reads index, so it follows savedCursor after every key.
        index = savedCursor;
    }
}
