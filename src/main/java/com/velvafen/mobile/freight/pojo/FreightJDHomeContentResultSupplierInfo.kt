/*
 * Describes one supplier point for display, with its address, distance, contact details, online
 * status and a report value.
 */
package com.velvafen.mobile.freight.pojo

/**
 * Distance is held as text rather than a number, and every field defaults to empty text or zero.
 */
data class FreightJDHomeContentResultSupplierInfo(
    var supplierAddress: String? = "",          //据点地址
    var supplierBindStatus: Int? = 0,           //点位上下线状态，0-离线 1-在线
    var supplierDistance: String? = "",         //与据点距离
    var supplierId: String? = "",               //据点ID
    var supplierName: String? = "",             //据点名称
    var supplierPhone: String? = "",            //据点联系电话
    var reportCode: String? = ""                //上报参数
)
