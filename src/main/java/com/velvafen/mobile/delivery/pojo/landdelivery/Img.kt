/*
 * Describes one image by type, URL and sequence number, each defaulting to null.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery

data class Img(
        var imgType: Int? = null,
        var imgUrl: String? = null,
        var seqNo: Int? = null
)
