/*
 * Pairs two RouteSummary results in order, first then second, as an RxJava BiFunction; instance is
 * one shared, stateless object.
 */
package com.velvafen.mobile.delivery.map.tencent

import app.route.convert.RouteSummary
import io.reactivex.functions.BiFunction

class AoiPairCombiner: BiFunction<RouteSummary, RouteSummary, Pair<RouteSummary?, RouteSummary?>> {
    companion object {
        val instance: AoiPairCombiner = AoiPairCombiner()
    }

    override fun apply(first: RouteSummary, second: RouteSummary): Pair<RouteSummary?, RouteSummary?> {
        return first to second
    }
}
