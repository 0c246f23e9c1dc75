/*
 * Holds one scanned order's details: sender contact, package count and list, edit tags,
 * specification info and scan state, all as mutable nullable properties.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery

import com.velvafen.mobile.delivery.pojo.Tag

/**
 * packageNum and goodsCheckStatus default to 0 and isScanComplete to false; every other property
 * defaults to null.
 */
data class FetchBScanCodeDetail(
    var orderId: Long? = null,
    var orderNo: String? = null,
    var senderAddress: String? = null,
    var senderName: String? = null,
    var senderPhone: String? = null,
    var packageNum: Int? = 0,
    var jdType: String? = null,
    var orderCategory: Int? = null,
    var vendorCode: String? = null,
    var scanTime: Long? = null,
    var goodsCheckStatus: Int? = 0,
    var editTags: List<Tag>? = null,
    var packageList: List<JDPackage>? = null,
    var isScanComplete: Boolean? = false,
    var specificationInfo: SpecificationInfo? = null
)
