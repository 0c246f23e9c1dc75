/*
 * Gson maps a card button into this class: a title, an integer type, several link strings and a
 * free-form ext map. Every field is nullable with a null default, so missing JSON keys leave null,
 * and Keep preserves the names for reflection.
 */
package com.velvafen.chat.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ButtonInfo(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("linkIos")
    val linkIos: String? = null,
    @SerializedName("linkAndroid")
    val linkAndroid: String? = null,
    @SerializedName("linkHm")
    val linkHm: String? = null,
    @SerializedName("linkH5")
    val linkH5: String? = null,
    @SerializedName("linkMp")
    val linkMp: String? = null,
    @SerializedName("ext")
    val ext: Map<String, Any>? = null,
)
