/*
 * Lists gameData.citiesAhead with a highlighted row. isActive binds items, reset counts them and
 * may rewind to the top, and the up and down keys move cursor, the window and the highlight
 * together. animate draws a header, a scroll bar and one bar per visible row. Left and right keys
 * switch to sibling list screens and record the new mode, select keys open screen 4, and each key
 * press copies cursor into savedCursor.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Scrollable list over gameData.citiesAhead showing at most five rows. cursor is the absolute item
 * index and selectedIndex the row within the window firstVisible..lastVisible.
 */
public class ListMenu extends Screen {
    public int selectedIndex = 0;
    /**
     * Copy of cursor taken at the end of onKeyPressed; held keys handled by onKeyRepeat do not
     * update it.
     */
    public int savedCursor = 0;

    private int firstVisible = 0;
    private int lastVisible = 0;
    private int cursor = 0;
    /**
     * Assigned in isActive and read by reset and animate, so isActive has to run before reset.
     */
    protected Vector items;
    private int itemCount;
    /**
     * animTick and animFrame drive the blink flag passed to the header.
     */
    private int animTick = 0;
    private int animFrame = 0;
    // the header string and the screens that left and right open
    protected int title = 12;
    protected int leftScreen = 1;
    protected int rightScreen = 3;

    public ListMenu(GameContext context) {
        super(context);
        this.softKeysShown = true;
        this.bannerShown = true;
    }

    public boolean isActive() {
        items = this.context.gameData.citiesAhead;
        banner.refreshLabel();
        return true;
    }

    public final synchronized void animate(Graphics g) {
        super.animate(g);
        int dx = (int) (240.0F * (1.0F - progress));
        int step = (int) (80.0F * (1.0F - progress));
        int left = 5 + g.getClipX();
        int top = 57 + g.getClipY();

        boolean blink = true;
        animTick += 25;
        // animTick grows by 25 per frame. Ticks 25 to 375 give blink false, 400 to 800 give true,
        // and at 825 the counter wraps and animFrame counts one 33-frame cycle. Once animFrame
        // reaches 3 the blink-false branch is never taken again.
        if (animTick < 400 && animFrame < 3) {
            blink = false;
        } else if (animTick > 800) {
            animTick = 0;
            animFrame++;
        }

        drawMeter(g, scaleTall(left - dx) + 1, scaleWide(30),
                scaleTall(166) + 1, scaleWide(25),
                scaleTall(left + 77 - dx), GameContext.strings.getCurrentString(title), blink);

        dx += step;
        MenuItem item = null;

        // row position within the visible window
        int rankRow = 0;

        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipH = g.getClipHeight();
        int clipW = g.getClipWidth();

        // Uses page size 5 and firstVisible as the position, so the thumb follows the window
        // rather than the highlight.
        drawScrollBar(g, scaleTall(left + dx + 154 + 2) + 1, scaleWide(top),
                scaleTall(10), scaleWide(133), 5, itemCount, firstVisible);

        // Each row sits 27 scaled pixels below the previous one and is offset by one more step, so
        // the rows slide in one after another. The row whose position equals selectedIndex is
        // highlighted.
        for (int idx = firstVisible; idx <= lastVisible; idx++) {
            item = (MenuItem) items.elementAt(idx);
            drawEtaBar(g,
                    scaleTall(left - dx) + 1,
                    scaleWide(top + 27 * rankRow),
                    scaleTall(154) + 1,
                    scaleWide(25),
                    item.title,
                    item.subtitle,
                    item.flag,
                    item.percent,
                    6,
                    this.selectedIndex == rankRow ? 1 : 0);
            dx += step;
            rankRow++;
        }

        g.setClip(clipX, clipY, clipW, clipH);
    }

