/*
 * Pairs one top work period and its note with a titled, annotated list of further work periods.
 */
package com.velvafen.mobile.timely.pojo

/**
 * Status defaults to 0, and every other field defaults to null.
 */
data class TogetherSchedulingInfo(
        val status: Int? = 0,  //拼单排班申请状态
        val topDisplayWorkPeriod: TogetherWorkPeriod? = null,  //上方展示的排班
        val fixedReminder: String? = null,   //上方展示的排班说明
        val workPeriodListTitle: String? = null, //下方通知排班列表名称
        val additionalReminder: String? = null,  //下方排班列表说明
        val workPeriodList: MutableList<TogetherWorkPeriod>? = null
)
