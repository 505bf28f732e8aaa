/*
 * Tests the Android sender against GcmStandIn, started once for the class with one known ID,
 * reg-1. Each test builds a fresh sender through the factory, sets a key and sends; checks cover
 * the counts, the recorded data, batching past 1000 IDs and a rejected key.
 */
package callaza.mobile.jas.push.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpsServer;

import callaza.mobile.jas.push.MOBILE_TYPE;
import callaza.mobile.jas.push.MessageElement;
import callaza.mobile.jas.push.PushMessageSender;
import callaza.mobile.jas.push.PushResult;
import standins.AppStoreStandIn;
import standins.GcmStandIn;
import standins.StandIns;

public class AndroidPushMessageSenderTest
{
	private static final String API_KEY = "test-api-key";
	
	/**
	 * Shared by all tests, so its delivered list grows across them; the assertions read only the
	 * last entry.
	 */
	private static GcmStandIn  gcm    = null;
	private static HttpsServer server = null;
	
	@BeforeClass
	public static void startStandIn() throws Exception
	{
		gcm    = new GcmStandIn( API_KEY, List.of( "reg-1" ) );
		server = StandIns.startHttps( gcm, new AppStoreStandIn() );
	}
	
	@AfterClass
	public static void stopStandIn()
	{
		server.stop( 0 );
	}
	
	private PushResult send( String authKey, List<String> ids, MessageElement... messages )
	{
		iAndroidPushMessageSender sender = (iAndroidPushMessageSender)PushMessageSender.getInstance( MOBILE_TYPE.ANDROID );
		sender.setAuthKey( authKey );
		
		return sender.sendMessage( new ArrayList<String>( ids ), new ArrayList<MessageElement>( Arrays.asList( messages ) ) );
	}
	
	@Test
	public void countsRegisteredAndUnregisteredIdsAndKeepsTheDataIntact() throws Exception
	{
		// The quotes and backslash check that the value survives JSON encoding unchanged.
		String     value  = "say \"hi\" from C:\\dir";
		PushResult result = send( API_KEY, List.of( "reg-1", "unknown" ), new MessageElement( "title", "news" ), new MessageElement( "msg", value ) );
		
		assertEquals( 2, result.getTotalCount() );
		assertEquals( 1, result.getSuccessCount() );
		assertEquals( 1, result.getFailCount() );
		assertEquals( value, gcm.delivered.get( gcm.delivered.size() - 1 ).getString( "msg" ) );
	}
	
	@Test
	public void sendsMoreThanAThousandIdsInTwoRequests()
	{
		// GcmStandIn rejects more than 1000 IDs with a 400, so all 1001 can succeed only if the
		// sender splits them, for example into 1000 and 1.
		PushResult result = send( API_KEY, Collections.nCopies( 1001, "reg-1" ), new MessageElement( "msg", "bulk" ) );
		
		assertEquals( 1001, result.getSuccessCount() );
		assertEquals( 0, result.getFailCount() );
	}
	
	@Test
	public void wrongKeyFailsTheBatchWithTheReason()
	{
		PushResult result = send( "wrong-key", List.of( "reg-1", "unknown" ), new MessageElement( "msg", "hi" ) );
		
		assertEquals( 0, result.getSuccessCount() );
		assertEquals( 2, result.getFailCount() );
		// A wrong key makes the server answer 401 and every ID in the batch counts as failed; the
		// message names code and reason, and the response body text may follow.
		assertTrue( result.getFailMessage(), result.getFailMessage().matches( "response code : 401, reason : Unauthorized.*" ) );
	}
}
