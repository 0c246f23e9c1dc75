/*
 * Publisher that sends a single "1" to each subscriber, used as the timeout fallback so the zip
 * still receives a value.
 */
package app.home.orderlist

import io.reactivex.Flowable
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

class TimeoutFallbackPublisher<T> : Publisher<String> {
    companion object {
        val fallback = TimeoutFallbackPublisher<Any>()
    }

    override fun subscribe(s: Subscriber<in String>) {
        Flowable.just("1").subscribe(s)
    }
}
