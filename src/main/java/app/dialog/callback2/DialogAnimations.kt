/*
 * Maps a dialog gravity and an enter or exit flag to an animation resource: fade animations for
 * centered dialogs, slide animations for bottom dialogs.
 */
package app.dialog.callback2

import android.view.Gravity
import com.velvafen.mobile.delivery.R

class DialogAnimations {

    companion object {
        @JvmStatic
        fun getAnimation(gravity: Int, enter: Boolean): Int {
            // Any gravity other than CENTER or BOTTOM leaves this at -1, and that -1 is what the
            // caller receives.
            var animationRes = -1
            when (gravity) {
                Gravity.CENTER -> animationRes =
                    if (enter) R.anim.fade_in_center_400 else R.anim.fade_out_center_400
                Gravity.BOTTOM -> animationRes =
                    if (enter) R.anim.slide_in_bottom_100percent else R.anim.slide_out_bottom_100percent
            }
            return animationRes
        }
    }
}
