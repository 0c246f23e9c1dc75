/*
 * Holds one reassignable Int action; AdAction separately defines the HIDE, SHOW and REMOVE codes.
 */
package com.velvafen.mobile.delivery.event

class HomeAdEvent(var action: Int)
