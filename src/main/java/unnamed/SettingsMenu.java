/*
 * Shows six setting rows and acts on the selected one. Up and down move the selection with
 * wrap-around. A select key opens another screen, flips the pending variant kept in this menu, or
 * toggles a time or distance unit in GameSession at once. A back key writes a changed variant to
 * GameSession, resets slot 0 and all screens, saves the session flags and returns to the parent;
 * while that happens, animate shows an hourglass instead of the rows.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Six-row settings menu. Row 2 toggles a pending variant that is only stored when the menu is left.
 */
public final class SettingsMenu extends Screen {
    public int selected = 0;

    /**
     * Pending choice shown in row 2. initialVariant is its value when the menu was entered, and
     * the two are compared on exit to decide whether anything must be rebuilt.
     */
    private int variant;
    private int initialVariant;
    private int animCounter = 0;
    /**
     * Set only by a back key when the variant changed; reset clears it.
     */
    private boolean animating = false;

    public SettingsMenu(GameContext context) {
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
        int dx = (int) (240F * (1.0F - progress));
        int step = (int) (80F * (1.0F - progress));

        int left = 9 + g.getClipX();
        int top = 49 + g.getClipY();

        if (animating) {
            // Drawn centred on (120, 160). The frame advances on every twelfth call, because
            // animCounter counts 0 to 11 before the post-increment test exceeds 10.
            hourglassSprite.setPosition(120 - hourglassSprite.getWidth() / 2, 160 - hourglassSprite.getHeight() / 2);
            hourglassSprite.paint(g);

            if (animCounter++ > 10) {
                hourglassSprite.nextFrame();
                animCounter = 0;
            }
        } else {
            // Rows are 22 scaled pixels apart, and while progress is below 1 each lower row is
            // pushed left by one more step, so the rows slide in one after another. A row is
            // highlighted when selected equals its number.
            drawScrollingLabel(g, scaleTall(left - dx), scaleWide(top),
                    scaleTall(159), scaleWide(19), GameContext.strings.getCurrentString(37), 3, selected == 0 ? 1 : 0);

            dx += step;
            drawScrollingLabel(g, scaleTall(left - dx), scaleWide(top + 22),
                    scaleTall(159), scaleWide(19), GameContext.strings.getCurrentString(47), 3, selected == 1 ? 1 : 0);

            dx += step;
            // Row 2 shows the pending variant, not the stored one, so its label flips as soon as
            // it is toggled. A variant other than 0 or 1 draws no row here.
            switch (variant) {
                case 0:
                    drawScrollingLabel(g, scaleTall(left - dx), scaleWide(top + 22 * 2),
                            scaleTall(159), scaleWide(19), GameContext.strings.getCurrentString(74), 3, selected == 2 ? 1 : 0);
                    break;
                case 1:
                    drawScrollingLabel(g, scaleTall(left - dx), scaleWide(top + 22 * 2),
                            scaleTall(159), scaleWide(19), GameContext.strings.getCurrentString(73), 3, selected == 2 ? 1 : 0);
                    break;
            }

            dx += step;
            // Rows 3 and 4 read the current unit from GameSession on each frame, so toggles appear
            // at once.
            switch (GameSession.timeUnitIndex()) {
                case 0:
                    drawScrollingLabel(g, scaleTall(left - dx), scaleWide(top + 22 * 3),
                            scaleTall(159), scaleWide(19),
                            GameContext.strings.getCurrentString(39) + " " + GameContext.strings.getCurrentString(41),
                            3, selected == 3 ? 1 : 0);
                    break;
                case 1:
                    drawScrollingLabel(g, scaleTall(left - dx), scaleWide(top + 22 * 3),
                            scaleTall(159), scaleWide(19),
                            GameContext.strings.getCurrentString(39) + " " + GameContext.strings.getCurrentString(42),
                            3, selected == 3 ? 1 : 0);
                    break;
            }

            dx += step;
            switch (GameSession.distanceUnitIndex()) {
                case 0:
                    drawScrollingLabel(g, scaleTall(left - dx), scaleWide(top + 22 * 4),
                            scaleTall(159), scaleWide(19),
                            GameContext.strings.getCurrentString(75) + " " + GameContext.strings.getCurrentString(43),
                            3, selected == 4 ? 1 : 0);
                    break;
                case 1:
                    drawScrollingLabel(g, scaleTall(left - dx), scaleWide(top + 22 * 4),
                            scaleTall(159), scaleWide(19),
                            GameContext.strings.getCurrentString(75) + " " + GameContext.strings.getCurrentString(45),
                            3, selected == 4 ? 1 : 0);
                    break;
            }


            // The last row uses dx plus one step without storing the sum.
            drawScrollingLabel(g, scaleTall(left - (dx + step)), scaleWide(top + 22 * 5),
                    scaleTall(159), scaleWide(19), GameContext.strings.getCurrentString(9), 3, selected == 5 ? 1 : 0);
        }
    }

