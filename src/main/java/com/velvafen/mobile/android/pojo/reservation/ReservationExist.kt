/*
 * Holds a flag for whether a reservation exists, plus a task count.
 */
package com.velvafen.mobile.android.pojo.reservation

data class ReservationExist(var isExistFlag: Boolean = false, var taskNum: Int = 0)
