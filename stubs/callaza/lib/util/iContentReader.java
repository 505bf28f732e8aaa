/* Stand-in for the maker's callaza.lib.util.iContentReader. */
package callaza.lib.util;

import java.io.IOException;

public interface iContentReader
{
	public String readString() throws IOException;
	
	public byte[] readBytes() throws IOException;
}
