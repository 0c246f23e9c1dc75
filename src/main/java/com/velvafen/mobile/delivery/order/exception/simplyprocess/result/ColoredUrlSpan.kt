/*
 * Draws one URLSpan's text as a clickable, colored, non-underlined link and hands its URL to an
 * optional callback on tap; the color string is parsed again on every updateDrawState call.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.widget.TextView
import android.view.View

/**
 * 可点击链接：无下划线，按给定颜色绘制，颜色解析失败时为蓝色
 */
class ColoredUrlSpan(
    private val span: URLSpan,
    private val color: String?,
    private val builder: SpannableStringBuilder,
    private val label: String?,
    private val onUrlClick: ((String) -> Unit)?,
    private val textView: TextView
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // With no callback the tap does nothing, since URLSpan's own click handling is not invoked
        // here.
        onUrlClick?.invoke(span.url)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // super sets the link color and underline first, so both must be overridden after it.
        ds.isUnderlineText = false

        val colorValue = try {
            // A null color uses the fixed hex default, so Color.BLUE appears only for an
            // unparseable string.
            Color.parseColor(color ?: "#008cff")
        } catch (ex: Exception) {
            Color.BLUE
        }

        ds.color = colorValue
    }
}
