/*
 * Mutable holder for an alert's identifiers, texts and two button titles.
 */
package com.velvafen.mobile.delivery.pojo

class AlertItem {
    var alertId: String? = null
    var businessType: String? = null
    var textTitle: String? = null
    var textContent: String? = null
    var leftButtonTitle: String? = null
    var rightButtonTitle: String? = null
    /**
     * Starts false rather than null.
     */
    var hideNotifyLayout: Boolean? = false
}
