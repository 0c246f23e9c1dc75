/*
 * Holds the texts, image link and buttons of a reservation popup.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

/**
 * Each field defaults to null, so the popup data may be partial.
 */
data class ReservationPopupContent (
        var topUrl : String? = null,
        var topTitle : String? = null,
        var topSubTitle : String? = null,
        var title : String? = null,
        var subTitle : String? = null,
        var button : String? = null,
        var subButton : String? = null,
        var reservationTimeLimit : Long? = null
):Serializable
