/*
 * Builds a message from the context's flag bits and shows it in a text panel that slides in from
 * the left. The banner and soft-key labels are also set up here. A key press then either ends the
 * application or returns to the parent screen. reset must run before the screen is shown, because
 * it fills the text that animate draws on each frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class InfoScreen extends Screen 
{	
	private SortedList textImage = null;
	
	private boolean exitFlag = false;	
	private String text = "";
	
	public InfoScreen(GameContext ctx)
	{
		super(ctx);

		softKeysShown = true;
		
		bannerShown = true;
		label = "";
	}
	
	public final boolean isActive() { Screen.banner.refreshLabel(); return true; }
	
	public final void animate(Graphics g)
	{
		super.animate(g);
		
		// The slide-in offset shrinks as progress grows, e.g. progress 0.5 gives 240 * 0.5 = 120,
		// so the panel is drawn 120 units left of where it rests.
		int offsetX = (int)(240 * (1f -  progress));
		
		int X = 6 + g.getClipX();
		int Y = 57 + g.getClipY();
		
		// The text is wrapped again on each frame at width 149, which replaces the list built at
		// width 144 in reset.
		textImage = Screen.wrapText(text, 149, Screen.defaultFont);
		Screen.drawListPanel(g, Screen.scaleTall(X - offsetX), Screen.scaleWide(Y - 27), Screen.scaleTall(165), Screen.scaleWide(162), 0, textImage);
	}
	
	
	public final void reset()
	{
		label = GameContext.strings.getCurrentString(18);
		
		super.reset();
		
		StringBuffer buffer = new StringBuffer();
		
		// Bit 0x0001 only switches the screen into exit mode; the other bits append their strings
		// in a fixed order, and bit 0x0002 adds two strings.
		if( ( context.flags & 0x0001 ) != 0x0000 ) { exitFlag = true; }
		if( ( context.flags & 0x0002 ) != 0x0000 ) { buffer.append(GameContext.strings.getCurrentString(953)); buffer.append(GameContext.strings.getCurrentString(954)); }
		if( ( context.flags & 0x0004 ) != 0x0000 ) { buffer.append(GameContext.strings.getCurrentString(20)); }
		if( ( context.flags & 0x0008 ) != 0x0000 ) { buffer.append(GameContext.strings.getCurrentString(21)); }
		if( ( context.flags & 0x0010 ) != 0x0000 ) { buffer.append(GameContext.strings.getCurrentString(22)); }
		
		 if(!exitFlag) {
		  Screen.softKeys.leftText = GameContext.strings.getCurrentString(952);
		  Screen.softKeys.rightText = GameContext.strings.getCurrentString(10);
	      } else {
	    	  Screen.softKeys.leftText = GameContext.strings.getCurrentString(10);
	    	  Screen.softKeys.rightText = "";
	      }
	
		Screen.banner.setContent(label, false);
		
		text = buffer.toString();
	
		Screen.softKeys.setTarget(softKeysShown ? 1f : 0f, true);
		Screen.banner.setTarget(bannerShown ? 1f : 0f, true);
		
		// wrap text
		textImage = Screen.wrapText(text, 144, Screen.defaultFont);
	}
	
	public final void onKeyRepeat(int keyCode) {}
	public final void onKeyPressed(int keyCode)
	{
		if(keyCode == -6 || keyCode == -5 )
		{
			// In exit mode this key ends the application; otherwise it sets context state 2 and
			// goes back to the parent screen, falling back to screen 0 when no parent is set.
			if( exitFlag )
			{
				System.gc();

				context.getApp().notifyDestroyed();
			}
			else
			{
				context.setState(2);
				
				if(parent == null)
				{
					parent = context.getScreen(0);
				}
				context.setScreen(parent);
			}
			
		
		}
		else if(keyCode == -11 || keyCode == -7)
		{
			// These key codes end the application whatever the mode.
			System.gc();
			
			context.getApp().notifyDestroyed();
		}
	}
}
