package app.galnelio.command

import android.bluetooth.le.ScanResult
import java.util.Calendar

/**
 * 柔性屏指令：校验和、设置时间指令，以及广播包的识别与解析。
 *
 * 帧以 0x4E 0x52（"NR"）开头，末尾 1 字节为前面所有字节之和的低 8 位。
 */
object GalneLioCommands {

    /** The same object, for the callers that reach it as `GalneLioCommands.instance`. */
    @JvmStatic
    val instance: GalneLioCommands
        get() = this

    private const val HEAD_N = 0x4E.toByte()
    private const val HEAD_R = 0x52.toByte()
    private const val TYPE_SET_TIME = 0x06
    private const val DIR_TO_SCREEN = 0x02

    /** 追加 1 字节和校验：所有字节相加取低 8 位 */
    fun withChecksum(packet: ByteArray): ByteArray {
        var sum = 0
        for (b in packet) sum += b.toInt() and 0xFF
        return packet + (sum and 0xFF).toByte()
    }

    /**
     * 设置时间：NR + Type(0x06) + Dir(0x02) + 年(2 字节) + 月 + 日 + 时 + 分 + 秒 + Sum，取手机当前时间
     */
    fun buildSetTimeCommand(): ByteArray {
        val now = Calendar.getInstance()
        val year = now.get(Calendar.YEAR)
        return withChecksum(
            byteArrayOf(
                HEAD_N,
                HEAD_R,
                TYPE_SET_TIME.toByte(),
                DIR_TO_SCREEN.toByte(),
                (year shr 8).toByte(),
                year.toByte(),
                (now.get(Calendar.MONTH) + 1).toByte(),
                now.get(Calendar.DAY_OF_MONTH).toByte(),
                now.get(Calendar.HOUR_OF_DAY).toByte(),
                now.get(Calendar.MINUTE).toByte(),
                now.get(Calendar.SECOND).toByte(),
            )
        )
    }

    /** 广播的厂商数据以 "NR" 开头即为柔性屏 */
    fun matchesAdvertisement(result: ScanResult): Boolean = screenData(result) != null

    /**
     * 解析厂商数据 "NR" 之后的两个 16 位大端值（company, boardType），即屏幕的宽和高；长度不足时返回 null
     */
    fun parseAdvertisement(result: ScanResult): Pair<Int, Int>? {
        val data = screenData(result) ?: return null
        if (data.size < 6) return null
        val company = ((data[2].toInt() and 0xFF) shl 8) or (data[3].toInt() and 0xFF)
        val boardType = ((data[4].toInt() and 0xFF) shl 8) or (data[5].toInt() and 0xFF)
        return Pair(company, boardType)
    }

    private fun screenData(result: ScanResult): ByteArray? {
        val all = result.scanRecord?.manufacturerSpecificData ?: return null
        for (i in 0 until all.size()) {
            val data = all.valueAt(i) ?: continue
            if (data.size >= 2 && data[0] == HEAD_N && data[1] == HEAD_R) return data
        }
        return null
    }
}
