/*
 * Shows the user's referral code and lets them share an invite. onCreateView shows a blocking
 * progress dialog. It then either takes the code cached in SharedPreference or calls
 * findReferalCode, which posts the stored mobile number to REFER_N_EARN through the app-wide
 * Volley queue and caches the code that comes back. Both paths store the code in the referalCode
 * field, and shareTextUrl builds a plain-text send chooser only once that field is set. The dialog
 * is dismissed on each outcome and again in onDestroyView.
 */
package telvotia.com.quickbookprinting.photoq.navigationdrawer.refer_and_earn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import telvotia.com.quickbookprinting.R;
import telvotia.com.quickbookprinting.photoq.handlers.AppController;
import telvotia.com.quickbookprinting.photoq.utility.Helper;
import telvotia.com.quickbookprinting.photoq.utility.ServerClass;
import telvotia.com.quickbookprinting.photoq.utility.SharedPreference;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriend extends Fragment {
    Button btn_invite_friend;
    TextView tv_referal_code;
    ProgressDialog progressDialog;
    /**
     * Null until a code is read from preferences or from the server response; shareTextUrl checks
     * it before sharing.
     */
    String referalCode;
    public InviteFriend() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_invite_friend,container,false);
        tv_referal_code = v.findViewById(R.id.tv_referal_code);
        btn_invite_friend = v.findViewById(R.id.btn_invite_friend);
        // Shown before the code lookup and made non-cancelable so the user waits; on the cached
        // path it is dismissed a few lines later in the same call.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.show();
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        // An empty stored code counts as missing.
        if(SharedPreference.getActiveInstance(getContext()).getReferalCode().equalsIgnoreCase("")) {
            // this is called when shared pref doesn't have referal code,
            // so it is requested from the server
            findReferalCode();
        } else {
            referalCode = SharedPreference.getActiveInstance(getContext()).getReferalCode();
            tv_referal_code.setText(referalCode);
            progressDialog.dismiss();
        }
        btn_invite_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTextUrl();
            }
        });
        return  v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog if the view is torn down while the request is still pending.
        progressDialog.dismiss();
    }

    private void findReferalCode() {
        // Volley delivers these callbacks on the main thread, so the view and the field can be
        // updated directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerClass.REFER_N_EARN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jo = new JSONObject(response);
                    // The response must be a JSON object with a "Refcode" key. Without it a
                    // JSONException is caught, the text and referalCode stay unchanged and the
                    // user is told to try later.
                    String referalCodeinner = jo.getString("Refcode");
                    // With the code cached, the next onCreateView skips the network call.
                    SharedPreference.getActiveInstance(getContext()).setReferalCode(referalCodeinner);
                    tv_referal_code.setText(referalCodeinner);
                    referalCode = referalCodeinner;

                } catch (JSONException e) {
                    e.printStackTrace();
                    Helper.customToast(progressDialog.getContext(), "Try After Some Time");
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Every network or HTTP error gets the same retry message, and referalCode stays
                // null.
                Helper.customToast(progressDialog.getContext(), "Try After Some Time");
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError{
                Map<String,String> parms = new HashMap<>();
                parms.put("Mobile",SharedPreference.getActiveInstance(getContext()).getMobileNumber());
                return parms;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    private void shareTextUrl() {
        if (referalCode == null) {
            // No code yet: the request is pending or failed.
            Helper.customToast(getContext(), "Try After Some Time");
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // When the task is next reset, the activity started from this intent is cleared along with
        // any activities above it.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, "Hey i am using Photoq app.this is amazing, you may got Rs. 50 off using My Referal code" + referalCode+"you can download it with below link.");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=telvotia.com.quickbookprinting&hl=en");
        // createChooser makes the system show an app picker titled "Share link!" every time
        // instead of using a default app.
        startActivity(Intent.createChooser(share, "Share link!"));
    }
}
