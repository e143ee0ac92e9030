/*
 * Shows the social-account logout switches, each turned off when the view is created, and shows
 * one toast for each switch while the view is built.
 */
package telvotia.com.quickbookprinting.photoq.navigationdrawer.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import telvotia.com.quickbookprinting.R;
import telvotia.com.quickbookprinting.photoq.utility.Helper;

public class SettingFragment extends Fragment{
    Switch btn_facebook_logout,btn_instagram_logout;
    public SettingFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_setting,container,false);
        btn_facebook_logout = v.findViewById(R.id.btn_facebook_logout);
        btn_facebook_logout.setChecked(false);
        btn_instagram_logout = v.findViewById(R.id.btn_instagram_logout);
        btn_instagram_logout.setChecked(false);
        // Both switches are set unchecked just before these tests, so both take the else branch
        // and two "next update" toasts appear each time the view is created; no change listener is
        // attached, so toggling a switch later shows nothing.
        if (btn_facebook_logout.isChecked()) {

            Helper.customToast(getContext(),"Logout Successfully");
        } else {
            Helper.customToast(getContext(),"We are working to inhance the performance of this app,you will got this service in our next update.");
        }
        if (btn_instagram_logout.isChecked()) {
            Helper.customToast(getContext(),"Logout Successfully");
        } else {
            Helper.customToast(getContext(),"We are working to inhance the performance of this app,you will got this service in our next update.");
        }
        return v;
    }
}
