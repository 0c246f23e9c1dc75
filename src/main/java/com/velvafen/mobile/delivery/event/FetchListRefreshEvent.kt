package com.velvafen.mobile.delivery.event

/**
 * 揽收列表需要刷新。keepList 中的订单在刷新后保持选中；scene 是触发刷新的操作场景；
 * orderStatus 是要刷新的列表状态，-1 表示所有列表
 */
class FetchListRefreshEvent(
    val keepList: MutableList<Long>? = null,
    val scene: Int = -1,
    val orderStatus: Int = -1
)
