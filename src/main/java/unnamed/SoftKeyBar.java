/*
 * Paints a translucent bottom strip with the left and right soft-key labels. Its vertical offset
 * eases toward target through animate, and pressed keys draw their label shifted and in white.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SoftKeyBar 
{		
	public int bottomMargin = 32;
	public String leftText = "";
	public String rightText = "";
	public float position = 0f;
	public float target = 1f;
	
	public final void setTarget(float t, boolean animate)
	{
		// With animate false, position jumps straight to the target.
		if(animate)
			target = t;
		else
			position = target = t;
	}
	
	public final void animate()
	{
		// Each call closes a quarter of the gap, e.g. from 0 toward 1 it goes 0.25, then 0.4375,
		// and the margin becomes (int)(0.25 * 16.5) = 4.
		position += (target - position) * 0.25f;
		bottomMargin = (int)(position * 16.5f);
	}
	
	public final synchronized void paint(Graphics g, BitmapFont font, BitmapFont labelFont, boolean leftPressed, boolean rightPressed)
	{				
		Screen.fillTiled( g, 0, Screen.scaleWide(180+bottomMargin), Screen.scaleTall(177), Screen.scaleWide(25), 0x5F000000); // translucent black

		int dx1 = 5;
		int dy1 = 8;
		int dx2 = 5;
		int dy2 = 8;				

		if(leftPressed)
		{
			// A pressed key moves its label 2 further from the edge and 1 lower, so the right
			// label moves left because its x is width minus dx2.
			dx1 = 7;
			dy1 = 9;
		}

		if(rightPressed)
		{
			dx2 = 7;
			dy2 = 9;
		}
						
		//draw the text
		int top = g.getClipY() + g.getClipHeight() - bottomMargin;
		
		font.color = leftPressed ? 0xFFFFFF : 0x7F999999; // translucent grey
		font.drawString(g, leftText, g.getClipX()+dx1, top +  dy1, Graphics.BASELINE | Graphics.LEFT);
		
		font.color = rightPressed ? 0xFFFFFF : 0x7F999999;
		font.drawString(g, rightText, g.getClipX()+g.getClipWidth()-dx2, top+dy2, Graphics.BASELINE | Graphics.RIGHT);
	}
}
