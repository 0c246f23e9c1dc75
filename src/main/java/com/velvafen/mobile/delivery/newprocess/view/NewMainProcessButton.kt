/*
 * Renders one main-process action button that is either tapped or, when the matching slide setting
 * is on, slid to confirm. setupContent fills the title, description, colors and enabled state from
 * a ProcessActionButton. It shows the slide cover only when sliding applies. setOnClickListener
 * routes both a tap and a completed slide to the same listener, so it must be called for either to
 * act.
 */
package com.velvafen.mobile.delivery.newprocess.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionButton

import kotlinx.android.synthetic.main.layout_new_main_process_btn.view.*

import k.i.g.f.m.r0.vibration.VibrationHelper
import app.ui.slide.SlideListener
import app.util3.DistanceFormatter
import app.util3.ViewUtils

class NewMainProcessButton(val ctx: Context, attrs: AttributeSet) :
    FrameLayout(ctx, attrs) {

    private var content: ProcessActionButton? = null

    init {
        View.inflate(ctx, R.layout.layout_new_main_process_btn, this)
    }

    /**
     * Maps the item style to a shared background style: 2 and null or unknown give 1, 3 gives 3, 4
     * gives 5, 5 gives 8, 6 gives 6, and 1 gives 4 with grey text instead of the primary color.
     */
    fun applyButtonStyle(textView: TextView, style: Int?) {
        when (style) {
            2 -> {
                textView.setTextColor(ContextCompat.getColor(ctx, R.color.bt_text_color_primary_new))
                crl_tv_bg.setButtonStyle(1)
                slide_button_cover.setButtonStyle(1)
            }
            3 -> {
                textView.setTextColor(ContextCompat.getColor(ctx, R.color.bt_text_color_primary_new))
                crl_tv_bg.setButtonStyle(3)
                slide_button_cover.setButtonStyle(3)
            }
            4 -> {
                textView.setTextColor(ContextCompat.getColor(ctx, R.color.bt_text_color_primary_new))
                crl_tv_bg.setButtonStyle(5)
                slide_button_cover.setButtonStyle(5)
            }
            5 -> {
                textView.setTextColor(ContextCompat.getColor(ctx, R.color.bt_text_color_primary_new))
                crl_tv_bg.setButtonStyle(8)
                slide_button_cover.setButtonStyle(8)
            }
            6 -> {
                textView.setTextColor(ContextCompat.getColor(ctx, R.color.bt_text_color_primary_new))
                crl_tv_bg.setButtonStyle(6)
                slide_button_cover.setButtonStyle(6)
            }
            1 -> {

                textView.setTextColor(ContextCompat.getColor(ctx, R.color.bt_text_color_666666))
                crl_tv_bg.setButtonStyle(4)
                slide_button_cover.setButtonStyle(4)
            }
            else -> {
                textView.setTextColor(
                    ContextCompat.getColor(
                        ctx,
                        R.color.bt_text_color_primary_new
                    )
                )
                crl_tv_bg.setButtonStyle(1)
                slide_button_cover.setButtonStyle(1)
            }
        }
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        // Any tap listener on the slide cover is cleared, so only a completed slide on the cover
        // reaches the listener.
        slide_button_cover.setOnClickListener(null)
        slide_button_cover.setOnSlideCompleteListener(object : SlideListener {
            override fun onSlideStart() {
                VibrationHelper.INSTANCE.vibrateIfEnabled()
            }

            override fun onSlideEnd() {
                // A finished slide is reported as a click on this whole button.
                listener?.onClick(this@NewMainProcessButton)
            }

            override fun onSlideEvent(event: MotionEvent?) {}
        })
        // The plain tap path is still registered on the FrameLayout itself.
        super.setOnClickListener(listener)
    }

    fun setupContent(content: ProcessActionButton) {
        this.content = content
        // Types 1 and 2 follow the arrive/pick setting, while 3, -1, 5 and 6 follow the finish
        // setting. Type 4 follows the return-arrive setting, and any other type never slides.
        val enableSlide = when (content.type) {
            1, 2 -> VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ARRIVE_PICK.toString())
            3, -1, 6, 5 -> VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_FINISH.toString())
            4 -> VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_RETURN_ARRIVE.toString())
            else -> false
        }
        // Only a button that can slide has its cover reset.
        if (enableSlide) {
            slide_button_cover.resetSlide()
        }

        tv_button_title.text = content.buttonName
        // Visibility follows the formatted description, but the raw desc is what gets displayed.
        ViewUtils.ViewVisibilityHelper.bindOrHide(
            DistanceFormatter.format(content.desc),
            tv_action_desc
        )
        tv_action_desc.text = content.desc
        applyButtonStyle(tv_button_title, content.style)
        // Type 7 disables both the button and its background, and every other type leaves them
        // enabled.
        isEnabled = content.type != 7
        crl_tv_bg.isEnabled = content.type != 7
        ViewUtils.ViewVisibilityHelper.bindOrHide(enableSlide, slide_button_cover)
    }
}
