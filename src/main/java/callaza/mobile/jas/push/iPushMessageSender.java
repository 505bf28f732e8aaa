/*
 * Declares an empty interface that both platform senders implement through PushMessageSender.
 */
package callaza.mobile.jas.push;

public interface iPushMessageSender
{
}
