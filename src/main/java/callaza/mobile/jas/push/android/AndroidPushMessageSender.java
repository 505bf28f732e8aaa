/*
 * Sends a data message to Android devices by posting JSON to the GCM endpoint in batches of at
 * most 1000 registration ids, and adds up successes and failures in a PushResult. Set the auth
 * key, logger and log flag through the setters before calling sendMessage. writeLog writes debug
 * text to the logger, or to standard output, only when the flag is on. sendMessage uses up the
 * caller's user list as it builds batches, and each batch opens its own HTTPS connection whose
 * host-name check goes through the nested verifier.
 */
package callaza.mobile.jas.push.android;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import callaza.jas.log.Logger;
import callaza.lib.json.JsonData;
import callaza.lib.json.JsonParser;
import callaza.lib.util.StringUtil;
import callaza.mobile.jas.push.MessageElement;
import callaza.mobile.jas.push.PushMessageSender;
import callaza.mobile.jas.push.PushResult;

public class AndroidPushMessageSender extends PushMessageSender implements iAndroidPushMessageSender
{
	/**
	 * Batch cap: 2500 users go out as 1000, 1000 and 500, and the loop ends after the third batch
	 * because the list is then empty.
	 */
	private static final int MAX_SEND_USER_COUNT = 1000;
	
	private String  authKey  = null;
	private boolean logFlag  = false;
	private Logger  logger   = null;

	public void setAuthKey( String authKey )
	{
		this.authKey = authKey;
	}

	public void setLogger( Logger logger )
	{
		this.logger = logger;
	}
	
	public void setLogFlag( boolean flag )
	{
		this.logFlag = flag;
	}

	private void writeLog( String logVal )
	{
		if( logFlag )
		{
			if( logger != null )
			{
				logger.debug( logVal );
			}
			else
			{
				System.out.println( logVal );
			}
		}
	}
	
