/*
 * Shows a two-phase dialog: a scrollable message page, then a prompt with two options, and reset()
 * alternates between them by the parity of toggleCount. reset() picks the phase, sets the softkey
 * and banner text, wraps that phase's string to a width of 200 and derives the scroll limit.
 * animate() draws the sliding message panel, the prompt with its two option rows, or a centred
 * hourglass. The key handlers move the scroll offset or the selection and act on select or back;
 * leaving the message page stores Profile.messageShown and saves the profile.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Widget that displays messages, interactions.
 */
public final class ResetDialog extends Screen {

    /**
     * The scroll offset.
     */
    private int scrollOffset = 0;

    /**
     * The maximum scroll.
     */
    private int maxScroll;

    /**
     * Whether the widget in the text phase (waits for the textbox to display in
     * full).
     */
    private boolean textPhase = true;

    /**
     * Option index in the prompt phase, kept to 0 or 1; up and down wrap it around.
     */
    public int selectedIndex;
    /**
     * Counts paints between hourglass frames: the test passes on the twelfth paint (value 11), so
     * the sprite advances once every 12 paints.
     */
    private int frameCounter;
    /**
     * Its parity chooses the phase in reset(): even gives the message page, odd gives the prompt.
     */
    private int toggleCount;
    /**
     * Number of wrapped message lines, used to clamp scrollOffset while drawing.
     */
    private int lineCount;
    private int animTick = 0;

    /**
     * Wrapped lines of the current phase's string, rebuilt on every reset().
     */
    private SortedList message;

    /**
     * Whether to display the hourglass sprite.
     */
    private boolean showingLayer;

    /**
     * Creates the widget and keeps ready to be displayed.
     */
    public ResetDialog(GameContext context) {
	// Both flags start true, so reset() sends the softkeys and banner toward a target of 1.
	super(context);
        selectedIndex = 0;
        frameCounter = 0;
        toggleCount = 0;
        showingLayer = false;
        softKeysShown = true;
        bannerShown = true;
    }

    /**
     * Returns true unconditionally, so this widget always reports itself active; the banner
     * label is refreshed on every query.
     */
    public final boolean isActive() {
        banner.refreshLabel();
	return true;
    }

    /**
     * Renders the animation and the widget.
     */
    public final void animate(Graphics g) {
        super.animate(g);
        // Slide-in offsets shrink to zero as progress reaches 1: at progress 0.5, dx is 120 and step
        // is 40.
        final int dx = (int) (240.0f * (1.0f - progress));
        final int step = (int) (80.0f * (1.0f - progress));
        // Layout origin is offset from the clip rectangle, so drawing follows the current clip
        // position.
        final int top = 50 + g.getClipY();
        final int left = 9 + g.getClipX();
        if (textPhase) {
            // Clamps the offset to the line count before the panel is drawn.
            if (scrollOffset > lineCount)
                scrollOffset = lineCount;
            animTick += 25;
            if (animTick >= 200 && animTick > 400)
                animTick = 0;
            drawPanel(g,
                    scaleTall(left - dx),
                    scaleWide(30) + 50,
                    scaleTall(159),
                    scaleTall(160) - 80,
                    scrollOffset,
                    message,
                    false,
                    false);
        } else {
            if (showingLayer) {
                // Centres the sprite on the point 120,160 whatever its frame size.
                hourglassSprite.setPosition(120 - hourglassSprite.getWidth() / 2,
                        160 - hourglassSprite.getHeight() / 2);
                hourglassSprite.paint(g);
                if (frameCounter++ > 10) {
                    hourglassSprite.nextFrame();
                    frameCounter = 0;
                    return;
                }
            } else {
                // Prompt title, sliding in by dx alone, ahead of both option rows.
                bodyFont.drawString(g,
                        GameContext.strings.getCurrentString(57),
                        g.getClipWidth() / 2 - dx,
                        top + 19,
                        Graphics.HCENTER | Graphics.VCENTER);
                // Each option row slides in with an extra step delay; the second row uses twice step,
                // so the rows arrive one after the other.
                drawScrollingLabel(g,
                        scaleTall(left - (dx + step)),
                        scaleWide(top + 44),
                        scaleTall(159),
                        scaleWide(19),
                        GameContext.strings.getCurrentString(26),
                        Graphics.HCENTER | Graphics.VCENTER,
                        selectedIndex == 0 ? 1 : 0);
                // The last argument is 1 only for the selected row, which marks the highlighted
                // option.
                drawScrollingLabel(g,
                        scaleTall(left - (dx + step * 2)),
                        scaleWide(top + 66),
                        scaleTall(159),
                        scaleWide(19),
                        GameContext.strings.getCurrentString(27),
                        Graphics.HCENTER | Graphics.VCENTER,
                        selectedIndex == 1 ? 1 : 0);
                return;
            }
        }
    }

