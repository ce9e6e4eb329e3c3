/*
 * Shows a list of languages, one row per language name from GameContext.strings, and lets the user
 * move a wrapping selection and confirm it. Confirming calls selectLanguage and relabelDays. If
 * bit 64 of context.flags is set, it then clears that bit and re-runs context state changes;
 * otherwise it shows an hourglass sprite and moves to the parent screen, which defaults to screen
 * 6. Back keys go to the parent, or close the MIDlet when there is no parent or the parent is
 * screen 0. The static active and lastIndex are shared across instances.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LanguageMenu extends Screen {
    public static int lastIndex;
    public int selected = 0;
    private String[] items;
    private boolean showingLayer = false;
    private int frameCounter = 0;
    public static boolean active = false;

    public LanguageMenu(GameContext target) {
        super(target);
        softKeysShown = true;
        bannerShown = true;
        // lastIndex is the wrap point for the selection: with three languages it is 2, so moving
        // forward from 2 goes to 0.
        lastIndex = GameContext.strings.languageCount - 1;
        items = new String[GameContext.strings.languageCount];

        for (int i = 0; i < GameContext.strings.languageCount; i++) {
            items[i] = GameContext.strings.getString(i, 0);
        }
    }

    public final boolean isActive() {
        banner.refreshLabel();
        return true;
    }

    public final void animate(Graphics graphics) {
        super.animate(graphics);
        // Rows start 240 px left of their place and reach it at progress 1; at progress 0.5 they
        // are still 120 px short.
        int offset = (int)(240.0F * (1.0F - this.progress));
        int left = 9 + graphics.getClipX();
        int top = 55 + graphics.getClipY();

        // While a language change is in progress only the hourglass is drawn, centred at (120,
        // 160). Its frame advances once every 12 calls, because frameCounter must pass 10 after
        // the post-increment.
        if (showingLayer) {
            hourglassSprite.setPosition(
                    120 - hourglassSprite.getWidth() / 2,
                    160 - hourglassSprite.getHeight() / 2);
            hourglassSprite.paint(graphics);

            if (frameCounter++ > 10) {
                hourglassSprite.nextFrame();
                frameCounter = 0;
            }
        } else {
            for (int i = 0; i < items.length; i++) {
                // A two-language list is pushed 42 px lower; otherwise rows start at top, 21 px
                // apart.
                if (items.length == 2) {
                    drawScrollingLabel(graphics, scaleTall(left - offset), scaleWide(top + 42 + 21 * i), scaleTall(159), scaleWide(19), items[i], 3, this.selected == i ? 1 : 0);
                } else {
                    drawScrollingLabel(graphics, scaleTall(left - offset), scaleWide(top + 21 * i), scaleTall(159), scaleWide(19), items[i], 3, this.selected == i ? 1 : 0);
                }
            }
        }

        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipHeight = graphics.getClipHeight();
        int clipWidth = graphics.getClipWidth();
        graphics.setClip(5, 57, 159, 133);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public final void reset() {
        super.reset();
        active = true;
        this.label = GameContext.strings.getCurrentString(47);
        softKeys.rightText = GameContext.strings.getCurrentString(11);
        softKeys.leftText = GameContext.strings.getCurrentString(13);
        banner.setContent(this.label, false);
        softKeys.setTarget(this.softKeysShown ? 1.0F : 0.0F, true);
        banner.setTarget(this.bannerShown ? 1.0F : 0.0F, true);
        showingLayer = false;
    }

    public final void onKeyRepeat(int key) {
        if (key == -1) {
            if (audio != null) {
                audio.play();
            }

            // Selection wraps: going back from 0 lands on lastIndex, and going forward from
            // lastIndex lands on 0.
            selected = selected > 0 ? selected - 1 : lastIndex;
        }

        if (key == -2) {
            if (audio != null) {
                audio.play();
            }

            selected = selected < lastIndex ? selected + 1 : 0;
        }
    }

    public final void onKeyPressed(int key) {
        super.onKeyPressed(key);

        Screen nextScreen = null;

        if (key == -1) {
            if (audio != null) {
                audio.play();
            }

            selected = selected > 0 ? selected - 1 : lastIndex;
        }

        if (key == -2) {
            if (audio != null) {
                audio.play();
            }

            selected = selected < lastIndex ? selected + 1 : 0;
        }

        if (key == -7 || key == -11) {
            if (parent == null) {
                System.gc();
                context.getApp().notifyDestroyed();
            } else {
                nextScreen = parent;
                this.context.setScreen(nextScreen);
            }

            // Even with a parent, returning to screen 0 ends the application.
            if (nextScreen == this.context.getScreen(0)) {
                System.gc();
                this.context.getApp().notifyDestroyed();
            }
        }

        if (key == -6 || key == -5) {
            GameContext.strings.selectLanguage(selected);
            context.gameData.relabelDays();

            // The flag is cleared and pendingScreen is nulled before the state calls. Any
            // pendingScreen seen afterwards was therefore set by them, and it gets screen 6 as its
            // parent.
            if ((context.flags & 64) != 0) {
                context.flags &= ~0x40;
                context.pendingScreen = null;

                if (context.flags != 0) {
                    context.setState(0);
                    context.setState(3);
                }

                if (context.pendingScreen != null) {
                    context.pendingScreen.parent = context.getScreen(6);
                }
                context.repaint();
            } else {
                if (parent == null) {
                    parent = context.getScreen(6);
                }

                // The hourglass layer and blank soft keys are set and repainted before setScreen,
                // so they can show while the switch runs.
                showingLayer = true;
                softKeys.leftText = "";
                softKeys.rightText = "";
                context.repaint();

                try {
                    nextScreen = parent;
                    this.context.setScreen(nextScreen);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
