package com.velvafen.mobile.delivery.order.exception

import io.reactivex.functions.Function

// Maps the elapsed tick count to what is left of the total.
class RemainingCountMapper(private val total: Int) : Function<Long, Long> {

    override fun apply(t: Long): Long {
        // With total 10 and tick 3 this returns 7; ticks past total go negative.
        return total - t
    }
}
