/*
 * Stand-in for the maker's callaza.lib.json.JsonParser: parses a JSON
 * object with org.json.
 */
package callaza.lib.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser
{
	public JsonData parse( String text ) throws JSONException
	{
		return new JsonData( new JSONObject( text ) );
	}
}
