package com.velvafen.mobile.delivery.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * One line of text that shows the entries of bannerList in turn, each for a few seconds, while the
 * view is attached.
 */
class VerticalBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var index = 0

    var bannerList: List<String> = emptyList()
        set(value) {
            field = value
            index = 0
            showCurrent()
        }

    private val next = object : Runnable {
        override fun run() {
            if (bannerList.size > 1) {
                index = (index + 1) % bannerList.size
                showCurrent()
                postDelayed(this, INTERVAL_MS)
            }
        }
    }

    private fun showCurrent() {
        text = bannerList.getOrNull(index) ?: ""
        removeCallbacks(next)
        if (isAttachedToWindow && bannerList.size > 1) postDelayed(next, INTERVAL_MS)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        showCurrent()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val INTERVAL_MS = 3000L
    }
}
