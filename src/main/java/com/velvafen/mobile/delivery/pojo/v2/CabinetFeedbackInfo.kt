/*
 * Serializable feedback data with nullable type, reason, description and tip fields, plus an
 * Int-to-String map.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable
import java.util.HashMap

/**
 * No parameter has a default, so callers must pass every argument, even when null.
 */
data class CabinetFeedbackInfo(
    var feedBackType: Int?,
    var reasonId: Int?,
    var feedBackDesc: String?,
    var bottomTip: String?,
    var askTip: String?,
    var reasonMap: HashMap<Int, String>?,
):Serializable
