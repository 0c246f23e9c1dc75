/*
 * Track status id and text, with a button label chosen from the id.
 */
package com.velvafen.mobile.delivery.pojo

data class NewDaTrackStatus(
        var trackStatusId: Int? = -1,
        var trackStatusDesc: String? = "") {

    fun getBtnStrByStatusId(): String {
        // Only HAS_DA_KA gives 收工; null, -1 and every other id give 开工.
        return if (trackStatusId == HAS_DA_KA) "收工" else "开工"
    }

    companion object {
        const val WAITING_DA_KA = 0
        const val HAS_DA_KA = 1
        const val HAS_SHOU_GONG = 2
    }

}
