/*
 * Wraps a Kotlin lambda in a Runnable; each run invokes it once.
 */
package app.interceptor.gateway

class Function0Runnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action.invoke()
    }
}
