package com.velvafen.mobile.delivery.event

/**
 * Asks the van home page for an action: 1 start work, 2 end the trip, 3 pick a vehicle, 4 refresh the list.
 */
class FenviVexInteractionEvent(val type: Int)
