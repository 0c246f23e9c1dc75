/*
 * Event data that pairs a supplier with a mutable opened flag for the track button click.
 */
package com.velvafen.mobile.delivery.event.land

import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier

data class LandClickTrackButtonEvent(
    var supplier: Supplier,
    var isOpened: Boolean
)
