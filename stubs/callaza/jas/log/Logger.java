/*
 * Stand-in for the maker's callaza.jas.log.Logger: writes debug lines
 * and stack traces to standard output.
 */
package callaza.jas.log;

public class Logger
{
	public void debug( String message )
	{
		System.out.println( message );
	}
	
	public void debug( Exception ex )
	{
		ex.printStackTrace( System.out );
	}
}
