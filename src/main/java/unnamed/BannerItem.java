/*
 * Draws a translucent bar at the top of the screen. The bar shows either one plain text line or,
 * in status mode, a flag icon with a label and the current location name. setContent picks the
 * mode and stores the text, the label and the location name. setTarget and updateSlide move
 * slidePosition toward targetPosition and derive slideOffset, which paint subtracts from the
 * background's position. paint looks up the current location's flag each time it draws, so only
 * the location name is fixed when setContent runs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BannerItem
{
    /**
     * Shift applied to the background, in unscaled units. It is 26 at slidePosition 0 and 0 at
     * slidePosition 1; the initial 32 holds only until the first updateSlide.
     */
    public int         slideOffset   = 32;
    public float       slidePosition = 0.0F;
    public float       targetPosition = 1.0F;
    public String      text           = "";
    public boolean     showsStatus = false;
    public String      statusText     = "";
    public String      label          = "";

    public BannerItem()
    {
        try
        {
            new String(
                " ".getBytes("UTF8"), "UTF8");
        }
        catch(Exception exception)
        {
            new String(" ");
        }
    }

    /**
     * Re-reads string 25 in the current language so the label follows a language change. The
     * result is always true.
     */
    public final boolean refreshLabel()
    {
        label = GameContext.strings.getCurrentString( 25 );
        return true;
    }

    /**
     * When animate is false the banner jumps to the position with no animation.
     */
    public final void setTarget(float target, boolean animate)
    {
        // With animation only the target moves, and updateSlide closes the gap over later frames.
        if(animate)
            targetPosition = target;
        else
            targetPosition = slidePosition = target;
    }

    public final void setContent(String s, boolean withStatus)
    {
        text = s;
        label = GameContext.strings.getCurrentString( 25 );
        showsStatus = withStatus;
        statusText = "";
        // The status text stays empty when no location name is available.
        if(GameSession.locationName() != null)
            statusText = GameSession.locationName();
    }

    public final void updateSlide()
    {
        // Moves a quarter of the remaining distance each frame. For example, from 0 toward 1 the
        // position goes 0.25, then 0.4375, and so on. The offset goes from 26 at position 0 to 0
        // at position 1.
        slidePosition += (targetPosition - slidePosition) * 0.25F;
        slideOffset = (int)(26.0F * (1.0F - slidePosition));
    }

    public final synchronized void paint(Graphics g, BitmapFont font, BitmapFont boldFont)
    {
        Screen.fillTiled( g, Screen.scaleTall( 0 ),
                            Screen.scaleWide( 0 - slideOffset ),
                            Screen.scaleTall( 176 ), 
                            Screen.scaleWide( 26 ),
                            0x5F000000 );
        
        if(showsStatus) {
            int n = GameSession.currentLocation().flag;
            // Index 194 is drawn as icon 0, which also sets sp to 0 below.
            if(n == 194)
                n = 0;
            
            try
            {
                // flag icons are 15x12 pixels, 20 per row
                int i = n % 20;
                // For flag 45 the icon is column 5, row 2, cut from the region starting at 75, 24.
                int j = n / 20;
                
                // sp is the icon width reserved to the left of the status text; index 0 reserves
                // none.
                int sp = ((n == 0) ? 0 : 15);
                try {
                    // Anchor 40 is Graphics.BOTTOM | Graphics.RIGHT, so the icon's lower-right
                    // corner lands at scaleTall(168) minus the status width. A region outside the
                    // image makes drawRegion throw IllegalArgumentException, which skips only the
                    // icon.
                    g.drawRegion( Screen.flagImage.image,
                            i * 15,
                            j * 12, 
                            15, 12, 0,
                            Screen.scaleTall( 168 ) - boldFont.measureString( statusText ),
                            Screen.scaleWide( 19 ),
                            40 );
                }
                catch( IllegalArgumentException e ) {
                }

                font.color = 0xAA00;
                // The label's x is the status text's x minus the status width, minus sp, minus 6.
                // With a 15-wide icon and a 40-wide status text, the label sits 61 units left of
                // the status text.
                font.drawString( g, label,
                        Screen.scaleTall( 171 ) - sp - 3 - 3 - boldFont.measureString(statusText), 
                        Screen.scaleWide( 21 ),
                        40 );
                
                font.color = 0xFFFFFF;
                font.drawString( g, statusText,
                        Screen.scaleTall( 171 ),
                        Screen.scaleWide( 21 ),
                        40 );
            }
            catch( StringIndexOutOfBoundsException e ) {
            }
            // Both branches leave font.color white for whatever draws next.
            font.color = 0xFFFFFF;
            return;
        } else {
            font.color = 0x7F999999;
            font.drawString( g, text,
                    Screen.scaleTall( 171 ), Screen.scaleWide( 21 ), 40);
        }
        font.color = 0xFFFFFF;
    }
}
