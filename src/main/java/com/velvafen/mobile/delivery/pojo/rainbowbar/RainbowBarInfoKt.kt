/*
 * Converts relative countdown seconds on each order's rainbow bar entries into absolute end times
 * on the SystemClock.elapsedRealtime clock, replacing each order's list with updated copies.
 */
@file:JvmName("RainbowBarInfoKt")

package com.velvafen.mobile.delivery.pojo.rainbowbar

import android.os.SystemClock
import com.velvafen.mobile.delivery.pojo.v2.Order

fun calculateOnlineOrderRainbowInfoEndTime(allOrderList: List<Order?>?){
    allOrderList?.also {
        // One reading shared by every order, so all end times in a call use the same base.
        val now = SystemClock.elapsedRealtime()
        for (order in it) {
            order ?: continue
            var rainbowList: List<RainbowBarInfo?>? = order.rainbowBarList
            rainbowList = rainbowList?.calculateEndTime(now)
            order.rainbowBarList = rainbowList
        }
    }
}

// 倒计时结束时间
fun List<RainbowBarInfo?>.calculateEndTime(now : Long) = map {
    var endTime = 0L
    it?.countdownSecond?.also {
        second ->
        if(second > 0){
            // For example, second 30 with now 100000 gives 130000 ms; zero, negative or null
            // seconds leave endTime at 0.
            endTime = second.times(1_000).plus(now)
        }
    }
    // copy builds a new entry with the end time set; null entries stay null in the mapped list.
    it?.copy(countdownEndTime = endTime)
}

/**
 * Null entries and missing seconds count as 0, so an empty or all-null list yields false.
 */
fun List<RainbowBarInfo?>.isNeedCountdown() = any{(it?.countdownSecond ?: 0) > 0}
