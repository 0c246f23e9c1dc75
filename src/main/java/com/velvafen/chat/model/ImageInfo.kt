/*
 * Gson maps an image entry into this class, with nullable src and alt strings that stay null when
 * absent.
 */
package com.velvafen.chat.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ImageInfo(
    @SerializedName("src")
    val src: String? = null,
    @SerializedName("alt")
    val alt: String? = null,
)
