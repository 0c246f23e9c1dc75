package com.velvafen.mobile.delivery.pojo

/**
 * Description:  各种图片数据
 *
 */

data class NewDaFaceImage(
        /**
         * 最佳人脸
         */
        var bestImageUrl: String? = "",

        /**
         * 环境
         */
        var envImageUrl: String? = "",

        var delta: String? = ""

)
