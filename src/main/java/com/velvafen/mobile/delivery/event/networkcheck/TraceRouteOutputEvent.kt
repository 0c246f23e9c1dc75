/*
 * Data class pairing a mutable isFinish flag with a list of strings; equality compares both
 * fields.
 */
package com.velvafen.mobile.delivery.event.networkcheck

data class TraceRouteOutputEvent(
        var isFinish: Boolean,
        var data: List<String>) {
}
