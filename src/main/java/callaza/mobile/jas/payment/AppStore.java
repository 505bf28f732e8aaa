/*
 * Verifies an App Store purchase receipt by sending it, Base64-encoded, through an HTTP connector
 * built for the configured host and URL, then parsing the JSON reply. Set the host and URL
 * beforehand; the getters only turn null into an empty string.
 */
package callaza.mobile.jas.payment;

import callaza.jas.net.ConnectorFactory;
import callaza.jas.net.iHttpConnector;
import callaza.lib.json.JsonData;
import callaza.lib.json.JsonParser;
import callaza.lib.util.ContentReader;
import callaza.lib.util.iContentReader;

import java.util.Base64;

public class AppStore
{
	private String host  = null;
	private String url   = null;
	
	
	public AppStore()
	{
		
	}
	
	public AppStore( String host )
	{
		setHost( host );
	}
	
	public void setHost( String host )
	{
		this.host = host;
	}
	
	public String getHost()
	{
		return ( host != null ? host : "" );
	}
	
	public void setUrl( String url )
	{
		this.url = url;
	}
	
	public String getUrl()
	{
		return ( url != null ? url : "" );
	}
	
	/**
	 * Reads the host and url fields directly, not the getters. Returns the reply's receipt value
	 * only when status is the string "0", otherwise a new empty JsonData.
	 */
	public JsonData verify( String receiptData, boolean sandbox ) throws Exception
	{
		ConnectorFactory factory = new ConnectorFactory();
		iHttpConnector  connector = (iHttpConnector)factory.getConnector( 25312013, host );
		JsonParser           parser = new JsonParser();
		Base64.Encoder encoder = Base64.getEncoder();
		
		connector.setURI( this.url );
		// getBytes uses the platform default charset before encoding.
		connector.addParameter( "receipt-data", encoder.encodeToString( receiptData.getBytes() ) );
		connector.connect();
		
		
		iContentReader reader = ContentReader.getReader( connector.getInputStream() );
		
		JsonData resData = parser.parse( reader.readString() );
		String       status = resData.getString( "status" );
		
		return ( "0".equals( status ) ? resData.getJsonValue( "receipt" ) : JsonData.createData() );
	}
}
