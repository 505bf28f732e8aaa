/*
 * Base for the platform push senders. getInstance returns a new Apple sender for IOS, an Android
 * sender for ANDROID, and null for any other value, including null.
 */
package callaza.mobile.jas.push;

import callaza.mobile.jas.push.android.AndroidPushMessageSender;
import callaza.mobile.jas.push.ios.ApplePushMessageSender;

public abstract class PushMessageSender implements iPushMessageSender
{
	public static PushMessageSender getInstance( MOBILE_TYPE type )
	{
		PushMessageSender ret = null;
		
		if( MOBILE_TYPE.IOS == type )
		{
			ret = new ApplePushMessageSender();
		}
		else if( MOBILE_TYPE.ANDROID == type )
		{
			ret = new AndroidPushMessageSender();
		}
		
		return ret;
	}
}
