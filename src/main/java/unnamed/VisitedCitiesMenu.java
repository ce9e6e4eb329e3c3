/*
 * isActive replaces the allCities set by the parent with visitedCities; left leads to screen 2 and
 * right to screen 1.
 */
package unnamed;

/**
 * Visited cities (screen 3): AllCitiesMenu's list over visitedCities.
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
        items = this.context.gameData.visitedCities;
        return true;
    }
}
