/*
 * Starts the stand-ins on 127.0.0.1 with the key pair in stubs/standins.p12: GCM and the
 * App Store on HTTPS port 443, Apple's push gateway on port 2195.
 */
package standins;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class StandIns
{
	public static final String KEYSTORE = "stubs/standins.p12";
	public static final String PASSWORD = "standin";
	
	static SSLContext sslContext() throws Exception
	{
		KeyStore          keys    = KeyStore.getInstance( new File( KEYSTORE ), PASSWORD.toCharArray() );
		KeyManagerFactory factory = KeyManagerFactory.getInstance( KeyManagerFactory.getDefaultAlgorithm() );
		factory.init( keys, PASSWORD.toCharArray() );
		
		SSLContext context = SSLContext.getInstance( "TLS" );
		context.init( factory.getKeyManagers(), null, null );
		
		return context;
	}
	
	public static HttpsServer startHttps( HttpHandler gcm, HttpHandler appStore ) throws Exception
	{
		HttpsServer server = HttpsServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), 443 ), 0 );
		
		server.setHttpsConfigurator( new HttpsConfigurator( sslContext() ) );
		server.createContext( "/gcm/send", gcm );
		server.createContext( "/verifyReceipt", appStore );
		server.start();
		
		return server;
	}
	
	static void respond( HttpExchange exchange, int code, String line ) throws IOException
	{
		byte[] body = ( line + "\n" ).getBytes( StandardCharsets.UTF_8 );
		
		exchange.sendResponseHeaders( code, body.length );
		
		try( OutputStream out = exchange.getResponseBody() )
		{
			out.write( body );
		}
	}
	
	/** args: the API key, the registration IDs and the device tokens, comma-separated. */
	public static void main( String[] args ) throws Exception
	{
		startHttps( new GcmStandIn( args[ 0 ], Arrays.asList( args[ 1 ].split( "," ) ) ), new AppStoreStandIn() );
		new ApnsStandIn( Arrays.asList( args[ 2 ].split( "," ) ) );
		
		System.out.println( "stand-ins up: GCM and App Store on port 443, APNs on port 2195" );
	}
}
