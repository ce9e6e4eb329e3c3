package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Font drawn from a glyph image, or a wrapper around a system font.
 */
public final class BitmapFont 
{
	// system font, if this wraps one
	private Font font;
	
	public int color; // color for system font rendering
	public int spacing;
	
	private boolean proportional;
	private int firstChar;
	private Image image;
	private byte cellWidth;
	private byte cellHeight;
	private int columns;
	private byte[] minX;
	private byte[] maxX;
	private int[] kerning;


	// clipping stuff
	private int clipX;
	private int clipY;
	private int clipWidth;
	private int clipHeight;	
	
	/**
	 * Constructor
	 */
	private BitmapFont(Image image, byte commonWidth, byte commonHeight, boolean isProportional, int firstChar)
	{
		font = null;
		color = 0xFFFFFF;
		
		/* per-glyph horizontal bounds and kerning */
		minX = new byte[256];
		maxX = new byte[256];
		kerning = new int[256];
		
		/* clip rectangle used by drawGlyph */
		clipX = 0;
		clipY = 0;
		// These defaults cover a 176x220 screen and apply until drawChars copies the real clip
		// from the Graphics.
		clipWidth = 176;
		clipHeight = 220;


	  	// Store the font image
	    this.image = image;

	    this.cellWidth = commonWidth;
	    this.cellHeight = commonHeight;
	    // Glyph cells are laid out row by row, and columns is the number of cells that fit across
	    // the image.
	    this.columns = this.image.getWidth() / this.cellWidth;

	    this.proportional = isProportional;

	    this.firstChar = firstChar;

	    // Initialize spacing
	    if ( this.proportional )
	    {
	        // Fixed-width fonts get a 2-pixel gap between glyphs because scanGlyphs trims each
	        // glyph to its inked columns.
	        this.spacing = 0;
	    }
	    else
	    {
	        this.spacing = 2;
	    }
	   
	    try
	    {
		    if ( !proportional )
		    {
		        this.scanGlyphs();
		    }
		    else
		    {
		        // initialize kerning tables
		        for (int i=0; i < 256; i++)
		        {
		          this.minX[i] = 0;
		          // Proportional fonts use the full cell: bounds 0 to cellWidth-1, so every glyph
		          // is cellWidth wide.
		          this.maxX[i] = (byte)((byte)this.cellWidth - 1);
		          this.kerning[i] = 0;
		        }
		    }
	    } 
	    catch (Throwable e)
	    {
	        e.printStackTrace();
	        // Any failure while scanning is rethrown as IllegalArgumentException, so the caller
	        // sees an invalid font and never gets a half-built one.
	        throw new IllegalArgumentException("Specified font is invalid: " + e );
	    }
	}
	
	private BitmapFont(Font ttf)
	{
		// wraps the given system font
		font = ttf;
		color = 0xFFFFFF;
	}
	
	
	public static BitmapFont load(String resource, byte commonWidth, byte commonHeight, boolean isProportional, int startChar)
	{
        Image image;

		try
	    {
			image = Image.createImage(resource);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			throw new IllegalArgumentException("Could not locate font: " + resource + " : " + e );
		}
		
		return new BitmapFont(image,commonWidth,commonHeight,isProportional,startChar);
	}
	
	public static BitmapFont fromFont(Font ttfFont)
	{		
		return new BitmapFont(ttfFont);		
	}


