/*
 * Holds one image entry: either a URL or a resource id, plus description text.
 */
package com.velvafen.mobile.delivery.pojo

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Unlike the string fields, imageRes defaults to 0 rather than null.
 */
@Keep
data class UnqualifiedImage(var imageUrl: String? = null,
                            var imageRes: Int? = 0,
                            var imageDesc: String? = null) : Serializable {
}
