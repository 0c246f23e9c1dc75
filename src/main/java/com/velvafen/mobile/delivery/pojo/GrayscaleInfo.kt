/*
 * Mutable holder whose new instances start with grayStatus false, tiredTime 0, and the other
 * fields null.
 */
package com.velvafen.mobile.delivery.pojo

class GrayscaleInfo {
    var grayStatus: Boolean? = false
    var tiredTime: Int? = 0
    var grayScene: String? = null
    var extend: ExtendParam? = null
}
