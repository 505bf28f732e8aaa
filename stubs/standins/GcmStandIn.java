/*
 * Stand-in for Google's GCM endpoint: checks the API key, counts the registration IDs it
 * knows and prints each data message it delivers.
 */
package standins;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import callaza.lib.util.ContentReader;

public class GcmStandIn implements HttpHandler
{
	public final List<JSONObject> delivered = new Vector<JSONObject>();
	
	private String      apiKey     = null;
	private Set<String> registered = null;
	private long        messageId  = 0;
	
	public GcmStandIn( String apiKey, Collection<String> registrationIds )
	{
		this.apiKey     = apiKey;
		this.registered = new HashSet<String>( registrationIds );
	}
	
	public synchronized void handle( HttpExchange exchange ) throws IOException
	{
		if( !( "key=" + apiKey ).equals( exchange.getRequestHeaders().getFirst( "Authorization" ) ) )
		{
			StandIns.respond( exchange, 401, "Unauthorized: unknown API key" );
			return;
		}
		
		try
		{
			JSONObject request = new JSONObject( ContentReader.getReader( exchange.getRequestBody() ).readString() );
			JSONArray  ids     = request.getJSONArray( "registration_ids" );
			
			if( ids.length() > 1000 )
			{
				StandIns.respond( exchange, 400, "Bad request: more than 1000 registration_ids" );
				return;
			}
			
			JSONArray results = new JSONArray();
			int       success = 0;
			
			for( int i = 0; i < ids.length(); i++ )
			{
				JSONObject result = new JSONObject();
				
				if( registered.contains( ids.getString( i ) ) )
				{
					success++;
					result.put( "message_id", "0:" + ( ++messageId ) );
				}
				else
				{
					result.put( "error", "NotRegistered" );
				}
				
				results.put( result );
			}
			
			JSONObject data = request.optJSONObject( "data" );
			
			if( success > 0 )
			{
				System.out.println( "GCM stand-in delivers " + data + " to " + success + " device(s)" );
				delivered.add( data );
			}
			
			// The reply holds only success, failure and results; Google's GCM also sends
			// multicast_id and canonical_ids.
			JSONObject response = new JSONObject();
			response.put( "success", success );
			response.put( "failure", ids.length() - success );
			response.put( "results", results );
			
			StandIns.respond( exchange, 200, response.toString() );
		}
		catch( JSONException ex )
		{
			StandIns.respond( exchange, 400, "Bad request: " + ex.getMessage() );
		}
	}
}
