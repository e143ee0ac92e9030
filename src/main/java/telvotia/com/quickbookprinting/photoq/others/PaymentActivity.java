/*
 * Prepares a photo print order for checkout. A background thread downscales each photo listed in
 * DragDropActivity.dragAndDropModelArrayList, writes JPEG copies and Base64-encodes them, while
 * onCreate reads price, charges and address from SharedPreference, shows the totals and joins the
 * GalleryAdapter quantities into one string. The quantity buttons rescale the totals and store the
 * new grand total back into SharedPreference, and a referral code can be posted separately. Pay
 * Now needs the quantity list and the encoded-photo list to be non-empty and of equal size; it
 * then posts both with the order, and only a response whose status is true clears the lists and
 * opens WebViewActivity with the payment extras. The encoded list and strphotoname2 are filled by
 * the worker thread, so the order request depends on that thread having finished.
 */
package telvotia.com.quickbookprinting.photoq.others;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import telvotia.com.quickbookprinting.R;
import telvotia.com.quickbookprinting.adapters.GalleryAdapter;
import telvotia.com.quickbookprinting.photoq.handlers.AppController;
import telvotia.com.quickbookprinting.photoq.others.drag_n_drop.DragDropActivity;
import telvotia.com.quickbookprinting.photoq.others.full_screen_image_preview.ShowFullScreenImage;
import telvotia.com.quickbookprinting.photoq.others.payment_gateway.WebViewActivity;
import telvotia.com.quickbookprinting.photoq.others.payment_gateway.utility.ServiceUtility;
import telvotia.com.quickbookprinting.photoq.utility.Helper;
import telvotia.com.quickbookprinting.photoq.utility.ServerClass;
import telvotia.com.quickbookprinting.photoq.utility.SharedPreference;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * CartTotal, GstRate and DeleveryCharge are read from SharedPreference once in onCreate;
     * GstTotal is derived from them there, and GrandTotal is recomputed on every quantity change.
     */
    double CartTotal, GrandTotal, GstRate, DeleveryCharge, GstTotal;
    /**
     * Integer truncations of the doubles, used for display and for the stored grand total; the
     * cast drops any fraction, so 499.9 becomes 499.
     */
    int gCartTotal, gDelevery, gGst, gTotalCart;
    ImageView btn_increase_quantity, btn_decrease_quantity, btn_update_addresss;
    LinearLayout btn_wallet, btn_internet_banking, btn_credit_card, btn_debit_card, ll_referal_code, ll_payment_method;
    /**
     * Multiplier for every displayed figure; it starts at 1 and the decrease branch in onClick
     * never takes it below 1.
     */
    int quantity = 1;
    TextView tv_show_quantity, tv_grand_total, tv_add_address, tv_have_you_referal_code, tv_address_on_payment;
    TextView tvCartTotal;
    TextView tvGstRate;
    TextView tvDeliveryCharge;
    Button btn_pay_now;
    EditText et_referal_code;
    ImageView btn_checked, btn_cancle;
    ProgressDialog progressDialog;
    /**
     * Comma-separated contents of convertedImageArrayList and selectedImageQuantityModelArrayList
     * without brackets, sent as the Photos and Quanity parameters.
     */
    String strphotoname2, quan2;
    /**
     * Set in onCreate and forwarded unchanged as WebViewActivity extras once the order request
     * succeeds.
     */
    String access_code, merchent_id, curency, gamouny, ordreId, rdu, cul, rsakul;
    /**
     * Written by the worker thread loop; after the loop it holds the last path processed.
     */
    String imagePath;
    /**
     * Base64 strings in the same order as compressedImageList; filled on the worker thread and
     * read on the UI thread and in onClick.
     */
    ArrayList<String> convertedImageArrayList = new ArrayList<>();
    /**
     * One quantity string per GalleryAdapter entry, by index, so entry x pairs with encoded photo
     * x.
     */
    ArrayList<String> selectedImageQuantityModelArrayList = new ArrayList<>();
    /**
     * Holds only the most recent encoding; later code reads convertedImageArrayList instead.
     */
    String encodedImage;
    /**
     * Paths of the JPEG copies written by compressImage, one per photo that decoded, in processing
     * order.
     */
    ArrayList<String> compressedImageList = new ArrayList<>();
    /**
     * True only when onCreate found all six address fields non-empty; together with a full photo
     * count it decides whether Pay Now is shown.
     */
    boolean addressComplete;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // Shown after the order request is queued and dismissed by its listeners or in onDestroy;
        // being non-cancelable, the back key cannot close it during the upload.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Wait untill we redirect you to CheckOut page, it will take a long time (Approx. 4-5 min) to upload your image,Don't press back.");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        // The photos are compressed and encoded away from the main thread; Pay Now shows once
        // they are ready.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // String.valueOf turns each entry into the URI string that compressImage resolves;
                // a photo that fails to decode adds nothing to compressedImageList.
                for (int x = 0; x < DragDropActivity.dragAndDropModelArrayList.size(); x++) {
                    imagePath = String.valueOf(DragDropActivity.dragAndDropModelArrayList.get(x));
                    compressImage(imagePath);
                    DragDropActivity.dragAndDropModelArrayList.size();
                    Log.v("check_log_value", "imagepath : -" + imagePath);
                }
                // Encoding starts only after all compression, so convertedImageArrayList keeps the
                // order of compressedImageList.
                for (int x = 0; x < compressedImageList.size(); x++) {
                    convertToBase64(compressedImageList.get(x));
                }
                // Views may only be touched on the main thread; this runnable is queued there and
                // runs after onCreate returns, so btn_pay_now and addressComplete are already set
                // when it executes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A shorter encoded list means compressImage returned null for at least
                        // one photo, so Pay Now stays hidden.
                        if (convertedImageArrayList.size() != ShowFullScreenImage.selectedImageStringArrayList.size()) {
                            Helper.customToast(getApplicationContext(), "A photo could not be read, please go back and select it again.");
                        } else if (addressComplete) {
                            btn_pay_now.setVisibility(View.VISIBLE);
                        }
                        // String.valueOf on an ArrayList gives text such as "[a, b]"; the
                        // substring strips the brackets to "a, b", and an empty list "[]" becomes
                        // "".
                        final String strphotoname1 = String.valueOf(convertedImageArrayList);
                        strphotoname2 = strphotoname1.substring(1, strphotoname1.length() - 1);
                    }
                });
            }
        }).start();

        // These values are checked with ServiceUtility.chkNull and passed to WebViewActivity as
        // access_code, merchant_id, currency, amount, redirect_url, cancel_url and rsa_key_url.
        access_code = "YOUR_ACCESS_CODE";
        merchent_id = "YOUR_MERCHANT_ID";
        curency = "INR";
        gamouny = "1.00";
        // The order id is read once here; a later change in SharedPreference does not reach this
        // instance.
        ordreId = SharedPreference.getActiveInstance(getApplicationContext()).getOrderId();
        rdu = "http://203.0.113.10/merchant/ccavResponseHandler.jsp";
        cul = "http://203.0.113.10/merchant/ccavResponseHandler.jsp";
        rsakul = "https://secure.ccavenue.com/transaction/jsp/GetRSA.jsp";

        tvCartTotal = findViewById(R.id.tv_cartTotal);
        tvDeliveryCharge = findViewById(R.id.tv_delivery_charge);
        tvGstRate = findViewById(R.id.tv_gst_rate);
        tv_grand_total = findViewById(R.id.tv_grand_total);
        tv_show_quantity = findViewById(R.id.tv_show_quantity);
        tv_add_address = findViewById(R.id.tv_add_address);
        tv_address_on_payment = findViewById(R.id.tv_address_on_payment);

        btn_update_addresss = findViewById(R.id.btn_update_addresss);
        btn_checked = findViewById(R.id.btn_checked);
        // Every registered view routes its taps to the single onClick switch below.
        btn_checked.setOnClickListener(this);
        btn_cancle = findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(this);
        btn_decrease_quantity = findViewById(R.id.btn_decrease_quantity);
        btn_decrease_quantity.setOnClickListener(this);
        btn_increase_quantity = findViewById(R.id.btn_increase_quantity);
        btn_increase_quantity.setOnClickListener(this);

        btn_wallet = findViewById(R.id.btn_wallet);
        btn_wallet.setOnClickListener(this);
        btn_internet_banking = findViewById(R.id.btn_internet_banking);
        btn_internet_banking.setOnClickListener(this);
        btn_credit_card = findViewById(R.id.btn_credit_card);
        btn_credit_card.setOnClickListener(this);

        btn_debit_card = findViewById(R.id.btn_debit_card);

        tv_have_you_referal_code = findViewById(R.id.tv_have_you_referal_code);
        et_referal_code = findViewById(R.id.et_referal_code);

        btn_pay_now = findViewById(R.id.btn_pay_now);

        ll_referal_code = findViewById(R.id.ll_referal_code);
        ll_payment_method = findViewById(R.id.ll_payment_method);
        // The referral input stays hidden until tv_have_you_referal_code is tapped and is hidden
        // again by btn_cancle.
        ll_referal_code.setVisibility(View.GONE);
        btn_pay_now.setOnClickListener(this);

        tv_have_you_referal_code.setOnClickListener(this);
        btn_debit_card.setOnClickListener(this);
        tv_add_address.setOnClickListener(this);
        btn_update_addresss.setOnClickListener(this);

        // Double.valueOf throws NumberFormatException if a stored value is not numeric, which
        // would end onCreate.
        CartTotal = Double.valueOf(SharedPreference.getActiveInstance(getApplicationContext()).getPrice());
        GstRate = Double.valueOf(SharedPreference.getActiveInstance(getApplicationContext()).getGstRate());
        DeleveryCharge = Double.valueOf(SharedPreference.getActiveInstance(getApplicationContext()).getDeleveryCharge());

        // Only the display is truncated: a CartTotal of 499.5 shows as 499 while the double keeps
        // 499.5 for the sums below.
        gCartTotal = (int) CartTotal;
        gDelevery = (int) DeleveryCharge;
        tvCartTotal.setText(String.valueOf(gCartTotal));
        tvDeliveryCharge.setText(String.valueOf(gDelevery));

        // Example: CartTotal 500 and GstRate 18 give (518 * 12) / 100 = 62.16, shown with its
        // fraction.
        GstTotal = ((CartTotal + GstRate) * 12) / 100;
        tvGstRate.setText(String.valueOf(GstTotal));
        Log.v("Gst_cal", "" + GstTotal);

        // Continuing the example with delivery 50: 500 + 62.16 + 50 = 612.16, truncated to 612,
        // which is displayed and stored as the grand total that getParams later sends.
        gGst = (int) (CartTotal + GstTotal + DeleveryCharge);
        tv_grand_total.setText(String.valueOf(gGst));
        SharedPreference.getActiveInstance(getApplicationContext()).setGrandTotal(String.valueOf(gGst));
        Log.v("check_total_amount", "" + SharedPreference.getActiveInstance(getApplicationContext()).getGrandTotal());

        // All six fields must be non-empty; otherwise AddAddress is started on top of this screen
        // and addressComplete stays false.
        if (!SharedPreference.getActiveInstance(getApplicationContext()).getUserName().equalsIgnoreCase("")
                && !SharedPreference.getActiveInstance(getApplicationContext()).getCity().equalsIgnoreCase("")
                && !SharedPreference.getActiveInstance(getApplicationContext()).getAddress().equalsIgnoreCase("")
                && !SharedPreference.getActiveInstance(getApplicationContext()).getPinCode().equalsIgnoreCase("")
                && !SharedPreference.getActiveInstance(getApplicationContext()).getMobileNumber().equalsIgnoreCase("")
                && !SharedPreference.getActiveInstance(getApplicationContext()).getState().equalsIgnoreCase("")) {

            addressComplete = true;

        } else {
            startActivity(new Intent(PaymentActivity.this, AddAddress.class));
        }

        // Shown even when fields are blank, in which case the labels appear with empty values.
        tv_address_on_payment.setText("Name : " + SharedPreference.getActiveInstance(getApplicationContext()).getUserName() + "\n"
                + "Address : " + SharedPreference.getActiveInstance(getApplicationContext()).getAddress() + "\n"
                + "City : " + SharedPreference.getActiveInstance(getApplicationContext()).getCity() + "\n"
                + "State : " + SharedPreference.getActiveInstance(getApplicationContext()).getState() + "\n"
                + "Pincode(" + SharedPreference.getActiveInstance(getApplicationContext()).getPinCode() + ")");

        // Reads the shared GalleryAdapter list, whose length must equal the encoded photo count
        // for Pay Now to proceed.
        for (int x = 0; x < GalleryAdapter.quantityModelArrayList.size(); x++) {
            String selectedQuantity = String.valueOf(GalleryAdapter.quantityModelArrayList.get(x).getSelectedImageQuantity());
            selectedImageQuantityModelArrayList.add(selectedQuantity);
        }
        // Same bracket stripping as for the photos: [2, 1] becomes "2, 1".
        final String quan1 = String.valueOf(selectedImageQuantityModelArrayList);
        quan2 = quan1.substring(1, quan1.length() - 1);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        progressDialog.dismiss();
    }

    /**
     * Re-decodes the compressed copy written by compressImage, re-encodes it as JPEG at quality
     * 100 into memory and appends its Base64 text; Base64.DEFAULT wraps the output with line
     * breaks.
     */
    private void convertToBase64(String imagePath) {

        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byte_arr = byteArrayOutputStream.toByteArray();
        encodedImage = Base64.encodeToString(byte_arr, Base64.DEFAULT);
        convertedImageArrayList.add(encodedImage);
        Log.v("check_log_value", "encoded_image :  : -" + encodedImage);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        // Each case matches one view registered in onCreate; unknown ids fall through with no
        // action.
        switch (view.getId()) {

            case R.id.btn_increase_quantity:
                // Integer.parseInt reads the displayed quantity and throws if that text is not a
                // whole number.
                if (Integer.parseInt(tv_show_quantity.getText().toString()) >= 1) {
                    quantity++;
                    tv_show_quantity.setText("" + quantity);
                    // Each figure is its base value times quantity; with CartTotal 500 and
                    // quantity 2 this shows 1000.0, since the double is printed without
                    // truncation.
                    tvCartTotal.setText(String.valueOf(CartTotal * quantity));
                    tvDeliveryCharge.setText(String.valueOf(DeleveryCharge * quantity));
                    tvGstRate.setText(String.valueOf((int) (GstTotal * quantity)));
                    // Example: GstTotal 62.16, delivery 50, cart 500, quantity 2 gives (112.16 +
                    // 500) * 2 = 1224.32, stored as 1224 and overwriting the grand total saved in
                    // onCreate.
                    GrandTotal = ((GstTotal + DeleveryCharge) + (CartTotal)) * quantity;
                    gTotalCart = (int) GrandTotal;
                    tv_grand_total.setText(String.valueOf(gTotalCart));
                    SharedPreference.getActiveInstance(getApplicationContext()).setGrandTotal(String.valueOf(gTotalCart));
                }

                break;

            case R.id.btn_decrease_quantity:

                // Requiring more than 1 keeps quantity at 1 or above; at 1 only the toast appears.
                if (Integer.parseInt(tv_show_quantity.getText().toString()) > 1) {
                    quantity--;
                    tv_show_quantity.setText("" + quantity);
                    tvCartTotal.setText(String.valueOf(CartTotal * quantity));
                    tvDeliveryCharge.setText(String.valueOf(DeleveryCharge * quantity));
                    tvGstRate.setText(String.valueOf((int) (GstTotal * quantity)));
                    GrandTotal = ((GstTotal + DeleveryCharge) + (CartTotal)) * quantity;
                    gTotalCart = (int) GrandTotal;
                    tv_grand_total.setText(String.valueOf(gTotalCart));
                    SharedPreference.getActiveInstance(getApplicationContext()).setGrandTotal(String.valueOf(gTotalCart));
                } else {
                    Toast.makeText(this, "Please Buy Atleast One Item.", Toast.LENGTH_SHORT).show();
                }


                break;

            case R.id.tv_add_address:
                startActivity(new Intent(getApplicationContext(), AddAddress.class));
                break;

            case R.id.tv_have_you_referal_code:
                ll_referal_code.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_checked:
                // A blank code is rejected; a non-empty stored referral amount means
                // applyReferalCode has already stored a response, so no second request is sent.
                if (et_referal_code.getText().toString().equalsIgnoreCase("")) {
                    et_referal_code.setError("Fill the field first.");
                    Helper.customToast(getApplicationContext(), "Enter Your Referal Code");
                } else if (SharedPreference.getActiveInstance(getApplicationContext()).getReferalEarn().equalsIgnoreCase("")) {
                    applyReferalCode();
                } else {
                    Helper.customToast(getApplicationContext(), "You have already used a referal code.");
                }

                break;

            // Clearing the text means a reopened referral panel starts empty.
            case R.id.btn_cancle:
                ll_referal_code.setVisibility(View.GONE);
                et_referal_code.setText("");
                break;

            case R.id.btn_update_addresss:
                startActivity(new Intent(getApplicationContext(), AddAddress.class));
                break;

            case R.id.btn_pay_now:

                // An empty list means the worker thread has not finished, every photo failed, or
                // an earlier successful order already cleared the lists.
                if (!(selectedImageQuantityModelArrayList.isEmpty()) && !(convertedImageArrayList.isEmpty())) {

                    // The sizes must match because Quanity and Photos are sent as two parallel
                    // comma-separated strings paired by position.
                    if (selectedImageQuantityModelArrayList.size() == convertedImageArrayList.size()) {
                        // The request only queues here; its listeners run later on the main
                        // thread, so the dialog is shown before any of them can dismiss it.
                        sendImageToServer();
                        progressDialog.show();
                        Log.v("arraylist_size____", selectedImageQuantityModelArrayList.size() + "kjhgsdj  " + convertedImageArrayList.size());
                    } else {
                        Toast.makeText(this, "Arraylist size not matched.", Toast.LENGTH_SHORT).show();
                        Log.v("arraylist_size", selectedImageQuantityModelArrayList.size() + "kjhgsdj  " + convertedImageArrayList.size());

                    }

                } else {
                    Log.v("check_list", "selectedImageQuantityModelArrayList : -" + selectedImageQuantityModelArrayList);
                    Log.v("check_list", "ConvertedImageArrayList : -" + convertedImageArrayList);
                    Helper.customToast(getApplicationContext(), "Server Error, Please Go Back and selece photo again.");
                }

                break;
        }
    }

    /**
     * Posts the mobile number and the entered code; the JSON reply must hold Amount and Message,
     * or the JSONException branch shows a toast. Amount is stored before Message is checked, which
     * blocks later attempts through btn_checked.
     */
    private void applyReferalCode() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerClass.GET_REFERAL_CODE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String referal_amount = jsonObject.getString("Amount");
                    String referal_message = jsonObject.getString("Message");
                    SharedPreference.getActiveInstance(getApplicationContext()).setReferalEarn(referal_amount);
                    if (referal_message.equalsIgnoreCase("Success Apply")) {
                        Helper.customToast(getApplicationContext(), "Referal code Apply successfully.");
                        // Example: a displayed 612 and an amount of 100 show 512; only the text
                        // view changes, while the grand total stored in SharedPreference and sent
                        // with the order keeps its value.
                        if (Double.parseDouble(tv_grand_total.getText().toString()) < Integer.parseInt(referal_amount)) {
                            Helper.customToast(getApplicationContext(), "Referal Amount is less than total Amount.");
                        } else {
                            int discountedTotal = (int) (Double.parseDouble(tv_grand_total.getText().toString()) - Integer.parseInt(referal_amount));
                            tv_grand_total.setText(String.valueOf(discountedTotal));
                        }
                        // Reached after either comparison branch, so a successful message always
                        // closes this activity.
                        finish();
                    } else {
                        Helper.customToast(getApplicationContext(), "Try After Some Time");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Helper.customToast(getApplicationContext(), "Try After Some Time");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Helper.customToast(getApplicationContext(), "Try After Some Time");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("Mobile", SharedPreference.getActiveInstance(getApplicationContext()).getMobileNumber());
                param.put("Refcode", et_referal_code.getText().toString());
                return param;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Posts the quantities, encoded photos and stored order values in one request. On a true
     * status it clears the shared and local lists, checks the payment values with
     * ServiceUtility.chkNull and opens WebViewActivity; any other reply or a network error only
     * shows a toast and dismisses the dialog.
     */
    private void sendImageToServer() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerClass.MAKE_ORDER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                // After this clear, a second Pay Now tap finds empty lists and
                                // takes the error branch in onClick.
                                GalleryAdapter.quantityModelArrayList.clear();
                                selectedImageQuantityModelArrayList.clear();
                                convertedImageArrayList.clear();
                                final String accessCodeFromServer = ServiceUtility.chkNull(access_code).toString();
                                final String merchentIdFromServer = ServiceUtility.chkNull(merchent_id).toString();
                                final String currencyFromServer = ServiceUtility.chkNull(curency).toString();
                                final String amountFromServer = ServiceUtility.chkNull(gamouny).toString();
                                // Any blank value stops navigation with a toast, even though the
                                // order was already accepted and the lists cleared.
                                if (!(accessCodeFromServer.equals("") || merchentIdFromServer.equals("") || currencyFromServer.equals("") || amountFromServer.equals(""))) {
                                    Intent intent = new Intent(PaymentActivity.this, WebViewActivity.class);
                                    intent.putExtra("access_code", ServiceUtility.chkNull(access_code).toString());
                                    intent.putExtra("merchant_id", ServiceUtility.chkNull(merchent_id).toString());
                                    intent.putExtra("order_id", ServiceUtility.chkNull(ordreId).toString());
                                    intent.putExtra("currency", ServiceUtility.chkNull(curency).toString());
                                    intent.putExtra("amount", ServiceUtility.chkNull(gamouny).toString());
                                    intent.putExtra("redirect_url", ServiceUtility.chkNull(rdu).toString());
                                    intent.putExtra("cancel_url", ServiceUtility.chkNull(cul).toString());
                                    intent.putExtra("rsa_key_url", ServiceUtility.chkNull(rsakul).toString());
                                    startActivity(intent);
                                } else {
                                    Helper.customToast(getApplicationContext(), "All parameters are mandatory.");
                                }

                            } else {
                                Helper.customToast(getApplicationContext(), "Server Error, press again Pay Now Button.");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Helper.customToast(getApplicationContext(), "Server Error, press again Pay Now Button.");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                error.printStackTrace();
                Log.v("Something_Wrong", "" + error.toString());
                Helper.customToast(getApplicationContext(), "Server Error, press again Pay Now Button.");

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // GrandTotal comes from SharedPreference and so reflects the last quantity change,
                // while paymentAmount is the stored price read in onCreate.
                Map<String, String> params = new HashMap<>();
                params.put("Quanity", quan2);
                params.put("Photos", strphotoname2);
                params.put("FrameId", SharedPreference.getActiveInstance(getApplicationContext()).getFrameId());
                params.put("FrameSubId", SharedPreference.getActiveInstance(getApplicationContext()).getSubFrameId());
                params.put("GrandTotal", SharedPreference.getActiveInstance(getApplicationContext()).getGrandTotal());
                params.put("paymentAmount", SharedPreference.getActiveInstance(getApplicationContext()).getPrice());
                params.put("Mobile", SharedPreference.getActiveInstance(getApplicationContext()).getMobileNumber());
                Log.v("checkkku_parameters",""+params);
                return params;
            }
        };
        // The upload may take minutes and is not sent twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Integer division to kilobytes comes first, then float division to megabytes: 2,621,440 bytes
     * gives 2560 and then "2.5", and any file under 1 KB gives "0.0".
     */
    public String calculateFileSize(String filePath) {

        File file = new File(filePath);
        long length = file.length() / 1024;
        String value = Float.toString(length / (1024.0f));
        Log.v("check_image_size", "" + value);
        return value;

    }

    public String compressImage(String imageUri) {

        // The URI string is resolved to a file path first, because every decode and the EXIF read
        // below take a path.
        String filePath = getRealPathFromURI(imageUri);
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

//      max Height and width values of the compressed image is taken as 816x612

        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        // Example: a 3000 x 4000 portrait photo has ratio 0.75, equal to maxRatio 612 / 816 =
        // 0.75.
        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

//      width and height values are set maintaining the aspect ratio of the image

        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

//      setting inSampleSize value allows to load a scaled down version of the original image

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A 16 KB scratch buffer for the decoder instead of one it would allocate itself.
        options.inTempStorage = new byte[16 * 1024];

        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        if (bmp == null) {
            // Not decoded: the photo is left out, and Pay Now stays hidden.
            return null;
        }
        try {
            // The output bitmap has exactly the target size; failing to allocate it drops the
            // photo the same way a failed decode does.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
            return null;
        }

        // After the full decode, options.outWidth and outHeight describe the subsampled bitmap, so
        // these ratios take it to the target; a decoded 750 x 1000 bitmap and a 612 x 816 target
        // give 0.816 on both axes.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap is drawn centered on the target's middle and the matrix scales about that
        // same point, so the result fills the target canvas.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));


//      check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            // Only 90, 180 and 270 degree tags add a rotation; any other value leaves the identity
            // matrix, and a 90 or 270 turn swaps the final width and height.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                    matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream out = null;
        // The file name is built from the current time, so each call writes a new file in the
        // folder from getFilename.
        String filename = getFilename();
        try {
            out = new FileOutputStream(filename);
//          write the compressed bitmap at the destination specified by filename
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Appending here keeps compressedImageList in the same order as dragAndDropModelArrayList,
        // minus any photos that returned null earlier.
        compressedImageList.add(filename);
        Log.v("custom_log",""+compressedImageList);
        return filename;

    }

    public String getFilename() {
        // The folder under external storage is created on first use; later calls reuse it.
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "MyFolder/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        String uriSting = (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
        return uriSting;

    }

    /**
     * Queries the content resolver and returns the DATA column of the first row; when the resolver
     * returns no cursor, the path part of the parsed URI is used as the file path.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(index);
            cursor.close();
            return path;
        }
    }

    /**
     * Rounds the width and height ratios to the target, takes the smaller, then raises it until
     * the sampled pixel count is at most twice the target area. Example: 3000 x 4000 against 612 x
     * 816 gives round(4.9) = 5 on both axes, and 12,000,000 / 25 = 480,000 is below the cap of
     * 998,784, so 5 is returned.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqheight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within the target keeps 1, and its pixel count cannot exceed the cap,
        // so the loop does not run.
        if (height > reqheight || width > reqWidth) {
            final int halfHeight = Math.round((float) height / (float) reqheight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);

            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;

        }

        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqheight * 2;

        // The loop only raises the value when rounding left the sampled pixel count above twice
        // the target area; each step increases the divisor quadratically.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }
}
