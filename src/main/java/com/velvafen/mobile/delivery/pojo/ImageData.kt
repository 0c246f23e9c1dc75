/*
 * Image URL with optional description; both fields mutable and nullable.
 */
package com.velvafen.mobile.delivery.pojo

data class ImageData (
    // 图片链接
    var url: String? = null,

    // desc
    var desc: String? = null,

)
