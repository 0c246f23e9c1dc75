/*
 * Holds three nullable strings, firstThreePhone, lastFourPhone and defaultText, each null until
 * assigned.
 */
package com.velvafen.mobile.delivery.pojo

import android.annotation.SuppressLint
import java.io.Serializable

@SuppressLint("NormalApiUseDetector")
class FirstThreeAndLastFourPhoneInfo : Serializable {
    var firstThreePhone: String? = null
    var lastFourPhone: String? = null
    var defaultText: String? = null
}
