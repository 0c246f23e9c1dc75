/*
 * Holds two image URLs and a delta string; each is nullable and empty by default.
 */
package com.velvafen.mobile.android.pojo

data class NewDaFaceImage(
    var bestImageUrl: String? = "",
    var envImageUrl: String? = "",
    var delta: String? = ""
) {
}
