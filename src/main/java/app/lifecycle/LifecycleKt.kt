/*
 * Exposes the owner's lifecycle coroutine scope, whose coroutines are cancelled when that
 * lifecycle is destroyed.
 */
package app.lifecycle

import androidx.lifecycle.LifecycleCoroutineScope as LifecycleScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope

/**
 * 返回一个[LifecycleScope]
 */
fun LifecycleOwner.asLifecycleScope(): LifecycleScope {
    return lifecycle.coroutineScope
}
