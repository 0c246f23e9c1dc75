/*
 * An immutable pair of an optional switch state and a selected value, both defaulting to null.
 */
package com.velvafen.mobile.delivery.pojo

data class DisabilitySwitchInfo(val disabilitySwitch: Boolean? = null, val selectValue: Int? = null)
