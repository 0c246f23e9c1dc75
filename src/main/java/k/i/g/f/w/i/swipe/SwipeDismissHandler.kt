/*
 * Drives a pull-down-to-dismiss gesture on rootView. A downward drag that starts in a band above
 * the bottom edge shrinks the view, and on release the view either springs back to full size or
 * slides off screen. The host feeds MotionEvents to both handleTouchEvent and onTouchMove.
 * onTouchMove scales the view and samples velocity, while handleTouchEvent stores the down point,
 * returns true for tracked moves and decides what happens on release. A release dismisses when the
 * tracked drag reached 120dp or the vertical speed was above 2500 px/s. Dismissing ends by passing
 * R.anim.notify_out to the DismissListener.
 */
package k.i.g.f.w.i.swipe

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import kotlin.math.abs
import app.util3.DisplayUtils
import app.util3.StatusBarUtil
import com.velvafen.mobile.delivery.R

/**
 * 提供下拉縮放、彈回與滑出動畫邏輯。
 */
class SwipeDismissHandler(
    private val rootView: View,
    private var bottomOffset: Int,
    private val listener: DismissListener
) {
    /**
     * downX and downY are view-local coordinates used for direction checks, while downRawY is the
     * screen coordinate that only isInDismissZone reads.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Written only on a release that passes shouldTrackSwipe.
     */
    private var swipeDistance = 0f
    private var downRawY = 0f
    private var animatorSet: AnimatorSet? = null
    /**
     * Gets samples only from onTouchMove while the swipe is tracked, and is cleared after every
     * release.
     */
    private val velocityTracker = VelocityTracker.obtain()
    /**
     * 120dp in pixels, used both as the dismiss distance and as the drag length at which the scale
     * reaches its 0.8 floor.
     */
    private val dismissThreshold = DisplayUtils.dpToPx(rootView.context, 120f)

    fun handleTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downRawY = event.rawY
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // A tracked move returns true; any other move resets the scale to 1.0, because
                // updateScale clamps the -1 to 0.
                if (shouldTrackSwipe(event)) {
                    return true
                } else {
                    updateScale(-1f, dismissThreshold.toFloat())
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                if (shouldTrackSwipe(event)) {
                    // With 1000 as the unit, yVelocity is in pixels per second, the unit
                    // shouldDismiss compares against 2500.
                    velocityTracker.computeCurrentVelocity(1000)
                    swipeDistance = event.y - downY
                }
                // Every up or cancel ends in either a slide-out or a restore, and the velocity
                // samples are dropped afterwards so the next gesture starts empty.
                val dismiss = shouldDismiss()
                settleOrDismiss(dismiss)
                clearVelocity()
            }
        }
        return false
    }

    fun clearVelocity() = velocityTracker.clear()

    fun settleOrDismiss(dismiss: Boolean) {
        if (dismiss) {
            slideOut()
        } else {
            animateRestore()
        }
    }

    fun shouldDismiss() =
        swipeDistance >= dismissThreshold || velocityTracker.yVelocity > 2500f

    fun updateScale(swipeDistance: Float, maxDistance: Float) {
        var distance = swipeDistance
        var scale = 1.0f
        if (distance < 0) {
            distance = 0f
        }
        // Scale falls linearly from 1.0 to 0.8 across maxDistance: with maxDistance 360, a 180px
        // drag gives progress 0.5 and scale 0.9, while a 500px drag stays at 0.8.
        if (distance < maxDistance) {
            val dismissProgress = distance / maxDistance
            scale -= 0.2f * dismissProgress
        } else {
            scale = 0.8f
        }
        applyScale(scale, scale)
    }

    fun applyScale(x: Float, y: Float) {
        rootView.scaleX = x
        rootView.scaleY = y
    }

    fun animateRestore() {
        // Skips the work when the view is already at full size; only scaleX is checked, since
        // applyScale keeps both axes equal.
        if (rootView.scaleX == 1.0f) {
            return
        }
        // Stops a running set first, so two animations never drive the scale at once; both axes
        // then return to 1.0 together over 200ms.
        cancelAnimation()
        val animator = ObjectAnimator.ofFloat(rootView, "scaleY", rootView.scaleX, 1.0f)
        val scaleX = ObjectAnimator.ofFloat(rootView, "scaleX", rootView.scaleY, 1.0f)
        animatorSet = AnimatorSet().apply {
            duration = 200
            playTogether(animator, scaleX)
            start()
        }
    }

    fun cancelAnimation() {
        animatorSet?.let {
            // Only a running set is cancelled and dropped, and a set that has already finished
            // stays referenced.
            if (it.isRunning) {
                it.cancel()
                animatorSet = null
            }
        }
    }

    fun shouldTrackSwipe(event: MotionEvent): Boolean {
        return isInDismissZone() && isVerticalSwipe(event)
    }

    fun isVerticalSwipe(event: MotionEvent): Boolean {
        val xx = event.x - downX
        val yy = event.y - downY
        // The swipe must go down and cover more Y than X in either horizontal direction.
        return yy > 0 && yy > abs(xx)
    }

    // 按下點需落在 (屏高 - bottomOffset - 2 倍狀態欄高) 與 (屏高 - 56dp) 之間
    fun isInDismissZone(): Boolean {
        val screenHeight = DisplayUtils.screenHeight(rootView.context)
        val limitAreaInMotion =
            screenHeight - bottomOffset - 2 * StatusBarUtil.getStatusBarHeight(rootView.context)
        val start = limitAreaInMotion
        val end = screenHeight - DisplayUtils.dpToPx(rootView.context, 56f)
        // Example at 3x density: a 2400px screen, bottomOffset 600 and a status bar of 80 give
        // start 1640 and end 2400 - 168 = 2232, so a press at 2000 qualifies. Both ends are
        // exclusive, and only the down point matters.
        return downRawY > start && downRawY < end
    }

    fun slideOut() {
        cancelAnimation()
        // Moves the view down by a full screen height over 200ms and leaves its scale as it was;
        // the listener fires only once the motion ends.
        rootView.animate()
            .translationY(DisplayUtils.screenHeight(rootView.context).toFloat())
            .setDuration(200)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    listener.onAnimationRequested(R.anim.notify_out)
                }
            }).start()
    }

    fun onTouchMove(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_MOVE) {
            // Scales on every move, tracked or not; if handleTouchEvent then receives the same
            // untracked move, its reset to 1.0 replaces this scale. Velocity is sampled only for
            // tracked moves, so an untracked drag cannot meet the speed rule.
            updateScale(event.y - downY, dismissThreshold.toFloat())
            if (shouldTrackSwipe(event)) {
                velocityTracker.addMovement(event)
            }
        }
    }

    /**
     * Receives the exit animation resource to run once the slide-out has finished.
     */
    interface DismissListener {
        fun onAnimationRequested(animRes: Int)
    }

    companion object
}
