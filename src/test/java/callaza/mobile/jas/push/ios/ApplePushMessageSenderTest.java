/*
 * Tests the iOS sender against ApnsStandIn on port 2195, started once for the class and knowing
 * two of three tokens; each send uses the test key store as the sender's key file with one alert
 * element.
 */
package callaza.mobile.jas.push.ios;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import callaza.mobile.jas.push.MOBILE_TYPE;
import callaza.mobile.jas.push.MessageElement;
import callaza.mobile.jas.push.PushMessageSender;
import callaza.mobile.jas.push.PushResult;
import standins.ApnsStandIn;
import standins.StandIns;

public class ApplePushMessageSenderTest
{
	/**
	 * 64 hex digits each, that is 32-byte tokens; ApnsStandIn compares them as hex text.
	 */
	private static final String TOKEN_1 = "11".repeat( 32 );
	private static final String TOKEN_2 = "22".repeat( 32 );
	private static final String UNKNOWN = "33".repeat( 32 );
	
	private static ApnsStandIn apns = null;
	
	@BeforeClass
	public static void startStandIn() throws Exception
	{
		apns = new ApnsStandIn( List.of( TOKEN_1, TOKEN_2 ) );
	}
	
	@AfterClass
	public static void stopStandIn() throws Exception
	{
		apns.close();
	}
	
	private PushResult send( String password, String... tokens )
	{
		iApplePushMessageSender sender = (iApplePushMessageSender)PushMessageSender.getInstance( MOBILE_TYPE.IOS );
		sender.setKeyFile( StandIns.KEYSTORE, password );
		sender.setServerMode( false );
		
		return sender.sendMessage( new ArrayList<String>( Arrays.asList( tokens ) ), new ArrayList<MessageElement>( List.of( new MessageElement( "alert", "Hello" ) ) ) );
	}
	
	@Test
	public void countsDeliveredAndRejectedTokens() throws Exception
	{
		// The unknown token sits between two known ones; ApnsStandIn replies with an error and
		// closes on it, so TOKEN_2 arrives only if the sender sends it again on a new connection.
		PushResult result = send( StandIns.PASSWORD, TOKEN_1, UNKNOWN, TOKEN_2 );
		
		assertEquals( 2, result.getSuccessCount() );
		assertEquals( 1, result.getFailCount() );
		assertEquals( 2, apns.delivered.size() );
		
		// Index 1 is the second delivered payload, TOKEN_2's; the sender is expected to add badge
		// 1 and sound default beside the alert.
		JSONObject aps = new JSONObject( apns.delivered.get( 1 ) ).getJSONObject( "aps" );
		assertEquals( "Hello", aps.getString( "alert" ) );
		assertEquals( 1, aps.getInt( "badge" ) );
		assertEquals( "default", aps.getString( "sound" ) );
	}
	
	@Test
	public void wrongKeyPasswordSendsNothing()
	{
		// The key store does not open with this password; the test expects the one token counted
		// as failed.
		PushResult result = send( "wrong-password", TOKEN_1 );
		
		assertEquals( 0, result.getSuccessCount() );
		assertEquals( 1, result.getFailCount() );
	}
}
