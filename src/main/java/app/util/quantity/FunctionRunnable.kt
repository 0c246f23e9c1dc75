/*
 * Adapts a Kotlin lambda to Runnable; the lambda's result is discarded.
 */
package app.util.quantity

class FunctionRunnable(private val action: () -> Any?) : Runnable {
    override fun run() {
        action.invoke()
    }
}
