/*
 * Wraps a nullable list of NewDaOrder entries, which is empty by default.
 */
package com.velvafen.mobile.android.pojo

data class NewDaOrderInfoList(
    var orderInfoList: List<NewDaOrder>? = listOf()
) {
}
