/*
 * RxJava error consumer that discards every Throwable; callers share one instance.
 */
package com.velvafen.mobile.delivery.view

import io.reactivex.functions.Consumer

class NoopErrorConsumer<T : Any?> : Consumer<Throwable> {
    override fun accept(e: Throwable) {

    }

    companion object {
        val instance = NoopErrorConsumer<Any>()
    }
}
