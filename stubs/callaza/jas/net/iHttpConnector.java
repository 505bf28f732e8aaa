/* Stand-in for the maker's callaza.jas.net.iHttpConnector. */
package callaza.jas.net;

import java.io.IOException;
import java.io.InputStream;

public interface iHttpConnector
{
	public void setURI( String uri );
	
	public void addParameter( String name, String value );
	
	public void connect() throws IOException;
	
	public InputStream getInputStream() throws IOException;
}
