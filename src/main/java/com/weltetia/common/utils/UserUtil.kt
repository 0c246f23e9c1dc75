/*
 * Static accessor returning the NorbeLorUserHelper singleton, callable from Java without
 * Companion.
 */
package com.weltetia.common.utils

import common.annotation.ClassMarker

@ClassMarker
class UserUtil {
    companion object {
        @JvmStatic
        @ClassMarker
        fun getWJLoginHelper(): NorbeLorUserHelper {
            return NorbeLorUserHelper
        }
    }
}
