/*
 * Declares the Android sender's configuration setters and its batched sendMessage, and extends the
 * memberless iPushMessageSender.
 */
package callaza.mobile.jas.push.android;

import java.util.ArrayList;

import callaza.jas.log.Logger;
import callaza.mobile.jas.push.PushResult;
import callaza.mobile.jas.push.iPushMessageSender;

public interface iAndroidPushMessageSender extends iPushMessageSender
{
	public void setAuthKey( String authKey );
	
	public void setLogger( Logger logger );
	
	public void setLogFlag( boolean flag );
	
	public PushResult sendMessage( ArrayList userList, ArrayList messageList );
}
