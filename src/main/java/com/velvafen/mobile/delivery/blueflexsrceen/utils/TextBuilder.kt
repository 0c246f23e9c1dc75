package com.velvafen.mobile.delivery.blueflexsrceen.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import app.galnelio.device.BitmapConverter
import kotlin.math.ceil
import kotlin.math.max

/**
 * 文本节目数据：把文本渲染成柔性屏的点阵。
 */
object TextBuilder {

    /**
     * 结构: 宽(2 字节) + 高(2 字节) + 单色点阵(每行按字节补齐，高位在左，1 为亮点) + 彩色数据(屏幕宽×高，每点 RGB)，均为大端。
     *
     * 字高取屏幕高度，文字纵向、横向居中；文字比屏幕宽时点阵按文字宽度展开（滚动显示），彩色数据仍按屏幕宽度取文字颜色。
     * 亮度（按透明度折算）不低于 [threshold] 的点为亮点；[offset] 为纵向偏移像素。文本或尺寸为空时返回空数组。
     */
    fun build(
        context: Context,
        text: String,
        width: Int,
        height: Int,
        bold: Boolean,
        textColor: Int,
        bgColor: Int,
        threshold: Int,
        offset: Int,
    ): ByteArray {
        if (text.isEmpty() || width <= 0 || height <= 0) return ByteArray(0)
        val paint = Paint().apply {
            isAntiAlias = true
            color = textColor
            textSize = height.toFloat()
            typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            isFakeBoldText = bold
        }
        val textWidth = ceil(paint.measureText(text)).toInt()
        val canvasWidth = max(textWidth, width)
        val textBmp = Bitmap.createBitmap(canvasWidth, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(textBmp)
        canvas.drawColor(bgColor)
        val metrics = paint.fontMetrics
        val baseline = (height - (metrics.descent - metrics.ascent)) / 2 - metrics.ascent + offset
        canvas.drawText(text, (canvasWidth - textWidth) / 2f, baseline, paint)

        // 二值化：亮点置为纯白，其余为黑
        val pixels = IntArray(canvasWidth * height)
        textBmp.getPixels(pixels, 0, canvasWidth, 0, 0, canvasWidth, height)
        for (i in pixels.indices) {
            val p = pixels[i]
            val luminance = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000 * Color.alpha(p) / 255
            pixels[i] = if (luminance >= threshold) Color.WHITE else Color.BLACK
        }
        textBmp.setPixels(pixels, 0, canvasWidth, 0, 0, canvasWidth, height)

        val colorBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(colorBmp).drawColor(textColor)
        val mono = BitmapConverter.instance.toMonochromeBytes(textBmp)
        val colors = BitmapConverter.instance.toRgbBytes(colorBmp)
        textBmp.recycle()
        colorBmp.recycle()

        val header = byteArrayOf(
            (canvasWidth shr 8).toByte(),
            canvasWidth.toByte(),
            (height shr 8).toByte(),
            height.toByte(),
        )
        return header + mono + colors
    }
}
