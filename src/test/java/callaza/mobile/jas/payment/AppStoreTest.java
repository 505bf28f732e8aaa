/*
 * Tests AppStore.verify over HTTPS: each test starts a server with its own receipt answer,
 * verifies one fixed receipt and checks the parsed data, and the server is stopped after every
 * test.
 */
package callaza.mobile.jas.payment;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpsServer;

import callaza.lib.json.JsonData;
import standins.AppStoreStandIn;
import standins.GcmStandIn;
import standins.StandIns;

public class AppStoreTest
{
	private static final String RECEIPT = "{\"product_id\":\"gold\"}";
	
	private HttpsServer server = null;
	
	@After
	public void stopStandIn()
	{
		// server is assigned only inside verify, so every test must call it before this runs.
		server.stop( 0 );
	}
	
	private JsonData verify( AppStoreStandIn appStore ) throws Exception
	{
		server = StandIns.startHttps( new GcmStandIn( "", List.of() ), appStore );
		
		AppStore store = new AppStore( "sandbox.itunes.apple.com" );
		store.setUrl( "/verifyReceipt" );
		
		return store.verify( RECEIPT, true );
	}
	
	@Test
	public void unpaidReceiptGivesEmptyData() throws Exception
	{
		// The default AppStoreStandIn answers a nonzero status, and the test expects verify to
		// give empty data then.
		assertEquals( "{}", verify( new AppStoreStandIn() ).toString() );
	}
	
	@Test
	public void paidReceiptIsReturned() throws Exception
	{
		AppStoreStandIn paid = new AppStoreStandIn()
		{
			protected String answer( byte[] receipt )
			{
				return "{\"status\":0,\"receipt\":" + new String( receipt ) + "}";
			}
		};
		
		assertEquals( "gold", verify( paid ).getString( "product_id" ) );
	}
}
