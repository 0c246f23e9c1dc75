/*
 * Mutable serializable popup title and content.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

class ConfirmGuidePopup : Serializable {

    /**
     * Starts as empty string but accepts null.
     */
    var title: String? = ""
    var content: String? = ""

}
