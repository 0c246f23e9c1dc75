package com.velvafen.mobile.delivery.order.exception

import io.reactivex.functions.Function

// Maps the elapsed tick count to what is left of the total.
class RemainingTimeMapper constructor(private val total: Int) : Function<Long, Long> {
    override fun apply(t: Long): Long {
        // With total 60 and tick 15 this returns 45; ticks past total give negative values.
        return total - t
    }
}