	/**
	 * Scans the font image to extract char widths
	 */
	private boolean scanGlyphs()
	{		
		if(font != null) return true; // no scanning for system fonts required
		
		// scan glyphs
		int i  = 0;

		for (i=0; i < 256; i++)
		{
			// Starting minX at cellWidth and maxX at 0 lets the scan narrow them to the inked
			// range. A glyph with no ink keeps minX greater than maxX.
			minX[i] = (byte) cellWidth;
			maxX[i] = (byte) 0x00;
		}
		
		final int fontwidth = this.image.getWidth();
		final int fontheight = this.image.getHeight();
		// determine the color of the background using a pixel in the upper left hand corner
		// of the image.
 
		final int[] buf = new int[fontwidth];
		// The top-left pixel is taken as the background color, and every other color counts as
		// ink.
		image.getRGB(buf, 0, 1, 0 , 0, 1, 1);
		final int bgcolor = buf[0];
		
		for (int y = 0; y < fontheight; y ++)
		{
			// read a single row
			image.getRGB(buf, 0, fontwidth, 0, y, fontwidth, 1);
			//  iterate through the row, saving the minX and maxX values
			int k= 0, l = 0;
			for (int x = 0; x < fontwidth; x ++)
			{
				// have we reached a non-bgcolor pixel?
				if (buf[x] != bgcolor)
				{
					// calculate the character code
					k = (int) ( firstChar + (x / cellWidth) + ( (y/cellHeight) * columns));
	      			// Cells past code 255 would overflow the 256-entry tables, so they are skipped.
	      			if (k > (int)255) continue;
	      			// This is x modulo cellWidth, the column inside the cell.
	      			l = (int)x - ((int)x/(int)cellWidth) * (int)cellWidth;
					//set minX and maxX
					if (minX[k] > l) minX[k] = (byte) l;
					if (maxX[k] < l) maxX[k] = (byte) l;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Calculates the width in pixels of the given text.
	 * 
	 * @param data the text data
	 * @param offset the start index of the text
	 * @param numberOfChars the number of chars to be measured
	 * @return the width in pixels of the given string if it would be rendered with this font
	 */
	private int measureChars(char[] data, int offset, int numberOfChars)
	{
		if( font != null ) return font.charsWidth(data, offset, numberOfChars);
		
		int w = 0;
		int ascii = 0;
		
		for (int i = 0; i < numberOfChars; i ++)
		{
			ascii = (int) data[i + offset];
			// Characters above 255 have no glyph in the 256-entry tables and no width.
			if (ascii < 256) w += measureChar((char)ascii) + spacing + kerning[ascii];
		}
		return w;
	}
	
	/**
	 * Calculates the width in pixels of the given char.
	 * 
	 * @param ch the char to measure
	 * @return the width in pixels of the given char if it would be rendered with this font
	 */
	private int measureChar(char ch) 
	{
		if( font != null ) return font.charWidth(ch);
	
		// Space has no ink of its own, so its width is borrowed from 'A', or from half of 'W' in
		// fixed-width fonts.
		if ((ch == (char) 0x20))
		{
			if (proportional)
			{
				return measureChar('A');
			}
			else
			{
				return measureChar('W') >> 1;
			}
		}
		else
		{
			return maxX[ch] - minX[ch] + 1;
		}
	}
	
	public final int getCellHeight()
	{		
		return font != null ? font.getHeight() : cellHeight;
	}
		
	public final int measureString(String str) 
	{
		return font != null ? font.stringWidth(str) : measureChars(str.toCharArray(), 0, str.length());
	}
	
	public final int measureSubstring(String str, int offset, int len)
	{
		return font != null ? font.substringWidth(str, offset, len) : measureChars(str.toCharArray(), offset, len);
	}
	
	/**
	 * Paints the specified char array segment with this font.
	 * 
	 * @param g the Graphics context to use for painting
	 * @param data the char array containing the text
	 * @param offset the start index of the text
	 * @param len the number of chars to be rendered
	 * @param xTopLeft the x position where the string should be drawn
	 * @param yTopLeft the y position where the string should be drawn
	 * @param anchor the Graphics anchors
	 * @see Graphics
	 */
	private void drawChars(Graphics g, char[] data, int offset, int len, int xTopLeft, int yTopLeft, int anchor)
	{
		// For system fonts this branch only adjusts the anchor and then returns without drawing;
		// drawString and drawSubstring do the actual rendering.
		if( font != null ) // system fonts are not drawn here
		{
		       if ((anchor & Graphics.VCENTER) != 0)
		       {
		           anchor = ((anchor & ~Graphics.VCENTER) | Graphics.TOP);
		           font.getHeight();
		       }

		       if ((anchor & Graphics.HCENTER) != 0)
		       {
		           font.charsWidth(data, offset, len);
		       }
		       
		        return;
		}
		
		// Text drawn right-aligned or centered is moved left by its measured width, or half of it,
		// so drawing can always start from the left.
		if ((anchor & Graphics.RIGHT) != 0)
		{
			int w = 0;		    
			w = measureChars(data, offset, len);
		    xTopLeft -= w;
		}
		else
		{
			if ((anchor & Graphics.HCENTER) != 0)
			{
				/* measure string */
				int w = 0;
				w = measureChars(data, offset, len);
		        xTopLeft -= w / 2;
		    }
		}
		
		if ((anchor & Graphics.BOTTOM) != 0)
		{
			yTopLeft -= cellHeight;
		}
		else 
		{
			if ((anchor & Graphics.VCENTER) != 0)
			{
				yTopLeft -= cellHeight / 2;
		    }
		}
		
		// The caller's clip is saved here because drawGlyph narrows it for each glyph, and it is
		// restored after the loop.
		clipX = g.getClipX();
		clipY = g.getClipY();
		clipWidth = g.getClipWidth();
		clipHeight = g.getClipHeight();
		
		// draw string
		
		char ch;
		for (int i = 0; i < len; i ++)
		{
			ch = data[offset + i];
			if ((int) ch == 0x20)
			{
				/* space */
				xTopLeft += (proportional ? measureChar('A') : (measureChar('W') >> 1)) + spacing;
			}
			else if ((int) ch < 256)
			{
		        // draw glyph
		    	xTopLeft += kerning[(int) ch];
		      	drawGlyph(g, ch, xTopLeft, yTopLeft, 20 /*TOP | LEFT*/ );
		      	xTopLeft += measureChar(ch) + spacing;
			}			
		}
		
		// restore clip
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
	
	/**
	 * Paints the given char at the specified position.
	 * 
	 * @param g the Graphics context to use for painting
	 * @param ch the char to paint
	 * @param xTopLeft the x position of the char
	 * @param yTopLeft the y position of the char
	 * @param anchor the Graphics anchor
	 * @see Graphics#TOP
	 * @see Graphics#LEFT
	 */
	private void drawGlyph(Graphics g, char ch, int xTopLeft, int yTopLeft, int anchor)
	{
		if( font != null ) return;
		
		// k is the cell index, but minX is indexed by character code, which is why k+firstChar is
		// used below.
		int k = (int)((int)ch - firstChar);
		int row, col, i, j, w, h;
		// calculate sprite's location in the image
		row = k / columns; col = k % columns;
		
		// The clip is narrowed to the part of the glyph box that is inside the saved clip, so only
		// this cell of the sheet shows through.
		i = Math.max(xTopLeft, clipX);
		j = Math.max(yTopLeft, clipY);
		
		w = measureChar(ch);
		h = (int)cellHeight;
		w = (int)Math.min(xTopLeft + w, clipX + clipWidth) - i;
	    h = (int)Math.min(yTopLeft + h, clipY + clipHeight) - j;
	  
	    w = (int)Math.min(clipX + clipWidth - xTopLeft, w);
		// A glyph lying fully outside the clip is skipped.
		if (w <= 0) return;
		
		h = (int)Math.min(clipY + clipHeight - yTopLeft, h);
		if (h <= 0) return;
		
		g.setClip(i, j, w, h);
		
		// apply translation only on current clip
		g.drawImage(image, xTopLeft - ((int)cellWidth * col) - minX[k+firstChar], yTopLeft - ((int)cellHeight * row), anchor);		
	}
	
	
	/**
	 * Paints the specified string with this font.
	 * 
	 * @param g the Graphics context to use for painting
	 * @param str the string to be rendered
	 * @param xTopLeft the x position where the string should be drawn
	 * @param yTopLeft the y position where the string should be drawn
	 * @param anchor the Graphics anchors
	 * @see Graphics
	 */
	public final void drawString(Graphics g, String str, int xTopLeft, int yTopLeft, int anchor)
	{
		if( font != null )
		{
			if ((anchor & Graphics.VCENTER) != 0) // turn VCENTER into TOP
			{
		       anchor = ((anchor & ~Graphics.VCENTER) | Graphics.TOP);
		 
		       yTopLeft -= font.getHeight() / 2;
			}
		 
			if ((anchor & Graphics.HCENTER) != 0) // turn HCENTER into LEFT
		    {
		        anchor = ((anchor & ~Graphics.HCENTER) | Graphics.LEFT);
		 
		        // subtract half of the text width, so that HCENTER can be used as an anchor
		        xTopLeft -= font.stringWidth(str) / 2;
			}
		       
			g.setFont(font);
			g.setColor(0x000000);
			
					 
				// Outline effect: the text is drawn in black offset by one pixel right and one
				// down, then in color on top. An invalid anchor is silently ignored.
				try 
				{
					g.drawString(str, xTopLeft + 1, yTopLeft, anchor);
					g.drawString(str, xTopLeft , yTopLeft +  1 , anchor);
					g.setColor( color == 0xFFFFFF ? 0xFFFFFF : color);
					g.drawString(str, xTopLeft, yTopLeft, anchor);
				}
				catch(IllegalArgumentException e)
				{
				}
			return;
		}
		
		drawChars(g, str.toCharArray(), 0, str.length(), xTopLeft, yTopLeft, anchor);
	}
		
	/**
	 * Paints the specified substring with this font.
	 * 
	 * @param g the Graphics context to use for painting
	 * @param str the string to be rendered
	 * @param offset zero-based index of first char to render
	 * @param len the number of characters to be rendered
	 * @param xTopLeft the x position where the string should be drawn
	 * @param yTopLeft the y position where the string should be drawn
	 * @param anchor the Graphics anchors
	 * @see Graphics
	 */
	public final void drawSubstring(Graphics g, String str, int offset, int len, int xTopLeft, int yTopLeft, int anchor)
	{
		if( font != null )
		{
			if ((anchor & Graphics.VCENTER) != 0) // turn VCENTER into TOP
			{
		       anchor = ((anchor & ~Graphics.VCENTER) | Graphics.TOP);
		 
		       yTopLeft -= font.getHeight() / 2;
			}
		 
			if ((anchor & Graphics.HCENTER) != 0) // turn HCENTER into LEFT
		    {
		        anchor = ((anchor & ~Graphics.HCENTER) | Graphics.LEFT);
		        // subtract half of the text width, so that HCENTER can be used as an anchor
		        xTopLeft -= font.substringWidth(str, offset, len) / 2;
			}
			    
			g.setFont(font);
			g.setColor(0x000000);
			try
			{
				// This path draws a black copy and then a white copy offset by (1,1), and it
				// ignores color.
				g.drawSubstring(str, offset, len, xTopLeft, yTopLeft, anchor);
				g.setColor(0xFFFFFF);
				g.drawSubstring(str, offset, len, xTopLeft + 1, yTopLeft + 1, anchor);
			}
			catch(IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch(StringIndexOutOfBoundsException e)
			{
				e.printStackTrace();
			}
			return;
		}
	
		drawChars(g, str.toCharArray(), offset, len, xTopLeft, yTopLeft, anchor);
	}
	
}
