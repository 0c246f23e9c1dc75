package com.velvafen.mobile.delivery.common.jdsdk

import android.app.Activity
import android.app.Application
import android.util.Pair
import com.velvafen.basic.module.shendun.ShenDunManager
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.library.http.HttpInterceptor
import com.jd.android.sdk.oaid.OaidInfo
import com.jd.android.sdk.oaid.OaidInfoRequestListener
import com.jd.sentry.UserProfile
import com.jd.sentry.performance.network.setting.RequestIdentityResolver
import com.jd.stat.common.callback.DataCallback
import com.jd.stat.common.callback.JmaCallback
import com.jd.stat.security.ICcManager
import com.jd.stat.security.PrivacyHelper
import com.jd.stat.security.WSKeyHelper
import com.jd.sentry.Sentry
import com.jd.stat.security.jma.JMA
import com.weltetia.sdk.baseinfo.BaseInfo
import com.weltetia.sdk.baseinfo.IBackForegroundCheck
import com.weltetia.sdk.baseinfo.IDataCacheScheme
import com.weltetia.sdk.baseinfo.IPrivacyCheck
import com.weltetia.sdk.jdcrashreport.JDCrashReportConfig
import com.weltetia.sdk.jdcrashreport.JdCrashReport
import com.weltetia.sdk.jdcrashreport.baseinfo.provider.BaseInfoProvider
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import app.activity.ActivityState
import app.biometric.BiometricHelper
import app.interceptor.HeaderListener
import app.interceptor.ResponseHeadersListener
import kit.mobile.delivery.common.service.stat.StatEvents
import app.launch.TeeManager
import app.plugin2.PluginUtils
import app.config.ConfigKeys
import okhttp3.Headers
import java.io.Serializable
import java.net.URL
import java.util.concurrent.Callable

object JdSDKInitManager {

    /** Base info with its privacy, foreground and cache hooks; the first step, from JdSdkInitTask. */
    @JvmStatic
    fun init(application: DadaApplication) {
        BaseInfo.init(application)
        BaseInfo.setPrivacyCheck(UserAgreedChecker)
        BaseInfo.setBackForegroundCheck(ForegroundChecker)
        BaseInfo.setDataCacheScheme(NoneCacheScheme())
    }

    /** Crash reports carry the cheat detection tag in the ROM name; the account id goes to Sentry. */
    @JvmStatic
    fun initCheatDetection(application: Application, cheatDetectionService: ICheatDetectionService) {
        JdCrashReport.init(application, CrashConfigProvider(cheatDetectionService), ProcessCrashReporter())
        UserProfile.setAccountIdCallBack(AccountIdProvider)
    }

    /** JMA with the TEE, the ws key, the privacy switch and the app id check callback. */
    @JvmStatic
    fun initJma(application: Application) {
        JMA.init(application, TeeCcManager(application), WsKeyProvider(application), PrivacyOpenHelper, JmaLogCallback)
    }

    /** Sentry request identities and tokens, then ShenDun with the app's activity state. */
    @JvmStatic
    fun initSdk(application: DadaApplication) {
        Sentry.init(application, FunctionIdResolver, HttpTokenCallable, UserIdCallable)
        initForApplication(application)
    }

    /** (Re)starts ShenDun; run again when the watcher config changes. */
    @JvmStatic
    fun initForApplication(application: DadaApplication) {
        ShenDunManager.getInstance().init2(application, ActivityHelper(application))
    }

    /**
     * Implementations supply the tag appended to the ROM name in crash reports; being Serializable
     * lets them be passed where serialization is required.
     */
    interface ICheatDetectionService : Serializable {
        val tag: String
    }

    object FunctionIdResolver : RequestIdentityResolver {
        override fun generateRequestIdentity(url: URL, map: HashMap<String, String>): String? {
            // Requests carrying a functionId parameter are grouped by that value; all others fall
            // back to the host, so every path on one host shares an identity.
            return if (map.containsKey("functionId")) map["functionId"] else url.host
        }
    }

    private object OaidResultListener : OaidInfoRequestListener {
        override fun onResult(oaIdInfo: OaidInfo?) {

        }
    }

    // Appends the cheat detection tag and the city to the ROM name sent with crash reports.
    private class CrashConfigProvider internal constructor(internal var cheatDetectionService: ICheatDetectionService?) : BaseInfoProvider() {
        override fun getRomName(): String {
            try {
                // The non-null assertion throws when cheatDetectionService is null; the catch then
                // returns the plain ROM name with the exception text appended, so crash reports
                // never lose the ROM name.
                return super.getRomName() + "" + cheatDetectionService!!.tag + "{city:" + PhoneInfo.cityName + "}{appTag:YOUR_APP_ID}"
            } catch (e: Exception) {
                return super.getRomName() + "{e:" + e + "}"
            }

        }
    }

    // Crashes in secondary processes (name contains ':') use the custom report mode.
    private class ProcessCrashReporter : JDCrashReportConfig.CustomCrashReporter {

