/*
 * Pairs a nullable Long record id with a NavItemsBean list whose elements may be null.
 */
package com.velvafen.mobile.land.pojo

import com.velvafen.mobile.delivery.pojo.NavItemsBean

data class NeedCheckFace(
    var faceRecognitionRecordId: Long? = null,
    var navItems: List<NavItemsBean?>? = null
)
