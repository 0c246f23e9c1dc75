/*
 * Immutable check result; all three fields are nullable and default to null.
 */
package com.velvafen.mobile.delivery.pojo

data class VehicleCheckResult (
    val needCheck: Boolean? = null,
    val hitTexts: MutableList<HitText>? = null,
    val taskCode: String? = null
)
