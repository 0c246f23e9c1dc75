/*
 * Keeps the newest gateway downgrade setting, parsed from a "key=value;key=value" string. A new
 * string replaces the stored one only if its version is higher. When the new setting is available
 * and has updateFlag "1", a config refresh runs after a random delay of up to 29 seconds, then
 * usage is reported. The getters return -1 unless the remote switch is on.
 */
package com.velvafen.mobile.delivery.common.network.gateway

import android.annotation.SuppressLint
import com.weltetia.sdk.jdcrashreport.JdCrashReport
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil
import com.pelbeza.commons.tools.DevUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import k.i.g.f.g.p0.version.GatewayDownloadResult
import app.util3.RemoteConfig
import kotlin.random.Random

object GatewayDowngradeUtil {
    @Volatile
    var downgradeConfig: GatewayDownloadResult? = null

    var gatewayCheckJob: Job? =null

    @JvmStatic
    @SuppressLint("SynchroniseDetector")
    fun checkGateway(cltDg: String?) {
        // Calls are serialized, so the compare-and-replace of downgradeConfig can't interleave.
        // The getters read the @Volatile field without taking this lock.
        synchronized(this){
            if (cltDg.isNullOrEmpty()) {
                DevUtil.d("GatewayDowngradeUtil", "cltDg  isNullOrEmpty")
                return
            }

            try {
                // A non-numeric version or level throws NumberFormatException, which is caught
                // below and posted as a crash report.
                val params = cltDg.parseParams()
                if (!params.containsKey("version")) return
                val newVersion = params["version"]?.toInt() ?: run {
                    DevUtil.d("GatewayDowngradeUtil", "newVersion  isNull")
                    return
                }

                // With nothing stored, the baseline is 1. So "version=1" is ignored, while
                // "version=2;updateFlag=1" is accepted.
                val currentVersion = downgradeConfig?.version ?: 1
                if (newVersion <= currentVersion) return

                DevUtil.d("GatewayDowngradeUtil", "downgrade is open,cltDg:$cltDg")
                val config = GatewayDownloadResult(
                    newVersion,
                    params["os"],
                    params["appv"],
                    params["plan"],
                    params["level"]?.toInt(),
                    params["updateFlag"],
                    params["downgradeAppVersion"]?.toIntOrNull()
                ).also {
                    // This must run before the assignment, because it reads the reported flag of
                    // the previous config.
                    carryOverState(downgradeConfig, it)
                    downgradeConfig = it
                }

                if (!config.available || config.updateFlag != "1") return

                /*延迟更新配置*/
                gatewayCheckJob?.let {
                    if (it.isActive){
                        // Only the newest config's delayed refresh survives; an earlier pending
                        // one is cancelled.
                        it.cancel()
                    }
                }
                gatewayCheckJob = GlobalScope.launch {
                    // nextInt(30) yields 0..29, so the wait is 0 to 29 000 ms.
                    val delayMillis = Random.nextInt(30) * 1000L
                    delay(delayMillis)
                    DevUtil.d("GatewayDowngradeUtil", "delay updateConfigs")
                    KnightConfigUtil.refreshConfig()
                    // Setting this flag lets a later "updateFlag=0" config report usage again
                    // through carryOverState.
                    config.reported = true
                    config.reportUsage()
                }

            } catch (e: Exception) {
                DevUtil.d("GatewayDowngradeUtil", e.message)
                JdCrashReport.postCaughtException(e, "HttpCrash")
            }
        }
    }

    @JvmStatic
    fun isDeliveryApi(url: String): Boolean {
        return url.contains("delivery-api")
    }

    /**
     * The remote value defaults to 0, so the feature is off unless the config returns exactly 1.
     */
    fun isCheckGatewayDowngradeOn() = RemoteConfig.getInt("a_check_gateway_downgrade", 0) == 1

    fun carryOverState(oldConfig: GatewayDownloadResult?, newConfig: GatewayDownloadResult) {
        if (newConfig.available && newConfig.updateFlag == "0" && oldConfig?.reported == true) {
            newConfig.reportUsage()
        }
    }

    fun getDowngradeVersion(): Int {
        return if (isCheckGatewayDowngradeOn()) downgradeConfig?.version ?: -1 else -1
    }

    fun getDowngradeAppVersion(): Int {
        return if (isCheckGatewayDowngradeOn()) downgradeConfig?.downgradeAppVersion ?: -1 else -1
    }

    fun getDowngradeLevel(): Int {
        return if (isCheckGatewayDowngradeOn()) downgradeConfig?.level ?: -1 else -1
    }

    // Parses "key=value;key=value" into a map.
    fun String.parseParams(): Map<String, String> {
        return split(";").associate {
            // For example, "version=3;level=2" gives {version=3, level=2}. limit = 2 keeps any
            // further "=" inside the value. A segment with no "=", including one left by a
            // trailing ";", throws on destructuring. For repeated keys, the last one wins.
            val (key, value) = it.split("=", limit = 2)
            key to value
        }
    }
}
