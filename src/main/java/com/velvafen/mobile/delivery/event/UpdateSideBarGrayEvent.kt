/*
 * Holds a single nullable flag that starts false, so null must be assigned explicitly.
 */
package com.velvafen.mobile.delivery.event

class UpdateSideBarGrayEvent {
    var grayStatus: Boolean? = false
}