    public final void reset() {
        super.reset();
        // Read from the session each time the menu opens, so a toggle that was not carried out
        // through a back key is dropped.
        variant = GameSession.direction();
        initialVariant = variant;
        animating = false;
        label = GameContext.strings.getCurrentString(7);
        softKeys.leftText = GameContext.strings.getCurrentString(13);
        softKeys.rightText = GameContext.strings.getCurrentString(11);

        banner.setContent(this.label, false);

        softKeys.setTarget(softKeysShown ? 1.0F : 0.0F, true);
        banner.setTarget(bannerShown ? 1.0F : 0.0F, true);
    }

    /**
     * Held keys move the selection like single presses, wrapping from row 0 to row 5 and from row
     * 5 to row 0.
     */
    public final void onKeyRepeat(int key) {
        if (key == -1) {
            if (audio != null) {
                audio.play();
            }

            if (selected > 0) {
                selected--;
            } else {
                selected = 5;
            }
        }

        if (key == -2) {
            if (audio != null) {
                audio.play();
            }

            if (selected < 5) {
                selected++;
            } else {
                selected = 0;
            }
        }

    }

    public final void onKeyPressed(int key) {
        super.onKeyPressed(key);
        if (key == -1) {
            if (audio != null) {
                audio.play();
            }

            if (selected > 0) {
                selected--;
            } else {
                selected = 5;
            }
        }

        if (key == -2) {
            if (audio != null) {
                audio.play();
            }

            if (selected < 5) {
                selected++;
            } else {
                selected = 0;
            }
        }

        Screen nav;
        if (key == -7 || key == -11) {
            // A changed variant clears both soft keys and starts the hourglass before the session
            // and screens are reset. The flags are saved and the parent is opened whether or not
            // the variant changed.
            if (variant != initialVariant) {
                animating = true;
                softKeys.rightText = "";
                softKeys.leftText = "";

                switch (variant) {
                    case 0:
                        GameSession.setDirection(0);
                        break;
                    case 1:
                        GameSession.setDirection(1);
                }

                this.context.gameData.resetSlot(0);
                this.context.resetScreens();
            }

            GameSession.setFlags(GameSession.currentFlags());
            nav = this.parent;
            // Making this menu the parent's parent lets the back key there return here.
            nav.parent = this;
            this.context.setPendingScreen(nav);
        }

        // Keys -5 and -6 act on the selected row. The default label placed before case 5 still
        // handles only unlisted values; case 5 opens screen 5.
        if (key == -5 || key == -6) {
            switch (selected) {
                case 0:
                    nav = this.context.getScreen(6);
                    nav.parent = this;

                    this.context.setPendingScreen(nav);
                    break;
                case 1:
                    nav = this.context.getScreen(9);
                    nav.parent = this;

                    this.context.setPendingScreen(nav);
                    break;
                case 2:
                    // Flips between 0 and 1 locally; nothing is written to GameSession until a
                    // back key is pressed.
                    if (variant == 1) {
                        variant = 0;
                    } else if (variant == 0) {
                        variant = 1;
                    }
                    break;
                case 3:
                    GameSession.toggleTimeUnit();
                    break;
                case 4:
                    GameSession.toggleDistanceUnit();
                    break;
                default:
                    break;
                case 5:
                    nav = this.context.getScreen(5);
                    nav.parent = this;

                    this.context.setPendingScreen(nav);
            }
        }

    }
}
