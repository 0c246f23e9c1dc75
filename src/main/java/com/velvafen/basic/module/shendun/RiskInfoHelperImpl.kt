/*
 * Supplies the risk SDK with device and session data; init2 passes one instance to
 * JDDortaNorManager.init. Each getter reads current app state at call time, so the values follow
 * later changes in login or foreground state.
 */
package com.velvafen.basic.module.shendun

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.weltetia.app.mall.bundle.jdrhsdk.api.JDDortaNorInfoHelper
import com.weltetia.sdk.baseinfo.BaseInfo
import com.pelbeza.commons.pojo.PhoneInfo
import jd.wjlogin_sdk.common.WJLoginHelper
import jd.wjlogin_sdk.model.ClientInfo
import app.biometric.BiometricHelper
import app.util3.AppContextHolder

class RiskInfoHelperImpl : JDDortaNorInfoHelper {

    override fun getEid(): String {
        val eid = BiometricHelper.getToken(AppContextHolder.getContext(), PhoneInfo.userId)
        // An empty device token is reported as an event, but it is still returned unchanged.
        if (eid.isEmpty()) {
            AppLogSender.sendLogNew(1106367, "")
        }
        return eid
    }

    override fun getUnionwsws(): String {
        // Always empty here; the unionwsws cookie value comes from
        // ShenDunManager.buildFingerprintJson instead.
        return ""
    }

    override fun getUuid(): String {
        return PhoneInfo.uniqueDeviceId
    }

    override fun getWJLoginHelper(): WJLoginHelper {
        // Creates a new helper with a fresh ClientInfo on each call.
        return WJLoginHelper.createInstance(AppContextHolder.getContext(), ClientInfo())
    }

    override fun isAppForeground(): Boolean {
        return PhoneInfo.isForeGround
    }

    override fun isAgreePrivacy(): Boolean {
        return BaseInfo.isAgreedPrivacy()
    }
}
