/*
 * Reads a resource found through the owner's class and decodes it as UTF-8. It returns a stack
 * holding one vector per line, each made of the '#'-separated fields, trimmed.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;
import java.util.Vector;

public final class ResourceReader 
{
	
	public static Stack loadLines(Object owner, String path) throws IOException
	{
		/* stream file source */
		byte data[] = readResource(owner, path);
		return splitLines(data);
	}
	
	private static byte[] readResource(Object owner, String path) throws IOException
	{
		InputStream in;

		if( ( in = owner.getClass().getResourceAsStream(path)) == null)
		{
			throw new IOException("File not found");
		}
		
		byte[] data = null;	int size = 0;
		
		// The buffer is sized by available() and filled by a single read call; the finally block
		// closes the stream even when that read throws.
		size = in.available();  
		data = new byte[size];
		
		try {
			in.read(data, 0, size);
		} finally {
			in.close();
		}
		
		return data;
	}

	private static Stack splitLines(byte[]data)
	{
		Stack<Object> file = new Stack<Object>();
		
		int fileOffset = 0; // start of the current line
		int offset = 0;	
		String tmpBuffer = null;
		
		boolean eof = false;
		
		try
		{
			tmpBuffer = new String( data, 0, data.length, "UTF-8");
		}
		catch (Exception e)
		{
			System.err.println(("UTF-8 encoding not supported...: ") + e );
			// If decoding fails, the text is empty, so the result is a single line with no fields.
			tmpBuffer = "";
		}
		
		while ( !eof )
		{
			String lineBuffer;
			// indexOf returns -1 when no '\n' is left, which is below fileOffset, so the rest of
			// the text becomes the last line, e.g. "a#b\r\nc" gives the lines "a#b" and "c".
			if( (offset = tmpBuffer.indexOf('\n', fileOffset)) < fileOffset )
			{
				lineBuffer = tmpBuffer.substring(fileOffset, tmpBuffer.length());
				eof = true;
			}
			// drops the char before '\n' (expects "\r\n" line ends)
			else lineBuffer = tmpBuffer.substring(fileOffset, offset - 1);
			
			fileOffset = offset + 1;
			
			file.addElement(splitFields(lineBuffer, 10));
		}
		
		return file;
	}
	
	private static Vector splitFields(String line, int capacity)
	{
		Vector<Object> fields = new Vector<Object>(capacity);
		boolean eol = false;
		int offset = 0;
		int split = 0;
		
		int lineLength = line.length();
		
		while(offset < lineLength && !eol)
		{
			// A trailing '#' adds no empty field, because offset then reaches lineLength and the
			// loop stops, e.g. "a#" gives ["a"], while "#a" gives ["", "a"].
			if( (split = line.indexOf('#', offset)) < offset )  
			{ 
				fields.addElement(line.substring(offset,lineLength).trim()); 
				eol = true; 
			}
			else 
			{
				fields.addElement(line.substring(offset,split).trim());
				offset = split + 1;
			}
		}	
		return fields;
	}
}
