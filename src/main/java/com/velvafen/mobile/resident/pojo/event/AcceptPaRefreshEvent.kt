/*
 * Holds one mutable integer count as an event payload.
 */
package com.velvafen.mobile.resident.pojo.event

data class AcceptPaRefreshEvent(var count: Int)
