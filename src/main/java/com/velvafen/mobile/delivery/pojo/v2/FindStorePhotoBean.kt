/*
 * Pairs a photo type and lists of photo URLs and local paths with a reward type and value.
 */
package com.velvafen.mobile.delivery.pojo.v2

data class FindStorePhotoBean(var photoType: Int?
                              , var photoUrls: List<String>?
                              , var photoPaths: List<String>?
                              , var rewardType: Int?
                              , var rewardValue: String?)
