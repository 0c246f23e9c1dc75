/*
 * Lays a faint repeating text watermark over a screen. addWatermark runs only when a remote flag
 * is on and a user is logged in; it puts the user's name and ID on the shared instance and
 * attaches it. attachToView copies the current text, color, size and rotation into a new drawable,
 * so later text changes leave watermarks that are already attached unchanged. The drawable paints
 * staggered rows of text on a rotated canvas, shown through a full-size ImageView.
 */
package com.velvafen.mobile.delivery.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.RemoteConfig
import kotlin.math.sqrt

class WaterMarkPageUtil private constructor() {
    private var watermarkText: String = ""
    private var textColor: Int  = Color.BLACK
    private var textSize: Float = 12F
    private var rotation: Float = -15F

    companion object {
        val instance: WaterMarkPageUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WaterMarkPageUtil() }
    }

    fun addWatermark(group: ViewGroup) {
        // 全屏水印能力
        if (RemoteConfig.getInt("a_dada_fullScreen_watermark_v2", 0) == 1
                && Transporter.isLogin()) {
            instance.setWatermarkText(Transporter.get().name + " ID" + Transporter.getUserId())
                    .attachToView(group)
        }
    }



    fun setWatermarkText(c: String): WaterMarkPageUtil {
        this.watermarkText = c
        return instance
    }

    private class WatermarkDrawable : Drawable() {
        private var text: String = ""
        private var textColor: Int = 0
        private var textSize: Float = 0F
        private var rotation: Float = 0F

        private val paint = Paint()

        fun setRotation(e: Float) {
            this.rotation = e
        }

        fun setText(b: String) {
            this.text = b
        }

        fun setTextColor(c: Int) {
            this.textColor = c
        }

        fun setTextSize(d: Float) {
            this.textSize = d
        }

        override fun draw(canvas: Canvas) {
            val width = bounds.right
            val height = bounds.bottom
            // For example, bounds of 1080 by 1920 give a diagonal of 2202 and a step of 220, so
            // rows fall at y 220, 440, and on up to 2200, which makes ten rows.
            val diagonalLength = sqrt((width * width + height * height).toDouble()).toInt()
            paint.color = textColor
            // The dp size is converted to pixels at each draw, so 12 dp scales with screen
            // density.
            paint.textSize = DisplayUtils.dpToPx(AppContextHolder.getContext(), textSize).toFloat()
            paint.isAntiAlias = true
            val textWidth = paint.measureText(text)
            var count = 0
            // at least one pixel per row, so small bounds cannot loop forever
            val step = (diagonalLength / 10).coerceAtLeast(1)
            canvas.drawColor(Color.TRANSPARENT)
            canvas.rotate(rotation)
            var y = diagonalLength / 10
            while (y <= diagonalLength) {
                // odd rows start shifted by one text width
                var x = -width.toFloat() + (count % 2) * textWidth
                while (x < width) {
                    canvas.drawText(text, x, y.toFloat(), paint)
                    // Stepping by two text widths leaves a one-text gap, which the shift on odd
                    // rows fills, giving a checker pattern.
                    x += 2 * textWidth
                }
                y += step
                count += 1
            }
            canvas.save()
            canvas.restore()
        }

        override fun setAlpha(alpha: Int) = Unit

        override fun setColorFilter(colorFilter: ColorFilter?) = Unit

        override fun getOpacity() = PixelFormat.TRANSLUCENT

    }

    private fun attachToView(view: ViewGroup) {
        val drawable = WatermarkDrawable()
        drawable.setText(watermarkText)
        drawable.setTextColor(textColor)
        drawable.setTextSize(textSize)
        drawable.setRotation(rotation)

        val image = ImageView(view.context)
        image.layoutParams = FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        // The drawable ignores setAlpha, so the view's alpha is what fades the text.
        image.alpha = 0.06f

        image.background = drawable

        // Because it is added as the last child, the image is drawn over the views already in the
        // group.
        view.addView(image)
    }
}
