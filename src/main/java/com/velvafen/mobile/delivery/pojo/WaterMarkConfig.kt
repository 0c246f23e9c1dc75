/*
 * Serializable holder of three nullable flags, each defaulting to false.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

class WaterMarkConfig: Serializable {

    var closeAddr: Boolean? = false
    var closeTime: Boolean? = false
    var closeLng: Boolean? = false
}
