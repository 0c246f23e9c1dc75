/*
 * Shows a view with a bounce that slides it up, or hides it instantly; calls that would not change
 * visibility return at once.
 */
package app.common.permission

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.BounceInterpolator

object ViewAnimUtil {

    @JvmStatic
    fun slideViewVisibility(view: View, isVisible: Boolean) {
        if (isVisible) {
            if (view.visibility == View.VISIBLE) {
                return
            }
            view.visibility = View.VISIBLE
            // The view starts 100 pixels below its resting place and bounces up to 0; hiding has
            // no animation.
            val animator = ObjectAnimator.ofFloat(view, "TranslationY", 100f, 0f)
            animator.interpolator = BounceInterpolator()
            animator.start()
        } else {
            if (view.visibility != View.VISIBLE) {
                return
            }
            view.visibility = View.GONE
        }
    }
}
