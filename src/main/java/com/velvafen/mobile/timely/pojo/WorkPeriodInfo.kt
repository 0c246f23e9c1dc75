/*
 * Summarises a work period as a type plus separate time, status and site description strings.
 */
package com.velvafen.mobile.timely.pojo

data class WorkPeriodInfo(val type: Int? = null, // 拼单排班类型
                          val timeDesc: String? = null,
                          val statusDesc: String? = null,
                          val siteDesc: String? = null)
