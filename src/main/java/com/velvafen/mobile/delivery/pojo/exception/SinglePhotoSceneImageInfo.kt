/*
 * Pairs a nullable id with two string lists that default to empty.
 */
package com.velvafen.mobile.delivery.pojo.exception

data class SinglePhotoSceneImageInfo(
    val id: Int?,
    val imgs: List<String> = arrayListOf(),
    val uploadedImages: List<String> = arrayListOf(),
)
