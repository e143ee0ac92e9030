/*
 * Shows a message as a short Android toast; screens report errors and confirmations through it.
 */
package telvotia.com.quickbookprinting.photoq.utility;

import android.content.Context;
import android.widget.Toast;

public class Helper {

    public static void customToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
