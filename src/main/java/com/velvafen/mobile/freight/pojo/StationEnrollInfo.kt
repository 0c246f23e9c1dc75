/*
 * Carries a nullable success flag with title and message text.
 */
package com.velvafen.mobile.freight.pojo

data class StationEnrollInfo(
    val success: Boolean?,
    val title: String?,
    val message: String?,
)
