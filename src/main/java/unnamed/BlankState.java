/*
 * Task subclass whose only behavior is starting with state 0.
 */
package unnamed;

public final class BlankState extends Task {
   public BlankState() {
      this.state = 0;
   }
}
