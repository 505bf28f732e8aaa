/*
 * The library against the stand-ins (see README).
 */
import java.util.ArrayList;
import java.util.Arrays;

import callaza.mobile.jas.payment.AppStore;
import callaza.mobile.jas.push.MOBILE_TYPE;
import callaza.mobile.jas.push.MessageElement;
import callaza.mobile.jas.push.PushMessageSender;
import callaza.mobile.jas.push.PushResult;
import callaza.mobile.jas.push.android.iAndroidPushMessageSender;
import callaza.mobile.jas.push.ios.iApplePushMessageSender;

public class Example
{
	public static void main( String[] args ) throws Exception
	{
		// getInstance returns the common sender type, so the Android setter needs this cast, which
		// throws ClassCastException if the factory hands back another class.
		iAndroidPushMessageSender android = (iAndroidPushMessageSender)PushMessageSender.getInstance( MOBILE_TYPE.ANDROID );
		android.setAuthKey( "example-key" );
		// Both arguments are raw ArrayList<Object> lists built by list, so element types are not
		// checked at compile time; the counts come back in one PushResult.
		print( "Android", android.sendMessage( list( "reg-1", "reg-unknown" ), list( new MessageElement( "title", "Hello" ), new MessageElement( "body", "From the server" ) ) ) );
		
		iApplePushMessageSender ios = (iApplePushMessageSender)PushMessageSender.getInstance( MOBILE_TYPE.IOS );
		ios.setKeyFile( "stubs/standins.p12", "standin" );
		ios.setServerMode( false );
		// Each token is 64 hex digits, that is 32 bytes.
		print( "iOS", ios.sendMessage( list( "ab".repeat( 32 ), "cd".repeat( 32 ) ), list( new MessageElement( "alert", "Hello from the server" ) ) ) );
		
		AppStore store = new AppStore( "sandbox.itunes.apple.com" );
		store.setUrl( "/verifyReceipt" );
		System.out.println( "receipt : " + store.verify( "{\"product_id\":\"gold\"}", true ) );
	}
	
	private static ArrayList<Object> list( Object... items )
	{
		// The copy gives a growable list; Arrays.asList alone is fixed-size and backed by the
		// array.
		return new ArrayList<Object>( Arrays.asList( items ) );
	}
	
	private static void print( String name, PushResult result )
	{
		// The fail message stays null, printed as the word null, unless the sender set one.
		System.out.println( name + " : total " + result.getTotalCount() + ", success " + result.getSuccessCount()
		                    + ", fail " + result.getFailCount() + ", fail message " + result.getFailMessage() );
	}
}
