/*
 * Wraps one nullable help URL string that stays null until assigned.
 */
package com.velvafen.mobile.delivery.pojo

data class RegisterBeforeHelpUrlResult(
    var dongdongUrl: String? = null
)
