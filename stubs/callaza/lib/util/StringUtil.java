/* Stand-in for the maker's callaza.lib.util.StringUtil. */
package callaza.lib.util;

public class StringUtil
{
	public static String replace( String text, String from, String to )
	{
		return text.replace( from, to );
	}
}
