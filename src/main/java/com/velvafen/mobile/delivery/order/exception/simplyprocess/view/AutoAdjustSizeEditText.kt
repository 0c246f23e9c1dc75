/*
 * An edit text that shrinks its font so the text fits its width. It starts at 16sp and steps down
 * one pixel at a time to a floor of 8sp. The size is recomputed when the width changes, when the
 * text changes, and when setText is called. One Paint copy, made on first setText, serves for
 * measuring so the view's own paint is not disturbed.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatEditText

class AutoAdjustSizeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    /**
     * Pixel sizes, filled once by initSizes from the current display metrics.
     */
    private var minTextSize = 0f
    private var maxTextSize = 0f
    private var paint: Paint? = null
    private var sizeInitialized = false

    private fun adjustTextSize(text: String, textWidth: Int) {
        val w = textWidth
        // Before layout the width is 0, so the current size is kept.
        if (w <= 0) return
        val targetWidth = w - paddingLeft - paddingRight
        var textSizePx = maxTextSize  //先设定text为最大
        val measurePaint = paint ?: Paint().apply {
            set(getPaint())
        }
        measurePaint.textSize = textSizePx
        // At a scale of 2, the size runs from 32px down to 16px. Text measuring 200px at 32px
        // against a 150px target shrinks until it fits or reaches 16px.
        while (textSizePx > minTextSize && measurePaint.measureText(text) > targetWidth) {
            textSizePx--
            if (textSizePx < minTextSize) {
                textSizePx = minTextSize
                break
            }
            measurePaint.textSize = textSizePx
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
    }

    // 只初始化一次：最小/最大字号和测量用的 Paint
    private fun initSizes() {
        if (sizeInitialized) return
        sizeInitialized = true
        val metric = resources.displayMetrics
        maxTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            16f, metric
        )
        minTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            8f, metric
        )
        // This Paint copy is later mutated by measuring, which is why setText resets its size to
        // the maximum.
        if (paint == null) {
            paint = Paint().apply {
                set(getPaint())
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only a width change affects fitting, so height-only changes are ignored.
        if (w != oldw) {
            adjustTextSize(text.toString(), w)
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        val textW: Int = width
        adjustTextSize(text?.toString() ?: "", textW)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Sizes are initialised here because setText can run before any layout or size change has
        // happened.
        initSizes()
        val textW: Int = (paint ?: Paint().apply { set(getPaint()) }).run {
            textSize = maxTextSize  // 先取最大textsize测量 看够不够 不能直接用原来已经调整过的textsize测量
            measureText(text?.toString() ?: "")
        }.toInt()
        adjustTextSize(text?.toString() ?: "", textW)
        super.setText(text, type)
    }


}
