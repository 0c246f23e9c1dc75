package com.velvafen.mobile.delivery.pojo.exception

/**
 * @description: 图文凭证
 */
data class ImageTextCertificate(
    // 拍照模式
    val photoMode: String? = "",
    val photoSceneList: List<PhotoScene>? = emptyList(),
    val photoInstructions: String? = null,
    val requiresText: Boolean? = false,
    // 描述字数限制
    val descLimit: Int? = 0,
    val availableScene: List<String>? = emptyList(),
    val exampleDesc: String? = null,
    // 验证上报是否需要确认，true-需要人工确认，false-无需人工确认
    val validationRequired: Boolean? = false,
    val photoSource: String?
)