        override fun getReportMode(category: String, detail: String): JDCrashReportConfig.ReportMode {
            // The process name is read twice; a name containing ':' marks a secondary process, and
            // both a null name and the main process get the default mode.
            return if (PluginUtils.getProcessName(DadaApplication.getInstance()).contains(":")) {
                JDCrashReportConfig.ReportMode.CUSTOM
            } else {
                JDCrashReportConfig.ReportMode.DEFAULT
            }
        }

        /**
         * Crashes routed to custom mode are not reported anywhere by this method.
         */
        override fun customReportCrash(category: String, detail: String) {

        }

    }

    private class TeeCcManager constructor(private val application: Application) : ICcManager {
        override fun isInitSuccess(): Boolean {
            return TeeManager.isTeeAvailable()
        }

        override fun getTeeMeta(): String {
            return TeeManager.getTeeMeta(application)
        }

        /**
         * Forwards the callback, command and data to the TEE unchanged; results arrive through the
         * callback.
         */
        override fun invokeAsync(callback: DataCallback<ByteArray?, Pair<Int, String>?>?, command: Int, data: ByteArray?) {
            TeeManager.invokeTee(callback, command, data)
        }
    }

    object JmaLogCallback : JmaCallback {
        override fun onCheckAppIdResult(result: String?) {
            DevUtil.d("JMA", result)
        }
    }

    private class WsKeyProvider internal constructor(private val application: Application) : WSKeyHelper {

        override fun getEid(): String {
            try {
                // Any failure, including errors that are not exceptions, yields an empty eid
                // instead of propagating into the SDK.
                return BiometricHelper.getToken(application, PhoneInfo.userId)
            } catch (e: Throwable) {
                return ""
            }

        }

        override fun getPin(): String {
            // A userId of "0" is treated as no logged-in user, so the pin is empty rather than
            // "0".
            return if (PhoneInfo.userId == "0") "" else PhoneInfo.userId
        }

        override fun getWsKey(): String {
            return ""
        }
    }

    private class ActivityHelper(private val application: DadaApplication) : ActivityState {

        override fun isAppForeground(): Boolean {
            return try {
                val transporter = Transporter.get()
                // Reports foreground only when a transporter with a positive id exists and the
                // config switch is on; any failure reading them reports background.
                transporter.id > 0 && ConfigKeys.isSdTokenEmptyEnabled()
            } catch (e: Throwable) {
                false
            }

        }

        override fun <T> hasActivityOf(c: Class<T>): Boolean {
            return this.application.hasActivityOfType<T>(c)
        }

        override fun getCurrentActivity(): Activity? {
                // Falls back to the main activity's tracked instance when the application has no
                // top activity; the result may still be null.
                var activity: Activity? = this.application.getTopActivity()
                if (activity == null) {
                    activity = ActivityMain.peekActivity()
                }

                return activity
            }
    }

    private class ShenDunEventLogger internal constructor() : HeaderListener {
        override fun onHeaders(tag: String, httpUrl: String, headers: Headers?) {
            ShenDunManager.getInstance().onResponse(tag, httpUrl, headers)
        }
    }

    private class ShenDunPageLogger internal constructor() : HeaderListener {
        override fun onHeaders(tag: String, httpUrl: String, headers: Headers?) {
            ShenDunManager.getInstance().logUnhandled605(httpUrl)
        }
    }

    private class ShenDunHeadersLogger internal constructor() : ResponseHeadersListener {
        override fun onHeaders(headers: Headers?) {
            ShenDunManager.getInstance().getResponseHeaders(headers)
        }
    }

    private class StatEventLogger internal constructor() : HeaderListener {
        override fun onHeaders(tag: String, httpUrl: String, headers: Headers?) {
            StatEvents.report(httpUrl, tag)
        }

    }

    private class NoneCacheScheme internal constructor() : IDataCacheScheme {
        /**
         * Always reports scheme 0 regardless of state.
         */
        override fun getScheme(): Int {
            return 0
        }
    }

    object ForegroundChecker : IBackForegroundCheck {
        override fun isAppForeground(): Boolean {
            return PhoneInfo.isForeGround
        }

    }

    object UserAgreedChecker : IPrivacyCheck {
        override fun isUserAgreed(): Boolean {
            val agreed = DadaApplication.privacyAgreed
            return agreed
        }
    }

    object PrivacyOpenHelper : PrivacyHelper {
        override fun isOpen(): Boolean {
            // Always reports privacy mode as open.
            return true
        }
    }

    object AccountIdProvider : UserProfile.IAccountIdCallBack {
        override fun accountId(): String {
            // Concatenating with an empty string turns the user id into a String, including a null
            // id, which becomes "null".
            return "" + Transporter.getUserId()
        }
    }

    object HttpTokenCallable : Callable<String> {
        override fun call(): String? {
            val token = HttpInterceptor.accessToken
            // Tokens "1" and "0" are treated as absent and reported as an empty string; any other
            // value, including null, is returned as is.
            if (token != "1" && token != "0") {
                return token
            }
            return ""
        }
    }

    object UserIdCallable : Callable<String> {
        override fun call(): String? {
            val pin = PhoneInfo.userId
            // Same rule as the pin: "0" means no user and maps to an empty string.
            if (pin == "0") {
                return ""
            }
            return pin
        }
    }
}
