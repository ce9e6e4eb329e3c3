package unnamed;

import java.io.InputStream;

public final class ResourceLoader {
   // fields in the resource are separated by '$'
   public static String[] splitFields(String path, String encoding, int count) {
      try {
         String text = new String(readResource(path), encoding);
         String[] fields = new String[count];
         int start = 0;

         for(int i = 0; i < count; ++i) {
            int separator = text.indexOf('$', start);
            int end;
            if(separator >= 0) {
               end = separator;
            } else {
               end = text.length();
            }

            fields[i] = text.substring(start, end);
            start = separator + 1;
         }

         return fields;
      } catch (Exception e) {
         System.err.println(e);
         return null;
      }
   }

   /**
    * Reads byte by byte into a fixed 153600-byte buffer, then trims it to the bytes read. A larger
    * or missing resource throws inside the try and gives null; an opened stream is closed then too.
    */
   private static byte[] readResource(String path) {
      InputStream input = null;
      try {
         input = (new ResourceLoader()).getClass().getResourceAsStream(path);
         byte[] buffer = new byte[153600];
         int length = 0;
         new StringBuffer();

         int read;
         while((read = input.read()) != -1) {
            buffer[length] = (byte)read;
            ++length;
         }

         input.close();
         byte[] data = new byte[length];

         for(int i = 0; i < length; ++i) {
            data[i] = buffer[i];
         }

         return data;
      } catch (Exception e) {
         System.err.println(e);
         try {
            input.close();
         } catch (Exception closing) {
         }
         return null;
      }
   }
}
