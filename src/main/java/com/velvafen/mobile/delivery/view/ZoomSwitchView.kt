package com.velvafen.mobile.delivery.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Two-segment switch of the camera zoom: mode 0 is the wide angle (the camera's wide ratio), mode
 * 1 the standard view (ratio 1). A tap on the other segment asks the listener for its ratio; while
 * locked, taps are ignored.
 */
class ZoomSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val wideView = TextView(context)
    private val standardView = TextView(context)
    private var wideAngleRatio = 1f
    private var mode = MODE_STANDARD
    private var locked = false
    private var listener: ((Float) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val padding = (8 * resources.displayMetrics.density).toInt()
        for (view in listOf(wideView, standardView)) {
            view.gravity = Gravity.CENTER
            view.setPadding(padding, padding / 2, padding, padding / 2)
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        wideView.setOnClickListener { request(MODE_WIDE) }
        standardView.setOnClickListener { request(MODE_STANDARD) }
        refresh()
    }

    fun setModes(wideText: String, standardText: String) {
        wideView.text = wideText
        standardView.text = standardText
    }

    fun setOnZoomRequestListener(listener: (Float) -> Unit) {
        this.listener = listener
    }

    fun setWideAngleRatio(ratio: Float) {
        wideAngleRatio = ratio
    }

    fun switchMode(mode: Int) {
        this.mode = mode
        refresh()
    }

    fun lock() {
        locked = true
    }

    fun unlock() {
        locked = false
    }

    private fun request(target: Int) {
        if (locked || target == mode) {
            return
        }
        listener?.invoke(if (target == MODE_WIDE) wideAngleRatio else 1f)
    }

    private fun refresh() {
        wideView.setTextColor(if (mode == MODE_WIDE) Color.parseColor("#FFCC00") else Color.WHITE)
        standardView.setTextColor(if (mode == MODE_STANDARD) Color.parseColor("#FFCC00") else Color.WHITE)
    }

    private companion object {
        const val MODE_WIDE = 0
        const val MODE_STANDARD = 1
    }
}
