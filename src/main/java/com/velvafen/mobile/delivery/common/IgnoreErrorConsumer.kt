/*
 * An Rx error consumer that silently discards every Throwable, null included.
 */
package com.velvafen.mobile.delivery.common

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        // ignore all error
    }
}
