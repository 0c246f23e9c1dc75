/*
 * A seek bar used as a slide-to-confirm control. A drag must start on the thumb inside the left
 * part of the bar and can only advance forward. On release it either reports completion to a
 * SlideListener, if progress reached finishProgress, or snaps back to zero. onTouchEvent drives
 * the isSliding and mNotified state. swapThumbImage replaces the thumb's buttonImage layer with
 * the touchResource drawable during a drag and restores it afterwards. resetSlide cancels a drag
 * from outside the touch stream.
 */
package com.velvafen.mobile.ui.view.button

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import app.ui.slide.SlideListener
import com.velvafen.mobile.ui.R

class DadaSeekBar(context: Context?, attrs: AttributeSet?) :
    AppCompatSeekBar(context!!, attrs) {
    /**
     * The last thumb passed to setThumb, kept so onTouchEvent can read its bounds and
     * swapThumbImage can edit its layers; getThumb returns it below API 16.
     */
    private var thumbDrawable: Drawable? = null
    private var slideListener: SlideListener? = null
    private var slideButton: SlideButton? = null
    private var isSliding = false

    private var touchX: Float = 0.toFloat()
    private var touchY: Float = 0.toFloat()

    /**
     * Stays true until the first forward move of a gesture fires onSlideStart; down, up, cancel
     * and resetSlide set it back, so each gesture notifies at most once.
     */
    private var mNotified = true
    private var touchResource: Int = 0
    private var savedButtonImage: Drawable? = null
    /**
     * Fraction of the view width within which a slide may start; with a width of 600 the hit area
     * ends at x 300.
     */
    private var touchWidthRatio = 0.5
    /**
     * Release at a progress of this value or more counts as completed.
     */
    private var finishProgress = 50

    /**
     * False when no SlideButton has been registered through setOnSlideCompleteListener.
     */
    private val cancelSlideOnResetEnabled: Boolean
        get() {
            return if (this.slideButton != null) this.slideButton!!.cancelSlideOnResetEnabled else false
        }

    /**
     * Feeds a synthetic ACTION_CANCEL to the base SeekBar so it ends its own drag. It restores the
     * thumb only if a slide was active, clears the pressed state and lets the parent intercept
     * touches again. The event is recycled in finally even if the base handler throws.
     */
    fun resetSlide() {
        val now = SystemClock.uptimeMillis()
        val resetEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
        try {
            super.onTouchEvent(resetEvent)
        } finally {
            resetEvent.recycle()
        }
        if (isSliding) {
            swapThumbImage(false)
        }
        isSliding = false
        mNotified = true
        super.setPressed(false)
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false)
        }
    }


    /**
     * Does nothing without a touch resource, and only edits a LayerDrawable thumb.
     * savedButtonImage keeps the replaced layer for the restore. A fresh copy from the constant
     * state becomes the thumb, and since setThumb updates thumbDrawable, the next swap edits that
     * copy.
     */
    fun swapThumbImage(inGes: Boolean) {
        if (touchResource <= 0) return
        var mLayer = this.thumbDrawable as? LayerDrawable
        var newThumb: Drawable?
        if (inGes) {
            savedButtonImage = mLayer?.findDrawableByLayerId(R.id.buttonImage)
            mLayer?.setDrawableByLayerId(
                R.id.buttonImage,
                ContextCompat.getDrawable(context, touchResource)
            )
            newThumb = mLayer?.constantState?.newDrawable()

            if (newThumb != null) {
                this.setThumb(newThumb)
                this.setThumbOffset(0)
            }
        } else {
            mLayer?.setDrawableByLayerId(R.id.buttonImage, savedButtonImage)
            newThumb = mLayer?.constantState?.newDrawable()
            if (newThumb != null) {
                this.setThumb(newThumb)
                this.setThumbOffset(0)
            }
        }
    }

    override fun getThumb(): Drawable? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.getThumb()
        } else {
            thumbDrawable
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With the lock on, any non-down event outside an active slide is consumed and ignored, so
        // a drag stopped by resetSlide cannot resume.
        if (cancelSlideOnResetEnabled && event.action != MotionEvent.ACTION_DOWN && !isSliding) return true
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (cancelSlideOnResetEnabled) {
                isSliding = false
            }
            touchX = event.x
            touchY = event.y
            mNotified = true

            var buttonBounds = Rect(thumbDrawable?.bounds)

            // a slide only starts when the touch lands within the left part of the bar
            buttonBounds.right = (width.toFloat() * touchWidthRatio).toInt()

            // Returning false on a miss declines the gesture, so this view receives no further
            // events for it.
            if (buttonBounds.contains(
                    event.x.toInt(),
                    event.y.toInt()
                )
            ) {
                // Stops a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true)
                swapThumbImage(true)

                isSliding = true
                return true
            } else {
                return false
            }
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            // Without an active slide, or when the finger is at or left of where it landed,
            // progress is pinned at 0 and the base handler is skipped.
            if (!isSliding || event.x - touchX <= 0) {
                setProgress(0)
                return true
            }
            if (mNotified) {
                mNotified = false
                if (slideListener != null) {
                    slideListener!!.onSlideStart()
                }
            }
            if (cancelSlideOnResetEnabled && !isSliding) {
                return true  //lock slide
            }

            // The base SeekBar turns the touch x into progress.
            super.onTouchEvent(event)
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            swapThumbImage(false)
            isSliding = false
            mNotified = true

            // With finishProgress 50, a release at 72 goes to the listener and progress is left as
            // is; a cancel skips onSlideEvent but still calls onSlideEnd.
            if (progress >= finishProgress) {
                if (this.slideListener != null) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        slideListener!!.onSlideEvent(event)
                    }
                    this.slideListener!!.onSlideEnd()
                } else {

                    this.progress = 0
                }
            } else {
                this.progress = 0
            }
            parent.requestDisallowInterceptTouchEvent(false)
            return true
        } else {
            // Any other action restores the thumb and resets progress before the base handler
            // runs.
            swapThumbImage(false)
            this.progress = 0
            super.onTouchEvent(event)
        }

        return true
    }


    fun setOnSlideCompleteListener(
        listener: SlideListener?,
        slideButton: SlideButton
    ) {
        this.slideListener = listener
        this.slideButton = slideButton
    }

    fun setFinishProgress(finishProgress: Int) {
        this.finishProgress = finishProgress
    }

    fun setTouchResource(touchResource: Int) {
        this.touchResource = touchResource
    }


    public override fun setThumb(thumb: Drawable) {
        thumbDrawable = thumb
        super.setThumb(thumb)
    }
}