    /**
     * Resets the widget.
     */
    public final void reset() {
	super.reset();
        // Traced from 0: the first reset gives 0 and the message page, the next gives 1 and the
        // prompt, then 2 % 2 is 0 and the message page again.
        toggleCount = toggleCount % 2;
        textPhase = toggleCount == 0;
        toggleCount++;
        showingLayer = false;
        selectedIndex = 0;
        // The left softkey text depends on the phase chosen just above.
        softKeys.leftText = textPhase ? GameContext.strings.getCurrentString(952) : GameContext.strings.getCurrentString(13);
        softKeys.rightText = GameContext.strings.getCurrentString(11);
        label = GameContext.strings.getCurrentString(9);
        banner.setContent(label, false);
        softKeys.setTarget(softKeysShown ? 1f : 0f, true);
        banner.setTarget(bannerShown ? 1f : 0f, true);
        // Visible line count of a 114-pixel area; with a cell height of 12, limit is 9.
        int limit = (114) / bodyFont.getCellHeight();
        if (textPhase) {
            scrollOffset = 0;
            message = wrapText(new StringBuffer().append(GameContext.strings.getCurrentString(72)).toString(), 200, defaultFont);
        } else {
            scrollOffset = 0;
            message = wrapText(new StringBuffer().append(GameContext.strings.getCurrentString(57)).toString(), 200, defaultFont);
        }
        lineCount = message.size;
        // With 20 lines and limit 9, maxScroll is 12, the highest offset the down key reaches.
        maxScroll = lineCount - limit + 1;
    }

    /**
     * Same up/down handling as onKeyPressed, for held keys; the down key plays the sound only in
     * the prompt phase.
     */
    public final void onKeyRepeat(int keyCode) {
        // up
        if (keyCode == -1) {
            if (audio != null)
                audio.play();
            if (textPhase) {
                if (scrollOffset > 0)
                    scrollOffset--;
            } else {
                // Up from option 0 wraps to option 1.
                selectedIndex = selectedIndex > 0 ? selectedIndex - 1 : 1;
            }
        }
        // down
        if (keyCode == -2) {
            if (textPhase) {
                if (scrollOffset < maxScroll) {
                    scrollOffset++;
                }
            } else {
                if (audio != null)
                    audio.play();
                // Down from option 1 wraps back to option 0.
                selectedIndex = selectedIndex < 1 ? selectedIndex + 1 : 0;
            }
        }
    }

    public final void onKeyPressed(int key) {
        // The superclass sees every key first; the checks below then act on the codes they match.
        super.onKeyPressed(key);
        // up
        if (key == -1) {
            if (audio != null)
                audio.play();
            if (textPhase) {
                if (scrollOffset > 0)
                    scrollOffset--;
            } else {
                selectedIndex = selectedIndex > 0 ? selectedIndex - 1 : 1;
            }
        }
        // down
        if (key == -2) {
            if (textPhase) {
                if (scrollOffset < maxScroll) {
                    scrollOffset++;
                }
            } else {
                if (audio != null)
                    audio.play();
                selectedIndex = selectedIndex < 1 ? selectedIndex + 1 : 0;
            }
        }
        // back / soft key
        if (key == -7 || key == -11) {
            // Back from the message page also bumps toggleCount, so after the value 1 left by
            // reset() it becomes 2, and the next reset() takes the message page again.
            if (textPhase) {
                textPhase = false;
                toggleCount++;
                Profile.messageShown = 1;
                Profile.save(Profile.getData());
                context.setScreen(parent);
            } else {
                context.setScreen(context.getScreen(12));
            }
            softKeys.leftText = GameContext.strings.getCurrentString(13);
            softKeys.rightText = GameContext.strings.getCurrentString(11);
        }
        // select / fire
        if (key == -5 || key == -6) {
            // Unlike back, select leaves toggleCount alone, so after the value 1 from reset() the
            // next reset() computes 1 % 2 and enters the prompt phase.
            if (textPhase) {
                textPhase = false;
                Profile.messageShown = 1;
                Profile.save(Profile.getData());
                context.setScreen(this);
            } else {
                switch (selectedIndex) {
                case 0:
                    context.setScreen(context.getScreen(12));
                    break;
                case 1:
                    // Option 1 shows the hourglass, silences audio and flags the all-cities list
                    // and the start-city chooser to reset before switching to screen 12.
                    showingLayer = true;
                    // Softkey labels are emptied while the hourglass shows; the check below keeps
                    // them empty.
                    softKeys.leftText = "";
                    softKeys.rightText = "";
                    context.audio.stop();
                    // Casts assume screen 1 is an AllCitiesMenu and screen 6 a StartCityScreen; a
                    // different type there throws ClassCastException.
                    AllCitiesMenu allCities = (AllCitiesMenu) context.getScreen(1);
                    allCities.resetPending = true;
                    StartCityScreen startCity = (StartCityScreen) context.getScreen(6);
                    startCity.resetPending = true;
                    context.setScreen(context.getScreen(12));
                    break;
                default:
                    break;
                }
            }
            // Softkey labels are restored after any select, but stay empty while option 1 shows
            // the hourglass.
            if (!showingLayer) {
                softKeys.leftText = GameContext.strings.getCurrentString(13);
                softKeys.rightText = GameContext.strings.getCurrentString(11);
            }
        }

    }

}
