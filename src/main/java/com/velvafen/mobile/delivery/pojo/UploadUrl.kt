/*
 * Mutable holder for one uploaded photo: its link, a description and three Int tags, each nullable
 * and defaulting to null.
 */
package com.velvafen.mobile.delivery.pojo

class UploadUrl {
    var photoLink: String? = null
    var photoDesc: String? = null
    var photoType: Int? = null
    var imgType: Int? = null
    var imgId: Int? = null
    /**
     * Every argument has a default, so UploadUrl() and calls naming only some fields both work.
     */
    constructor(photoLink: String? = null, photoDesc: String? = null, photoType: Int? = null, imgType: Int? = null, imgId: Int? = null) {
        this.photoLink = photoLink
        this.photoDesc = photoDesc
        this.photoType = photoType
        this.imgType = imgType
        this.imgId = imgId
    }
    override fun toString(): String {
        return "UploadUrl(photoLink=$photoLink, photoDesc=$photoDesc, photoType=$photoType, imgType=$imgType, imgId=$imgId)"
    }
}
