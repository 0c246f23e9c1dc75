/*
 * Wraps a nullable help button switch that stays null unless assigned.
 */
package com.velvafen.mobile.delivery.pojo

data class RegisterBeforeHelpShowResult(
    var helpButtonSwitch: Boolean? = null
)
