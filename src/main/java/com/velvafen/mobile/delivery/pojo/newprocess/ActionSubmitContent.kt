/*
 * Gathers what one action submission sends: codes, reason ids, text, images, Bluetooth entries and
 * a location reading, plus a start time and exception code.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

/**
 * Every field has a default, so callers set only what applies; cancelReasonId is non-null and
 * starts at zero, and platform is Android unless overridden.
 */
data class ActionSubmitContent(
        var bluetooth: List<String>? = null,
        val designation: String? = null,
        val finishCode: String? = null, // 完成码
        var reasonId: Int? = null, // 提交原因id
        val scanCode: String? = null, // 扫描码
        val text: String? = null,
        val imgs: List<ActionSubmitImageContent>? = null,
        val gpsEnable: String? = null,
        val provider: String? = null,
        val lat: Double? = null,
        val lng: Double? = null,
        val accuracy: String? = null,
        var cancelReasonId: Long = 0,
        val platform: String = "Android",
        val startTime: Long? = null, // 流程开始时间
        val exceptionCode: Long? = null,
        val barCode: String? = null
) : Serializable
