/*
 * Holds trace state for one screen type: startTrace records trigger and detail, zeroes attempts
 * and builds a fresh traceId, while reset returns all four fields to defaults. Volatile fields
 * make each write visible to other threads.
 */
package com.velvafen.mobile.delivery.blueflexsrceen.monitor

import com.velvafen.mobile.delivery.pojo.blueflexscreen.GalneLioType
import kotlin.random.Random

class GalneLioTraceContext(
    val screenType: GalneLioType
) {
    @Volatile
    var trigger: Trigger = Trigger.UNKNOWN
        private set

    @Volatile
    var detail: String = ""
        private set

    /**
     * Publicly settable, unlike the other fields; startTrace and reset both set it back to 0.
     */
    @Volatile
    var attempts: Int = 0

    @Volatile
    var traceId: String = ""
        private set

    fun reset() {
        traceId = ""
        trigger = Trigger.UNKNOWN
        detail = ""
        attempts = 0
    }

    fun startTrace(trigger: Trigger, detail: String) {
        this.trigger = trigger
        this.detail = detail
        attempts = 0
        traceId = buildTraceId(screenType, trigger)
    }

    companion object {
        fun buildTraceId(screenType: GalneLioType, trigger: Trigger): String {
            val prefix = when (screenType) {
                GalneLioType.CLOTHES -> "clothes"
                GalneLioType.MEAL_BOX -> "meal_box"
                GalneLioType.UNKNOWN -> "unknown"
            }
            val currentTimeMillis = System.currentTimeMillis()
            // Random value from 0 to 65535 as hex padded to four digits, e.g. 255 becomes "00ff".
            val suffix = Random.nextInt(0x10000).toString(16).padStart(4, '0')
            // The result looks like clothes_socket_<millis>_00ff, where the time and suffix keep
            // ids apart.
            return "${prefix}_${trigger.rawValue}_${currentTimeMillis}_${suffix}"
        }
    }

    enum class Trigger(val rawValue: String) {
        COLD_START("cold_start"),
        SOCKET("socket"),
        TIMER("timer"),
        RETRY("retry"),
        H5_SCENE1("h5_scene1"),
        H5_SCENE2("h5_scene2"),
        UNKNOWN("unknown");

        override fun toString(): String = rawValue
    }
}
