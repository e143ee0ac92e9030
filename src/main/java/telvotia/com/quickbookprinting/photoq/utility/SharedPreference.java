/*
 * Stores the user's login, address, order and pricing details as strings in the app's default
 * SharedPreferences, with one key per value. getActiveInstance creates one shared object on its
 * first call and returns that object afterwards; the public constructor can also build separate
 * objects over the same preferences. Each setter opens an editor, puts one string and commits it
 * at once. Each getter returns the stored string, or an empty string when that key has never been
 * written.
 */
package telvotia.com.quickbookprinting.photoq.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreference {

    /**
     * Built by the first getActiveInstance call from the Context passed then; later calls ignore
     * their Context argument.
     */
    private static SharedPreference preferences;
    private SharedPreferences mPreferences;
    /**
     * Every setter replaces this with a fresh editor, so it carries nothing from one call to the
     * next.
     */
    private SharedPreferences.Editor editor;

    /**
     * The string fields below are the preference keys. Each getter and setter pair reads and
     * writes the key named after it, so changing a key's text leaves data saved under the old key
     * unreachable.
     */
    String MobileNumber = "MobileNumber";
    String Otp = "Otp";
    String FrameId = "FrameId";
    String Address = "Address";
    String ReferalCode = "ReferalCode";
    String PinCode = "PinCode";


    String SubFrameId = "SubFrameId";
    String Price = "Price";
    String UserName = "UserName";

    String EmailId = "EmailId";
    String State = "State";
    String City = "City";
    String ReferalEarn = "ReferalEarn";

    String GstRate = "GstRate";
    String DeleveryCharge = "DeleveryCharge";
    String GrandTotal = "GrandTotal";

    String OrderId = "OrderId";
    String OrderDate = "OrderDate";
    String TotalPrice = "TotalPrice";


    public SharedPreference(Context context) {
        this.setmPreferences(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public SharedPreferences getmPreferences() {
        return mPreferences;
    }

    public void setmPreferences(SharedPreferences mPreferences) {
        this.mPreferences = mPreferences;
    }

    /**
     * The default preferences file belongs to the whole application, so objects obtained from any
     * activity read and write the same values.
     */
    public static SharedPreference getActiveInstance(Context context) {
        if (preferences == null) {
            preferences = new SharedPreference(context);
        }
        return preferences;
    }

    public String getMobileNumber() {
        // A number that was never saved comes back empty rather than null, so callers must check
        // for emptiness.
        return mPreferences.getString(MobileNumber, "");
    }

    public void setMobileNumber(String MobileNumberr) {
        editor = mPreferences.edit();
        editor.putString(MobileNumber, MobileNumberr);
        // commit() writes to storage before it returns, so a getter called straight afterwards
        // sees the new value.
        editor.commit();
    }

    public String getFrameId() {
        return mPreferences.getString(FrameId, "");
    }

    public void setFrameId(String FrameIdd) {
        editor = mPreferences.edit();
        editor.putString(FrameId, FrameIdd);
        editor.commit();
    }

    public String getSubFrameId() {
        return mPreferences.getString(SubFrameId, "");
    }

    public void setSubFrameId(String SubFrameIdd) {
        editor = mPreferences.edit();
        editor.putString(SubFrameId, SubFrameIdd);
        editor.commit();
    }

    /**
     * Prices, rates and totals are kept as text, so any arithmetic needs the caller to parse them,
     * and an unsaved value comes back empty.
     */
    public String getPrice() {
        return mPreferences.getString(Price, "");
    }

    public void setPrice(String Pricee) {
        editor = mPreferences.edit();
        editor.putString(Price, Pricee);
        editor.commit();
    }

    public String getUserName() {
        return mPreferences.getString(UserName, "");
    }

    public void setUserName(String UserNamee) {
        editor = mPreferences.edit();
        editor.putString(UserName, UserNamee);
        editor.commit();
    }


    public String getAddress() {
        return mPreferences.getString(Address, "");
    }

    public void setAddress(String Addresss) {
        editor = mPreferences.edit();
        editor.putString(Address, Addresss);
        editor.commit();
    }

    public String getReferalCode() {
        return mPreferences.getString(ReferalCode, "");
    }

    /**
     * Saving a new referral code overwrites the previous one; only one code is kept.
     */
    public void setReferalCode(String ReferalCodee) {
        editor = mPreferences.edit();
        editor.putString(ReferalCode, ReferalCodee);
        editor.commit();
    }

    public String getPinCode() {
        return mPreferences.getString(PinCode, "");
    }

    public void setPinCode(String PinCodee) {
        editor = mPreferences.edit();
        editor.putString(PinCode, PinCodee);
        editor.commit();
    }

    public String getEmailId() {
        return mPreferences.getString(EmailId, "");
    }

    public void setEmailId(String EmailIdd) {
        editor = mPreferences.edit();
        editor.putString(EmailId, EmailIdd);
        editor.commit();
    }

    public String getState() {
        return mPreferences.getString(State, "");
    }

    public void setState(String Statee) {
        editor = mPreferences.edit();
        editor.putString(State, Statee);
        editor.commit();
    }


    public String getCity() {
        return mPreferences.getString(City, "");
    }

    public void setCity(String Cityy) {
        editor = mPreferences.edit();
        editor.putString(City, Cityy);
        editor.commit();
    }


    public String getReferalEarn() {
        return mPreferences.getString(ReferalEarn, "");
    }

    public void setReferalEarn(String ReferalEarnn) {
        editor = mPreferences.edit();
        editor.putString(ReferalEarn, ReferalEarnn);
        editor.commit();
    }


    /**
     * The rate is returned exactly as it was stored; nothing here converts or checks it.
     */
    public String getGstRate() {
        return mPreferences.getString(GstRate, "");
    }

    public void setGstRate(String GstRatee) {
        editor = mPreferences.edit();
        editor.putString(GstRate, GstRatee);
        editor.commit();
    }

    public String getDeleveryCharge() {
        return mPreferences.getString(DeleveryCharge, "");
    }

    public void setDeleveryCharge(String DeleveryChargee) {
        editor = mPreferences.edit();
        editor.putString(DeleveryCharge, DeleveryChargee);
        editor.commit();
    }

    public String getGrandTotal() {
        return mPreferences.getString(GrandTotal, "");
    }

    /**
     * The grand total is stored as the caller supplies it; this class does not add the rate or
     * charge to any price.
     */
    public void setGrandTotal(String GrandTotall) {
        editor = mPreferences.edit();
        editor.putString(GrandTotal, GrandTotall);
        editor.commit();
    }

    /**
     * Only the most recent order id is kept, because each save replaces the value under the same
     * key.
     */
    public String getOrderId() {
        return mPreferences.getString(OrderId, "");
    }

    public void setOrderId(String OrderIdd) {
        editor = mPreferences.edit();
        editor.putString(OrderId, OrderIdd);
        editor.commit();
    }

    public String getTotalPrice() {
        return mPreferences.getString(TotalPrice, "");
    }

    public void setTotalPrice(String TotalPricee) {
        editor = mPreferences.edit();
        editor.putString(TotalPrice, TotalPricee);
        editor.commit();
    }

    public String getOrderDate() {
        return mPreferences.getString(OrderDate, "");
    }

    /**
     * Like every setter here, this replaces any earlier order date rather than keeping a history.
     */
    public void setOrderDate(String OrderDatee) {
        editor = mPreferences.edit();
        editor.putString(OrderDate, OrderDatee);
        editor.commit();
    }



}
