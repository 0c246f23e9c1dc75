/*
 * Holds one nullable Boolean defaulting to false, so readers must still handle null.
 */
package com.velvafen.mobile.delivery.event

class UpdateSlideGrayOrSwitchEvent {
    var hasSlideGray: Boolean? = false
}
