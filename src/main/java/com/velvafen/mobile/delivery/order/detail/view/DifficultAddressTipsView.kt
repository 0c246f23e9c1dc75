/*
 * A difficult-address tip banner that the close button hides. hide cancels any running countdown
 * before setting the view to GONE, and detaching from the window also cancels the countdown.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.core.click.ClickGuard
import app.ui.binding.DifficultAddressTipsBinding
import kotlin.jvm.JvmOverloads

/**
 * 疑难地址提示。
 */
class DifficultAddressTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val binding = DifficultAddressTipsBinding.inflate(LayoutInflater.from(context), this, true)

    private var countDownTimer: CountDownTimer? = null

    init {
        binding.tvDifficultClose.setOnClickListener { view ->
            if (ClickGuard.shouldIgnoreClick(view)) return@setOnClickListener
            // Taps that ClickGuard lets through cancel the countdown as well as hiding the view.
            hide()
        }
    }

    /**
     * 取消倒计时。
     */
    fun cancelCountdown() {
        // Safe to call when no timer exists, because of the null-safe cancel.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun hide() {
        cancelCountdown()
        visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelCountdown()
    }
}
