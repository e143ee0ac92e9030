/*
 * Shows a delivery address form prefilled from SharedPreference and posts it to the server. The
 * save button first checks that all six fields are non-blank and then calls saveAddress.
 * saveAddress sends the trimmed values as form parameters, and only a JSON reply with status true
 * writes them back to preferences and closes the screen. A progress dialog covers the screen for
 * as long as the request is in flight.
 */
package telvotia.com.quickbookprinting.photoq.others;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import telvotia.com.quickbookprinting.R;
import telvotia.com.quickbookprinting.photoq.handlers.AppController;
import telvotia.com.quickbookprinting.photoq.utility.Helper;
import telvotia.com.quickbookprinting.photoq.utility.ServerClass;
import telvotia.com.quickbookprinting.photoq.utility.SharedPreference;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The delivery address form: registers it with the server and, once accepted, stores it.
 */
public class AddAddress extends AppCompatActivity {
    /**
     * Kept as fields because both the click listener and saveAddress read them.
     */
    EditText et_name, et_mobile, et_address, et_city, et_state, et_pincode;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        // The dialog cannot be dismissed by the user; only the two response callbacks close it, so
        // the form cannot be sent twice while a request is pending.
        progressDialog.setCancelable(false);

        // Stored values fill the form, so a user who saved before only edits what changed.
        SharedPreference pref = SharedPreference.getActiveInstance(getApplicationContext());
        et_name = findViewById(R.id.et_name);
        et_name.setText(pref.getUserName());
        et_mobile = findViewById(R.id.et_mobile);
        et_mobile.setText(pref.getMobileNumber());
        et_address = findViewById(R.id.et_address);
        et_address.setText(pref.getAddress());
        et_city = findViewById(R.id.et_city);
        et_city.setText(pref.getCity());
        et_state = findViewById(R.id.et_state);
        et_state.setText(pref.getState());
        et_pincode = findViewById(R.id.et_pincode);
        et_pincode.setText(pref.getPinCode());

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in form order, and the first blank one (after trimming) gets
                // the error and stops the check, so only one field is flagged per tap.
                for (EditText field : new EditText[]{et_name, et_mobile, et_address, et_city, et_state, et_pincode}) {
                    if (field.getText().toString().trim().isEmpty()) {
                        field.setError("Fill the field first.");
                        Helper.customToast(getApplicationContext(), "Fill all the fields.");
                        return;
                    }
                }
                saveAddress();
            }
        });
    }

    private void saveAddress() {
        progressDialog.show();
        // The map is final because the anonymous request reads it; the values written to
        // preferences on success are therefore exactly the ones sent, even if the fields are
        // edited afterwards.
        final Map<String, String> params = new HashMap<>();
        params.put("Name", et_name.getText().toString().trim());
        params.put("Mobile", et_mobile.getText().toString().trim());
        params.put("Address", et_address.getText().toString().trim());
        params.put("City", et_city.getText().toString().trim());
        params.put("State", et_state.getText().toString().trim());
        params.put("Pincode", et_pincode.getText().toString().trim());
        // POST to the address endpoint; Volley takes the body from getParams and sends it form
        // encoded.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerClass.ADD_ADDRESS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing so the dialog closes even when the reply is bad.
                progressDialog.dismiss();
                try {
                    // A reply with status false, a missing status key or a body that is not JSON
                    // all end at the generic toast below.
                    if (new JSONObject(response).getBoolean("status")) {
                        SharedPreference pref = SharedPreference.getActiveInstance(getApplicationContext());
                        pref.setUserName(params.get("Name"));
                        pref.setMobileNumber(params.get("Mobile"));
                        pref.setAddress(params.get("Address"));
                        pref.setCity(params.get("City"));
                        pref.setState(params.get("State"));
                        pref.setPinCode(params.get("Pincode"));
                        Helper.customToast(getApplicationContext(), "Address saved.");
                        // finish and return skip the failure toast after a successful save.
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Helper.customToast(getApplicationContext(), "Try After Some Time");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors also close the dialog, so the user can try again.
                progressDialog.dismiss();
                Helper.customToast(getApplicationContext(), "Server Error, try again.");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the map built above, so the request sends the values as they were when
                // save was tapped.
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
