/*
 * Runs local callbacks when the value of one configuration key changes in DDAConfigManager. The
 * single shared changeListener is attached to the manager only while at least one callback is
 * held, and it is detached when the last callback is removed.
 */
package app.config.types

import app.config.impl.EmptyConfigListener
import com.velvafen.mobile.configs.DDAConfigManager

abstract class ConfigWatcher<T>(val configKey: String, val value: T) {
    private val listeners = mutableListOf<() -> Unit>()

    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
        updateRegistration()
    }

    fun removeListener(listener: () -> Unit) {
        listeners.remove(listener)
        updateRegistration()
    }

    private fun updateRegistration() {
        if (listeners.size > 0) {
            register()
        } else {
            unregister()
        }
    }

    private var registered = false
    /**
     * The registered flag stops repeated addListener calls from attaching changeListener to the
     * manager more than once.
     */
    private fun register() {
        if (registered) {
            return
        }
        registered = true
        DDAConfigManager.addListener(changeListener)
    }

    private fun unregister() {
        registered = false
        DDAConfigManager.removeListener(changeListener)
    }

    private val changeListener = object : EmptyConfigListener() {
        override fun onChanged(
            prevConf: HashMap<String, String>,
            newConf: HashMap<String, String>,
            foreground: Boolean
        ) {
            // Callbacks fire only when the value differs, which includes the key appearing or
            // disappearing (null against a value).
            if (prevConf[configKey] == newConf[configKey]) {
                return
            }
            // Iterating over a copy lets a callback add or remove listeners during notification
            // without a concurrent-modification error.
            listeners.toList().forEach { listener ->
                listener()
            }
        }
    }

}
