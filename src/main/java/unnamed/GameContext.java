/*
 * Drives the app's main loop through four numeric states: 0 and 1 draw fading full-area images, 2
 * runs the menu screen in currentScreen, and 3 runs a one-time screen picked from the flags bits.
 * onStart loads fonts and art and fills the 13-slot screens table. It then calls loadResources,
 * which asks GameSession.evaluate for a result that sets flags and the starting screen. Each
 * frame, update advances timers and screen swaps and render draws the current state; key events go
 * to activeScreen in state 3 and to currentScreen otherwise. Screen changes take two steps:
 * setPendingScreen collapses the current screen, and swapScreen installs the pending one once the
 * old one reports hidden.
 */
package unnamed;

import com.aldabex.libpbx.PApplication;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameContext extends aa {
   /**
    * Static, so every screen reaches it; each constructor call replaces it with a new
    * LanguageStore.
    */
   public static LanguageStore strings;
   public int offsetX;
   public int offsetY;
   /**
    * 0 and 1 are timed image phases, 2 runs currentScreen and 3 runs activeScreen; render, update
    * and the key handlers all branch on it.
    */
   public int state = 0;
   /**
    * Bit set read by chooseScreen and loadResources: 64 asks for the language list, 32 for the
    * start-city chooser, and 2 or 8 for the info screen; 1 and 4 only trigger state 3 in
    * loadResources.
    */
   public int flags = 0;
   public BitmapFont titleFont;
   public BitmapFont font;
   public BitmapFont smallFont;
   public BitmapFont boldFont;
   public BitmapFont largeFont;
   public ImageAsset background;
   public ImageAsset currentImage;
   public ImageAsset nextImage;
   public long stateTimer = 0L;
   public boolean needsClear = true;
   /**
    * Slots are fixed by onStart; slots 6, 7 and 9 can also be created lazily by chooseScreen, so
    * their creation is guarded in both places.
    */
   public Screen[] screens = new Screen[13];
   public Screen currentScreen;
   /**
    * Non-null only while a swap is waiting; outside state 3, key events are dropped during that
    * time.
    */
   public Screen pendingScreen;
   public Screen activeScreen;
   public GameSession gameData = null;
   public boolean firstRun = false;
   /**
    * Last value returned by GameSession.evaluate, fed back in on the next resolveState call.
    */
   private int progress = 0;
   public int fadeAlpha = 0;
   public SoundPlayer audio = new SoundPlayer();

   public GameContext() {
      this.flags = 0;
      GameContext.strings = new LanguageStore();
      // When no saved language loads, the app marks itself as first run; setState or onStart later
      // turns that into flag 64 so the language list opens.
      if(!GameContext.strings.loadLanguage()) {
         this.firstRun = true;
         GameContext.strings.selectLanguage(78);
      }

      // Clears to black right away so nothing stale shows before onStart draws.
      Graphics graphics = this.getGraphics();
      graphics.setColor(0);
      graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
      this.flushGraphics();
   }

   public final void showNotify() {
      super.showNotify();
      super.paused = false;
   }

   public final void hideNotify() {
      super.hideNotify();
      super.paused = true;
   }

   public final Screen getScreen(int index) {
      // Out-of-range indices give null instead of throwing; an in-range slot can still be null
      // before onStart fills it.
      return index >= 0 && index < 13?this.screens[index]:null;
   }

   public final void setState(int newState) {
      // Runs on every call, even when the state does not change, so flag 64 is set before
      // enterPlayState reads the flags in the same call.
      if(this.firstRun) {
         this.flags |= 64;
         this.firstRun = false;
      }

      if(this.state != newState) {
         if(newState == 3) {
            this.enterPlayState();
         }

         if(newState == 0 && this.state == 3) {
            this.state = 0;
         }

         // Entering phase 1 from 0 drops the phase-0 image and restarts the fade at 0.
         if(newState == 1 && this.state == 0) {
            this.currentImage = null;
            this.fadeAlpha = 0;
         }

         // Leaving phase 1 for the menu discards the image and any waiting swap and restarts
         // currentScreen, which must be non-null here. update and checkStartKey force state 1
         // before calling setState(2) so this branch also runs when starting from 0.
         if(newState == 2 && this.state == 1) {
            this.nextImage = null;
            this.pendingScreen = null;
            this.currentScreen.reset();
         }

         this.state = newState;
      }
   }

   /**
    * In state 3, re-evaluates progress. Bit 64 returns to state 0 with the start-city chooser under
    * the language list, and bit 32 moves to state 2. Outside state 3, bit 32 is only reported as
    * handled.
    */
   public final boolean handleInput(int input) {
      if(this.state == 3) {
         this.progress = this.resolveState(this.progress);
         if((input & 64) != 0) {
            this.setState(0);
            this.currentScreen = this.screens[6];
            this.currentScreen.parent = this.screens[9];
         }

         if((input & 32) != 0) {
            this.setState(2);
         }

         return true;
      } else if((input & 32) != 0) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * The active screen is chosen only once and reused on later entries. Flag 64 is cleared
    * afterwards, so the first-run language list appears once.
    */
   private void enterPlayState() {
      this.state = 3;
      // The parent is slot 0, the main menu, so that slot must already be filled, as onStart does
      // before any setState(3) it makes.
      if(this.activeScreen == null) {
         this.activeScreen = this.chooseScreen(this.flags);
         if((this.flags & 64) != 0) {
            this.flags &= ~64;
         }

         this.activeScreen.parent = this.screens[0];
         this.activeScreen.reset();
      }

   }

   /**
    * Priority order is 64, then 2 or 8, then 32, then the default. The start-city chooser gets
    * isActive again on every pick so it is refreshed.
    */
   private Screen chooseScreen(int mask) {
      if((mask & 64) != 0) {
         if(this.screens[9] == null) {
            this.screens[9] = new LanguageMenu(this);
            this.screens[9].isActive();
         }

         return this.screens[9];
      }

      // Bits 2 and 8 return slot 7 without creating it, so they rely on onStart or the default
      // branch below having made it.
      if((mask & 2) != 0) {
         return this.screens[7];
      }

      if((mask & 8) != 0) {
         return this.screens[7];
      }

      if((mask & 32) != 0) {
         if(this.screens[6] == null) {
            this.screens[6] = new StartCityScreen(this);
            this.screens[6].isActive();
         }

         this.screens[6].isActive();
         Screen chooser = this.screens[6];
         chooser.parent = this.screens[9];
         return chooser;
      }

      if(this.screens[7] == null) {
         this.screens[7] = new InfoScreen(this);
         this.screens[7].isActive();
      }

      return this.screens[7];
   }

   public final boolean init(PApplication application) {
      if(!super.init(application)) {
         return false;
      }

      // The canvas is cleared to black only when the superclass accepted the application.
      Graphics graphics = this.getGraphics();
      graphics.setColor(0);
      graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
      this.flushGraphics();
      return true;
   }

   private boolean loadResources() {
      boolean ok = true;
      // Each load starts with a fresh GameSession, replacing any one that resolveState created
      // earlier.
      this.gameData = new GameSession();
      this.progress = this.resolveState(this.progress);
      // Example: progress 0 evaluates to 1, which is at most 1, so evaluate(2) is asked next and
      // its result is kept.
      if(this.progress <= 1) {
         ++this.progress;
         this.progress = this.resolveState(this.progress);
      }

      // A result of Integer.MAX_VALUE skips every switch to state 3. After the first setState(3),
      // later calls change nothing because the state already equals 3.
      if(this.progress != Integer.MAX_VALUE) {
         if((this.flags & 1) != 0 || (this.flags & 64) != 0) {
            this.setState(3);
         }

         if((this.flags & 2) != 0) {
            this.setState(3);
         }

         if((this.flags & 8) != 0) {
            this.setState(3);
         }

         if((this.flags & 4) != 0) {
            this.setState(3);
         }
      }

      // isActive is called on every non-null screen as a load check; any false marks the load as
      // failed, and onStart then forces state 3.
      for(int i = 0; i < 13; ++i) {
         if(this.screens[i] != null && !this.screens[i].isActive()) {
            ok = false;
         }
      }

      if(!ok) {
         System.err.println("LoadResources - error");
      }

      return ok;
   }

   public final boolean onStart() {
      if(!super.onStart()) {
         return false;
      } else {
         this.setFullScreenMode(true);
         Graphics graphics = this.getGraphics();
         graphics.setColor(0);
         graphics.fillRect(0, 0, this.getWidth(), this.getHeight());

         // The splash is flushed before the slower background and font loads so it stays on screen
         // meanwhile; a missing splash only prints a trace.
         try {
            Image splash = Image.createImage("/splash.png");
            graphics.drawImage(splash, 0, 0, Graphics.TOP | Graphics.LEFT);
         } catch (Exception e) {
            e.printStackTrace();
         }

         this.flushGraphics();

         // One exception here skips the remaining assignments and leaves those fields null.
         try {
            this.background = ImageAsset.loadImage("/background.png", false);
            this.font = BitmapFont.load("/font11x13.png", (byte)11, (byte)13, false, 12);
            this.font.spacing = 0;
            this.titleFont = BitmapFont.fromFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            this.font.color = 10066329;
            this.smallFont = BitmapFont.fromFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            this.boldFont = BitmapFont.fromFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
            this.largeFont = BitmapFont.fromFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_LARGE));
         } catch (Exception e) {
            e.printStackTrace();
         }

         this.screens[0] = new MainMenu(this);
         this.screens[1] = new AllCitiesMenu(this);
         this.screens[2] = new ListMenu(this);
         this.screens[3] = new VisitedCitiesMenu(this);
         this.screens[4] = new CityScreen(this);
         this.screens[5] = new ResetDialog(this);
         // Slots 6, 7 and 9 are filled only when absent, matching chooseScreen, so each slot keeps
         // a single instance.
         if(this.screens[6] == null) {
            this.screens[6] = new StartCityScreen(this);
         }

         if(this.screens[7] == null) {
            this.screens[7] = new InfoScreen(this);
         }

         this.screens[8] = new StatisticsScreen(this);
         if(this.screens[9] == null) {
            this.screens[9] = new LanguageMenu(this);
         }

         this.screens[10] = new ResultScreen(this);
         this.screens[11] = new CreditsScreen(this);
         this.screens[12] = new SettingsMenu(this);
         // Starts at the main menu; loadResources may repoint it through resolveState.
         this.currentScreen = this.screens[0];
         if(!this.loadResources()) {
            System.err.println("GotoGameState - going error...");
            this.setState(3);
         }

         // Covers a first run where loadResources made no setState call; any earlier setState call
         // has already cleared firstRun.
         if(this.firstRun) {
            this.flags |= 64;
            this.setState(3);
         }

         return true;
      }
   }

   /**
    * Slot 7, or slot 6 for result 3, must be filled, since a parent is set on it. Results 0, 1 and
    * 2 point currentScreen at the info screen under the main menu and set bit 2; result 3 points
    * it at the start-city chooser under the language list and sets bit 32.
    */
   private int resolveState(int value) {
      int input = value;
      if(this.gameData == null) {
         this.gameData = new GameSession();
      }

      int result = this.gameData.evaluate(input);
      if(result == 0) {
         this.flags |= 2;
         this.currentScreen = this.screens[7];
         this.currentScreen.parent = this.screens[0];
      }

      if(result == 1) {
         this.flags |= 2;
         this.currentScreen = this.screens[7];
         this.currentScreen.parent = this.screens[0];
      }

      if(result == 2) {
         this.flags |= 2;
         this.currentScreen = this.screens[7];
         this.currentScreen.parent = this.screens[0];
      }

      if(result == 3) {
         this.flags |= 32;
         this.currentScreen = this.screens[6];
         this.currentScreen.parent = this.screens[9];
      } else if(result == 2 || result == 5 || result == 6) {
         this.flags = 9;
      }

      return result;
   }

   public final void keyReleased(int key) {
      Screen target;
      // In state 3, keys go to activeScreen; otherwise they are ignored while a swap is pending,
      // so the collapsing screen gets no input.
      if(this.state == 3 && this.activeScreen != null) {
         target = this.activeScreen;
      } else {
         if(this.pendingScreen != null) {
            return;
         }

         target = this.currentScreen;
      }

      target.onKeyReleased(key);
   }

   public final void keyPressed(int key) {
      Screen target;
      // Same routing as keyReleased.
      if(this.state == 3 && this.activeScreen != null) {
         target = this.activeScreen;
      } else {
         if(this.pendingScreen != null) {
            return;
         }

         target = this.currentScreen;
      }

      target.onKeyPressed(key);
   }

   public final synchronized void keyRepeated(int key) {
      Screen target;
      // Same routing as keyReleased.
      if(this.state == 3 && this.activeScreen != null) {
         target = this.activeScreen;
      } else {
         if(this.pendingScreen != null) {
            return;
         }

         target = this.currentScreen;
      }

      target.onKeyRepeat(key);
   }

   private void checkStartKey() {
      switch(this.state) {
      case 0:
         // Clock flag 4 skips the timed phases; from state 0, the state is set to 1 first so
         // setState(2) runs its phase-1 cleanup.
         if(Clock.isFlagSet(4)) {
            this.state = 1;
            this.setState(2);
         }
         break;
      case 1:
         if(Clock.isFlagSet(4)) {
            this.setState(2);
         }
      }

   }

   public final PApplication getApp() {
      return super.app;
   }

   public final void setPendingScreen(Screen screen) {
      // currentScreen must be non-null; collapse starts its exit, and swapScreen finishes the
      // switch once it reports hidden.
      this.currentScreen.collapse();
      this.pendingScreen = screen;
   }

   public final void setScreen(Screen screen) {
      // State 2 is set first so update routes later frames to swapScreen.
      this.setState(2);
      this.setPendingScreen(screen);
   }

   public final void resetScreens() {
      for(int i = 0; i < 13; ++i) {
         // Every slot must be filled, as after onStart, or this throws.
         this.screens[i].show();
      }

   }

   private void swapScreen() {
      // The swap waits for the old screen's collapse to finish, and the new screen is reset before
      // it becomes current.
      if(this.pendingScreen != null && this.currentScreen.isHidden()) {
         this.currentScreen = this.pendingScreen;
         this.pendingScreen.reset();
         this.pendingScreen = null;
      }

      // Ticks only when no swap is waiting, including right after a swap completes in this same
      // call.
      if(this.pendingScreen == null) {
         this.currentScreen.tick();
      }

   }

   public final void update() {
      Clock.getInstance().tick();
      super.pollKeys();
      if(this.state == 2) {
         this.swapScreen();
      } else if(this.state != 3) {
         if(this.state == 0) {
            // stateTimer sums getFrameDelta, and exceeding 1 ends the phase, so a single frame
            // with a delta of 2 or more leaves at once.
            this.stateTimer += this.getFrameDelta();
            if(this.stateTimer > 1L) {
               try {
                  // Passing through 1 makes setState(2) run its phase-1 cleanup.
                  this.state = 1;
                  this.setState(2);
                  this.stateTimer = 0L;
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         } else if(this.state == 1) {
            this.stateTimer += this.getFrameDelta();
            if(this.stateTimer > 1L) {
               try {
                  this.setState(2);
                  this.stateTimer = 0L;
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }
      }

      // Key states and the start-key check run every frame, whatever the state.
      this.getKeyStates();
      this.checkStartKey();
   }

   public final void render(Graphics graphics) {
      // center a 240x320 area on larger displays
      if(super.width > 240 && super.height > 320) {
         // The full black clear happens once; later frames only repaint inside the centered area.
         if(this.needsClear) {
            graphics.clipRect(0, 0, super.width, super.height);
            graphics.setColor(0);
            graphics.fillRect(0, 0, super.width, super.height);
            this.needsClear = false;
         }

         // Example: a 360x640 display gives offsets 60 and 160. Smaller displays skip this block,
         // so the offsets stay 0 unless this block set them earlier.
         this.offsetX = super.width / 2 - 120;
         this.offsetY = super.height / 2 - 160;
         graphics.clipRect(this.offsetX, this.offsetY, 240, 320);
      }

      switch(this.state) {
      case 0:
         // -1 is white with full alpha; state 0 fills the clip area with it before the fading
         // image.
         graphics.setColor(-1);
         graphics.fillRect(graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight());
         if(this.currentImage != null) {
            if(this.currentImage.pixels != null) {
               // The tint uses the alpha from before this frame's step of 4; starting from 0,
               // frames show 0, 4, up to 252, then 255 from the 65th frame on.
               this.currentImage.tint(this.fadeAlpha);
               this.fadeAlpha += 4;
               if(this.fadeAlpha > 255) {
                  this.fadeAlpha = 255;
               }

               // Passing true for processAlpha lets the tinted alpha show the white fill beneath.
               graphics.drawRGB(this.currentImage.pixels, 0, this.currentImage.width, this.offsetX, this.offsetY, this.currentImage.width, this.currentImage.height, true);
            } else {
               graphics.drawImage(this.currentImage.image, this.offsetX, this.offsetY, 0);
            }
         }

         this.flushGraphics();
         break;
      case 1:
         // Phase 1 draws over the previous frame without clearing and shares fadeAlpha with phase
         // 0.
         if(this.nextImage != null) {
            if(this.nextImage.pixels != null) {
               this.nextImage.tint(this.fadeAlpha);
               this.fadeAlpha += 4;
               if(this.fadeAlpha > 255) {
                  this.fadeAlpha = 255;
               }

               graphics.drawRGB(this.nextImage.pixels, 0, this.nextImage.width, this.offsetX, this.offsetY, this.nextImage.width, this.nextImage.height, true);
            } else {
               graphics.drawImage(this.nextImage.image, this.offsetX, this.offsetY, 0);
            }
         }

         this.flushGraphics();
         break;
      case 2:
         // Any Throwable from the screen is printed and the frame goes unflushed, so the loop
         // keeps running.
         try {
            graphics.drawImage(this.background.image, this.offsetX, this.offsetY, 0);
            this.currentScreen.animate(graphics);
            this.currentScreen.render(graphics);
            this.flushGraphics();
         } catch (Throwable e) {
            e.printStackTrace();
         }
         break;
      case 3:
         try {
            graphics.drawImage(this.background.image, this.offsetX, this.offsetY, 0);
            this.activeScreen.animate(graphics);
            this.activeScreen.render(graphics);
            this.flushGraphics();
         } catch (Exception e) {
            e.printStackTrace();
         }
         break;
      default:
         break;
      }

      // A short sleep follows every frame, whatever the state.
      Clock.sleep(1L);
   }
}
