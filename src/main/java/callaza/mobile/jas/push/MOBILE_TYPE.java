/*
 * Lists the two device platforms that PushMessageSender.getInstance can target.
 */
package callaza.mobile.jas.push;

public enum MOBILE_TYPE
{
	IOS,
	ANDROID
}
