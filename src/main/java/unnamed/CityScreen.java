/*
 * Shows the full detail text for one entry picked on a list screen. isActive picks up the three
 * entry vectors from gameData. reset finds the chosen entry through the list screen for the
 * current mode, builds one text block and wraps it into lines. animate draws a header bar, a
 * scroll bar and the wrapped lines from scrollOffset on. The up and down keys move scrollOffset
 * between 0 and maxScroll, and other keys hand control back to the previous screen or, in mode 1,
 * on to screen 11.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Detail view for one entry, taken by mode from allCities, visitedCities or citiesAhead, with its
 * text wrapped and scrolled line by line.
 */
public final class CityScreen extends Screen {
    /**
     * Rows that fit in the scaled 124-pixel text area, minus one; computed once when the class
     * loads and passed to the scroll bar as its page size.
     */
    public static int visibleRows = Screen.scaleWide(124) / bodyFont.getCellHeight() - 1;

    private int scrollOffset = 0;
    /**
     * Largest scrollOffset the keys allow, set by reset. When the text fits on one page it is zero
     * or negative, so the down key cannot scroll.
     */
    private int maxScroll = 0;
    private Vector allCities;
    private Vector visitedCities;
    private Vector citiesAhead;
    /**
     * Number of wrapped lines in wrappedText, used as the scroll bar's total.
     */
    private int detailLines;

    private SortedList wrappedText = null;
    private MenuItem selectedEntry;

    public CityScreen(GameContext context) {
        super(context);
        this.softKeysShown = true;
        this.bannerShown = true;
    }

    /**
     * Re-reads the three vectors on every activation so that reset works on the game's current
     * lists, and rewinds to the first line.
     */
    public final boolean isActive() {
        allCities = this.context.gameData.allCities;
        visitedCities = this.context.gameData.visitedCities;
        citiesAhead = this.context.gameData.citiesAhead;
        scrollOffset = 0;
        banner.refreshLabel();
        return true;
    }

    public final void animate(Graphics g) {
        super.animate(g);
        // Slide offset: 240 pixels while progress is 0, shrinking to 0 at progress 1. step is the
        // extra lag added for the next element, so the scroll bar arrives after the header.
        int dx = (int) (240.0F * (1.0F - progress));
        int step = (int) (80.0F * (1.0F - progress));

        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipH = g.getClipHeight();
        int clipW = g.getClipWidth();

        int left = 5 + g.getClipX();
        int top = 67 + g.getClipY();

        drawTimedBar(g, scaleTall(left - dx) + 1, scaleWide(31),
                scaleTall(166), scaleWide(34),
                selectedEntry.title,
                selectedEntry.subtitle,
                selectedEntry.flag,
                selectedEntry.percent,
                6);

        // From here dx is larger, and the scroll bar is placed at left plus dx, so it slides in
        // from the right while the header and text come from the left.
        dx += step;
        drawScrollBar(g, scaleTall(left + dx + 154 + 2) + 1, scaleWide(top),
                scaleTall(10), scaleWide(124), visibleRows, detailLines, scrollOffset);

        // Every mode that builds a text block draws the same panel; other modes draw no text.
        switch (mode) {
            case 2:
            case 3:
                drawListPanel(g, scaleTall(left - dx) + 1, scaleWide(top),
                        scaleTall(154) + 1, scaleWide(124),
                        this.scrollOffset,
                        wrappedText);
                break;
            case 1:
                drawListPanel(g, scaleTall(left - dx) + 1, scaleWide(top),
                        scaleTall(154) + 1, scaleWide(124),
                        this.scrollOffset,
                        wrappedText);
                break;
        }

        // Puts back the clip read at the start, so any clip left behind by the drawing calls does
        // not limit later drawing.
        g.setClip(clipX, clipY, clipW, clipH);
    }

