package com.velvafen.mobile.timely.pojo

/**
 * Null flags count as no popup; grade and texts may be missing even when a popup is requested.
 */
data class GradeChangeNotice(
    val needPopup: Boolean? = false, // 是否需要弹窗
    val grayStage: Int? = 0,
    val title: String? = null, // 弹窗标题
    val content: String? = null, // 弹窗内容
    val grade: Int? = null, // 等级
    val gradeName: String? = null, // 等级名称
    val iconUrl: String? = null, // 卡片icon
    val benefitText: String? = null, // 权益文案
    val benefitCardList: List<BenefitCard>? = null, // 权益列表
    val jumpUrl: String? = null, // 跳转链接
)
