/*
 * Carries a nullable title and message, each defaulting to an empty string.
 */
package com.velvafen.mobile.delivery.pojo.exception

data class ConfirmDialog(
    val title :String? = "",
    val msg :String? = ""
)
