/*
 * A slide-to-confirm control: a seek bar that, once dragged or auto-advanced past 99, is swapped
 * for a finish icon, notifies the registered SlideListener, and 300 ms later returns to an empty
 * seek bar. Seek bar progress changes drive the whole flow: releasing short of the end nudges
 * progress, and a chain of 10 ms steps of +10 carries it to 100, which triggers completion.
 * slideEnabled lets completion fire once per slide. When the companion's switch is on, resetCount
 * lets resetSlide cancel delayed steps that are still pending. applyStyle picks colours and thumb
 * images from buttonStyle, the enabled state and width, and runs again on size, style and enabled
 * changes.
 */
package com.velvafen.mobile.ui.view.button

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import app.ui.slide.SlideListener
import app.util3.DisplayUtils
import com.velvafen.mobile.ui.R

/**
 * 滑动按钮
 *
 * 要重置滑块到原始位置时,可以调用 slideButton.resetSlide()
 */
class SlideButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), SeekBar.OnSeekBarChangeListener {

    /**
     * Found in init from the inflated layout and null if the layout lacks those ids, so every use
     * goes through safe calls.
     */
    private var finishIcon: ImageView? = null
    private var seekBar: DadaSeekBar? = null
    /**
     * Last size from onSizeChanged; width stays 0 until the first layout, so applyStyle picks the
     * small thumb images before then.
     */
    private var height: Int = 0
    private var width: Int = 0
    private var slideCompleteListener: SlideListener? = null

    // 首次访问时从外部提供的开关读取
    internal val cancelSlideOnResetEnabled: Boolean by lazy {
        // Evaluated once per instance: a provider set or changed after the first access has no
        // effect on this button, and with no provider the guarded behaviour stays off.
        resetRefreshEnabledProvider?.invoke() ?: false
    }

    // 重置次数,每阶段按钮重置+1
    private var resetCount = 0L

    /** 按钮样式
     * 2:ff8000 5:绿色 6:红色 8:蓝色 10:棕色 其他:橙色(默认1)
     */
    private var buttonStyle = 1

    /**
     * True means the next progress above 99 may complete. It is cleared at completion, while
     * dragging and by a guarded reset, and only the seek bar's onSlideEnd sets it back.
     */
    private var slideEnabled = true

    /**
     * One step of the release animation: after 10 ms progress rises by 10, capped at 100. The new
     * value comes back to onProgressChanged with fromUser false, which schedules the next step, so
     * from 45 it runs 55, 65 … 95, 100 and completion fires.
     */
    private fun advanceProgressGradually() {
        // Snapshot of the reset generation; in guarded mode a reset before the step runs drops it,
        // so a reset slider does not creep forward.
        val count = resetCount

        postDelayed({
            if (cancelSlideOnResetEnabled) {
                if (count != resetCount) {
                    return@postDelayed
                }
            }
            // Progress is read when the step runs, not when it was scheduled.
            var progress = (seekBar?.progress ?: 0) + 10
            if (progress > 100) {
                progress = 100
            }
            seekBar?.progress = progress
        }, 10L)
    }

