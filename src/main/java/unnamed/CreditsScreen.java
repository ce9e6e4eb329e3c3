/*
 * Each reset re-reads strings 19 and 955 in the current language, so a language change shows the
 * next time the credits open; the label also goes to the shared banner.
 */
package unnamed;

/**
 * The credits (screen 11): StatisticsScreen's scrolling panel with string 955.
 */
public final class CreditsScreen extends StatisticsScreen {
   public CreditsScreen(GameContext context) {
      super(context);
   }

   public final void reset() {
      super.reset();
      this.label = GameContext.strings.getCurrentString(19);
      Screen.banner.setContent(this.label, false);
      this.setText(GameContext.strings.getCurrentString(955));
   }
}
