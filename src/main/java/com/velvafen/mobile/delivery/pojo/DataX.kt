/*
 * Carries an audio string with index, progress, request_id and total_audio_time.
 */
package com.velvafen.mobile.delivery.pojo

data class DataX(
    var audio: String? = null,
    var index: Int? = null,
    var progress: Int? = null,
    var request_id: String? = null,
    var total_audio_time: Int? = null
)
