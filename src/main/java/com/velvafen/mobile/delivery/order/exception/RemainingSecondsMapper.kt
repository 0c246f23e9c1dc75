package com.velvafen.mobile.delivery.order.exception

import io.reactivex.functions.Function

// Maps the elapsed tick count to what is left of the total.
class RemainingSecondsMapper constructor(private val total: Int) : Function<Long, Long> {
    override fun apply(t: Long): Long {
        // With total 30 and tick 10 this returns 20; ticks past total go negative.
        return total - t
    }
}
