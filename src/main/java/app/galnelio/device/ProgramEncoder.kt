package app.galnelio.device

import com.velvafen.mobile.delivery.pojo.blueflexscreen.ProgramEntry
import com.velvafen.mobile.delivery.pojo.blueflexscreen.ProgramType
import java.io.ByteArrayOutputStream

/**
 * 节目列表编码：节目数(1 字节)，每个节目为 类型(1 字节) + 播放时长秒(2 字节) + 数据长度(4 字节) + 数据，均为大端。
 */
object ProgramEncoder {

    private const val TYPE_TEXT = 0x01
    private const val TYPE_IMAGE = 0x02

    fun encode(entries: List<ProgramEntry>): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(entries.size)
        for (entry in entries) {
            out.write(
                when (entry.type) {
                    ProgramType.IMAGE -> TYPE_IMAGE
                    ProgramType.TEXT -> TYPE_TEXT
                }
            )
            out.write(entry.playTime shr 8)
            out.write(entry.playTime)
            val size = entry.data.size
            out.write(size shr 24)
            out.write(size shr 16)
            out.write(size shr 8)
            out.write(size)
            out.write(entry.data)
        }
        return out.toByteArray()
    }
}
