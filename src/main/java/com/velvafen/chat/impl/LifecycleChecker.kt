/*
 * Watches a lifecycle. It sets ChatManager's background flag on stop and clears it on start, and
 * on start it also logs in again with stored credentials when the chat is connected and
 * initialized.
 */
package com.velvafen.chat.impl

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.chat.ChatManager
import app.chat.ChatSessionManager

class LifecycleChecker : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackground() {
        ChatManager.getInstance().isInBackground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForeground() {
        ChatManager.getInstance().isInBackground = false
        // The stored-credential login runs only when both flags are true; otherwise coming back to
        // the foreground just clears the background flag.
        if (ChatManager.getInstance().isConnected && ChatManager.getInstance().isInitialized) {
            ChatSessionManager.getInstance().loginWithStoredCredentials()
        }
    }
}
