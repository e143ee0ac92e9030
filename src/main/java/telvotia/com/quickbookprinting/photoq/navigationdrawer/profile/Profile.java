/*
 * Shows the stored profile of the signed-in user as read-only text. onCreateView inflates the
 * layout and looks up the views. It hides the email, pincode and update-button views. It makes the
 * name, phone and address edit fields act like labels by blocking input and clearing their
 * background. Every value is read again from the SharedPreference singleton when it is needed,
 * nothing is written back, and the click handler acts on no view.
 */
package telvotia.com.quickbookprinting.photoq.navigationdrawer.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import telvotia.com.quickbookprinting.R;
import telvotia.com.quickbookprinting.photoq.utility.SharedPreference;

public class Profile extends Fragment implements View.OnClickListener {
    Button btn_profileupdate;
    /**
     * Looked up in onCreateView; tv_email_id and tv_pincode are hidden there, and the rest keep
     * the visibility set in the layout.
     */
    TextView tv_user_name,tv_referal_code_pro,tv_phone_number,tv_email_id,tv_address,tv_pincode,tv_name;
    EditText et_user_name,et_phone_number,et_email_id,et_address,et_pincode;

    public Profile() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment.
        View v = inflater.inflate(R.layout.fragment_profile,container,false);
        tv_user_name = v.findViewById(R.id.tv_user_name);
        tv_name = v.findViewById(R.id.tv_name);
        tv_referal_code_pro = v.findViewById(R.id.tv_referal_code_pro);
        tv_phone_number = v.findViewById(R.id.tv_phone_no);
        tv_email_id = v.findViewById(R.id.tv_email_id);
        tv_email_id.setVisibility(View.GONE);
        tv_address = v.findViewById(R.id.tv_address);
        tv_pincode = v.findViewById(R.id.tv_pin_code);
        tv_pincode.setVisibility(View.GONE);
        et_user_name = v.findViewById(R.id.et_name);
        et_phone_number = v.findViewById(R.id.et_phone_number);
        et_address = v.findViewById(R.id.et_address);
        et_pincode = v.findViewById(R.id.et_pincode);
        et_email_id = v.findViewById(R.id.et_email_id);
        et_email_id.setVisibility(View.GONE);
        btn_profileupdate = v.findViewById(R.id.btn_profileupdate);
        // The update button is hidden, and its clicks would only reach onClick below, which
        // handles no id.
        btn_profileupdate.setVisibility(View.GONE);
        btn_profileupdate.setOnClickListener(this);
        et_phone_number.setVisibility(View.VISIBLE);
        et_user_name.setVisibility(View.VISIBLE);
        et_address.setVisibility(View.VISIBLE);
        et_pincode.setVisibility(View.GONE);

        // TYPE_NULL blocks the soft keyboard and typing, and the transparent backgrounds below
        // drop the default field background, so these three fields read as plain text while still
        // showing the text set on them.
        et_phone_number.setInputType(InputType.TYPE_NULL);
        et_user_name.setInputType(InputType.TYPE_NULL);
        et_address.setInputType(InputType.TYPE_NULL);
        et_phone_number.setBackgroundResource(android.R.color.transparent);
        et_user_name.setBackgroundResource(android.R.color.transparent);
        et_address.setBackgroundResource(android.R.color.transparent);

        // getting profile data from shared preference and set in in fragment
        tv_user_name.setText(SharedPreference.getActiveInstance(getContext()).getUserName());
        tv_referal_code_pro.setText(SharedPreference.getActiveInstance(getContext()).getReferalCode());
        et_user_name.setText(SharedPreference.getActiveInstance(getContext()).getUserName());
        et_phone_number.setText(SharedPreference.getActiveInstance(getContext()).getMobileNumber());
        // Joins four stored values with a comma and newline and puts the pin in brackets: address
        // "Lane 5", city "Town", state "Region" and pin "600001" give "Lane
        // 5,\nTown,\nRegion,\n(600001)".
        et_address.setText(SharedPreference.getActiveInstance(getContext()).getAddress() + ",\n"
                + SharedPreference.getActiveInstance(getContext()).getCity() + ",\n"
                + SharedPreference.getActiveInstance(getContext()).getState() + ",\n("
                + SharedPreference.getActiveInstance(getContext()).getPinCode() + ")");

        return v;
    }
    public void onClick(View v) {
        // The switch has no case labels, so every click passes through without effect.
        switch (v.getId()){
        }
    }
}
