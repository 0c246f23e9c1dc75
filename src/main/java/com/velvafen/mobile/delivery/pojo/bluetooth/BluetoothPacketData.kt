/*
 * Models one decoded device packet as four typed fields: power, temperature, heater wire and
 * voltage. Each status enum pairs a wire byte with a Chinese label, and its fromValue maps any
 * byte it does not list to UNKNOWN. Temperature is a sealed type that separates a real reading
 * from an abnormal or unknown state. The parser in this package builds these values and then turns
 * them back into plain integer codes.
 */
package com.velvafen.mobile.delivery.pojo.bluetooth

import java.io.Serializable

/**
 * 蓝牙数据包解析结果
 */
data class BluetoothPacketData(
    val powerStatus: PowerStatus,      // 开关状态
    val temperature: Temperature,       // 温度
    val heaterStatus: HeaterStatus,     // 加热线状态
    val voltageStatus: VoltageStatus    // 电压状态
) : Serializable {

    /**
     * 开关状态
     */
    enum class PowerStatus(val value: Int, val description: String) {
        OFF(0x00, "关机"),
        ON(0x01, "开机"),
        UNKNOWN(-1, "未知状态");

        companion object {
            fun fromValue(value: Int): PowerStatus {
                // This is a linear search over the constants. Any byte without a constant, such as
                // 0x05, gives UNKNOWN, and UNKNOWN's -1 never equals a masked byte in 0..255.
                return values().find { it.value == value } ?: UNKNOWN
            }
        }
    }

    /**
     * 温度
     */
    sealed class Temperature : Serializable {
        /**
         * Holds the raw byte. The parser fills it with 0..254, because it reads 255 as Abnormal.
         */
        data class Normal(val value: Int) : Temperature()
        object Abnormal : Temperature()
        object Unknown : Temperature()
    }

    /**
     * 加热线状态
     */
    enum class HeaterStatus(val value: Int, val description: String) {
        NORMAL(0x00, "正常"),
        SHORT_CIRCUIT(0x01, "短路"),
        OPEN_CIRCUIT(0x02, "断路"),
        UNKNOWN(-1, "未知状态");

        companion object {
            fun fromValue(value: Int): HeaterStatus {
                // Same lookup as PowerStatus, so 0x03 or any higher byte gives UNKNOWN.
                return values().find { it.value == value } ?: UNKNOWN
            }
        }
    }

    /**
     * 电压状态
     */
    enum class VoltageStatus(val value: Int, val description: String) {
        NORMAL(0x00, "正常"),
        LOW(0x01, "低压"),
        HIGH(0x02, "高压"),
        UNKNOWN(-1, "未知状态");

        companion object {
            fun fromValue(value: Int): VoltageStatus {
                return values().find { it.value == value } ?: UNKNOWN
            }
        }
    }
}
