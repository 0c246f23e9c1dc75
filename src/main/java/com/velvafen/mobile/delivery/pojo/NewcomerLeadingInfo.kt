package com.velvafen.mobile.delivery.pojo

/**
 * @Description 新人复训
 *
 */
data class NewcomerLeadingInfo(
        val isPopup: Boolean?, //是否弹窗
        val trainingGuideUrl: String?,//复训的url
        val trainingNames: List<String>?,//弹窗落地页list
)
