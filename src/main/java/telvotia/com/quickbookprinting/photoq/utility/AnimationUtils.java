/*
 * Plays the app's shake animation resource on the given view, loading it through the platform
 * AnimationUtils on every call.
 */
package telvotia.com.quickbookprinting.photoq.utility;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import telvotia.com.quickbookprinting.R;

public class AnimationUtils {


    public void ShakeAnimation(View view, Context context) {
        Animation shake = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.shake_animation);
        view.startAnimation(shake);
    }

}
