package unnamed;

/**
 * Screen 10: built with the others, but nothing opens it.
 */
public final class ResultScreen extends Screen {
   public ResultScreen(GameContext context) {
      super(context);
   }

   /**
    * Always reports active and has nothing to refresh before it is shown.
    */
   public final boolean isActive() {
      return true;
   }
}
