/*
 * Holds the server endpoint addresses as public static strings, each built by appending an
 * endpoint name to BASE_URL.
 */
package telvotia.com.quickbookprinting.photoq.utility;

public class ServerClass {


    public static String BASE_URL = "https://printshop.example/api/";
    public static String PRIVACY_POLICY = "";
    public static String TERM_N_CONDITION = "";

    /**
     * These values are computed once, when the class initialises, so assigning a new BASE_URL at
     * run time leaves them unchanged.
     */
    public static String GET_LOGIN = BASE_URL + "Login";
    public static String GET_OTP = BASE_URL + "GetOTP";
    public static String GET_FRAME = BASE_URL + "Frames";
    public static String GET_SUBFRAME = BASE_URL + "SubFrame";
    public static String ADD_ADDRESS = BASE_URL + "Registration";
    public static String GET_REFERAL_CODE = BASE_URL + "AddRefcode";
    public static String MAKE_ORDER = BASE_URL + "GetOrders";
    public static String GET_GST_CHARGE_N_DELIVERY = BASE_URL + "Charges";
    public static String REFER_N_EARN = BASE_URL + "RefArn";

}
