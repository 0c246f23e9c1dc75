/*
 * Existence flag and task count, defaulting to false and zero.
 */
package com.velvafen.mobile.delivery.pojo.reservation

data class ReservationExist(var isExistFlag: Boolean = false,var taskNum: Int = 0)
