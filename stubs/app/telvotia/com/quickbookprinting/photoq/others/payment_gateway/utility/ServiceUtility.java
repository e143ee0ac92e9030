/*
 * Stand-in for the payment gateway's utility class (the gateway's own library is not part of this
 * project): only the call the app makes.
 */
package telvotia.com.quickbookprinting.photoq.others.payment_gateway.utility;

public class ServiceUtility {

    /** The value itself, or "" for null. */
    public static Object chkNull(Object value) {
        return value == null ? "" : value;
    }
}
