package unnamed;

public final class AlphaUtil 
{
	private static void applyAlpha(int[] rgb, int alpha, int fromRgb, int toRgb)
	{
		int size = rgb.length;
		// alpha should be 0 to 255, since it is shifted into the top byte.
		int alphaBits = alpha << 24;
		
		// no special colors: same alpha for every pixel
		if (fromRgb == toRgb)
		{
			for(int i = 0; i < size; i ++)
			{	
				//keep the pixel color, replace its alpha
				rgb[i] = (rgb[i] & 0x00FFFFFF) + alphaBits;
			}
		}
		else
		{
			for(int i = 0; i < size; i ++)
			{
				int prev = (rgb[i] & 0x00FFFFFF);	
				// A pixel matching fromRgb becomes fully transparent and one matching toRgb fully
				// opaque; every other pixel gets alpha.
				rgb[i] = prev + (fromRgb == prev ? 0x00000000 : toRgb == prev ? 0xFF000000 : alphaBits);
			}
		}
	}
	
	public static void setAlpha(int[] rgb, int alpha)
	{
		// 0xFFFFFFFF never equals a masked 24-bit pixel, and passing the same value twice takes
		// the uniform branch, so every pixel gets alpha.
		applyAlpha(rgb, alpha, 0xFFFFFFFF, 0xFFFFFFFF);
	}
}
