/*
 * Draws text from a 16-row bitmap font as single white pixels on a black canvas, centered, and
 * returns monochrome bytes of that image. It also returns RGB bytes of a separate solid background
 * image. renderText measures the line, draws each glyph row bit by bit, then hands both bitmaps to
 * BitmapConverter, while getCharWidth and isAscii decide each character's horizontal advance.
 */
package com.velvafen.mobile.delivery.blueflexsrceen.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import app.galnelio.device.BitmapConverter
import app.galnelio.device.GlyphFont
import common.annotation.ClassMarker
import kotlin.math.max

/**
 * 将 .bin 字库的字模渲染为位图。
 *
 * 每个字模为 16 行，每行取 16 位；ASCII 字符宽 8 像素，其他字符宽 16 像素。
 */
object BinFontRenderer {

    /**
     * 将文本渲染为 ARGB_8888 位图。
     *
     * @param glyphFont 已解析的字体数据
     * @param text 要渲染的文本
     * @param minWidth 最小宽度，同时为背景色图片的宽度
     * @param maxHeight 图片高度
     * @param bgColor 背景色（0xAARRGGBB）
     * @param bgCharWidthSub 字间距
     */
    fun renderText(
        glyphFont: GlyphFont,
        text: String,
        minWidth: Int,
        maxHeight: Int,
        bgColor: Int,
        bgCharWidthSub: Int,
    ): RenderResult {
        // 1. 计算文字宽度（末字符按 16 像素计）
        var textWidth = 0
        // Every character but the last adds its advance plus spacing, and the last counts as 16:
        // "Ab" with spacing 2 gives 8 + 2 + 16 = 26.
        val chars = text.toList()
        for (i in 0 until chars.size - 1) {
            textWidth += getCharWidth(chars[i])
            textWidth += bgCharWidthSub
        }
        // Empty text leaves the width at 0, so the canvas falls back to minWidth.
        if (chars.isNotEmpty())
            textWidth += 16

        // 2. 创建黑底图片
        val textHeight = maxHeight
        // The canvas is never narrower than minWidth; Bitmap.createBitmap rejects a zero or
        // negative width or height.
        val canvasWidth = max(textWidth, minWidth)
        val textBmp = Bitmap.createBitmap(canvasWidth,  textHeight, Bitmap.Config.ARGB_8888)
        val textCanvas = Canvas(textBmp)
        textCanvas.drawColor(0xFF000000.toInt())

        // 3. 白色点阵画笔
        val pixelPaint = Paint().apply {
            color = 0xFFFFFFFF.toInt()
            style = Paint.Style.FILL
            isAntiAlias = false
        }

        // 4. 居中：文字纵向居中、横向整体居中
        val startY = ((textHeight - 16) / 2).coerceIn(0, textHeight)
        val startX = ((canvasWidth - textWidth) / 2).coerceIn(0, canvasWidth)

        // 5. 逐字渲染
        var x = startX
        for (ch in chars) {
            val glyph = glyphFont.glyphBitmap(ch)
            val w = getCharWidth(ch)
            val h = 16

            // 将 16 行字模绘制为像素点阵
            for (y in 0 until h) {
                val row = glyph[y]
                // Bits are read from 15 down to 0, and bit 15 lands in the leftmost column, so all
                // 16 bits are drawn even for 8-pixel-wide ASCII glyphs.
                for (bitImg in h -1 downTo 0) {
                    if ((row shr bitImg) and 1 == 1) {
                        val px = x + (h-1 -  bitImg)
                        val py = startY + y
                        // Pixels that fall outside the canvas are skipped.
                        if (px in 0 until  canvasWidth && py in 0 until textHeight) {
                            textCanvas.drawRect(
                                Rect(px, py, px + 1, py + 1),
                                pixelPaint
                            )
                        }
                    }
                }
            }
            // The pen moves by the same width-plus-spacing amounts that step 1 summed.
            x += w
            x += bgCharWidthSub
        }

        // 7. 同时生成背景色并转换为数据
        val bgBmp = Bitmap.createBitmap(minWidth, textHeight, Bitmap.Config.ARGB_8888)
        val bgCanvas = Canvas(bgBmp)
        bgCanvas.drawColor(bgColor)

        // 8. 单色数据 + 彩色数据
        val monochromeData = BitmapConverter.instance.toMonochromeBytes(textBmp)
        val colorData = BitmapConverter.instance.toRgbBytes(bgBmp)

        // Only the background bitmap is recycled; textBmp goes out in the result and stays with
        // the caller.
        bgBmp.recycle()

        return RenderResult(textBmp, monochromeData, colorData, canvasWidth, textHeight)
    }

    fun getCharWidth(ch: Char): Int {
        return if (ch.isAscii()) 8 else 16
    }


    fun Char.isAscii(): Boolean = this.code < 0x80

    /**
     * textWidth holds the canvas width, which may exceed the measured text width.
     */
    @ClassMarker
    data class RenderResult(
        val textBitmap: Bitmap,
        val textDataBytes: ByteArray,
        val textColorBytes: ByteArray,
        val textWidth: Int,
        val textHeight: Int
    ) {
        /**
         * Arrays are compared by content, which the generated data-class equals would not do; the
         * bitmap uses its own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as RenderResult

            if (textBitmap != other.textBitmap) return false
            if (!textDataBytes.contentEquals(other.textDataBytes)) return false
            if (!textColorBytes.contentEquals(other.textColorBytes)) return false
            if (textWidth != other.textWidth) return false
            return textHeight == other.textHeight
        }

        /**
         * Content hashes for the arrays keep this consistent with equals.
         */
        override fun hashCode(): Int {
            var result = textBitmap.hashCode()
            result = 31 * result + textDataBytes.contentHashCode()
            result = 31 * result + textColorBytes.contentHashCode()
            result = 31 * result + textWidth
            result = 31 * result + textHeight
            return result
        }
    }
}
