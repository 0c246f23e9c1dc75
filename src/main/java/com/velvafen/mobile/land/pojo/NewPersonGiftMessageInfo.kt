/*
 * Serializable holder of a link string and a list of NewPersonGiftItem, which is Serializable too.
 */
package com.velvafen.mobile.land.pojo

import java.io.Serializable

class NewPersonGiftMessageInfo : Serializable {
    var linkUrl: String? = null
    var rightInfo: List<NewPersonGiftItem?>? = null
}
