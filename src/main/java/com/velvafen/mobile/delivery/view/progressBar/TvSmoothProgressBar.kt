package com.velvafen.mobile.delivery.view.progressBar

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar

/**
 * Horizontal progress bar of the upload dialogs: a new progress value is reached by a short
 * animation rather than a jump.
 */
class TvSmoothProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal
) : ProgressBar(context, attrs, defStyleAttr) {

    private var animator: ObjectAnimator? = null

    init {
        max = 100
    }

    /** Animates from the current value to [progress] (0..max). */
    fun setProgressSmoothly(progress: Int) {
        animator?.cancel()
        animator = ObjectAnimator.ofInt(this, "progress", getProgress(), progress.coerceIn(0, max)).apply {
            duration = 300L
            interpolator = DecelerateInterpolator()
            start()
        }
    }
}
