/*
 * A Gson wrapper whose single nullable field reads the tplData key.
 */
package com.velvafen.chat.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RichCardData(
    @SerializedName("tplData")
    val tplData: TplData? = null
)
