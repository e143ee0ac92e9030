/*
 * Callback for back-press handling that takes a Context.
 */
package telvotia.com.quickbookprinting;

import android.content.Context;

public interface onBackpressed {
    void onBack(Context context);
}
