/*
 * Stand-in for the maker's callaza.lib.util.ContentReader: reads a
 * stream or a file to its end.
 */
package callaza.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ContentReader implements iContentReader
{
	private InputStream in = null;
	
	private ContentReader( InputStream in )
	{
		this.in = in;
	}
	
	public static iContentReader getReader( InputStream in )
	{
		return new ContentReader( in );
	}
	
	public static iContentReader getReader( File file ) throws IOException
	{
		return new ContentReader( new FileInputStream( file ) );
	}
	
	public String readString() throws IOException
	{
		return new String( readBytes(), StandardCharsets.UTF_8 );
	}
	
	public byte[] readBytes() throws IOException
	{
		try( InputStream stream = in )
		{
			return stream.readAllBytes();
		}
	}
}
