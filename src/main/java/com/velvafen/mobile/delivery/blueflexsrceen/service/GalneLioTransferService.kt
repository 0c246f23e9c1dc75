/*
 * Sends a file to a GATT peer in three steps: a header packet, fixed-size data packets, then an
 * end packet, reporting progress from 0 to 100 along the way. sendFile runs the sequence on the
 * calling thread and blocks on latches. onWriteComplete and onAckReceived, called from another
 * thread with write results and incoming frames, release those latches. The volatile stage field
 * ties the two sides together: it decides which ACK bytes count as a match, and it makes both
 * callbacks do nothing while idle. Header and end packets go through sendWithRetry and need a
 * matching ACK, while data packets need only a successful write callback.
 */
package com.velvafen.mobile.delivery.blueflexsrceen.service

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import app.galnelio.command.GalneLioCommands
import app.log.DebugLogger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.zip.CRC32
import kotlin.math.min

/**
 * GalneLio 文件传输服务
 * 负责文件分段传输、ACK 等待与重试、进度回调
 */
class GalneLioTransferService {

    /**
     * Optional failure hooks set through the setters below; an exception caught in sendFile calls
     * none of them.
     */
    private var onHeaderFailed: ((reason: String) -> Unit)? = null
    private var onPacketFailed: ((packetIndex: Int, reason: String) -> Unit)? = null
    private var onEndFailed: ((reason: String) -> Unit)? = null
    private var onCommandFailed: ((commandName: String) -> Unit)? = null
    /**
     * These fields are shared between the blocked sender and the thread calling the two callbacks,
     * hence volatile; a fresh latch is installed before each write or ACK wait.
     */
    @Volatile private var stage: SendStage = SendStage.IDLE
    @Volatile private var writeLatch: CountDownLatch? = null
    @Volatile private var writeSucceeded: Boolean = false
    @Volatile private var ackLatch: CountDownLatch? = null
    @Volatile private var ackReceived: Boolean = false

    enum class SendStage { IDLE, HEADER, PACKAGE, END }

    fun isTransferring(): Boolean = stage != SendStage.IDLE

    /**
     * 写入数据后调用，通知 Service 写操作结果。
     * @param status BluetoothGatt.GATT_SUCCESS 表示成功，否则为失败。
     */
    fun onWriteComplete(status: Int) {
        // Write results arriving while no transfer runs are ignored.
        if (stage == SendStage.IDLE) return
        // The flag is set before countDown so the released waiter reads the result of this write.
        writeSucceeded = (status == BluetoothGatt.GATT_SUCCESS)
        writeLatch?.countDown()
    }

    /**
     * 接收到设备 ACK 数据后调用，判断是否匹配当前等待的指令。
     */
    fun onAckReceived(data: ByteArray) {
        // A frame needs at least 6 bytes and must start with the same two leading bytes the
        // outgoing packets use; anything else is dropped.
        if (data.size < 6) return
        if (data[0] != 0x4E.toByte() || data[1] != 0x52.toByte()) return
        val cmd = data[3].toInt() and 0xFF
        // Only the header and end stages accept ACKs, each with its own byte pattern; during data
        // packets every ACK is ignored.
        val matched = when (stage) {
            SendStage.HEADER -> cmd == 0x02 && (data[5].toInt() and 0xFF) == 0x01
            SendStage.END -> cmd == 0x81 && (data[4].toInt() and 0xFF) == 0x01
            else -> false
        }
        if (matched) {
            // ackReceived is set before countDown so sendWithRetry sees it as soon as await
            // returns.
            ackReceived = true
            ackLatch?.countDown()
        }
    }

    /**
     * 通用写 + ACK 等待重试，最多 3 次，每次 1 秒超时。
     * 全部失败且曾出现 ACK 等待超时时回调 onCommandFailed。
     */
    fun sendWithRetry(
        gatt: BluetoothGatt,
        writeChar: BluetoothGattCharacteristic,
        packet: ByteArray,
        commandName: String
    ): Boolean {
        // Set only when a write succeeded but no ACK came; if all three attempts fail at the write
        // itself, onCommandFailed is not called.
        var anyAckFailed = false
        for (i in 0 until 3) {
            // The flag and latch are reset before writing so an ACK arriving before await starts
            // is still counted.
            ackReceived = false
            ackLatch = CountDownLatch(1)
            if (!writeAndAwaitAck(gatt, writeChar, packet, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)) {
                DebugLogger.report( "GalneLioTransfer", "write command failed,retry ${i + 1}/3")
                // 100 ms pause between attempts, skipped after the third; the worst case is about
                // 3 × (500 ms write wait + 1000 ms ACK wait) plus two pauses.
                if (i < 2) Thread.sleep(100)
                continue
            }
            // Succeeds only if the latch was released within 1 s and a matching ACK set the flag
            // for this attempt.
            if (ackLatch?.await(1000, TimeUnit.MILLISECONDS) == true && ackReceived) {
                return true
            }
            DebugLogger.report( "GalneLioTransfer", "wait response timeout,retry ${i + 1}/3")
            anyAckFailed = true
            if (i < 2) Thread.sleep(100)
        }
        if (anyAckFailed) onCommandFailed?.invoke(commandName)
        return false
    }

