/*
 * Removes releaseAction from listenerTarget, and removes this observer from lifecycleOwner, when
 * ON_DESTROY arrives; other events are ignored.
 */
package com.velvafen.mobile.configs.configInfo

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.config.types.ConfigWatcher

class ReleaseOnDestroyListener : LifecycleEventObserver {
    /**
     * All three properties must be set before ON_DESTROY arrives, or reading them throws.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    lateinit var listenerTarget: ConfigWatcher<*>
    lateinit var releaseAction: () -> Unit

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            listenerTarget.removeListener(releaseAction)
            lifecycleOwner.lifecycle.removeObserver(this)
        }
    }
}
