/*
 * Holds a Long reason id and its description; both start null.
 */
package com.velvafen.mobile.delivery.pojo

class ApplyRestOptionalReason {
    var reasonId: Long? = null
    var reasonDesc: String? = null
}
