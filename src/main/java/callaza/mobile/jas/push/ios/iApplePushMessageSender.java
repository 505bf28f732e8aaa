/*
 * Declares the iOS sender's keystore, server-mode and logging setters plus sendMessage. Unlike the
 * Android interface, it does not extend iPushMessageSender.
 */
package callaza.mobile.jas.push.ios;

import java.util.ArrayList;

import callaza.jas.log.Logger;
import callaza.mobile.jas.push.PushResult;

public interface iApplePushMessageSender
{
	public void setKeyFile( String pkcs12File, String password );
	
	public void setServerMode( boolean isRealServer );
	
	public void setLogger( Logger logger );
	
	public void setLogFlag( boolean flag );
	
	public PushResult sendMessage( ArrayList userList, ArrayList messageList );
}
