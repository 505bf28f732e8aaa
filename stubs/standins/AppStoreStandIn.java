/*
 * Stand-in for the App Store's verifyReceipt, a billing service: it answers unpaid, 21002
 * for receipt-data missing or not base64, else 21003 (not authenticated).
 */
package standins;

import java.io.IOException;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import callaza.lib.util.ContentReader;

public class AppStoreStandIn implements HttpHandler
{
	public void handle( HttpExchange exchange ) throws IOException
	{
		byte[] receipt = null;
		
		try
		{
			String request = ContentReader.getReader( exchange.getRequestBody() ).readString();
			receipt = Base64.getDecoder().decode( new JSONObject( request ).getString( "receipt-data" ) );
		}
		catch( JSONException | IllegalArgumentException ex )
		{
			// receipt-data missing or not base64: answered as malformed
		}
		
		StandIns.respond( exchange, 200, answer( receipt ) );
	}
	
	/** The JSON answer for a decoded receipt, or for none (null). */
	protected String answer( byte[] receipt )
	{
		return "{\"status\":" + ( receipt == null ? 21002 : 21003 ) + "}";
	}
}
