/*
 * Only needShow is required; the text, task code and scene id default to null.
 */
package com.velvafen.mobile.delivery.event

import com.velvafen.mobile.delivery.pojo.HitText

class VehicleVerifyTipsEvent(
    val needShow: Boolean,
    val hitText: HitText? = null,
    val taskCode: String? = null,
    val sceneId: Int? = null
)