    fun setOnCommandFailed(callback: ((commandName: String) -> Unit)?) {
        this.onCommandFailed = callback
    }

    fun setOnHeaderFailed(callback: ((reason: String) -> Unit)?) {
        this.onHeaderFailed = callback
    }

    fun setOnPacketFailed(callback: ((packetIndex: Int, reason: String) -> Unit)?) {
        this.onPacketFailed = callback
    }

    fun setOnEndFailed(callback: ((reason: String) -> Unit)?) {
        this.onEndFailed = callback
    }

    /**
     * 分包发送文件
     *
     * @param gatt GATT 连接
     * @param Characteristic 发送头包与结束包的特征
     * @param Characteristic2 发送数据包的特征
     * @param dataByte 要发送的完整文件数据
     * @param type 文件类型
     * @param onProgress 进度回调（0-100）
     * @return 是否全部发送成功
     */
    @SuppressLint("MissingPermission")
    fun sendFile(
        gatt: BluetoothGatt?,
        Characteristic: BluetoothGattCharacteristic?,
        Characteristic2: BluetoothGattCharacteristic?,
        dataByte: ByteArray,
        type: Int,
        onProgress: ((Int) -> Unit)?
    ): Boolean {
        // Missing handles fail at once without calling any failure hook or progress callback.
        if (gatt == null || Characteristic == null || Characteristic2 == null) {
            stage = SendStage.IDLE
            return false
        }

        // Every return inside the try, including the early ones, passes through finally, which
        // sets the stage back to IDLE.
        return try {
            // The stage must be HEADER before the header is written so onAckReceived accepts its
            // ACK.
            stage = SendStage.HEADER
            onProgress?.invoke(0)

            val header = buildHeaderPacket(dataByte, type)
            if (!sendWithRetry(gatt, Characteristic, header, "header")) {
                DebugLogger.report("GalneLioTransfer", " Failed to send file header (no ack after 3 retries)")
                onHeaderFailed?.invoke("header retry exhausted")
                return false
            }
            DebugLogger. report( "GalneLioTransfer","File header sent successfully")
            onProgress?.invoke(5)

            stage = SendStage.PACKAGE
            val chunkSize = DEFAULT_CHUNK_SIZE
            // Ceiling division: 1200 bytes gives (1200 + 499) / 500 = 3 chunks of 500, 500 and 200
            // bytes; an empty file gives 0 chunks and skips the loop.
            val totalChunks = (dataByte.size + chunkSize - 1) / chunkSize
            var offset = 0
            var packetIndex = 0

            while (offset < dataByte.size) {
                val length = min(chunkSize, dataByte.size - offset)
                val chunk = dataByte.copyOfRange(offset, offset + length)
                val dataPacket = buildDataPacket(packetIndex, chunk, type)

                // Data packets go to the second characteristic with no retry and no ACK check, so
                // one failed write ends the whole transfer.
                val success = writeAndAwaitAck(
                    gatt, Characteristic2, dataPacket, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                )
                if (!success) {
                    DebugLogger.report( "GalneLioTransfer","data package $packetIndex send failed")
                    onPacketFailed?.invoke(packetIndex, "write no response")
                    return false
                }

                packetIndex += 1
                // Maps chunks onto the range after the header's 5: with 3 chunks, progress goes
                // 36, 68, 100, truncated toward zero.
                val progress = ((packetIndex.toFloat() / totalChunks) * 95 + 5).toInt().coerceAtMost(100)
                onProgress?.invoke(progress)
                offset += length
            }

            DebugLogger.report( "GalneLioTransfer", "Data packet is complete，a total of $packetIndex packages")

            Thread.sleep(10)

            // 发送结束包
            stage = SendStage.END
            // The stage is END by now, so only an end-style ACK counts for this packet.
            val endPacket = buildEndPacket()
            if (!sendWithRetry(gatt, Characteristic, endPacket, "end")) {
                DebugLogger.report( "GalneLioTransfer", "Failed to send the end packet")
                onEndFailed?.invoke("end retry exhausted")
                return false
            }

            DebugLogger.report("GalneLioTransfer", "File transfer completed")
            onProgress?.invoke(100)
            true
        } catch (e: Exception) {
            DebugLogger.report("GalneLioTransfer", "Transmission error: ${e.message}")
            false
        } finally {
            stage = SendStage.IDLE
        }
    }

