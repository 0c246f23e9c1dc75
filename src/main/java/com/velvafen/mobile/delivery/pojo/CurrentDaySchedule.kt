/*
 * Holds a day's from and to timestamps, both 0 by default, in a Serializable class.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

data class CurrentDaySchedule(
    val fromTimestamp: Long? = 0,
    val toTimestamp: Long? = 0
) : Serializable
