/*
 * Groups what a process mode shows: title, verify, description and operator regions, confirm popup
 * and bottom button text.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class ShowTemplate(
    val modeTitle: String? = null,
    val verifyRegion: VerifyRegion? = null,
    val descRegion: DescRegion? = null,
    val operatorRegion: OperatorRegion? = null,
    //打赏引导
    val tipGuideInfo: TipGuideInfo? = null,
    val confirmPopup: Popup? = null,
    val bottomButton: String? = null
) : Serializable
