/*
 * Pairs configured and used counts for arriving at the shop, fetching and finishing, plus a gray
 * flag; counts default to 0.
 */
package com.velvafen.mobile.delivery.pojo

data class OfflineCountResult(
        var arriveShopConfCnt: Int? = 0,
        val arriveShopUsedCnt: Int? = 0,
        val fetchConfCnt: Int? = 0,
        val fetchUsedCnt: Int? = 0,
        val finishConfCnt: Int? = 0,
        val finishUsedCnt: Int? = 0,
        val isGray: Boolean? = false
)
