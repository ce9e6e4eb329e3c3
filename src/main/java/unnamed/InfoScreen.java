package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class InfoScreen extends UiWidget 
{	
	private SortedList textImage = null;
	
	private boolean exitFlag = false;	
	private String text = "";
	
	public InfoScreen(GameContext ctx)
	{
		super(ctx);

		selected = false;
		selected = true;
		
		active = true;
		label = "";
	}
	
	public final boolean isActive() { UiWidget.animator.animate(); return true; }
	
	public final void animate(Graphics g)
	{
		super.animate(g);
		
		// progress runs from 0 to 1 and slides the panel in from 240 pixels to the left.
		int offsetX = (int)(240 * (1f -  progress));
		
		int X = 6 + g.getClipX();
		int Y = 57 + g.getClipY();
		
		// The text is wrapped again every frame at width 149, while reset wraps it at 144, so the
		// width painted is 149.
		textImage = UiWidget.wrapText(text, 149, UiWidget.defaultFont);
		UiWidget.drawListPanel(g, UiWidget.scaleTall(X - offsetX), UiWidget.scaleWide(Y - 27), UiWidget.scaleTall(165), UiWidget.scaleWide(162), 0, textImage);
	}
	
	
	public final void reset()
	{
		label = GameContext.language.getCurrentString(18);
		
		super.reset();
		
		StringBuffer buffer = new StringBuffer();
		
		// Flag bit 0x0001 turns the screen into an exit notice: either confirm key then ends the
		// MIDlet rather than moving on.
		if( ( context.flags & 0x0001 ) != 0x0000 ) { exitFlag = true; }
		// Each remaining flag bit appends its own message, in this fixed order.
		if( ( context.flags & 0x0002 ) != 0x0000 ) { buffer.append(GameContext.language.getCurrentString(953)); buffer.append(GameContext.language.getCurrentString(954)); }
		if( ( context.flags & 0x0004 ) != 0x0000 ) { buffer.append(GameContext.language.getCurrentString(20)); }
		if( ( context.flags & 0x0008 ) != 0x0000 ) { buffer.append(GameContext.language.getCurrentString(21)); }
		if( ( context.flags & 0x0010 ) != 0x0000 ) { buffer.append(GameContext.language.getCurrentString(22)); }
		
		 // In exit mode only the left soft key label is shown.
		 if(!exitFlag) {
		  UiWidget.particles.leftText = GameContext.language.getCurrentString(952);
		  UiWidget.particles.rightText = GameContext.language.getCurrentString(10);
	      } else {
	    	  UiWidget.particles.leftText = GameContext.language.getCurrentString(10);
	    	  UiWidget.particles.rightText = "";
	      }
	
		UiWidget.animator.setContent(label, false);
		
		text = buffer.toString();
	
		UiWidget.particles.setTarget(selected ? 1f : 0f, true);
		UiWidget.animator.setTarget(active ? 1f : 0f, true);
		
		// wrap text
		textImage = UiWidget.wrapText(text, 144, UiWidget.defaultFont);
	}
	
	public final void onKeyRepeat(int keyCode) {}
	public final void onKeyPressed(int keyCode)
	{
		// -6 and -5 are handled as confirm keys, while -11 and -7 always quit.
		if(keyCode == -6 || keyCode == -5 )
		{
			if( exitFlag )
			{
				System.gc();

				((MIDlet)context.getMidlet()).notifyDestroyed();
			}
			else
			{
				context.setScreen(2);
				
				// The target screen is created only on first use and then reused.
				if(parent == null)
				{
					parent = context.createScreen(0);
				}
				context.showScreen(parent);
			}
			
		
		}
		else if(keyCode == -11 || keyCode == -7)
		{
			System.gc();
			
			((MIDlet)context.getMidlet()).notifyDestroyed();
		}
	}
}
