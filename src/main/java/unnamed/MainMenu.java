/*
 * Main menu with four rows and a confirmation mode. Keys -1 and -2 move a selection that wraps
 * over 0..3. Keys -5 and -6 act on it: they open screen 1 or 6, screen 8 or screen 12 with this
 * menu as parent, or enter inSubmenu. In inSubmenu the banner and soft keys switch to other
 * strings, and confirming again closes the MIDlet; -7 leaves the mode and -11 toggles it. animate
 * draws either the two confirmation lines or the four rows sliding in.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MainMenu extends Screen {
    public int selected = 0;
    private boolean inSubmenu = false;

    public MainMenu(GameContext target) {
        super(target);
        // With both flags true, reset slides the soft keys and the banner fully in.
        softKeysShown = true;
        bannerShown = true;
    }

    public final boolean isActive() {
        banner.refreshLabel();
        return true;
    }

    public final void animate(Graphics graphics) {
        super.animate(graphics);
        // Rows slide in staggered, each one further left than the row above by popupShift. At
        // progress 0.5 (offsetStep 120, popupShift 40) the four rows sit 120, 160, 200 and 240 px
        // from their places, and all of them reach their places at progress 1.
        int offsetStep = (int)(240.0F * (1.0F - this.progress));
        int popupShift = (int)(80.0F * (1.0F - this.progress));
        int left = 9 + graphics.getClipX();
        int top = 65 + graphics.getClipY();

        // In the confirmation mode only two centred lines are drawn; the second is 22 px lower and
        // shifted left by popupShift more.
        if (inSubmenu) {
            bodyFont.drawString(graphics, GameContext.strings.getCurrentString(10), graphics.getClipWidth() / 2 - offsetStep, graphics.getClipHeight() / 2 - 19, Graphics.BASELINE | Graphics.HCENTER);
            bodyFont.drawString(graphics, GameContext.strings.getCurrentString(57), graphics.getClipWidth() / 2 - (offsetStep + popupShift), graphics.getClipHeight() / 2 - 19 + 19 + 3, Graphics.BASELINE | Graphics.HCENTER);
            return;
        }

        drawScrollingLabel(graphics, scaleTall(left - offsetStep), scaleWide(top), scaleTall(159), scaleWide(19), GameContext.strings.getCurrentString(5), 3, this.selected == 0 ? 1 : 0);
        int shiftedOffset = offsetStep + popupShift;
        drawScrollingLabel(graphics, scaleTall(left - shiftedOffset), scaleWide(top + 22), scaleTall(159), scaleWide(19), GameContext.strings.getCurrentString(8), 3, this.selected == 1 ? 1 : 0);
        shiftedOffset += popupShift;
        drawScrollingLabel(graphics, scaleTall(left - shiftedOffset), scaleWide(top + 44), scaleTall(159), scaleWide(19), GameContext.strings.getCurrentString(7), 3, this.selected == 2 ? 1 : 0);
        drawScrollingLabel(graphics, scaleTall(left - (shiftedOffset + popupShift)), scaleWide(top + 66), scaleTall(159), scaleWide(19), GameContext.strings.getCurrentString(10), 3, this.selected == 3 ? 1 : 0);
    }

    public final void reset() {
        super.reset();
        textStart = 0;
        textEnd = 100;
        this.label = GameContext.strings.getCurrentString(5);
        softKeys.leftText = GameContext.strings.getCurrentString(13);
        // The right soft key is blank at the top menu and only gets text in the confirmation mode.
        softKeys.rightText = "";
        banner.setContent(this.label, false);
        softKeys.setTarget(this.softKeysShown ? 1.0F : 0.0F, true);
        banner.setTarget(this.bannerShown ? 1.0F : 0.0F, true);
    }

    public final void onKeyRepeat(int key) {
        if (key == -1) {
            if (audio != null) {
                audio.play();
            }
            selected = selected > 0 ? selected - 1 : 3;
        }

        if (key == -2) {
            if (audio != null) {
                audio.play();
            }
            selected = selected < 3 ? selected + 1 : 0;
        }
    }

    public final void onKeyPressed(int key) {
        super.onKeyPressed(key);

        if (key == -1) {
            if (audio != null) {
                audio.play();
            }
            selected = selected > 0 ? selected - 1 : 3;
        }

        if (key == -2) {
            if (audio != null) {
                audio.play();
            }
            selected = selected < 3 ? selected + 1 : 0;
        }

        if (key == -7 && inSubmenu) {
            this.label = GameContext.strings.getCurrentString(5);
            softKeys.leftText = GameContext.strings.getCurrentString(13);
            softKeys.rightText = "";
            banner.setContent(this.label, false);
            inSubmenu = false;
        }

        if (key == -11) {
            inSubmenu = !inSubmenu;

            if (inSubmenu) {
                this.label = GameContext.strings.getCurrentString(10);
                softKeys.leftText = GameContext.strings.getCurrentString(27);
                softKeys.rightText = GameContext.strings.getCurrentString(26);
            } else {
                inSubmenu = false;
                this.label = GameContext.strings.getCurrentString(5);
                softKeys.leftText = GameContext.strings.getCurrentString(13);
                softKeys.rightText = "";
            }

            banner.setContent(this.label, false);
        }

        // Everything past here runs only for keys -5 and -6.
        if (key != -5 && key != -6) {
            return;
        }

        // Confirming inside the confirmation mode restores the top-menu labels, then closes the
        // MIDlet.
        if (inSubmenu) {
            inSubmenu = false;
            this.label = GameContext.strings.getCurrentString(5);
            softKeys.leftText = GameContext.strings.getCurrentString(13);
            softKeys.rightText = "";
            banner.setContent(this.label, false);
            System.gc();
            context.getApp().notifyDestroyed();
            return;
        }

        switch (this.selected) {
            case 0:
                // The first entry depends on Profile.current(): with a profile it sets mode to 1
                // and opens screen 1, otherwise it opens screen 6. In both cases this menu becomes
                // the parent, so the next screen can come back here.
                if (Profile.current() != null) {
                    mode = 1;
                    Screen nextScreen = context.getScreen(1);
                    nextScreen.parent = this;
                    context.setScreen(nextScreen);
                } else {
                    Screen nextScreen = context.getScreen(6);
                    nextScreen.parent = this;
                    context.setScreen(nextScreen);
                }
                break;

            case 1:
                Screen pursuitScreen = context.getScreen(8);
                pursuitScreen.parent = this;
                context.setScreen(pursuitScreen);
                break;

            case 2:
                Screen optionsScreen = context.getScreen(12);
                optionsScreen.parent = this;
                context.setScreen(optionsScreen);
                break;

            case 3:
                // The last entry enters the confirmation mode instead of another screen, as key
                // -11 does from the top menu.
                inSubmenu = true;
                this.label = GameContext.strings.getCurrentString(10);
                softKeys.leftText = GameContext.strings.getCurrentString(27);
                softKeys.rightText = GameContext.strings.getCurrentString(26);
                banner.setContent(this.label, false);
                break;
        }
    }
}
