/*
 * Sends one alert notification to a list of iOS device tokens through javapns, using a PKCS#12
 * keystore read from a file and a flag that picks production or sandbox servers. Set the key file
 * and password, server mode, logger and log flag before calling sendMessage. sendMessage builds a
 * payload from the first message only and records javapns's per-device outcomes in a PushResult.
 * writeLog writes debug text to the logger, or to standard output, only when the log flag is on.
 */
package callaza.mobile.jas.push.ios;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javapns.Push;
import javapns.notification.Payload;
import javapns.notification.PushNotificationPayload;
import javapns.notification.PushedNotification;

import callaza.jas.log.Logger;
import callaza.lib.util.ContentReader;
import callaza.lib.util.iContentReader;
import callaza.mobile.jas.push.MessageElement;
import callaza.mobile.jas.push.PushMessageSender;
import callaza.mobile.jas.push.PushResult;

import org.json.JSONException;

public class ApplePushMessageSender extends PushMessageSender implements iApplePushMessageSender
{
	private File    pkcs12File = null;
	private String  password   = null;
	/**
	 * Defaults to false, so notifications go to the sandbox service until setServerMode(true) is
	 * called.
	 */
	private boolean productionMode = false;
	private boolean logFlag  = false;
	private Logger  logger   = null;
	
	
	public void setKeyFile( String pkcs12File, String password )
	{
		this.pkcs12File = new File( pkcs12File );
		this.password   = password;
	}
	
	public void setServerMode( boolean isRealServer )
	{
		productionMode = isRealServer;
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
	 * userList must be non-null, since its size is read before the try. Any exception inside the
	 * try, including an empty messageList at get(0), marks every user as failed.
	 */
	public PushResult sendMessage( ArrayList userList, ArrayList messageList )
	{
		writeLog( "============ ios push start =============== " );
		
		PushResult result = new PushResult();
		
		result.setTotalCount( userList.size() );
		
		try
		{
			iContentReader reader = ContentReader.getReader( pkcs12File );
			byte[]         keystore = reader.readBytes();
			
			// Only the first element's value is sent; other elements and the element's key are not
			// used.
			MessageElement msg = (MessageElement)messageList.get( 0 ); 
			

			if( logFlag )
			{
				writeLog( "message : " + msg.getValue() );
				writeLog( "userList : " + userList.size() );
				writeLog( "pkcs12File : " + pkcs12File );
				
				for( int i = 0; i < userList.size(); i++ )
				{
					writeLog( i + " --> user token : " + userList.get( i ) );
				}
				
			}
			
			List<PushedNotification> notifications = Push.payload( createComplexPayload( msg.getValue() ), 
					                                               keystore, 
					                                               password, 
					                                               productionMode, 
					                                               userList );
			
			if( logFlag )
			{
				for( int i = 0; i < notifications.size(); i++ )
				{
					PushedNotification noti = notifications.get( i );
					
					writeLog( i + " --> successful : " + noti.isSuccessful() );
					writeLog( i + " --> response   : " + noti.getResponse() );
					writeLog( i + " --> exception  : " + noti.getException() );
					
					
				}
			}
			
			// The counts come from javapns's split of the returned notifications, so they reflect
			// per-token outcomes.
			List<PushedNotification> failedNotifications     = PushedNotification.findFailedNotifications( notifications );
			List<PushedNotification> successfulNotifications = PushedNotification.findSuccessfulNotifications( notifications );
			
			int failCount    = failedNotifications.size();
			int successCount = successfulNotifications.size();
			
			result.setFailCount( failCount );
			result.setSuccessCount( successCount );
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
			// Every user counts as failed whenever anything in the try throws.
			result.setFailCount( result.getTotalCount() );
		}
		
		writeLog( "============ ios push end =============== " );

		return result;
	}

	/**
	 * Sets badge 1, the default sound and the alert text. A JSONException is printed, and the
	 * payload is returned with whatever fields were added before it.
	 */
	private static Payload createComplexPayload( String msg )
	{
		PushNotificationPayload complexPayload = PushNotificationPayload.complex();
		
		try
		{
			complexPayload.addBadge( 1 );
			complexPayload.addSound( "default" );
			complexPayload.addAlert( msg );
		}
		catch( JSONException e )
		{
			System.out.println( "Error creating complex payload:" );
			e.printStackTrace();
		}
		
		return complexPayload;
	}
}
