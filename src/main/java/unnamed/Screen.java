/*
 * Base class for game screens, plus the static drawing helpers they all use. Each instance holds a
 * show/hide progress that animate eases toward targetProgress, soft-key press flags set by the key
 * handlers, and its GameContext; render paints the shared soft-key bar and banner. The static
 * helpers fill translucent rectangles through fillTiled, wrap text into a SortedList with wrapText
 * for drawTextList, and draw bars, labels and meters whose over-long text is either cut with an
 * ellipsis or scrolled. Every scrolling draw moves the same static textStart/textEnd (or
 * sliderStart/sliderEnd) window and milsec counter. Two scrolling texts drawn in one frame
 * therefore advance one window together, and reset or key -1/-2 rewinds it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public abstract class Screen {

	public static int mode = 1;
	/**
	 * Every constructor call sets these to one-character strings. glyphUp and glyphDown mark
	 * scrollable panels and scroll bars; glyphLeft and glyphRight mark the meter's sides.
	 */
	public static String glyphLeft;
	public static String glyphRight;
	public static String glyphUp;
	public static String glyphDown;
	/**
	 * Window [textStart, textEnd) of the text shown by drawScrollingLabel, drawTimedBar,
	 * drawEtaBar and drawInfoBox, shared by every screen. A textEnd of 100 means unset: the next
	 * scrolling draw replaces it with the index where its text first fits.
	 */
	public static int textStart = 0;
	public static int textEnd = 100;
	/**
	 * drawMeter's own window. sliderShift counts the steps in which sliderEnd grew, and it is
	 * cleared only by reset.
	 */
	public static int sliderStart = 0;
	public static int sliderEnd = 100;
	public static int sliderShift = 0;
	/**
	 * Set by onKeyPressed, cleared by onKeyReleased, and handed to softKeys.paint on each render.
	 */
	public boolean leftPressed = false;
	public boolean rightPressed = false;
	/**
	 * Shared by all screens; the first constructor creates them.
	 */
	public static SoftKeyBar softKeys;
	public static BannerItem banner;
	public static BitmapFont defaultFont;
	public static BitmapFont smallFont;
	public static BitmapFont bodyFont;
	public static BitmapFont listFont;
	public static BitmapFont labelFont;
	public GameContext context;
	/**
	 * Taken from entry 5 of the language that is current when the screen is built.
	 */
	public String label = GameContext.strings.getCurrentString(5);
	public boolean bannerShown;
	public boolean softKeysShown;
	public float elapsed;
	/**
	 * 0 means hidden and 1 means shown. Because targetProgress starts at 1, a new screen eases in
	 * from 0.
	 */
	public float progress = 0;
	public float targetProgress = 1;
	public Screen parent = null;
	public static SoundPlayer audio;
	public static ImageAsset flagImage;
	public static ImageAsset checkeredFlagImage;
	/**
	 * Pacing counter for every scrolling draw. It starts at 250, so the first three scrolling
	 * draws each advance the window (280→180, 210→110, 140→40).
	 */
	private static long milsec = 250;
	/**
	 * Holds 32x32 frames. Stays null when the image could not be loaded.
	 */
	public static Sprite hourglassSprite = null;
	public boolean visible = true;

	// Fixed-point scaling (factor / 1024)
	public static int scaleWide(int base) {
		return base * 1489 >> 10;
	}

	public static int scaleTall(int base) {
		return base * 1396 >> 10;
	}

	/**
	 * Changes only the visible flag; progress is left to collapse, reset and animate.
	 */
	public final void show() {
		visible = true;
	}

	/**
	 * The shared fonts, soft-key bar, banner and images are filled in only by the first screen built; later
	 * screens reuse them, ignoring their own context's fonts.
	 */
	public Screen(GameContext environment) {
		context = environment;
		if (defaultFont == null) {
			defaultFont = context.boldFont;
		}
		if (smallFont == null) {
			smallFont = context.smallFont;
		}
		if (bodyFont == null) {
			bodyFont = context.boldFont;
		}
		if (labelFont == null) {
			labelFont = context.titleFont;
		}
		if (listFont == null) {
			listFont = context.largeFont;
		}
		if (softKeys == null) {
			softKeys = new SoftKeyBar();
		}
		if (banner == null) {
			banner = new BannerItem();
		}

		// The flag sheet is read in 15x12 cells, with the cell chosen as column index % 20 and row
		// index / 20.
		if (flagImage == null) {
			flagImage = ImageAsset.loadImage("/flags.png", false);
		}
		if (checkeredFlagImage == null) {
			checkeredFlagImage = ImageAsset.loadImage("/checkeredflag.png", false);
		}

		// A failed load is swallowed, so the sprite stays null and the next constructor tries
		// again.
		if (hourglassSprite == null) {
			Image img = null;
			try {
				img = Image.createImage("/hourglass.png");
			} catch (Exception e) {
			}
			if (img != null) {
				hourglassSprite = new Sprite(img, 32, 32);
			}
		}
		// One buffer is reused for the four glyphs because new String copies the array. The glyphs
		// are rebuilt on every construction.
		char c[] = new char[1];
		c[0] = 18;
		glyphLeft = new String(c);
		c[0] = 19;
		glyphRight = new String(c);
		c[0] = 16;
		glyphUp = new String(c);
		c[0] = 17;
		glyphDown = new String(c);
	}

	public abstract boolean isActive();

	public final boolean isHidden() {
		// Exact equality works because animate snaps progress onto its target once within 0.01.
		if (progress == 0) {
			return true;
		} else {
			return false;
		}
	}

	public final boolean isShown() {
		if (progress == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Splits s into display lines no wider than limit when measured with font. Each word keeps its
	 * trailing space, and '\n' and '\r' end a word without being stored. An empty s gives an empty
	 * list. Two strategies are used, chosen by the language index.
	 */
	public static SortedList wrapText(String s, int limit, BitmapFont font) {
		SortedList list = new SortedList();
		int slen = s.length();

		// Store a single word as we iterate through the string
		StringBuffer sb = new StringBuffer();

		// Width of the current word
		int wordWidth = 0;

		// Store a single line as we iterate through the string
		int wrappedWidth = 0;
		StringBuffer line = new StringBuffer();
		LanguageStore l = GameContext.strings;
		// Language index 255 switches to character breaking: a word is cut wherever the line runs
		// out of room. Every other index breaks only between words.
		if (l.selectedIndex == 255) {

			/*
			 * breaks words off when hitting the width limit rather than leaving them at the end
			 */
			for (int i = 0; i < slen; i++) {
				char ch = s.charAt(i);
				if (ch != '\n' && ch != '\r') {
					sb.append(ch);
				}

				wordWidth = font.measureString(sb.toString());
				String word;
				boolean forcedWordBreak = false;
				// Adding this character would overflow the line, so the character is taken back,
				// i-- makes the next pass read it again, and the part collected so far is emitted
				// as a forced word.
				if (wordWidth + wrappedWidth > limit) {
					forcedWordBreak = true;
					sb.deleteCharAt(sb.length() - 1);
					i--;
					word = sb.toString();
					sb.delete(0, sb.length());
				} else if (ch == ' ' || i == slen - 1 || ch == '\n' || ch == '\r') {
					word = sb.toString();
					sb.delete(0, sb.length());
				} else {
					continue;
				}

				wordWidth = font.measureString(word);
				// The test uses >=, so a word that would fill the line exactly still starts a new
				// line. A too-wide word met while the line is empty first emits an empty line.
				if ((wordWidth + wrappedWidth) >= limit) {
					list.append(line.toString());
					line.delete(0, line.length());
					line.append(word);
					wrappedWidth = wordWidth;
					// Only '\n' or the last character closes the line at once; '\r' just ends the
					// word.
					if (i == slen - 1 || ch == '\n') {
						list.append(line.toString());
						line.delete(0, line.length());
						wrappedWidth = 0;
					}
				} else {
					line.append(word);
					wrappedWidth += wordWidth;
					if (i == slen - 1 || ch == '\n') {
						list.append(line.toString());
						line.delete(0, line.length());
						wrappedWidth = 0;
					}
					// After a forced break the line is closed, so the rest of the cut word starts
					// on a fresh line.
					if (forcedWordBreak) {
						list.append(line.toString());
						line.delete(0, line.length());
						wrappedWidth = 0;
					}
				}
			}
		} else {

			/*
			 * leaves big words at the end of the line
			 */
			for (int i = 0; i < slen; i++) {
				char ch = s.charAt(i);
				if (ch != '\n' && ch != '\r') {
					sb.append(ch);
				}

				// Example with limit 50, where "aa " measures 20 and "bbb " and "cc" measure 30
				// and 20. The result is "aa " (20), then "bbb " (20+30 reaches 50, so it wraps),
				// then "cc" (30+20 reaches 50, so it wraps and is flushed as the last word).
				if ((ch == ' ') || (i == slen - 1) || (ch == '\n') || ch == '\r') {
					String word = sb.toString();
					sb.delete(0, sb.length());

					wordWidth = font.measureString(word);
					if ((wordWidth + wrappedWidth) >= limit) {
						list.append(line.toString());
						line.delete(0, line.length());
						line.append(word);
						wrappedWidth = wordWidth;
						if (i == slen - 1 || ch == '\n') {
							list.append(line.toString());
							line.delete(0, line.length());
							wrappedWidth = 0;
						}
					} else {
						line.append(word);
						wrappedWidth += wordWidth;
						if (i == slen - 1 || ch == '\n') {
							list.append(line.toString());
							line.delete(0, line.length());
							wrappedWidth = 0;
						}
					}
				}
			}
		}

		return list;
	}

	/**
	 * Draws up to displayLines entries starting at offset, each one font cell height below the
	 * last. It stops early at the first null that lines.get returns, and a null list draws
	 * nothing.
	 */
	public static void drawTextList(Graphics i, SortedList lines, int x, int y, BitmapFont f, int offset, int displayLines) {

		if (lines == null) {
			return;
		}

		int ypos = 0;
		String p = (String) lines.get(offset);

		int clipX = i.getClipX();
		int clipY = i.getClipY();
		int clipW = i.getClipWidth();
		int clipH = i.getClipHeight();

		for (int a = offset; p != null && a != offset + displayLines; a++, p = (String) lines.get(a)) {
			i.setColor(0x0000ff00);
			f.drawString(i, p, x, y + ypos, Graphics.TOP | Graphics.LEFT);
			ypos = ypos + f.getCellHeight();
		}
	}

	public static void drawTextListColored(Graphics i, SortedList lines, int x, int y, BitmapFont f, int offset, int displayLines, int color) {

		if (lines == null) {
			return;
		}

		int ypos = 0;
		String p = (String) lines.get(offset);

		int clipX = i.getClipX();
		int clipY = i.getClipY();
		int clipW = i.getClipWidth();
		int clipH = i.getClipHeight();

		for (int a = offset; p != null && a != offset + displayLines; a++, p = (String) lines.get(a)) {
			// The colour is written into the shared font object and stays set after the method
			// returns.
			f.color = color;
			f.drawString(i, p, x, y + ypos, Graphics.TOP | Graphics.LEFT);
			ypos = ypos + f.getCellHeight();
		}
	}

	/**
	 * Widths and heights below 2 are raised to 2 so the inset border lines stay valid.
	 */
	public static void drawPanel(Graphics i, int x, int y, int width, int height, int offset, SortedList lines, boolean showUp, boolean showDown) {
		if (width < 2) {
			width = 2;
		}
		if (height < 2) {
			height = 2;
		}
		i.setColor(0xff000000);
		i.fillRect(x, y, width, height);
		i.setColor(0xffff0000);
		// The border is drawn 2 px inside the filled rectangle on all four sides.
		i.drawLine(x + 2, y + 2, x + width - 2, y + 2);
		i.drawLine(x + 2, y + height - 2, x + width - 2, y + height - 2);
		i.drawLine(x + 2, y + 2, x + 2, y + height - 2);
		i.drawLine(x + width - 2, y + 2, x + width - 2, y + height - 2);

		int totalHeight = height - 10;
		// Example: a height of 100 with 12 px cells gives (100-10)/12 = 7 lines. Callers use
		// showUp and showDown to say whether more lines lie above or below.
		int displayLines = totalHeight / bodyFont.getCellHeight();

		drawTextList(i, lines, x + 10, y + 10, bodyFont, offset, displayLines);
		if (showUp) {
			smallFont.drawString(i, Screen.glyphUp, x + width - 15, y + 10, Graphics.TOP | Graphics.LEFT);
		}
		if (showDown) {
			smallFont.drawString(i, Screen.glyphDown, x + width - 15, y + height - 10, Graphics.BOTTOM | Graphics.LEFT);
		}

	}

	/**
	 * Style 1 scrolls text that is too long and draws white text on one fill colour. Any other
	 * style cuts the text with "..." and uses the other colours. Too-long text is drawn from 8 px
	 * inside the left edge.
	 */
	public static void drawScrollingLabel(Graphics g, int x, int y, int width, int height, String s, int align, int style) {
		if (width < 8) {
			width = 8;
		}
		if (height < 8) {
			height = 8;
		}
		if (style == 1) {
			bodyFont.color = 0x00ffffff;
			fillTiled(g, x, y, width, height, 2140772761);
		} else {
			bodyFont.color = 2140772761;
			fillTiled(g, x, y, width, height, 1593835520);
		}

		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();

		int effectiveWidth = 0;
		int effectiveX = 0;

		int sw = bodyFont.measureString(s);
		int sxpos = x + 8;
		int sypos = alignY(y, height, align);
		int swidth = width - 8 - 8;
		int strlen = s.length();

		if (style == 1) {
			bodyFont.color = 0x00ffffff;
		} else {
			bodyFont.color = 2140772761;
		}

		// end shrinks one character at a time from strlen-1 until measureSubstring(s, 0, end) fits
		// in the width inside the 8 px margins.
		if (sw > swidth) {
			int end = strlen - 1;
			boolean clipped = false;
			while (!clipped) {
				sw = bodyFont.measureSubstring(s, 0, end);
				if (sw > swidth) {
					end--;
				} else {
					clipped = true;
				}
			}
			if (style != 1) {
				// Three more characters are dropped so the "..." fits roughly in their place.
				StringBuffer temp = new StringBuffer(s.substring(0, end - 3));
				temp.append("...");
				bodyFont.drawString(g, temp.toString(), sxpos, sypos + 4, Graphics.BASELINE | Graphics.LEFT);
			} else {
				// The first scrolling frame starts the window as the longest prefix that fits.
				if (textEnd == 100) {
					textEnd = end;
				}
				// The window moves only when milsec passes 100. Adding 30 per call gives about
				// three steps in every ten frames once the starting credit is used up.
				milsec += 30;
				if (milsec > 100) {
					milsec -= 100;

					// Example with length 10 and end 6: the window moves [0,6) → [1,7) … [4,10).
					// After that only the start moves, and in the step where textStart reaches 9
					// the window restarts at [0,1) and grows back to 6 before it slides again.
					if (textStart < s.length() - 1 && textEnd >= end) {
						textStart++;
					}

					if (textEnd < s.length()) {
						textEnd++;
					} else {
						if (textStart >= s.length() - 1) {
							textEnd = 1;
							textStart = 0;
						}
					}
				}
				// A textEnd seeded from a longer string can exceed s.length() and throw here; as in
				// the other scrolling draws, the label is then skipped for this frame.
				try {
					bodyFont.drawString(g, s.substring(textStart, textEnd), sxpos, sypos + 4, Graphics.BASELINE | Graphics.LEFT);
				} catch (StringIndexOutOfBoundsException e) {
				}
			}
		} else {
			// Text that fits is anchored by its centre at the point alignX picks, so a LEFT
			// alignment puts its centre 3 px in from x.
			sxpos = alignX(x, width, align);
			bodyFont.drawString(g, s, sxpos, sypos + 4, Graphics.BASELINE | Graphics.HCENTER);
		}
		// The font colour goes back to the default, and the clip read before drawing is set again,
		// so later draws do not inherit this label's state.
		bodyFont.color = 0x00ffffff;
		g.setClip(cx, cy, cw, ch);

	}

	/**
	 * Draws a translucent bar with a title that scrolls when too long, a time, a progress track
	 * along the bottom, and a flag whose sheet cell comes from style.
	 */
	public synchronized static void drawTimedBar(Graphics g, int x, int y, int width, int height, String s, String time, int style, int percentage, int align) {
		if (width < 8) {
			width = 8;
		}
		if (height < 8) {
			height = 8;
		}

		fillTiled(g, x, y, width, height, 1593835520);

		int sw = listFont.measureString(s);
		int sxpos = x + scaleTall(6);
		int sypos = y + scaleWide(17);
		// The title keeps 30 px of margins no matter how wide the time text is.
		int swidth = width - 15 - 15;
		int strlen = s.length();

		if (sw > swidth) {
			int end = strlen - 1;
			boolean clipped = false;
			while (!clipped) {
				sw = listFont.measureSubstring(s, 0, end);
				if (sw > swidth) {
					end--;
				} else {
					clipped = true;
				}
			}
			if (textEnd == 100) {
				textEnd = end;
			}
			milsec += 30;
			if (milsec > 100) {
				milsec -= 100;

				if (textStart < s.length() - 1 && textEnd >= end) {
					textStart++;
				}

				if (textEnd < s.length()) {
					textEnd++;
				} else {
					if (textStart >= s.length() - 1) {
						textEnd = 1;
						textStart = 0;
					}
				}
			}
			try {
				if (style == 0) {
					listFont.drawString(g, s.substring(textStart, textEnd), sxpos, sypos, Graphics.BOTTOM | Graphics.LEFT);
				} else {
					listFont.drawString(g, s.substring(textStart, textEnd), sxpos, sypos, Graphics.BOTTOM | Graphics.LEFT);
				}
			} catch (StringIndexOutOfBoundsException e) {
			}

		} else {
			listFont.drawString(g, s, sxpos, sypos, Graphics.BOTTOM | Graphics.LEFT);
		}

		// Example: style 43 picks column 3 and row 2, which is source rectangle (45, 24, 15, 12).
		int cx = style % 20;
		int cy = style / 20;
		int ax = alignX(x, width, align);
		int ay = alignY(y, height, align);
		drawTrack(g, x, y, width, height, percentage);
		// A finished run (over 99 percent) gets the checkered flag, and its time moves right to
		// make room.
		if (percentage > 99) {
			try {
				g.drawImage(checkeredFlagImage.image, ax + scaleTall(3), ay + scaleWide(10), Graphics.BOTTOM | Graphics.LEFT);
				bodyFont.drawString(g, time, ax + scaleTall(15), ay + scaleWide(13), Graphics.BOTTOM | Graphics.LEFT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			bodyFont.drawString(g, time, ax + scaleTall(3), ay + scaleWide(13), Graphics.BOTTOM | Graphics.LEFT);
		}

		try {
			// The flag is right-anchored 4 scaled px inside the bar's right edge. An index outside
			// the sheet makes drawRegion throw IllegalArgumentException, and the flag is then
			// skipped.
			g.drawRegion(flagImage.image, cx * 15, cy * 12, 15, 12, 0, x + width - scaleTall(4), ay, Graphics.BOTTOM | Graphics.RIGHT);
		} catch (IllegalArgumentException e) {
		}

	}

	/**
	 * Draws a bar with a title and a right-aligned time. style 1 uses one fill and white text,
	 * style 2 another fill, and anything else the default fill. time_style both picks the flag
	 * cell and, when nonzero, shifts the title right to make room for the flag.
	 */
	public synchronized static void drawEtaBar(Graphics g, int x, int y, int w, int h, String title, String time, int time_style, int percent, int align, int style) {
		if (w < 8) {
			w = 8;
		}
		if (h < 8) {
			h = 8;
		}

		if (style == 1) {
			fillTiled(g, x, y, w, h, 1605020330);
		} else if (style == 2) {
			fillTiled(g, x, y, w, h, 0xaf000000);
		} else {
			fillTiled(g, x, y, w, h, 1593835520);
		}

		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();

		int effectiveWidth = 0;
		int horLift = y;
		int xpos = alignX(x, w, align);

		int sw = bodyFont.measureString(title);
		int tw = bodyFont.measureString(time);
		// The title may use the bar width minus the time width, minus 15 more when a flag is
		// shown, minus a 15 px margin. Example: w 200, time width 40 and a nonzero time_style give
		// 145 - 15 = 130 px.
		int sxpos = w;

		if (time_style == 0) {
			sxpos = w - tw;
		} else {
			sxpos = w - tw - 15;
		}

		int swidth = sxpos - 15;

		int strlen = title.length();

		if (style != 1) {
			bodyFont.color = 2140772761;
		} else {
			bodyFont.color = 16777215;
		}

		if (sw > swidth) {
			int end = strlen - 1;
			boolean clipped = false;
			while (!clipped) {
				sw = bodyFont.measureSubstring(title, 0, end);
				if (sw > swidth) {
					end--;
				} else {
					clipped = true;
				}
			}
			if (style != 1) {
				StringBuffer temp = new StringBuffer(title.substring(0, end - 3));
				temp.append("...");
				try {
					if (time_style == 0) {
						bodyFont.drawString(g, temp.toString(), xpos, horLift + scaleWide(6), Graphics.TOP | Graphics.LEFT);
					} else {
						bodyFont.drawString(g, temp.toString(), xpos + scaleTall(20), horLift + scaleWide(6), Graphics.TOP | Graphics.LEFT);
					}
				} catch (StringIndexOutOfBoundsException e) {
					System.out.println("cannot draw eta");
				}

			} else {
				if (textEnd == 100) {
					textEnd = end;
				}
				milsec += 30;
				if (milsec > 100) {
					milsec -= 100;

					if (textStart < title.length() - 1 && textEnd >= end) {
						textStart++;
					}

					if (textEnd < title.length()) {
						textEnd++;
					} else {
						if (textStart >= title.length() - 1) {
							textEnd = 1;
							textStart = 0;
						}
					}
				}
				try {
					if (time_style == 0) {
						bodyFont.drawString(g, title.substring(textStart, textEnd), xpos, horLift + scaleWide(6), Graphics.TOP | Graphics.LEFT);
					} else {
						bodyFont.drawString(g, title.substring(textStart, textEnd), xpos + scaleTall(20), horLift + scaleWide(6), Graphics.TOP | Graphics.LEFT);
					}
				} catch (StringIndexOutOfBoundsException e) {

				}
			}
		} else {
			try {
				if (time_style == 0) {
					bodyFont.drawString(g, title, xpos, horLift + scaleWide(6), Graphics.TOP | Graphics.LEFT);
				} else {
					bodyFont.drawString(g, title, xpos + scaleTall(20), horLift + scaleWide(6), Graphics.TOP | Graphics.LEFT);
				}

			} catch (StringIndexOutOfBoundsException e) {
			}
		}
		try {
			// Example: with a LEFT alignment xpos is x+3 and scaleTall(4) is 5, so the time's
			// right edge lands at x+w-2.
			bodyFont.drawString(g, time, xpos + w - scaleTall(4), horLift + scaleWide(6), Graphics.TOP | Graphics.RIGHT);
		} catch (StringIndexOutOfBoundsException e) {
		}
		int ay = alignY(y, h, align);
		drawTrack(g, x, y, w, h, percent);

		// The flag is drawn even when time_style is 0, and then it uses cell (0,0).
		int flagCol = time_style % 20;
		int flagRow = time_style / 20;
		try {
			g.drawRegion(flagImage.image, flagCol * 15, flagRow * 12, 15, 12, 0, xpos + 8, ay - 1, Graphics.VCENTER | Graphics.HCENTER);
		} catch (IllegalArgumentException e) {
		}

		g.setClip(cx, cy, cw, ch);

	}

	/**
	 * Draws a boxed one-line message starting 20 px in from the aligned point, with a flag at 8 px
	 * whose cell comes from style. boxStyle picks the fill and text colour and decides between
	 * scrolling (1) and ellipsis (others).
	 */
	public synchronized static void drawInfoBox(Graphics g, int x, int y, int w, int h, String s, int style, int align, int boxStyle) {
		int horLift = alignX(x, w, align);
		int vertLift = alignY(y, h, align);

		if (boxStyle == 1) {
			fillTiled(g, x, y, w, h, 1605020330);
		} else if (boxStyle == 2) {
			fillTiled(g, x, y, w, h, 0xaf000000);
		} else {
			fillTiled(g, x, y, w, h, 1593835520);
		}

		String action = "";

		int sw = bodyFont.measureString(s);
		int aw = bodyFont.measureString(action);
		// The text width leaves room for the measured action text plus 15 px margins on each side.
		int swidth = w - aw - 15 - 15;

		int strlen = s.length();

		if (boxStyle != 1) {
			bodyFont.color = 2140772761;
		} else {
			bodyFont.color = 16777215;
		}

		if (sw > swidth) {
			int end = strlen - 1;
			boolean clipped = false;
			while (!clipped) {
				sw = bodyFont.measureSubstring(s, 0, end);
				if (sw > swidth) {
					end--;
				} else {
					clipped = true;
				}
			}
			if (boxStyle != 1) {
				StringBuffer temp = new StringBuffer(s.substring(0, end - 3));
				temp.append("...");
				if (style == 0) {
					bodyFont.drawString(g, temp.toString(), horLift + 20, vertLift + 3, Graphics.BASELINE | Graphics.LEFT);
				} else {
					bodyFont.drawString(g, temp.toString(), horLift + 20, vertLift + 3, Graphics.BASELINE | Graphics.LEFT);
				}

			} else {
				if (textEnd == 100) {
					textEnd = end;
				}
				milsec += 30;
				if (milsec > 100) {
					milsec -= 100;

					if (textStart < s.length() - 1 && textEnd >= end) {
						textStart++;
					}

					if (textEnd < s.length()) {
						textEnd++;
					} else {
						if (textStart >= s.length() - 1) {
							textEnd = 1;
							textStart = 0;
						}
					}
				}

				try {
					bodyFont.drawString(g, s.substring(textStart, textEnd), horLift + 20, vertLift + 3, Graphics.BASELINE | Graphics.LEFT);
				} catch (StringIndexOutOfBoundsException e) {
				}
			}
		} else {
			bodyFont.drawString(g, s, horLift + 20, vertLift + 3, Graphics.BASELINE | Graphics.LEFT);
		}

		int cx = style % 20;
		int cy = style / 20;
		try {
			g.drawRegion(flagImage.image, cx * 15, cy * 12, 15, 12, 0, horLift + 8, vertLift, Graphics.VCENTER | Graphics.HCENTER);
		} catch (IllegalArgumentException e) {
		}

	}

	/**
	 * Draws a three-part meter: a left cap, a middle field and a right cap. With showSymbols set,
	 * glyphLeft and glyphRight go on the caps. s is centred at x coordinate alignment when it fits
	 * in 134 px, and otherwise scrolls or is cut.
	 */
	public synchronized static void drawMeter(Graphics g, int x, int y, int w, int h, int alignment, String s, boolean showSymbols) {
		// Using scaleTall: the left cap is 13 px wide at x, the middle 194 px from x+16, and the
		// right cap 13 px from x+213. That leaves 3 px gaps between the parts.
		fillTiled(g, x, y, scaleTall(10), h, 1593835520);

		fillTiled(g, x + scaleTall(12), y, scaleTall(142) + 1, h, 1593835520);

		fillTiled(g, x + scaleTall(12) + scaleTall(145), y, scaleTall(10), h, 1593835520);
		if (showSymbols) {
			smallFont.drawString(g, glyphLeft, x + 6, y + (h >> 1), Graphics.VCENTER | Graphics.HCENTER);
			smallFont.drawString(g, glyphRight, x + w - 7, y + (h >> 1), Graphics.VCENTER | Graphics.HCENTER);
		}
		int xpos = alignment;
		int sw = labelFont.measureString(s);
		int sypos = y + (h >> 1) + 6;
		int swidth = 134;
		int strlen = s.length();
		if (sw > swidth) {
			int end = strlen - 1;
			boolean clipped = false;
			while (!clipped) {
				sw = labelFont.measureSubstring(s, 0, end);
				if (sw > swidth) {
					end--;
				} else {
					clipped = true;
				}
			}

			// Once sliderEnd has grown twice as many times as s has characters, scrolling stops
			// and the cut text with "..." is shown until reset clears sliderShift.
			if (sliderShift >= s.length() * 2) {
				StringBuffer temp = new StringBuffer(s.substring(0, end - 3));
				temp.append("...");
				labelFont.drawString(g, temp.toString(), x + 16, y + (h >> 1) + 6, Graphics.BASELINE | Graphics.LEFT);
			} else {

				// Same window stepping as textStart/textEnd, but on the slider fields, so a meter
				// does not disturb the other scrolling labels.
				if (sliderEnd == 100) {
					sliderEnd = end;

				}

				milsec += 30;
				if (milsec > 100) {
					milsec -= 100;
					if (sliderStart < s.length() - 1 && sliderEnd >= end) {
						sliderStart++;
					}

					if (sliderEnd < s.length()) {
						sliderEnd++;
						sliderShift++;
					} else {
						if (sliderStart >= s.length() - 1) {
							sliderEnd = 1;
							sliderStart = 0;
						}
					}
				}
				labelFont.drawString(g, s.substring(sliderStart, sliderEnd), x + 16, y + (h >> 1) + 6, Graphics.BASELINE | Graphics.LEFT);
			}
		} else {
			labelFont.drawString(g, s, xpos, sypos, Graphics.BASELINE | Graphics.HCENTER);
		}
	}

	/**
	 * Fills the panel and draws as many lines of list as fit below a 10 px allowance, inset by 5
	 * scaled px.
	 */
	public synchronized static void drawListPanel(Graphics g, int x, int y, int w, int h, int offset, SortedList list) {
		fillTiled(g, x, y, w, h, 1593835520);
		int totalHeight = h - 10;
		int displayLines = totalHeight / bodyFont.getCellHeight();

		drawTextList(g, list, x + scaleTall(5), y + scaleWide(5), bodyFont, offset, displayLines);

	}

	/**
	 * Like drawListPanel, but the caller picks the fill and text colours, and the vertical
	 * allowance is scaled too.
	 */
	public synchronized static void drawListPanelScaled(Graphics g, int x, int y, int w, int h, int offset, SortedList list, int bgColor, int fontColor) {
		fillTiled(g, x, y, w, h, bgColor);

		int displayLines = (h - scaleWide(10)) / bodyFont.getCellHeight();

		drawTextListColored(g, list, x + scaleTall(5), y + scaleWide(5), bodyFont, offset, displayLines, fontColor);

	}

	/**
	 * Draws a vertical scroll bar whose thumb size and position reflect offset among max items
	 * with visible shown. Example: height 124 gives a 100 px track; visible 5 of max 20 gives a 25
	 * px thumb, and offset 3 puts it at y+12 + 3*(75/15) = y+27. With max 1 or less the thumb
	 * fills the track.
	 */
	public synchronized static void drawScrollBar(Graphics g, int x, int y, int width, int height, int visible, int max, int offset) {
		float scrollerPos;
		float scrollerSize = height - 24;
		int scrollTop = y + 12;
		float barHeight = scrollerSize;
		if (max > 1) {
			if (max > visible) {
				barHeight = (visible / ((float) max)) * scrollerSize;
			}

			float step = ((float) (scrollerSize - barHeight)) / (max - visible);

			// Offsets at or past either end are pinned to the track ends instead of using step.
			if (offset <= 0) {
				scrollerPos = scrollTop;
			} else if (offset >= max - visible) {
				scrollerPos = scrollTop + (int) scrollerSize - (int) barHeight;
			} else {
				scrollerPos = scrollTop + (int) (step * offset);
			}
		} else {
			scrollerPos = scrollTop;
		}
		// The background is drawn as two 8 px end pieces and a middle piece. The arrows sit just
		// outside the top and bottom.
		fillTiled(g, x, y, width, 8, 1593835520);
		fillTiled(g, x, y + height - 8, width, 8, 1593835520);
		fillTiled(g, x, y + 10, width, height - 20, 1593835520);
		fillTiled(g, x + 2, (int) scrollerPos, width - 4, (int) barHeight, 2147418112);

		smallFont.drawString(g, glyphUp, x + 3, y - 3, Graphics.TOP | Graphics.LEFT);
		smallFont.drawString(g, glyphDown, x + 3, y + height + 2, Graphics.BOTTOM | Graphics.LEFT);
	}

	/**
	 * Scratch ARGB tile shared by every fillTiled call. The static methods that use it are
	 * synchronized on the class, so one fill writes it at a time.
	 */
	public static int[] tileBuffer = new int[32 * 32];

	public synchronized static void fillTiled(Graphics g, int x, int y, int width, int height, int color) {
		// Only the part inside the clip is drawn, as MIDP clips drawRGB; MicroEmulator's drawRGB
		// does not clip and throws outside the screen.
		int right = Math.min(x + width, g.getClipX() + g.getClipWidth());
		int bottom = Math.min(y + height, g.getClipY() + g.getClipHeight());
		x = Math.max(x, g.getClipX());
		y = Math.max(y, g.getClipY());
		width = right - x;
		height = bottom - y;
		if (width <= 0 || height <= 0) {
			return;
		}
		// Only the top-left xMax by yMax block is filled, using a row stride of 32. Every region
		// drawn below fits inside that block, because full tiles exist only when both sides are at
		// least 32.
		int xMax = Math.min(width, 32);
		int yMax = Math.min(height, 32);
		int tileBufferIndex = 0;
		for (int tileY = 0; tileY < yMax; tileY++) {
			for (int tileX = 0; tileX < xMax; tileX++) {
				tileBuffer[tileBufferIndex++] = color;
			}
			tileBufferIndex += (32 - xMax);
		}

		// Example: a 70x40 area gives 2x1 full tiles, a 6x32 right edge, a 64x8 bottom strip made
		// of two 32x8 pieces, and a 6x8 corner. processAlpha makes the colour's top byte blend the
		// fill over what is below.
		int fullTilesX = width >> 5;
		int fullTilesY = height >> 5;

		// Draw full 32x32 tiles
		for (int row = 0; row < fullTilesY; row++) {
			for (int col = 0; col < fullTilesX; col++) {
				g.drawRGB(tileBuffer, 0, 32, x + (col << 5), y + (row << 5), 32, 32, true);
			}
		}

		// Draw partial edge tiles
		// Right edge
		if ((fullTilesX << 5) < width) { // If width is not a multiple of 32
			int w = 1;
			// Calculate remaining width: width - (full tiles width)
			w = width - (fullTilesX << 5);

			for (int row = 0; row < fullTilesY; row++) {
				g.drawRGB(tileBuffer, 0, 32, x + (fullTilesX << 5), y + (row << 5), w, 32, true);
			}
		}

		// Bottom edge
		if ((fullTilesY << 5) < height) { // If height is not a multiple of 32
			int h = 1;
			// Calculate remaining height: height - (full tiles height)
			h = height - (fullTilesY << 5);

			for (int col = 0; col < fullTilesX; col++) {
				g.drawRGB(tileBuffer, 0, 32, x + (col << 5), y + (fullTilesY << 5), 32, h, true);
			}
		}

		// Bottom-right corner
		if ((fullTilesX << 5) < width && (fullTilesY << 5) < height) {
			int w = width - (fullTilesX << 5);
			int h = height - (fullTilesY << 5);
			g.drawRGB(tileBuffer, 0, 32, x + (fullTilesX << 5), y + (fullTilesY << 5), w, h, true);
		}
	}

	private static void drawTrack(Graphics g, int x, int y, int width, int height, int percent) {
		// Track background
		fillTiled(g, x + 3, y + height - 5, width - 6, 3, 0xaf000000);

		int progressX, progressY, progressW, progressH, progressColor;

		if (percent > 99) {

			// Color: Green Opaque Tint
			progressColor = 0x9f00ff00;

			progressX = x + 4;
			progressY = y + height - 4;
			progressW = width - 8;
			progressH = 1;
		} else {

			// Color: Red while in progress
			progressColor = 0x7fcc0000;

			progressX = x + 4;
			progressY = y + height - 4;
			// Example: width 108 at 25 percent gives (100*25)/100 = 25 px. The multiplication
			// comes first, so integer division does not round the width to zero.
			progressW = ((width - 8) * percent) / 100;
			progressH = 1;
		}

		// Draw the progress bar over the track
		fillTiled(g, progressX, progressY, progressW, progressH, progressColor);
	}

	/**
	 * Returns the anchor x for alignment. HCENTER is tested first and wins over RIGHT; right and
	 * left anchors sit 3 px inside the edges.
	 */
	private static int alignX(int x, int width, int alignment) {
		int xlift = 0;
		if ((alignment & Graphics.HCENTER) != 0) {
			xlift = x + (width >> 1);
		} else if ((alignment & Graphics.RIGHT) != 0) {
			xlift = x + width - 3;
		} else {
			xlift = x + 3;
		}
		return xlift;
	}

	/**
	 * Same rule vertically: VCENTER wins over BOTTOM, and the other cases sit 3 px inside.
	 */
	private static int alignY(int alignX, int height, int alignment) {
		int ylift = 0;
		if ((alignment & Graphics.VCENTER) != 0) {
			ylift = alignX + (height >> 1);
		} else if ((alignment & Graphics.BOTTOM) != 0) {
			ylift = alignX + height - 3;
		} else {
			ylift = alignX + 3;
		}
		return ylift;
	}

	/**
	 * Each call closes half the remaining distance to targetProgress and snaps to it within 0.01.
	 * Going from 0 to 1 therefore takes 7 calls, since 0.5^7 < 0.01 while 0.5^6 is not. g is not
	 * used.
	 */
	public synchronized void animate(Graphics g) {
		float d = targetProgress - progress;
		d *= 0.5f;
		progress += d;
		if (Math.abs(progress - targetProgress) < 0.01f) {
			progress = targetProgress;
		}
	}

	/**
	 * Steps the shared soft-key bar and banner animations and then paints them, in that order. A
	 * NullPointerException from the banner paint is swallowed, so the soft keys still show that
	 * frame.
	 */
	public synchronized final void render(Graphics g) {
		softKeys.animate();
		banner.updateSlide();
		softKeys.paint(g, bodyFont, labelFont, leftPressed, rightPressed);
		try {
			banner.paint(g, bodyFont, bodyFont);
		} catch (NullPointerException npe) {
		}
	}

	/**
	 * Rewinds both scrolling windows to their unset markers, clears the key flags and sets the
	 * screen showing again. Because these fields are static, this also rewinds every other
	 * screen's scrolling text.
	 */
	public void reset() {
		textStart = 0;
		textEnd = 100;
		rightPressed = false;
		leftPressed = false;
		textStart = 0;
		sliderShift = 0;
		sliderStart = 0;
		sliderEnd = 100;
		targetProgress = 1;

	}

	/**
	 * animate then eases progress to 0, and isHidden turns true once it snaps there.
	 */
	public final void collapse() {
		targetProgress = 0;

	}

	/**
	 * Adds the clock's frame time, so elapsed is counted in that clock's units since construction.
	 */
	public void tick() {
		elapsed += Clock.frameDelta;

	}

	/**
	 * Codes -1 and -2 rewind the text window so a newly selected item scrolls from its start.
	 * Codes -6 and -7 set the left and right soft-key flags.
	 */
	public synchronized void onKeyPressed(int keycode) {
		if (keycode == -1 || keycode == -2) {
			textStart = 0;
			textEnd = 100;
		}

		if (keycode == -6) {
			leftPressed = true;
		}
		if (keycode == -7) {
			rightPressed = true;
		}

	}

	public synchronized void onKeyRepeat(int keycode) {

	}

	/**
	 * The left flag clears on release of -6 or -5, and the right flag on -7 or -11, so a release
	 * of either code in a pair ends the pressed state.
	 */
	public void onKeyReleased(int keycode) {
		if (keycode == -6 || keycode == -5) {
			leftPressed = false;
		}
		if (keycode == -7 || keycode == -11) {
			rightPressed = false;
		}
	}
}
