/*
 * Stand-in for the maker's callaza.lib.json.JsonData: a JSON object
 * read through the org.json classes that JavaPNS brings.
 */
package callaza.lib.json;

import org.json.JSONObject;

public class JsonData
{
	private JSONObject json = null;
	
	JsonData( JSONObject json )
	{
		this.json = json;
	}
	
	public static JsonData createData()
	{
		return new JsonData( new JSONObject() );
	}
	
	public String getString( String key )
	{
		return json.optString( key, null );
	}
	
	public int getInteger( String key, int defaultValue )
	{
		return json.optInt( key, defaultValue );
	}
	
	public JsonData getJsonValue( String key )
	{
		JSONObject value = json.optJSONObject( key );
		
		return new JsonData( value != null ? value : new JSONObject() );
	}
	
	public String toString()
	{
		return json.toString();
	}
}
