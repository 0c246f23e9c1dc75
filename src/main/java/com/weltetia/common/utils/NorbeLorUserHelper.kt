/*
 * Holds a settable user id, starting empty, which getPin returns unchanged.
 */
package com.weltetia.common.utils

import common.annotation.ClassMarker

object NorbeLorUserHelper {
    var userId: String = ""

    @JvmStatic
    @ClassMarker
    fun getPin(): String {
        return userId
    }
}
