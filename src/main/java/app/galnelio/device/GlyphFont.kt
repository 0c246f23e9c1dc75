package app.galnelio.device

import java.nio.charset.Charset

/**
 * 已解析的 .bin 字库：每个字模 16 行、每行 2 字节（高位在左）。
 * 前 128 个字模为 ASCII（8 像素宽，取高 8 位），其后按 GB2312 区位顺序存放汉字（16 像素宽）。
 * 字库中没有的字符返回空白字模。
 */
class GlyphFont(private val data: ByteArray) {

    fun glyphBitmap(ch: Char): IntArray {
        val index = if (ch.code < 0x80) ch.code else gb2312Index(ch)
        val rows = IntArray(16)
        val offset = index * 32
        if (index < 0 || offset + 32 > data.size) return rows
        for (y in 0 until 16) {
            rows[y] = ((data[offset + y * 2].toInt() and 0xFF) shl 8) or (data[offset + y * 2 + 1].toInt() and 0xFF)
        }
        return rows
    }

    private fun gb2312Index(ch: Char): Int {
        val bytes = ch.toString().toByteArray(Charset.forName("GB2312"))
        if (bytes.size != 2) return -1
        val area = (bytes[0].toInt() and 0xFF) - 0xA1
        val pos = (bytes[1].toInt() and 0xFF) - 0xA1
        if (area !in 0 until 94 || pos !in 0 until 94) return -1
        return 128 + area * 94 + pos
    }
}
