/*
 * Serializable receiver details plus order lists split by whether they can finish.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery

import java.io.Serializable
import java.util.ArrayList

/**
 * canFinishOrderList defaults to an empty list, while cannotFinishOrderList defaults to null.
 */
data class CombinedList(
    var receiverAddress: String? = "",
    var maxOpCount: Int? = 0,
    var receiverName: String? = "",
    var canFinishOrderList: ArrayList<DataList>? = ArrayList(),
    var cannotFinishOrderList: ArrayList<DataList>? = null
) : Serializable
