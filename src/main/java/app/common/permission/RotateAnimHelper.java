package app.common.permission;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Spins a loading icon around its centre until stopSpin is called. Both accept null and do nothing
 * then.
 */
public final class RotateAnimHelper {

    private RotateAnimHelper() {
    }

    public static void startSpin(View view) {
        if (view == null) {
            return;
        }
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000L);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    public static void stopSpin(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
    }
}
