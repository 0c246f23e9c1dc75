/*
 * Gson maps a card body into this class: title, content, images and buttons. The JSON key btns
 * fills buttons, and any absent key leaves null.
 */
package com.velvafen.chat.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TplData(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("images")
    val images: List<ImageInfo>? = null,
    @SerializedName("btns")
    val buttons: List<ButtonInfo>? = null,
)
