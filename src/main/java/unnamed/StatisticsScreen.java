/*
 * Shows travel totals from GameSession as scrollable wrapped text. reset builds the distance and
 * time lines, and setText wraps them and fixes the scroll range. animate draws the panel sliding
 * in, and the key handlers scroll or hand control back to the parent screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class StatisticsScreen extends Screen {
   private int scrollPos = 0;
   private int maxScroll = 0;
   private int textHeight;
   private SortedList textImage = null;

   public StatisticsScreen(GameContext context) {
      super(context);
      this.softKeysShown = true;
      this.bannerShown = true;
   }

   public final boolean isActive() {
      // Each activation starts at the top and refreshes the shared banner label; it always reports
      // success to the load check.
      this.scrollPos = 0;
      Screen.banner.refreshLabel();
      return true;
   }

   public final void animate(Graphics graphics) {
      super.animate(graphics);
      // Slide-in offset from the inherited progress: 0 puts the panel 240 px to the left, 1 puts
      // it in place, and 0.5 gives 120.
      int slideOffset = (int)(240.0F * (1.0F - progress));
      int x = 6 + graphics.getClipX();
      int y = 57 + graphics.getClipY();
      Screen.drawListPanel(graphics, Screen.scaleTall(x - slideOffset), Screen.scaleWide(y - 27), Screen.scaleTall(165), Screen.scaleWide(162), this.scrollPos, this.textImage);
   }

   public void reset() {
      super.reset();
      this.label = GameContext.strings.getCurrentString(8);
      Screen.softKeys.leftText = "";
      Screen.softKeys.rightText = GameContext.strings.getCurrentString(11);
      Screen.banner.setContent(this.label, false);
      Screen.softKeys.setTarget(this.softKeysShown ? 1.0F : 0.0F, true);
      Screen.banner.setTarget(this.bannerShown ? 1.0F : 0.0F, true);
      // Time keeps at most five characters of its decimal text, for example 12.34567 shows as
      // 12.34.
      double time = GameSession.timeFactor * GameSession.totalSteps();
      String timeText = new StringBuffer().append("").append(time).toString();
      int timeEnd;
      if (timeText.length() > 5) {
         timeEnd = 5;
      } else {
         timeEnd = timeText.length();
      }

      String timeShown = timeText.substring(0, timeEnd);
      // Double.toString writes values under 0.001 in exponent form, so these are shown as 0.000
      // instead.
      if (time < 0.001D) {
         timeShown = "0.000";
      }

      double distance = GameSession.distanceFactor * GameSession.totalDistance();
      String distanceText = new Double(distance).toString();
      String distanceShown;
      // Above 100 the distance is cut to a whole number, for example 123.9 shows as 123; otherwise
      // text longer than five characters keeps four, so 12.3456 shows as 12.3 while 12.34 stays
      // whole.
      if (distance > 100.0D) {
         distanceShown = new StringBuffer().append("").append((int)distance).toString();
      } else {
         int distanceEnd;
         if (distanceText.length() > 5) {
            distanceEnd = 4;
         } else {
            distanceEnd = distanceText.length();
         }

         distanceShown = distanceText.substring(0, distanceEnd);
      }

      // Layout: two blank lines, then string 38 and the distance with its unit, a blank line, then
      // string 39 and the time with its unit.
      StringBuffer buffer = new StringBuffer();
      buffer.append("\n");
      buffer.append("\n");
      buffer.append(new StringBuffer()
              .append(GameContext.strings.getCurrentString(38))
              .append(" ")
              .toString());
      buffer.append("\n");
      buffer.append(distanceShown);
      buffer.append(new StringBuffer()
              .append(" ")
              .append(GameSession.distanceUnit())
              .toString());
      buffer.append("\n");
      buffer.append("\n");
      buffer.append(new StringBuffer()
              .append(GameContext.strings.getCurrentString(39))
              .append(" ")
              .toString());
      buffer.append("\n");
      buffer.append(timeShown);
      buffer.append(new StringBuffer()
              .append(" ")
              .append(GameSession.timeUnit())
              .toString());
      this.setText(buffer.toString());
   }

   protected final void setText(String text) {
      // Wraps at width 144 with the default font; the size of the returned list is used as the
      // line count.
      this.textImage = Screen.wrapText(text, 144, Screen.defaultFont);
      this.scrollPos = 0;
      this.textHeight = this.textImage.size;
      // maxScroll is lines minus visible lines. For example, 10 lines with a 13 px cell fit 9
      // lines (124/13), giving 1. When the text fits, maxScroll is 0 or less and down never
      // moves.
      int visibleLines = 124 / Screen.bodyFont.getCellHeight();
      this.maxScroll = this.textHeight - visibleLines;
   }

   public final void onKeyRepeat(int key) {
      // Key -1 scrolls up one line and -2 down one line; the sound plays even at either end, and
      // scrollPos stays between 0 and maxScroll.
      if (key == -1) {
         if (Screen.audio != null) {
            Screen.audio.play();
         }

         if (this.scrollPos > 0) {
            --this.scrollPos;
         }
      }

      if (key == -2) {
         if (Screen.audio != null) {
            Screen.audio.play();
         }

         if (this.scrollPos < this.maxScroll) {
            ++this.scrollPos;
         }
      }
   }

   public final void onKeyPressed(int key) {
      // Scrolls the same way as onKeyRepeat, after the base class handles the key.
      super.onKeyPressed(key);
      if (key == -1) {
         if (Screen.audio != null) {
            Screen.audio.play();
         }

         if (this.scrollPos > 0) {
            --this.scrollPos;
         }
      }

      if (key == -2) {
         if (Screen.audio != null) {
            Screen.audio.play();
         }

         if (this.scrollPos < this.maxScroll) {
            ++this.scrollPos;
         }
      }

      // select / soft keys return to the parent screen
      if (key == -11 || key == -5 || key == -7) {
         // Goes through setPendingScreen, so this screen collapses before the parent takes over.
         Screen target = this.parent;
         this.context.setPendingScreen(target);
      }
   }
}
