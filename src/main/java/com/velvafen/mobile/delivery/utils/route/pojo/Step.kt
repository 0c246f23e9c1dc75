/*
 * Wraps an ordered list of coordinates as a single step, with no logic of its own.
 */
package com.velvafen.mobile.delivery.utils.route.pojo

data class Step(val step: List<DadaLatLng>) {
}
