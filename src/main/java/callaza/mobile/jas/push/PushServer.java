/*
 * Declares an empty public class with no fields or methods.
 */
package callaza.mobile.jas.push;

public class PushServer
{
}
