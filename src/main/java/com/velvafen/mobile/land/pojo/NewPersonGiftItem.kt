/*
 * Serializable holder of three nullable properties, each null until set.
 */
package com.velvafen.mobile.land.pojo

import java.io.Serializable

class NewPersonGiftItem : Serializable {
    var title: String? = null

    var rightType: Int? = null
    var rightName: String? = null
}