    public final void reset() {
        super.reset();
        this.label = GameContext.strings.getCurrentString(5);
        softKeys.leftText = mode == 1 ? GameContext.strings.getCurrentString(50) : "";

        softKeys.rightText = GameContext.strings.getCurrentString(11);
        banner.setContent(this.label, true);

        softKeys.setTarget(softKeysShown ? 1.0F : 0.0F, true);
        banner.setTarget(bannerShown ? 1.0F : 0.0F, true);

        int index = 0;
        Vector listSource = null;
        // Mode 1 uses all cities, 3 the visited and 2 those ahead; other modes leave listSource null.
        switch (mode) {
            case 1:
                listSource = allCities;
                break;
            case 3:
                listSource = visitedCities;
                break;
            case 2:
                listSource = citiesAhead;
        }

        // The screen registered under the current mode is the list the user came from. Its index
        // or savedCursor gives the position of the chosen entry in listSource, and each branch
        // reads the field that its screen class exposes.
        Screen parent = this.context.getScreen(mode);
        if (parent instanceof AllCitiesMenu) {
            index = ((AllCitiesMenu) parent).index;
            this.selectedEntry = (MenuItem) listSource.elementAt(index);
        } else if (parent instanceof ListMenu) {
            index = ((ListMenu) parent).savedCursor;
            this.selectedEntry = (MenuItem) listSource.elementAt(index);
        } else if (parent instanceof VisitedCitiesMenu) {
            index = ((VisitedCitiesMenu) parent).index;
            this.selectedEntry = (MenuItem) listSource.elementAt(index);
        }

        StringBuffer sb = new StringBuffer();
        Vector wordList = new Vector();

        switch (mode) {
            case 1:
                // Mode 1 entries are MenuEntry objects. Status 0 and 1 each add their own heading
                // and then the detail. Status 2 adds a heading and the detail, then a fixed string
                // where the detail would otherwise go. With detail null the text stays empty.
                MenuEntry text = (MenuEntry) selectedEntry;
                if (text.detail != null) {
                    if (text.status == 1) {
                        sb.append(GameContext.strings.getCurrentString(52));
                        sb.append("\n");
                    } else if (text.status == 2) {
                        sb.append(GameContext.strings.getCurrentString(77));
                        sb.append("\n");
                        sb.append(" " + text.detail);
                        sb.append("\n");
                    }

                    if (text.status == 0) {
                        sb.append(GameContext.strings.getCurrentString(51));
                        sb.append("\n");
                    }

                    if (text.status != 2) {
                        sb.append(" " + text.detail);
                    } else {
                        sb.append(" " + GameContext.strings.getCurrentString(319));
                    }

                    sb.append("\n");
                    sb.append("\n");
                    sb.append(GameContext.strings.getCurrentString(55));
                    sb.append("\n");
                    sb.append(" " + text.country);
                    sb.append("\n");
                    sb.append("\n");
                    sb.append(GameContext.strings.getCurrentString(54));
                    sb.append("\n");
                    sb.append(" " + text.population);
                    sb.append("\n");
                    sb.append("\n");
                    sb.append(GameContext.strings.getCurrentString(53));
                    sb.append("\n");
                    sb.append(" " + text.language);
                    sb.append("\n");
                    sb.append("\n");
                    sb.append(GameContext.strings.getCurrentString(49));
                    sb.append("\n");
                    sb.append(" " + text.currency);
                    sb.append("\n");
                    sb.append("\n");
                }
                // Marks the entry seen whether or not any text was built.
                text.markSeen();
                break;
            case 2:
            case 3:
                // Distance scaled by the session factor. Values above 10 are truncated to an
                // integer, so 123.9 shows as 123. Smaller values show the first five characters of
                // Double.toString, so 3.14159 shows as 3.141 and exactly 10.0 shows as 10.0.
                double w = selectedEntry.distance * GameSession.distanceFactor;

                sb.append(selectedEntry.description);
                sb.append("\n\n");

                sb.append(GameContext.strings.getCurrentString(76) + " ");
                String subtitle = (new Double(w)).toString();
                if (w > 10.0) {
                    sb.append((int) w);
                } else {
                    sb.append(subtitle.length() > 5 ? subtitle.substring(0, 5) : subtitle.substring(0, subtitle.length()));
                }

                sb.append(" " + GameSession.distanceUnit());
                sb.append("\n\n");
        }

        // Wraps to 200 pixels in bodyFont; the resulting line count drives both the scroll bar and
        // the scroll limit.
        wrappedText = wrapText(sb.toString(), 200, bodyFont);
        scrollOffset = 0;
        detailLines = wrappedText.size;
        int pageRows = scaleWide(124) / bodyFont.getCellHeight();
        // Example: 12 wrapped lines and 8 rows per page give maxScroll 5, so offsets 0 to 5 are
        // reachable.
        maxScroll = detailLines - pageRows + 1;
    }

    /**
     * Held keys scroll like single presses, but the sound plays on every repeat, even at either
     * end.
     */
    public final void onKeyRepeat(int key) {
        if (key == -1) {
            if (audio != null) {
                audio.play();
            }

            if (scrollOffset > 0) {
                --scrollOffset;
            }
        }

        if (key == -2) {
            if (audio != null) {
                audio.play();
            }

            if (scrollOffset < maxScroll) {
                ++scrollOffset;
            }
        }

    }

    public final void onKeyPressed(int key) {
        super.onKeyPressed(key);
        if (key == -1) {
            if (audio != null) {
                audio.play();
            }
            if (scrollOffset > 0) {
                --scrollOffset;
            }
        }
        if (key == -2) {
            if (audio != null) {
                audio.play();
            }
            if (scrollOffset < maxScroll) {
                ++scrollOffset;
            }
        }
        // Key -11 returns to the parent as it is. Key -7 also makes this screen the parent's
        // parent, so going back from there returns here.
        if (key == -11) {
            Screen visit = this.parent;
            this.context.setPendingScreen(visit);
        }
        if (key == -7) {
            Screen visit = this.parent;
            visit.parent = this;
            this.context.setPendingScreen(visit);
        }
        // Only mode 1 gets a left soft key label in reset, and only then do keys -5 and -6 open
        // screen 11.
        if (key == -6 || key == -5) {
            if (mode == 1) {
                Screen visit = this.context.getScreen(11);
                visit.parent = this;
                this.context.setPendingScreen(visit);
            }
        }
    }
}
