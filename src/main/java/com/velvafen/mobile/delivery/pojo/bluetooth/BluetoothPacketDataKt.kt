/*
 * Turns a hex string from the device into a flat BluetoothUploadData. The string is checked for
 * hex digits and split into bytes. The bytes are then checked for minimum size, the 0xDD header,
 * the 0xFF trailer and a length byte equal to the total byte count minus three. The bytes at
 * indices 2 to 5 are decoded through the BluetoothPacketData enums and turned back into their
 * integer codes. Every failure, including a thrown exception, returns isValid false with every
 * field -1.
 */
@file:JvmName("BluetoothPacketDataKt")

package com.velvafen.mobile.delivery.pojo.bluetooth

import com.pelbeza.commons.tools.DevUtil

/**
 * 解析蓝牙数据包
 *
 * 数据包格式：
 * - 字节0：包头 (DD)
 * - 字节1：数据长度 (总字节数 - 3)
 * - 字节2：开关状态 (00=关机, 01=开机)
 * - 字节3：保温模块温度 (实际温度值，255表示异常)
 * - 字节4：加热线状态 (00=正常, 01=短路, 02=断路)
 * - 字节5：电压状态 (00=正常, 01=低压, 02=高压)
 * - 最后一个字节：包尾 (FF)
 *
 * @param hexString 十六进制字符串（不含空格）
 * @return BluetoothUploadData 解析结果，如果解析失败返回 isValid 为 false 且各字段为 -1 的结果
 */
fun parseBluetoothPacket(hexString: String?):BluetoothUploadData {
    try {
        if (hexString == null) {
            return BluetoothUploadData(isValid = false, powerStatus = -1, temperature = -1, heaterStatus = -1, voltageStatus = -1)
        }
        // An empty string also fails this check, because + needs at least one digit. An odd-length
        // string passes: its last chunk is one digit, so "ABC" gives the bytes 0xAB and 0x0C.
        if (!hexString.matches("[0-9A-Fa-f]+".toRegex())) {
            return BluetoothUploadData(isValid = false, powerStatus = -1, temperature = -1, heaterStatus = -1, voltageStatus = -1)
        }

        // 转换为字节数组
        val bytes = hexString.chunked(2)
            .map { it.toInt(16).toByte() }

        // 最小包长度：7 字节
        if (bytes.size < 7) {
            // Seven is the shortest packet: a header, a length byte, four data bytes and a
            // trailer.
            return BluetoothUploadData(isValid = false, powerStatus = -1, temperature = -1, heaterStatus = -1, voltageStatus = -1)
        }

        // 1. 验证包头 (0xDD)
        if (bytes[0].toInt() and 0xFF != 0xDD) {
            // Kotlin bytes are signed, so 0xDD is stored as -35. Masking with 0xFF restores 221
            // before the comparison.
            return BluetoothUploadData(isValid = false, powerStatus = -1, temperature = -1, heaterStatus = -1, voltageStatus = -1)
        }

        // 2. 验证包尾 (0xFF)
        if (bytes[bytes.size - 1].toInt() and 0xFF != 0xFF) {
            return BluetoothUploadData(isValid = false, powerStatus = -1, temperature = -1, heaterStatus = -1, voltageStatus = -1)
        }

        // 3. 获取数据长度字段
        val dataLength = bytes[1].toInt() and 0xFF

        // 4. 验证数据长度是否正确（应该等于总字节数 - 3）
        if (dataLength != bytes.size - 3) {
            // A 7-byte packet must declare 0x04. A longer packet passes if its length byte
            // matches, and the bytes between index 5 and the trailer are never read.
            DevUtil.e("BluetoothParser", "数据长度不匹配: 声明=$dataLength, 实际=${bytes.size - 3}")
            return BluetoothUploadData(isValid = false, powerStatus = -1, temperature = -1, heaterStatus = -1, voltageStatus = -1)
        }

        // 5. 提取数据域：索引 2, 3, 4, 5
        val dataFieldStartIndex = 2
        // These are absolute indices 2 to 5, counted from the header.
        val powerStatusByte = bytes[dataFieldStartIndex].toInt() and 0xFF          // 字节1
        val temperatureByte = bytes[dataFieldStartIndex + 1].toInt() and 0xFF      // 字节2
        val heaterStatusByte = bytes[dataFieldStartIndex + 2].toInt() and 0xFF     // 字节3
        val voltageStatusByte = bytes[dataFieldStartIndex + 3].toInt() and 0xFF    // 字节4

        // 6. 解析各字段
        val powerStatus = BluetoothPacketData.PowerStatus.fromValue(powerStatusByte)
        // Only 255 is treated specially. The values 0 to 254 pass through as the temperature, with
        // no scaling or sign.
        val temperature = when (temperatureByte) {
            0xFF -> BluetoothPacketData.Temperature.Abnormal  // 255 = 异常
            else -> BluetoothPacketData.Temperature.Normal(temperatureByte)
        }
        val heaterStatus = BluetoothPacketData.HeaterStatus.fromValue(heaterStatusByte)
        val voltageStatus = BluetoothPacketData.VoltageStatus.fromValue(voltageStatusByte)

        // isValid stays true even when a status byte is unrecognised and becomes -1. For example,
        // DD 04 01 19 00 00 FF gives power 1, temperature 25, heater 0 and voltage 0.
        val packetData = BluetoothUploadData(
            isValid = true,
            powerStatus = powerStatus.value,
            temperature = if (temperature is BluetoothPacketData.Temperature.Normal) 
                temperature.value else -1,
            heaterStatus = heaterStatus.value,
            voltageStatus = voltageStatus.value
        )

        return packetData
    } catch (e: Exception) {
        // Any exception is logged and gives the same invalid result as the checks above.
        DevUtil.e("BluetoothParser", "解析异常: ${e.message}")
        return BluetoothUploadData(isValid = false, powerStatus = -1, temperature = -1, heaterStatus = -1, voltageStatus = -1)
    }
}
