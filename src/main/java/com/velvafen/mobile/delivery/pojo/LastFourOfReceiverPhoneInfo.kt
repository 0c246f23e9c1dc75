/*
 * Serializable holder pairing a receiver phone's last-four string with popup text, both nullable.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

class LastFourOfReceiverPhoneInfo : Serializable {
    var lastFourOfReceiverPhoneStr: String? = null
    var popText: String? = null
}
