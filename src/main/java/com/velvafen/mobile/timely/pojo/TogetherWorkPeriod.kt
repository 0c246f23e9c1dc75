/*
 * Describes a single work period by date, start and end time, custom display text and nested site
 * details.
 */
package com.velvafen.mobile.timely.pojo

data class TogetherWorkPeriod(
        val type: Int? = null,   //拼单排班类型
        val workDate: String? = null,     //排班日期
        val fromTime: String? = null,    //开始时间
        val toTime: String? = null,  //结束时间
        val displayDesc: String? = null, //自定义展示文案
        val siteInfo: TogetherWorkPeriodSiteInfo? = null  //排班岗位信息

)