    public void reset() {
        super.reset();
        animFrame = 0;
        textStart = 0;
        textEnd = 100;
        this.label = GameContext.strings.getCurrentString(5);
        softKeys.leftText = GameContext.strings.getCurrentString(13);
        softKeys.rightText = GameContext.strings.getCurrentString(11);
        banner.setContent(this.label, true);

        softKeys.setTarget(softKeysShown ? 1.0F : 0.0F, true);
        banner.setTarget(bannerShown ? 1.0F : 0.0F, true);

        // items.size() is read on every reset, so changes to the list take effect here.
        this.itemCount = items.size();

        // visible is a one-shot request to rewind to the top. Clearing it lets later resets keep
        // the scroll position, unless the list has shrunk below the window. For example, 3 items
        // give lastVisible 2 and 10 items give 4.
        if (visible || lastVisible >= this.itemCount) {
            firstVisible = 0;
            cursor = 0;
            this.selectedIndex = cursor;
            visible = false;
            lastVisible = 5 > this.itemCount ? this.itemCount - 1 : 4;
        }
    }

    /**
     * Ignored unless shown. Handles only up and down, the same way onKeyPressed does.
     */
    public final void onKeyRepeat(int key) {
        if (!this.isShown()) return;

        if (key == -1) {
            if (cursor > 0) {
                textStart = 0;
                textEnd = 100;
            } else if (audio != null) {
                audio.play();
            }

            // Up: at the top of the window the whole window moves back one item and selectedIndex
            // stays put; otherwise only the highlight moves. The sound plays only when cursor is
            // already 0 and nothing moves.
            if (cursor <= firstVisible) {
                if (cursor > 0) {
                    cursor--;
                    firstVisible--;
                    lastVisible--;
                }
            } else if (cursor > 0) {
                if (this.selectedIndex > 0) {
                    cursor--;
                    this.selectedIndex--;
                }
            }
        }

        if (key == -2) {
            if (cursor < itemCount - 1) {
                textStart = 0;
                textEnd = 100;
            } else if (audio != null) {
                audio.play();
            }

            // Down: at the bottom of the window the window advances while items remain. Inside the
            // window cursor is below lastVisible, which is at most itemCount - 1, so the plain
            // increment cannot pass the last item.
            if (cursor >= lastVisible) {
                if (cursor < itemCount - 1) {
                    cursor++;
                    firstVisible++;
                    lastVisible++;
                }
            } else {
                cursor++;
                this.selectedIndex++;
            }
        }
    }

    public void onKeyPressed(int key) {
        super.onKeyPressed(key);
        if (!this.isShown()) return;

        if (key == -1) {
            if (cursor > 0) {
                textStart = 0;
                textEnd = 100;
            } else if (audio != null) {
                audio.play();
            }

            if (cursor <= firstVisible) {
                if (cursor > 0) {
                    cursor--;
                    firstVisible--;
                    lastVisible--;
                }
            } else if (cursor > 0) {
                if (this.selectedIndex > 0) {
                    cursor--;
                    this.selectedIndex--;
                }
            }
        }

        if (key == -2) {
            if (cursor < itemCount - 1) {
                textStart = 0;
                textEnd = 100;
            } else if (audio != null) {
                audio.play();
            }

            // Example: with 10 items, window 0..4, cursor 4 and selectedIndex 4, one press gives
            // cursor 5, window 1..5 and selectedIndex still 4.
            if (cursor >= lastVisible) {
                if (cursor < itemCount - 1) {
                    cursor++;
                    firstVisible++;
                    lastVisible++;
                }
            } else {
                cursor++;
                this.selectedIndex++;
            }
        }

        // mode is set to the screen being opened; CityScreen later picks its list and parent
        // screen from it.
        if (key == -3) {
            Screen nav = this.context.getScreen(leftScreen);
            nav.parent = this;
            context.setPendingScreen(nav);
            mode = leftScreen;
        }

        if (key == -4) {
            Screen nav = this.context.getScreen(rightScreen);
            nav.parent = this;
            context.setPendingScreen(nav);
            mode = rightScreen;
        }

        // Keys -6 and -5 both open screen 4 with this screen as its parent.
        if (key == -6) {
            Screen nav = this.context.getScreen(4);
            nav.parent = this;
            context.setPendingScreen(nav);
        }

        // These keys go to screen 0 without linking it back to this screen.
        if (key == -7 || key == -11) {
            Screen nav = this.context.getScreen(0);
            context.setPendingScreen(nav);
        }

        if (key == -5) {
            Screen nav = this.context.getScreen(4);
            nav.parent = this;
            context.setPendingScreen(nav);
        }

        // Saved after every key. CityScreen reads savedCursor as the index of the entry to show.
        savedCursor = cursor;
    }
}
