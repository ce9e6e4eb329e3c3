package unnamed;

/**
 * Visited cities (screen 3): AllCitiesMenu's list over entriesB.
 */
public final class VisitedCitiesMenu extends AllCitiesMenu {
    public VisitedCitiesMenu(GameContext context) {
        super(context);
        this.title = 16;
        this.leftScreen = 2;
        this.rightScreen = 1;
    }

    public final boolean isActive() {
        super.isActive();
        items = this.context.gameData.entriesB;
        return true;
    }
}
