/*
 * Holds a tracking status id and description, and picks a button label from the id.
 */
package com.velvafen.mobile.android.pojo

data class NewDaTrackStatus(
    var trackStatusId: Int? = -1,
    var trackStatusDesc: String? = ""
) {

    companion object {
        /**
         * 未打卡
         */
        const val WAITING_DA_KA = 0

        /**
         * 已打卡
         */
        const val HAS_DA_KA = 1

        const val HAS_SHOU_GONG = 2
    }

    /**
     * Status 0 gives "开工" (start work) and 1 gives "收工" (finish work); 2, the default -1 and null
     * all fall to the else branch and give "开工".
     */
    fun getBtnStrByStatusId() =
        when (trackStatusId) {
            WAITING_DA_KA -> "开工"
            HAS_DA_KA -> "收工"
            else -> "开工"
        }
}
