/*
 * Holds a status number that defaults to 0 and two optional reminder strings.
 */
package com.velvafen.mobile.timely.pojo

data class SchedulingInfo(
    val schedulingStatus: Int? = 0,
    val additionalReminder: String? = null,
    val fixedReminder: String? = null
) {

}
