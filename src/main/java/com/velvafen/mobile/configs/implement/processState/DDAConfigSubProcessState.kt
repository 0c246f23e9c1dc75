/*
 * Receives configuration data sent by broadcast between processes. registerCallback builds an
 * IntentFilter for the given action and registers a receiver on the context. The receiver reads a
 * parcelable ProcessTransmissionConfigData stored under extraKey and passes each non-null value to
 * the callback.
 */
package com.velvafen.mobile.configs.implement.processState

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.config.api.ProcessConfigChannel
import com.velvafen.mobile.configs.definition.ProcessTransmissionConfigData

class DDAConfigSubProcessState(
    private val context: Context,
    private val action: String,
    private val extraKey: String
) : ProcessConfigChannel {

    override fun registerCallback(callback: (ProcessTransmissionConfigData) -> Unit) {
        // Exceptions thrown while building or registering the receiver are caught by runCatching
        // and not rethrown, so the caller gets no signal when registration fails.
        kotlin.runCatching {
            IntentFilter().apply {
                addAction(action)
                val receiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        if (intent == null) return
                        // Intents for the action that lack the extra, or carry null under it,
                        // never reach the callback.
                        if (intent.hasExtra(extraKey)) {
                            val result = intent.getParcelableExtra<ProcessTransmissionConfigData?>(extraKey)
                            result?.let(callback)
                        }
                    }
                }
                // From Android 13 on, registration must state whether the receiver is exported;
                // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from reaching it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Here `this` is the IntentFilter from apply, not the enclosing class.
                    context.registerReceiver(receiver, this, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    context.registerReceiver(receiver, this)
                }
            }
        }
    }

    override fun autoUpdate() {

    }

    override fun notifyOtherProcesses(data: ProcessTransmissionConfigData) {
    }
}