    /**
     * 写数据并等待写操作完成回调。
     *
     * @return 仅在写成功且 500ms 内收到成功的写完成回调时返回 true。
     */
    @SuppressLint("MissingPermission")
    fun writeAndAwaitAck(
        gatt: BluetoothGatt,
        Characteristic: BluetoothGattCharacteristic,
        data: ByteArray,
        writeType: Int
    ): Boolean {
        writeSucceeded = false
        // The latch is installed before writeCharacteristic so a completion callback that arrives
        // before await still releases it.
        writeLatch = CountDownLatch(1)
        Characteristic.value = data
        Characteristic.writeType = writeType

        // A write the stack refuses returns false immediately without waiting.
        if (!gatt.writeCharacteristic(Characteristic)) {
            return false
        }

        // Waits at most 500 ms for onWriteComplete; after a timeout this returns false even if the
        // write later succeeds.
        val completed = writeLatch?.await(500, TimeUnit.MILLISECONDS) ?: false
        return completed && writeSucceeded
    }

    /**
     * 构建文件传输头包
     * 结构: 0x4E 0x52 + Type(0x0B) + Dir(0x02) + FileID + SubType +
     *       FileSize(4 bytes) + CRC(4 bytes) + Reserved(1 byte) + Sum(1 byte)
     */
    fun buildHeaderPacket(dataByte: ByteArray, type: Int): ByteArray {
        val crc = CRC32()
        crc.update(dataByte)
        // CRC32 gives an unsigned 32-bit value in a Long; toInt keeps the same 32 bits, so the
        // big-endian bytes match the unsigned CRC.
        val crcValue = crc.value.toInt()
        // Only the low 8 bits of type are kept.
        val fileId = type.toByte()
        val subType: Byte = 0x00

        // 6 fixed bytes + 4 size bytes + 4 CRC bytes + 1 reserved byte = 15 bytes before
        // withChecksum.
        val headerSize = 15
        val headerPacket = ByteArray(headerSize)
        var idx = 0

        headerPacket[idx++] = 0x4E.toByte() // N
        headerPacket[idx++] = 0x52.toByte() // R
        headerPacket[idx++] = 0x0B.toByte() // Type: File Transfer
        headerPacket[idx++] = 0x02.toByte() // Direction: Host ->Bluetooth screen
        headerPacket[idx++] = fileId
        headerPacket[idx++] = subType

        // The size is big-endian: a 1200-byte file is written as 00 00 04 B0.
        System.arraycopy(
            ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(dataByte.size).array(),
            0, headerPacket, idx, 4
        )
        idx += 4

        System.arraycopy(
            ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(crcValue).array(),
            0, headerPacket, idx, 4
        )
        idx += 4

        headerPacket[idx++] = 0x00 // Reserved
        return GalneLioCommands.instance.withChecksum(headerPacket)
    }

    /**
     * 构建数据包（无校验）
     * 结构: 0x4E 0x52 + Type + Dir(0x01) + Index(2 bytes) + DataSize(2 bytes) + Data
     */
    fun buildDataPacket(packetIndex: Int, chunk: ByteArray, type: Int): ByteArray {
        // The prefix is 8 bytes, so a full 500-byte chunk gives a 508-byte packet.
        val headerSize = 8
        val totalSize = headerSize + chunk.size
        val packet = ByteArray(totalSize)
        var idx = 0

        packet[idx++] = 0x4E.toByte() // N
        packet[idx++] = 0x52.toByte() // R
        // This is the caller's type byte, unlike the header's fixed 0x0B.
        packet[idx++] = type.toByte()
        packet[idx++] = 0x01.toByte() // Direction: Host ->Screen

        // The index and length are big-endian 16-bit values: index 300 becomes 01 2C, length 500
        // becomes 01 F4, and only the low 16 bits of larger values survive.
        packet[idx++] = ((packetIndex shr 8) and 0xFF).toByte()
        packet[idx++] = (packetIndex and 0xFF).toByte()
        packet[idx++] = ((chunk.size shr 8) and 0xFF).toByte()
        packet[idx++] = (chunk.size and 0xFF).toByte()

        System.arraycopy(chunk, 0, packet, idx, chunk.size)
        return packet
    }

    /**
     * 构建结束包
     */
    fun buildEndPacket(): ByteArray {
        val payload = byteArrayOf()
        return GalneLioCommands.instance.withChecksum(payload)
    }


    companion object {
        /**
         * Bytes of file data per data packet; also the divisor for totalChunks.
         */
        private const val DEFAULT_CHUNK_SIZE = 500
    }
}
