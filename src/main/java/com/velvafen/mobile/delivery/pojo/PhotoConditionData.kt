/*
 * Mutable holder for a photo's type, description and link, each nullable and initially null.
 */
package com.velvafen.mobile.delivery.pojo

class PhotoConditionData {

    /**
     * 拍照图片携带的信息
     */
    var photoType: Int? = null

    /**
     * 图片描述
     */
    var photoDesc: String? = null

    /**
     * 图片包含的地址
     */
    var photoLink: String? = null
}
