/*
 * Holds one photo scene's name and image link; both default to empty strings.
 */
package com.velvafen.mobile.delivery.pojo.exception

data class PhotoScene(
    val name: String? = "",
    val imageLink: String? = ""
)
