/*
 * Adapts a Kotlin function to an RxJava Consumer, ignoring its result.
 */
package aoi.feedback.map

import io.reactivex.rxjava3.functions.Consumer

private class FunctionConsumer(
    val action: (Any?) -> Any?
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        action(t)
    }

}
