/*
 * Runs one background loop that, after each wait of delayMillis, asks the config source for a
 * remote version on the IO dispatcher. When that version differs from the trimmed local source
 * string, it clears the stored config. A started flag keeps repeated refresh calls from launching
 * more loops. Every log line is both printed and passed to saveConfig.
 */
package com.velvafen.mobile.configs.implement

import app.config.api.ConfigRefreshable
import app.config.impl.ConfigSource
import com.pelbeza.commons.tools.DevUtil
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class AutoUpdateConfigTaskImpl(
    private val configManager: ConfigSource,
    private val delayMillis: Long
) : ConfigRefreshable {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val started = AtomicBoolean(false)

    override fun refresh() {
        // compareAndSet lets only the first call through, even when calls race; later calls return
        // at once.
        if (!started.compareAndSet(false, true)) return

        // Periodically compares the remote version with the current one and reloads all configs on change
        scope.launch {
            while (true) {
                if (!isActive) return@launch

                // The wait comes before the first check, so no request goes out until delayMillis
                // has passed.
                delay(delayMillis)
                log("start update config request")
                withContext(Dispatchers.IO) {
                    // Hands the raw continuation to fetchConfig, and the value it resumes or
                    // returns with becomes the remote version.
                    val remoteVersion = suspendCoroutineUninterceptedOrReturn<String?> { configManager.fetchConfig(it) }
                    if (remoteVersion == null) {
                        log("get remote version fail ignore")
                        // A null version skips only this round; the loop waits and tries again.
                        return@withContext
                    }
                    val currentVersion = configManager.getSource().trim()
                    log("remoteVersion:$remoteVersion  currentVersion:$currentVersion")
                    // Example: remote "v2" and local " v2 " match after trim, so nothing is
                    // cleared.
                    if (remoteVersion != currentVersion){
                        log("need update all config")
                        configManager.clearConfig()
                    }
                }
            }
        }
    }

    private fun log(message: String) {
        DevUtil.d("DDAConfigManager", message)
        configManager.saveConfig(message)
    }

}
