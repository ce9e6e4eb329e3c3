/*
 * Lets the player pick the start city by stepping an index into the route with wrap-around. Select
 * or the left soft key start the journey there, reset the screens and open screen 1 with mode 1.
 * animate draws the city name in a meter row that slides in as progress rises.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Start-city chooser (screen 6): one row with a city of the route, changed with left and right.
 * Select begins the journey there and opens all cities; back returns to the parent.
 */
public final class StartCityScreen extends Screen {
    public boolean resetPending = false;
    private int city = 0;

    public StartCityScreen(GameContext context) {
        super(context);
        this.softKeysShown = true;
        this.bannerShown = true;
    }

    public final boolean isActive() {
        banner.refreshLabel();
        return true;
    }

    public final void animate(Graphics g) {
        super.animate(g);
        // 240 when progress is 0, shrinking to 0 at 1, so the row slides in from the left.
        int dx = (int) (240.0F * (1.0F - progress));
        int left = 5 + g.getClipX();
        String name = (String) ((Vector) this.context.gameData.route.elementAt(city)).elementAt(0);

        drawMeter(g, scaleTall(left - dx) + 1, scaleWide(90),
                scaleTall(166) + 1, scaleWide(25),
                scaleTall(left + 77 - dx), name, true);
    }

    public final void reset() {
        super.reset();
        // resetPending puts the choice back on the first city.
        if (resetPending) {
            resetPending = false;
            city = 0;
        }
        this.label = GameContext.strings.getCurrentString(37);
        softKeys.leftText = GameContext.strings.getCurrentString(13);
        softKeys.rightText = GameContext.strings.getCurrentString(11);
        banner.setContent(this.label, false);
        softKeys.setTarget(this.softKeysShown ? 1.0F : 0.0F, true);
        banner.setTarget(this.bannerShown ? 1.0F : 0.0F, true);
    }

    public final void onKeyPressed(int key) {
        super.onKeyPressed(key);
        int count = this.context.gameData.route.size();

        if (key == -3) {
            // Adding count before subtracting keeps the index non-negative: left from 0 with 11
            // cities gives 10.
            city = (city + count - 1) % count;
        }

        if (key == -4) {
            city = (city + 1) % count;
        }

        if (key == -5 || key == -6) {
            this.context.gameData.startJourney(city);
            this.context.resetScreens();
            // mode 1 matches screen 1, as the list screens keep mode equal to the screen shown.
            mode = 1;
            this.context.setScreen(this.context.getScreen(1));
        }

        if (key == -7 || key == -11) {
            // -7 and -11 both return to the screen this one was opened from.
            this.context.setScreen(parent);
        }
    }
}
