/*
 * Combines two route summaries into one Pair in argument order, with the Pair typed as nullable
 * for the code that consumes it.
 */
package com.velvafen.mobile.delivery.map.gaode

import io.reactivex.functions.BiFunction
import app.route.convert.RouteSummary

object PairCombiner : BiFunction<RouteSummary, RouteSummary, Pair<RouteSummary?, RouteSummary?>> {
    override fun apply(t1: RouteSummary, t2: RouteSummary): Pair<RouteSummary?, RouteSummary?> {
        return Pair(t1, t2)
    }
}
