package unnamed;

import javax.microedition.media.Player;

public final class SoundPlayer 
{	
	private Player player = null;
	
	public final boolean play()
	{		
		// While the game screen is suspended, play reports success without starting the player.
		if( Clock.getDisplay().suspended ) return true;	
		if(player == null) return false;
		
		try
		{
			player.start();
		}
		catch (Exception e)
		{
			// if something goes wrong, the sound will not be played
			return false;
		}
		
		return true;
	}

	public final void stop()
	{
		if(player == null) return;
		try
		{
			player.stop();
		}
		catch (Exception e)
		{
		}
	}
}
