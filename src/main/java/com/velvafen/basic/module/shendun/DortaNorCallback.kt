/*
 * Applies the outcome of one risk-page jump started by ShenDunManager.doJumpToRisk to the
 * manager's shared state. Both callbacks clear riskJumping and jumping, empty the stored
 * no-response marker, send an event and finally cancel the detection job so its 3s/30s timers
 * stop. On success the pending rpIds become confirmed and the new evToken is stored;
 * decorateRequest later combines them into X-Rp-Ext. On failure both rpId maps are emptied, and
 * counters decide whether the manager becomes degraded.
 */
package com.velvafen.basic.module.shendun

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.weltetia.app.mall.bundle.jdrhsdk.api.JDDortaNorData
import com.weltetia.app.mall.bundle.jdrhsdk.api.JDDortaNorError
import com.weltetia.app.mall.bundle.jdrhsdk.api.JDDortaNorListener
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import app.biometric.BiometricHelper
import app.util3.AppContextHolder
import app.util3.EventParams

/**
 * url receives the functionId passed in by doJumpToRisk, and it is used only as an event field.
 */
class DortaNorCallback(private val manager: ShenDunManager, private val url: String) : JDDortaNorListener {

    override fun onHandleFail(error: JDDortaNorError?) {
        manager.riskJumping = false
        manager.jumping = false
        // Snapshot taken before clearing, so the "urls" field below keeps the confirmed ids.
        val urls = manager.confirmedRpIds.keys.toList()
        // With confirmedRpIds emptied, no X-Rp-Ext header is sent after a failed disposal.
        manager.confirmedRpIds.clear()
        manager.pendingRpIds.clear()
        // 连续失败4次后发埋点
        manager.errorCount++
        if (manager.errorCount > 3) {
            // errorCount is reset only in onHandleSuccess, so this event fires on the fourth
            // consecutive failure and on every failure after it.
            AppLogSender.sendLogNew(
                1106358, EventParams.factory
                    .create()
                    .put("urls", urls)
                    .put("eid", BiometricHelper.getToken(AppContextHolder.getContext(), PhoneInfo.userId))
                    .params
            )
        }
        manager.saveNoResponse("")
        DevUtil.d(manager.tag, "onHandleFail: ${error?.jsonStr}")
        // Code -3001 is left out of this event and out of failCount.
        if (error?.code != -3001) {
            AppLogSender.sendLogNew(
                1106360, EventParams.factory
                    .create()
                    .put("url", url)
                    .put("code", error?.code)
                    .put("msg", error?.msg)
                    .put("eid", BiometricHelper.getToken(AppContextHolder.getContext(), PhoneInfo.userId))
                    .params
            )
        }
        when (error?.code) {
            -1001, -2001, -2003, -2005, -2002, -2006 -> {
                // These six codes degrade the manager at once, without counting.
                manager.markDegraded(error?.msg)
            }
            else -> {
                if (error?.code != -3001) {
                    if (error?.code != -1002) {
                        // failCount is never reset in the shown code, so the third counted failure
                        // and every later one degrade the manager; -3001 and -1002 are never
                        // counted.
                        manager.failCount++
                        if (manager.failCount > 2) {
                            manager.markDegraded(error?.msg)
                        }
                    }
                }
            }
        }
        // Stops the watchdog, which would otherwise set riskJumping or send timeout events after
        // the flow has already ended.
        manager.cancelDetectionJob()
    }

    override fun onHandleSuccess(token: JDDortaNorData?) {
        manager.riskJumping = false
        manager.evToken = token?.data
        manager.jumping = false
        // Promotes every rpId recorded during this jump, keyed by functionId, so that the next
        // request for each of those ids can carry X-Rp-Ext.
        manager.confirmedRpIds.putAll(manager.pendingRpIds)
        manager.pendingRpIds.clear()
        // A success ends the consecutive-failure streak.
        manager.errorCount = 0
        // May degrade the manager if another success happened within the last 30 minutes.
        manager.trackSuccessCount()
        DevUtil.d(manager.tag, "onHandleSuccess: ${token?.jsonStr}")
        manager.saveNoResponse("")
        AppLogSender.sendLogNew(
            1106355, EventParams.factory
                .create()
                .put("url", url)
                .put("eid", BiometricHelper.getToken(AppContextHolder.getContext(), PhoneInfo.userId))
                .params
        )
        manager.cancelDetectionJob()
    }

}
