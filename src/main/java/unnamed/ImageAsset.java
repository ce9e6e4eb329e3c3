/*
 * Wraps a loaded image with its size and, on request, an ARGB pixel copy whose alpha tint can
 * change for fade-ins; GameContext draws the copy through drawRGB when present, otherwise the
 * plain image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageAsset {
   public Image image;
   public int width;
   public int height;
   public boolean hasPixels = false;
   public int[] pixels;

   public ImageAsset() {
      this.image = null;
      this.width = 0;
      this.height = 0;
   }

   public static ImageAsset loadImage(String path, boolean keepPixels) {
      Image loaded = null;
      try {
         loaded = Image.createImage(path);
      } catch (Exception e) {
         new StringBuffer().append("Failed to load image (").append(path).append(")").toString();
      }

      if (loaded == null) {
         new StringBuffer().append("Failed to load image (").append(path).append(")").toString();
         // A failed load returns null, so callers must check before use.
         return null;
      }

      ImageAsset asset = new ImageAsset();
      asset.image = loaded;
      asset.width = loaded.getWidth();
      asset.height = loaded.getHeight();
      asset.hasPixels = keepPixels;
      if (asset.hasPixels) {
         // keep an ARGB copy so the alpha can be changed for fading
         asset.pixels = new int[asset.width * asset.height];
         loaded.getRGB(asset.pixels, 0, asset.width, 0, 0, asset.width, asset.height);
      } else {
         asset.pixels = null;
      }

      return asset;
   }

   /**
    * Returns false and does nothing when no pixel copy was kept; otherwise it hands the copy and
    * the alpha to AlphaUtil.setAlpha.
    */
   public final boolean tint(int alpha) {
      if(this.pixels != null && this.hasPixels) {
         AlphaUtil.setAlpha(this.pixels, alpha);
         return true;
      } else {
         return false;
      }
   }
}
