package com.velvafen.mobile.delivery.view.progressBar

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import com.pelbeza.commons.progress.ProgressBarOperator

/**
 * Horizontal progress bar of the upload dialogs: a new progress value is reached by a short
 * animation rather than a jump.
 */
class TvSmoothProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal
) : ProgressBar(context, attrs, defStyleAttr), ProgressBarOperator {

    interface OnProgressFinishListener {
        fun onFinish()
    }

    private var animator: ObjectAnimator? = null
    private var finishListener: OnProgressFinishListener? = null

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

    fun setOnFinishListener(listener: OnProgressFinishListener?) {
        finishListener = listener
    }

    /** Reaching max tells the finish listener. */
    @Synchronized
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        if (progress >= max) finishListener?.onFinish()
    }
}
