/*
 * Carries one photo record with its shop, reward details, error text and demo photos, and is
 * Serializable.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

/**
 * Every property defaults to null, so any may be absent.
 */
data class PhotoItem(
    var shopName: String? = null,
    var applyTime: String? = null,
    var photoType: Int? = null,
    var photoName: String? = null,
    var photoId: String? = null,
    var photoUrl: String? = null,
    var rewardProcessDesc: String? = null,
    var rewardType: Int? = null,
    var rewardValue: String? = null,
    var errorDesc : String? = null,
    var photoDemos: List<PhotoDemoItem>? = null,
    var noHelpfulReason : String? = null,
    var originGuideDesc : String? = null
): Serializable
