/*
 * Shows the stored referral earnings from SharedPreference as one line of text, or a no-earnings
 * message when the stored value is empty.
 */
package telvotia.com.quickbookprinting.photoq.navigationdrawer.refer_and_earn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import telvotia.com.quickbookprinting.R;
import telvotia.com.quickbookprinting.photoq.utility.SharedPreference;

public class MyRewards extends Fragment {
    TextView tv_referal_award;
    public MyRewards() { }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_my_rewards,container,false);
        tv_referal_award = v.findViewById(R.id.tv_referal_award);
        // equalsIgnoreCase("") matches only the empty string; any other stored text, even "0", is
        // shown as an amount after the rupee sign.
        if (SharedPreference.getActiveInstance(getContext()).getReferalEarn().equalsIgnoreCase("")){
            tv_referal_award.setText(" * You Don't have any referal earn.");
        } else {
            tv_referal_award.setText(" * Your total referal award is ₹ "+SharedPreference.getActiveInstance(getContext()).getReferalEarn() + " keep sharing to earn more.");
        }
        return v;
    }
}
