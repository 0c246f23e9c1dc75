package app.login.binding2

import app.util3.RemoteConfig
import com.velvafen.basic.module.applog.v3.AppLogSender

/**
 * One-key login: the operator's pre-fetch gives a masked number and the operator, and a token for
 * that number then logs the user in. The pre-fetch result is kept here until it is used or
 * cleared. The operator SDK that performs the pre-fetch and issues the token is not part of this
 * build, so preGetMobile records no result and getAccessToken reports a failure; the login pages
 * then take the normal code login, as they do whenever no pre-fetch result exists.
 */
object OneKeyLogin {

    const val OPERATOR_UNKNOWN = 0
    const val OPERATOR_CMCC = 1
    const val OPERATOR_CUCC = 2
    const val OPERATOR_CTCC = 3

    @Volatile
    private var securityPhone: String? = null

    @Volatile
    private var operateType: Int = OPERATOR_UNKNOWN

    /** Remote switch "a_dada_onekey_login_switch" (one of the start-up switch keys); 1 turns it on. */
    @JvmStatic
    fun isSwitchEnabled(): Boolean = RemoteConfig.getInt("a_dada_onekey_login_switch", 0) == 1

    /** Soft failures keep the user on the one-key page only while the one-key login is on. */
    @JvmStatic
    fun isDowngradeOptimizeEnabled(): Boolean = isSwitchEnabled() && hasPreGetMobileResult()

    /** Clears the last result; without the operator SDK no new result arrives. */
    @JvmStatic
    fun preGetMobile() {
        securityPhone = null
        operateType = OPERATOR_UNKNOWN
    }

    @JvmStatic
    fun hasPreGetMobileResult(): Boolean = !securityPhone.isNullOrEmpty() && operateType != OPERATOR_UNKNOWN

    @JvmStatic
    fun getSecurityPhone(): String? = securityPhone

    @JvmStatic
    fun getOperateType(): Int = operateType

    @JvmStatic
    fun getServiceName(type: Int): String = when (type) {
        OPERATOR_CMCC -> "中国移动提供认证服务"
        OPERATOR_CUCC -> "中国联通提供认证服务"
        OPERATOR_CTCC -> "中国电信提供认证服务"
        else -> ""
    }

    @JvmStatic
    fun getProtocolName(type: Int): String = when (type) {
        OPERATOR_CMCC -> "《中国移动认证服务条款》"
        OPERATOR_CUCC -> "《联通统一认证服务条款》"
        OPERATOR_CTCC -> "《天翼账号服务与隐私协议》"
        else -> ""
    }

    /** The operator's terms page; empty while no operator is known. */
    @JvmStatic
    fun getProtocolUrl(type: Int): String = ""

    @JvmStatic
    fun getOperatorCode(type: Int): String = when (type) {
        OPERATOR_CMCC -> "CM"
        OPERATOR_CUCC -> "CU"
        OPERATOR_CTCC -> "CT"
        else -> ""
    }

    /**
     * Asks for the login token of the pre-fetched number. onFailure gets true when the
     * authorisation page has to be closed and the pre-fetch redone.
     */
    @JvmStatic
    fun getAccessToken(onSuccess: (String) -> Unit, onFailure: (Boolean) -> Unit) {
        onFailure(hasPreGetMobileResult())
    }

    /** Closes the operator authorisation page and drops the used result. */
    @JvmStatic
    fun finishAuth() {
        securityPhone = null
        operateType = OPERATOR_UNKNOWN
    }

    @JvmStatic
    @JvmOverloads
    fun reportActionLog(actionId: Int, params: Map<String, Any?>? = null) {
        AppLogSender.setAccumulateLog(actionId.toString(), params ?: emptyMap<String, Any?>())
    }

    @JvmStatic
    @JvmOverloads
    fun reportLaunchPageInsights(actionId: Int, params: Map<String, Any?>? = null) {
        AppLogSender.setRealTimeLog(actionId.toString(), params ?: emptyMap<String, Any?>())
    }

    @JvmStatic
    fun logRealTime(actionId: Int, params: Map<String, Any?>?) {
        AppLogSender.setRealTimeLog(actionId.toString(), params ?: emptyMap<String, Any?>())
    }

    @JvmStatic
    fun logEvent(actionId: Int, params: Map<String, Any?>?) {
        AppLogSender.setAccumulateLog(actionId.toString(), params ?: emptyMap<String, Any?>())
    }
}
