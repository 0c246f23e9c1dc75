/*
 * Nullable data classes holding an audit outcome, display text and image requirement rules, each
 * with optional guidance and watermark items. Every property defaults to null, so any instance can
 * be built with no arguments; auditResult and buttonType are var and can be reassigned after
 * construction.
 */
package com.velvafen.mobile.delivery.pojo

data class GuoBuResultV2(
    var auditResult: AuditResult? = null,
    var buttonType: Int? = null,
    val descList: List<String>? = null,
    val imgRequirementRuleList: List<ImgRequirementRule>? = null,
    val title: String? = null,
    val addWaterMark: Boolean? = null,
    val waterMarkGray: Boolean? = null
) {
    data class AuditResult(
        val auditStatus: Int? = null,
        val auditStatusDesc: String? = null,
        val auditStatusTitle: String? = null
    )

    data class WaterMarkItem(
        val type: Int? = null,
        val enable: Boolean? = null,
        val order: Int? = null,
        val content: String? = null
    )

    /**
     * imgType and imgId also appear in PhotoGuidanceCondition; nothing here keeps the two pairs
     * equal.
     */
    data class ImgRequirementRule(
        val exampleImgUrl: String? = null,
        val guideImgUrl: String? = null,
        val imgType: Int? = null,
        val imgId: Int? = null,
        val imgTypeName: String? = null,
        val operationGuideText: String? = null,
        val ruleTypeNameAndImgRequirementName: String? = null,
        val photoGuidanceCondition: PhotoGuidanceCondition? = null,
        val waterMarkItemList: List<WaterMarkItem>? = null
    ) {
        /**
         * auditResult, auditResultDesc and photoLink are var, so a condition can be updated in
         * place while imgType and imgId stay fixed.
         */
        data class PhotoGuidanceCondition(
            var auditResult: Int? = null,
            var auditResultDesc: String? = null,
            val imgType: Int? = null,
            val imgId: Int? = null,
            var photoLink: String? = null
        )

    }
}
