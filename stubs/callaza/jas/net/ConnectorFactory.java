/*
 * Stand-in for the maker's callaza.jas.net.ConnectorFactory: its one connector POSTs the
 * parameters as a JSON object to https:// + host + URI and hands back the response body.
 */
package callaza.jas.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConnectorFactory
{
	public iHttpConnector getConnector( int type, String host )
	{
		return new HttpConnector( host );
	}
	
	private static class HttpConnector implements iHttpConnector
	{
		private String              host       = null;
		private String              uri        = "";
		private Map<String, String> parameters = new HashMap<String, String>();
		private HttpURLConnection   conn       = null;
		
		HttpConnector( String host )
		{
			this.host = host;
		}
		
		public void setURI( String uri )
		{
			this.uri = uri;
		}
		
		public void addParameter( String name, String value )
		{
			parameters.put( name, value );
		}
		
		public void connect() throws IOException
		{
			conn = (HttpURLConnection)new URL( "https://" + host + uri ).openConnection();
			conn.setDoOutput( true );
			conn.setRequestProperty( "Content-Type", "application/json" );
			
			try( OutputStream out = conn.getOutputStream() )
			{
				out.write( new JSONObject( parameters ).toString().getBytes( StandardCharsets.UTF_8 ) );
			}
		}
		
		public InputStream getInputStream() throws IOException
		{
			return conn.getInputStream();
		}
	}
}
