/*
 * Groups a nullable list of image entries with a title and a message.
 */
package com.velvafen.mobile.delivery.pojo

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Serialization works here because UnqualifiedImage is also Serializable.
 */
@Keep
data class UnqualifiedSetting(var unqualifiedImages: List<UnqualifiedImage>? = null,
                                var unqualifiedMessage: String? = null,
                               var unqualifiedTitle:String?=null)
    : Serializable {

}
