package app.delivery.map.presenter.baidu

import io.reactivex.rxjava3.functions.Consumer

/**
 * Adapts a Kotlin function to an RxJava [Consumer].
 */
class Function1Consumer(val function: Function1<Any?, Any>) : Consumer<Any> {
    /**
     * The function's result is discarded.
     */
    override fun accept(t: Any) {
        function(t)
    }
}
