package com.velvafen.mobile.delivery.common.sec

import android.os.Debug
import android.provider.Settings
import app.util3.AppContextHolder
import app.util3.RemoteConfig

/**
 * Watches for a tampered run once enabled (the app enables it when it comes to the foreground): a
 * debugger attached, or mock locations allowed in the developer settings. The check can be turned
 * off from the remote config ("a_dada_security_switch").
 */
object DadaSecurityManager {

    private var enabled = false
    private var configOn = true

    fun enable(on: Boolean) {
        enabled = on
    }

    fun refreshSecurityConfig() {
        configOn = RemoteConfig.getInt("a_dada_security_switch", 1) == 1
    }

    fun updateSecurityConfig() = refreshSecurityConfig()

    val isCheatDetected: Boolean
        get() = enabled && configOn && (Debug.isDebuggerConnected() || isMockLocationAllowed())

    private fun isMockLocationAllowed(): Boolean {
        return try {
            val resolver = AppContextHolder.holder.getContext().contentResolver
            Settings.Secure.getString(resolver, Settings.Secure.ALLOW_MOCK_LOCATION) == "1"
        } catch (e: Exception) {
            false
        }
    }
}
