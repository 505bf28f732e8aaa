/*
 * Holds one key and value pair of a push message, fixed at construction; either may be null.
 */
package callaza.mobile.jas.push;

public class MessageElement
{
	private String key   = null;
	private String value = null;
	
	public MessageElement( String key, String value )
	{
		this.key   = key;
		this.value = value;
	}
	
	public String getKey()
	{
		return key;
	}
	
	public String getValue()
	{
		return value;
	}
}
