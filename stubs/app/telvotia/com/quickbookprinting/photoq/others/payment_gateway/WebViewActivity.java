/*
 * Stand-in for the payment gateway's checkout screen (the gateway and its server are not part of
 * this project): it shows the order it was handed and answers that the payment was not made. It
 * calls none of the URLs in its extras.
 */
package telvotia.com.quickbookprinting.photoq.others.payment_gateway;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setPadding(32, 32, 32, 32);
        textView.setText("Order " + getIntent().getStringExtra("order_id")
                + "\nAmount " + getIntent().getStringExtra("amount") + " " + getIntent().getStringExtra("currency")
                + "\n\nPayment not made: the payment gateway is a stand-in here.");
        setContentView(textView);
    }
}
