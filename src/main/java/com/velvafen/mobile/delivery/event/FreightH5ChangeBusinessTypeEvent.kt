package com.velvafen.mobile.delivery.event

/**
 * 货运h5切换业务类型
 *
 * @param selectedBusinessType 切换业务类型
 */
data class FreightH5ChangeBusinessTypeEvent(
    val selectedBusinessType: Int?
)