	/**
	 * userList must be non-null, since its size is read outside any try. Entries are removed as
	 * they are sent, so the caller's list ends empty unless a rejected batch stops the loop early.
	 * The pairs in messageList go under "data" in every batch.
	 */
	public PushResult sendMessage( ArrayList userList, ArrayList messageList )
	{
		writeLog( "============ android push start =============== " );
		
		PushResult result = new PushResult();
		result.setTotalCount( userList.size() );
		
		try
		{
			URL google_url = new URL( "https://android.googleapis.com/gcm/send" );
			
			boolean isComplete = false;
			
			while( isComplete == false )
			{
				try
				{
					int          count   = 0;
					StringBuffer userBuf = new StringBuffer();
					
					/**
					 * 최대 1,000개의 단말에 대해서만 전송하도록 구현
					 */
					while( userList != null && userList.size() > 0 && count < MAX_SEND_USER_COUNT )
					{
						count++;
						
						// Taking from the head keeps the order and puts each id into exactly one
						// batch.
						String pushID = (String)userList.remove( 0 );
						
						if( userBuf.length() > 0 ){ userBuf.append( "," ); }
						
						userBuf.append( "\"" ).append( pushID ).append( "\"" );
					}
					
					writeLog( "============ android push send count : " + count );
					// Set before the request is sent, so a final batch that throws still ends the
					// loop.
					if( userList.size() == 0 )
					{
						isComplete = true;
					}
					
					StringBuffer param = new StringBuffer();
					
					param.append( "{ \"registration_ids\":[" ).append( userBuf.toString() ).append( "], " )
					     .append(   "  \"data\": { " );
					
					for( int i = 0; i < messageList.size(); i ++ )
					{
						MessageElement message = (MessageElement)messageList.get( i );
						
						if( i > 0 ){ param.append( ", " ); }
						
						String val = message.getValue();
						// Backslashes are doubled before quotes are escaped, because in the other
						// order the backslash added before each quote would itself be doubled. For
						// example, a"b\c becomes a\"b\\c.
						val = StringUtil.replace( val, "\\", "\\\\" );
						val = StringUtil.replace( val, "\"", "\\\"" );
						
						param.append( "\"" ).append( message.getKey() ).append( "\" : " ).append( "\"" ).append( val ).append( "\"" );
					}
					
					param.append( "} " )
					     .append( "}" );
					
					writeLog( "============ send data : " + param.toString() );
					
					byte[] postData = param.toString().getBytes( "UTF8" );
					
					HttpsURLConnection conn = (HttpsURLConnection)google_url.openConnection();
					
					conn.setHostnameVerifier( new CustomizedHostNameVerifier() );
					
					conn.setDoOutput( true );
					conn.setUseCaches( false );
					
					conn.setRequestMethod( "POST" );
					conn.setRequestProperty( "Content-Type", "application/json" );
					conn.setRequestProperty( "Content-Length", String.valueOf( postData.length ) );
					conn.setRequestProperty( "Authorization", "key=" + authKey );
					
					// send data
					OutputStream out = conn.getOutputStream();
					out.write( postData );
					out.flush();
					out.close();
					
					// Read HTTP return code
					int responseCode = conn.getResponseCode();
					
					if( HttpURLConnection.HTTP_OK != responseCode )
					{
						// The whole batch counts as failed because the error reply has no
						// per-device counts. The break below leaves the remaining ids in userList,
						// counted as neither success nor failure.
						result.setFailCount( result.getFailCount() + count );
						
						String reason = new BufferedReader( new InputStreamReader( conn.getErrorStream() ) ).readLine();
						
						result.setFailMessage( "response code : " + responseCode + ", reason : " + reason );
						
						writeLog( "response code : " + responseCode + ", reason : " + reason );
						
						if( responseCode == HttpURLConnection.HTTP_UNAUTHORIZED || 
								responseCode == HttpURLConnection.HTTP_FORBIDDEN)
						{
							System.out.println("AndroidApp : Unauthorized - need token");
						}

						// Check for updated token header
						String updatedAuthToken = conn.getHeaderField("Update-Client-Auth");
						// A header value that differs from authKey replaces the fail message;
						// authKey itself stays unchanged.
						if(updatedAuthToken != null && !authKey.equals(updatedAuthToken))
						{
							result.setFailMessage( "AndroidApp : Got updated auth token from datamessaging servers : " + updatedAuthToken);
							System.out.println("AndroidApp : Got updated auth token from datamessaging servers : " +
									updatedAuthToken);
						}
						
						// stop sending the remaining users
						break;
					}
					
					// Read data
					String responseLine = new BufferedReader( new InputStreamReader( conn.getInputStream() ) ).readLine();
					
					if( responseLine != null && responseLine.length() > 0 )
					{
						writeLog( "push result : " + responseLine );
						
						JsonData resData = (new JsonParser()).parse( responseLine.trim() );
						
						// The reply's success and failure fields add to the running totals and
						// count as 0 when absent.
						int successCount = resData.getInteger( "success", 0 );
						result.setSuccessCount( result.getSuccessCount() + successCount );
						
						int failCount = resData.getInteger( "failure", 0 );
						result.setFailCount( result.getFailCount() + failCount );
					}
					else
					{
						// could not retrieve any info
						System.out.println("AndroidApp : Got " + responseCode + " response from Google AC2DM endpoint.");
					}
				}
				catch( Exception ex )
				{
					ex.printStackTrace();
					// Replaces the fail count instead of adding to it. With 2500 total, 1000
					// succeeded, and the second batch throwing after its ids were removed, 500
					// remain, so fail becomes 2500 - 500 - 1000 = 1000. The loop then goes on to
					// the next batch unless isComplete is already set.
					result.setFailCount( result.getTotalCount() - userList.size() - result.getSuccessCount() );
					if( logger != null ) logger.debug( ex );
				}
			}
		}
		catch( Exception ex )
		{
			// Reached only if the endpoint URL cannot be built, because the inner handler catches
			// every per-batch exception.
			ex.printStackTrace();
			if( logger != null ) logger.debug( ex );
		}
		
		if( logFlag ) System.out.println( "============ android push end =============== " );
		
		return result;
	}
	
	
	/**
	 * Passes each check to the JVM-wide default verifier that HttpsURLConnection returns at call
	 * time.
	 */
	private static class CustomizedHostNameVerifier implements HostnameVerifier
	{                                                   
		public boolean verify(String hostname, SSLSession session)
		{
			return HttpsURLConnection.getDefaultHostnameVerifier().verify( hostname, session );
		}
	}; 
	
}
