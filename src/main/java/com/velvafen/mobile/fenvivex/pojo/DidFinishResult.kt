/*
 * Holds a finish-check result: distances, a fixed receive position with double lat/lng, and flags
 * for exception photos and compensation.
 */
package com.velvafen.mobile.fenvivex.pojo

class DidFinishResult {
        var distance: Long? = 0
        var fixedReceivePositionDistanceV2: Long? = 0
        var isEnableExceptionPhoto: Boolean? = false
        var fixedReceivePositionV2: FixedReceivePositionV2Bean? = null
        var isDisableCompensate: Boolean? = false
        var allowPositionExceptionCount: Int? = 0

        class FixedReceivePositionV2Bean {
            var lat: Double? = 0.0
            var lng: Double? = 0.0
        }
    }
