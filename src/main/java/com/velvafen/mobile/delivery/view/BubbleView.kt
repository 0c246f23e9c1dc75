/*
 * Draws a small badge as a TextView laid over an ImageView. Both views are created once at
 * construction, and applyStyle restyles them whenever the text, a color or the style changes. In
 * AUTO_SELECT mode the style comes from the text length. The chosen style decides which child
 * shows, what background it gets and how wide the text view is.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.drawable.CircleDrawable

class BubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var bubbleStyle = Style.AUTO_SELECT
    private var textColor = Color.WHITE
    private var bubbleColor = -0xa6b2
    private var text: CharSequence? = ""

    private val defaultSize: Int
        get() = dpToPx(18f)

    /**
     * Only replaces AUTO_SELECT, so once a style is resolved it stays until setBubbleStyle sets
     * AUTO_SELECT again. For example, "5" or "12" give PLAIN_CIRCLE, "99+" gives PLAIN_RECT_LONG,
     * and empty or longer text hides the bubble.
     */
    fun autoSelectStyle() {
        if (bubbleStyle == Style.AUTO_SELECT) {
            val len = text!!.length
            when (len) {
                0 -> bubbleStyle = Style.NONE
                1, 2 -> bubbleStyle = Style.PLAIN_CIRCLE
                3 -> bubbleStyle = Style.PLAIN_RECT_LONG
                else ->
                    bubbleStyle = Style.NONE
            }
        }
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel: at density 1.5, 1dp
     * gives 2.0, which becomes 2.
     */
    fun dpToPx(dp: Float): Int {
        val scale = getContext().resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    fun createChildViews() {
        val tv = TextView(getContext())
        tv.text = text
        tv.setTextColor(textColor)
        tv.textSize = 10f
        // applyStyle finds these children again through the fixed ids 17 and 18.
        tv.id = 17
        tv.isSingleLine = true
        tv.gravity = Gravity.CENTER

        var textLp = FrameLayout.LayoutParams(defaultSize, defaultSize)
        val iv = ImageView(getContext())
        iv.id = 18
        val circleLp = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        circleLp.gravity = Gravity.CENTER
        addView(iv, circleLp)
        // The text view is added last so it sits on top. applyStyle overwrites its width for each
        // style while its height stays at defaultSize.
        addView(tv, textLp)
    }

    fun applyStyle() {
        autoSelectStyle()
        val tv = findViewById<TextView>(17)
        val iv = findViewById<ImageView>(18)
        // A local copy, so DOT can blank the displayed text without clearing the stored text.
        var text = text
        var width = defaultSize
        when (bubbleStyle) {
            Style.NONE -> {
                iv.visibility = View.GONE
                tv.visibility = View.GONE
            }

            Style.PLAIN_CIRCLE -> {
                iv.visibility = View.GONE
                tv.visibility = View.VISIBLE
                val drawable = CircleDrawable(bubbleColor, defaultSize, -0x1, dpToPx(1f))
                tv.background = drawable
            }

            Style.PLAIN_RECT_LONG, Style.PLAIN_RECT -> {
                iv.visibility = View.GONE
                tv.visibility = View.VISIBLE
                val rectDrawable = GradientDrawable()
                rectDrawable.setColor(bubbleColor)
                rectDrawable.cornerRadius = dpToPx(18f).toFloat()
                rectDrawable.setStroke(dpToPx(1f), -0x1)
                tv.background = rectDrawable
                // For example, at density 3.0 PLAIN_RECT_LONG makes the text view 132px wide and
                // PLAIN_RECT makes it 90px wide.
                width = dpToPx((if (bubbleStyle == Style.PLAIN_RECT_LONG) 44 else 30).toFloat())
            }

            Style.DOT -> {
                tv.visibility = View.GONE
                iv.visibility = View.VISIBLE
                text = ""
                // DOT hides the text and draws a 6dp circle in the image view instead.
                val drawable = CircleDrawable(bubbleColor, dpToPx(6f))
                iv.setImageDrawable(drawable)
            }

            else -> {
                iv.visibility = View.GONE
                tv.visibility = View.GONE
            }
        }
        tv.text = text
        var lp = tv.layoutParams as FrameLayout.LayoutParams
        lp.width = width
        tv.layoutParams = lp
    }

    /**
     * After any setter has run in AUTO_SELECT mode, this returns the resolved style rather than
     * AUTO_SELECT.
     */
    fun getBubbleStyle(): Int {
        return bubbleStyle
    }

    fun setBubbleColor(bubbleColor: Int) {
        this.bubbleColor = bubbleColor
        applyStyle()
    }

    fun setBubbleStyle(bubbleStyle: Int) {
        this.bubbleStyle = bubbleStyle
        applyStyle()
    }

    fun setText(text: CharSequence?) {
        // Null and empty text both become "", which autoSelectStyle maps to NONE.
        this.text = if (TextUtils.isEmpty(text)) "" else text
        applyStyle()
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
        applyStyle()
    }

    init {
        createChildViews()
    }

    // Bubble styles; AUTO_SELECT picks one from the text length
    companion object Style {
        const val NONE = 0
        const val PLAIN_CIRCLE = 2
        const val PLAIN_RECT = 4
        const val DOT = 8
        const val AUTO_SELECT = 16
        const val PLAIN_RECT_LONG = 32
    }
}
