/*
 * Stand-in for Apple's push gateway: prints each notification frame it delivers to a known
 * token; for another it answers 'invalid token' and closes, as the gateway does.
 */
package standins;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class ApnsStandIn extends Thread
{
	public final List<String> delivered = new Vector<String>();
	
	private Set<String>  registered = null;
	private ServerSocket server     = null;
	
	public ApnsStandIn( Collection<String> deviceTokens ) throws Exception
	{
		registered = new HashSet<String>( deviceTokens );
		server = StandIns.sslContext().getServerSocketFactory().createServerSocket( 2195, 50, InetAddress.getLoopbackAddress() );
		start();
	}
	
	public void run()
	{
		while( !server.isClosed() )
		{
			try( Socket socket = server.accept() )
			{
				serve( socket );
			}
			catch( IOException ex )
			{
				// closed, or the client went away
			}
		}
	}
	
	private void serve( Socket socket ) throws IOException
	{
		DataInputStream in = new DataInputStream( socket.getInputStream() );
		
		// Only command 1 frames are read; any other first byte, including command 2 that Apple's
		// gateway also accepts, ends the connection without an error reply.
		while( in.read() == 1 )
		{
			int identifier = in.readInt();
			in.readInt(); // expiry
			
			byte[] token = new byte[ in.readUnsignedShort() ];
			in.readFully( token );
			byte[] payload = new byte[ in.readUnsignedShort() ];
			in.readFully( payload );
			
			String hexToken = HexFormat.of().formatHex( token );
			
			if( !registered.contains( hexToken ) )
			{
				DataOutputStream out = new DataOutputStream( socket.getOutputStream() );
				out.writeByte( 8 );
				out.writeByte( 8 );
				out.writeInt( identifier );
				out.flush();
				return;
			}
			
			String text = new String( payload, StandardCharsets.UTF_8 );
			System.out.println( "APNs stand-in delivers " + text + " to " + hexToken );
			delivered.add( text );
		}
	}
	
	public void close() throws IOException
	{
		server.close();
	}
}
