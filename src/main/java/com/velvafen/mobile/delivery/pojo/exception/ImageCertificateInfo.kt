/*
 * Holds one photo requirement; only photoSource has no default, so every constructor call must
 * supply it.
 */
package com.velvafen.mobile.delivery.pojo.exception

data class ImageCertificateInfo(


    val id: Int? = 0,

    // 是否需要验证
    val validationRequired: Boolean? = false,

    val photoScene: PhotoScene? = null,

    val photoInstructions: String? = "" ,

    //需要拍照的数量
    val photoCount: Int? = 0,

    //拍照时允许拍摄的来源
    val photoSource: String?
)
