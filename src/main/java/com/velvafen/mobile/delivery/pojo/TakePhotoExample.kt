/*
 * Serializable holder of three nullable string arrays, each null until set.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

class TakePhotoExample : Serializable {

    var iconData: Array<String>? = null
    var descData: Array<String>? = null
    var titleData: Array<String>? = null
}