    /**
     * 重置滑块
     */
    fun resetSlide() {
        // Only a slider that had moved counts as a reset worth reporting; a reset at 0, or with no
        // seek bar, reports nothing.
        val needReport = seekBar != null && seekBar!!.progress > 0
        // Without the switch a reset only zeroes progress, and callbacks already scheduled still
        // run.
        if (!cancelSlideOnResetEnabled) {
            if (needReport) {
                seekBar?.progress = 0
            }
        } else {
            // Bumping the counter invalidates every callback scheduled before this point;
            // slideEnabled stays false until the seek bar reports the end of a new slide.
            resetCount++
            slideEnabled = false
            // The idle look is restored at once instead of by the 300 ms callback that the counter
            // bump has just cancelled.
            seekBar?.resetSlide()
            finishIcon?.visibility = GONE
            seekBar?.visibility = VISIBLE
            seekBar?.progress = 0
        }

        if (needReport) {
            // The reporter is shared by all instances; its exceptions are caught and printed so a
            // failing report never interrupts the reset.
            try {
                slideResetReporter?.invoke()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        // Inflates into this view itself; the layout must provide iv_slider_finish_icon and a
        // DadaSeekBar with id sv_slider.
        RelativeLayout.inflate(context, R.layout.layout_dada_slide_button, this)
        isClickable = false
        finishIcon = findViewById(R.id.iv_slider_finish_icon)
        seekBar = findViewById(R.id.sv_slider)
        seekBar?.apply {
            // Default orange background until applyStyle runs on the first size change or style
            // call.
            progressDrawable = ContextCompat.getDrawable(context, R.drawable.bg_slider_button_orange)
            setOnSeekBarChangeListener(this@SlideButton)
            setOnSlideCompleteListener(object : SlideListener {
                override fun onSlideStart() {
                    // Start is forwarded only while enabled, whereas raw touch events go out in
                    // any state.
                    if (this@SlideButton.isEnabled) {
                        slideCompleteListener?.onSlideStart()
                    }
                }

                override fun onSlideEnd() {
                    // Release re-arms completion. At 100 the drag reached the end while
                    // slideEnabled was false, so onProgressChanged is called by hand to complete.
                    slideEnabled = true
                    if (seekBar?.progress ?: 0 == 100) {
                        seekBar?.apply {
                            onProgressChanged(this, 100, true)
                        }
                    } else {
                        // Otherwise a +5 nudge arrives as a non-user change above 0 and starts the
                        // advanceProgressGradually chain; even from 0 the value becomes 5 and the
                        // chain starts.
                        seekBar?.setProgress((seekBar?.progress ?: 0) + 5)

                    }
                }

                override fun onSlideEvent(event: MotionEvent?) {
                    slideCompleteListener?.onSlideEvent(event)
                }

            }, this@SlideButton)
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // slideEnabled is cleared before scheduling, so further values above 99 fall to the else
        // branch until a release or reset re-arms it.
        if (progress > 99 && slideEnabled) {
            slideEnabled = false
            val count = resetCount
            // After 80 ms the finish icon replaces the seek bar and the listener hears onSlideEnd;
            // in guarded mode this is skipped if a reset happened or progress fell to 99 or below
            // meanwhile.
            postDelayed({
                if (cancelSlideOnResetEnabled) {
                    if (count != resetCount) {
                        return@postDelayed
                    }
                    if (this.seekBar?.progress ?: 0 <= 99) {
                        return@postDelayed
                    }
                }
                finishIcon?.visibility = VISIBLE
                this.seekBar?.visibility = GONE
                slideCompleteListener?.onSlideEnd()
                // 延时显示回初始状态
                postDelayed({
                    if (cancelSlideOnResetEnabled) {
                        if (count != resetCount) {
                            return@postDelayed
                        }
                    }
                    finishIcon?.visibility = GONE
                    this.seekBar?.visibility = VISIBLE
                    this.seekBar?.progress = 0
                }, 300)
            }, 80)
        } else if (!fromUser && progress > 0) {
            advanceProgressGradually()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        height = h
        // Restyling happens only on a real size change, since the big or small thumb choice
        // depends on width.
        if (w != oldw || h != oldh) {
            applyStyle()
        }

    }

    /**
     * While a finger is down completion is held back, so reaching the end completes only after
     * release through onSlideEnd.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        slideEnabled = false
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {}

    fun setOnSlideCompleteListener(listener: SlideListener?) {
        this.slideCompleteListener = listener
    }

    /**
     * Takes effect at once; values other than 2, 5, 6, 8 and 10 use the orange default.
     */
    fun setButtonStyle(buttonStyle: Int = 1) {
        this.buttonStyle = buttonStyle
        applyStyle()

    }

    fun setFinishProgress(finishProgress: Int) {
        seekBar?.setFinishProgress(finishProgress)
    }

    /**
     * The enabled state goes to direct children only, then styles run again to switch to the
     * disabled images.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        val count = childCount
        for (i in 0 until count){
            getChildAt(i).isEnabled = enabled
        }
        applyStyle()
    }


    @SuppressLint("NewApi")
    private fun applyStyle() {
        // The thumb must be a LayerDrawable or null, since this cast throws for any other
        // drawable; its buttonImage layer is replaced below.
        val layerDrawable = seekBar?.thumb as LayerDrawable?
        when (buttonStyle) {
            2 -> {
                seekBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.bg_slider_button_ff8000)
                finishIcon?.setBackgroundResource(R.drawable.shape_bg_ff8000_corner_8dp)
                if (isEnabled) {
                    // Big images are chosen when the button spans at least three quarters of the
                    // screen: on a 1080 px wide screen a width of 810 selects big and 809 selects
                    // small.
                    if (width.toDouble() >= DisplayUtils.getScreenWidth(context) * 0.75) {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_big_ff6600))
                        seekBar?.setTouchResource(R.drawable.ic_slider_button_big_ff6600_in_ges)
                    } else {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_small_ff6600))
                        seekBar?.setTouchResource(R.drawable.ic_slider_button_small_ff6600_in_ges)
                    }
                } else {
                    // A disabled button gets touch resource 0 and the disabled thumb image for its
                    // size.
                    seekBar?.setTouchResource(0)
                    if (width.toDouble() >= DisplayUtils.getScreenWidth(context) * 0.75) {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_big_ff6600_disable))
                    } else {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_small_ff6600_disable))
                    }
                }
            }

            6 -> {
                seekBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.bg_slider_button_red)
                finishIcon?.setBackgroundResource(R.drawable.shape_bg_8c000c_corner_8dp)
                if (isEnabled) {
                    if (width.toDouble() >= DisplayUtils.getScreenWidth(context) * 0.75) {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_big_red))
                        seekBar?.setTouchResource(R.drawable.ic_slider_button_big_red_in_ges)
                    } else {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_small_red))
                        seekBar?.setTouchResource(R.drawable.ic_slider_button_small_red_in_ges)
                    }
                } else {
                    seekBar?.setTouchResource(0)
                    if (width.toDouble() >= DisplayUtils.getScreenWidth(context) * 0.75) {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_big_red_disable))
                    } else {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_small_red_disable))
                    }
                }
            }

            10 -> {
                seekBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.bg_slider_button_brown)
                finishIcon?.setBackgroundResource(R.drawable.shape_bg_662900_corner_8dp)
                if (isEnabled) {
                    if (width.toDouble() >= DisplayUtils.getScreenWidth(context) * 0.75) {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_big_brown))
                        seekBar?.setTouchResource(R.drawable.ic_slider_button_big_brown_in_ges)
                    } else {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_small_brown))
                        seekBar?.setTouchResource(R.drawable.ic_slider_button_small_brown_in_ges)

                    }
                } else {
                    seekBar?.setTouchResource(0)
                    if (width.toDouble() >= DisplayUtils.getScreenWidth(context) * 0.75) {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_big_red_disable))
                    } else {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_small_red_disable))
                    }
                }
            }

            5 -> {
                seekBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.bg_slider_button_green)
                finishIcon?.setBackgroundResource(R.drawable.shape_bg_00693f_corner_8dp)
                if (isEnabled) {
                    if (width.toDouble() >= DisplayUtils.getScreenWidth(context) * 0.75) {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_big_green))
                        seekBar?.setTouchResource(R.drawable.ic_slider_button_big_green_in_ges)
                    } else {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_small_green))
                        seekBar?.setTouchResource(R.drawable.ic_slider_button_small_green_in_ges)
                    }
                } else {
                    seekBar?.setTouchResource(0)
                    if (width.toDouble() >= DisplayUtils.getScreenWidth(context) * 0.75) {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_big_green_disable))
                    } else {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_small_green_disable))
                    }
                }
            }
            8 -> {
                seekBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.bg_slider_button_blue)
                finishIcon?.setBackgroundResource(R.drawable.shape_bg_00579e_corner_8dp)
                if (isEnabled) {
                    if (width.toDouble() >= DisplayUtils.getScreenWidth(context) * 0.75) {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_big_blue))
                        seekBar?.setTouchResource(R.drawable.ic_slider_button_big_blue_in_ges)
                    } else {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_small_blue))
                        seekBar?.setTouchResource(R.drawable.ic_slider_button_small_blue_in_ges)
                    }
                } else {
                    seekBar?.setTouchResource(0)
                    if (width.toDouble() >= DisplayUtils.getScreenWidth(context) * 0.75) {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_big_blue_disable))
                    } else {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_small_blue_disable))
                    }
                }
            }

            else -> {
                // Default branch, used for style 1 and any unlisted value.
                seekBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.bg_slider_button_orange)
                finishIcon?.setBackgroundResource(R.drawable.shape_bg_942e0f_corner_8dp)
                if (isEnabled) {
                    if (width.toDouble() >= DisplayUtils.getScreenWidth(context) * 0.75) {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_big_orange))
                        seekBar?.setTouchResource(R.drawable.ic_slider_button_big_orange_in_ges)
                    } else {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_small_orange))
                        seekBar?.setTouchResource(R.drawable.ic_slider_button_small_orange_in_ges)
                    }
                } else {
                    seekBar?.setTouchResource(0)
                    if (width.toDouble() >= DisplayUtils.getScreenWidth(context) * 0.75) {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_big_orange_disable))
                    } else {
                        layerDrawable?.setDrawableByLayerId(R.id.buttonImage, ContextCompat.getDrawable(context, R.drawable.ic_slider_button_small_orange_disable))
                    }
                }
            }
        }
    }

    /**
     * These fields are static, so every SlideButton in the process shares one reporter and one
     * provider, and the last setter call wins.
     */
    companion object {
        // slide重置回调
        private var slideResetReporter: (() -> Unit)? = null
        /**
         * Each button reads it on its first use of cancelSlideOnResetEnabled; a button that has
         * already read it keeps that value.
         */
        private var resetRefreshEnabledProvider: (() -> Boolean)? = null

        @JvmStatic
        fun setResetRefreshEnabledProvider(provider: () -> Boolean) {
            resetRefreshEnabledProvider = provider
        }

        @JvmStatic
        fun setSlideResetReporter(reporter: () -> Unit) {
            slideResetReporter = reporter
        }
    }
}
