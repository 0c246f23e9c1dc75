/*
 * Decides whether OkHttp clients get a Conscrypt-based TLS socket factory, and turns it off
 * persistently after repeated failures or a suspected native crash. The companion holds
 * process-wide switches and a lazily created singleton, and the instance reads its downgraded
 * state from SharedPrefs at construction. applyToBuilder sets a crash-suspect flag before
 * Conscrypt setup and clears it afterwards, so if the process dies in between, the next
 * construction downgrades. Java exceptions go through reportException, which counts errors and
 * downgrades once the counter reports its limit.
 */
package app.network.protocol

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.network.protocol.BrotliSafeInterceptor
import com.pelbeza.commons.tools.DevUtil
import app.config.ConfigKeys
import app.util3.EventParams
import app.util3.SharedPrefs
import okhttp3.OkHttpClient
import org.conscrypt.Conscrypt
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.Provider
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * 网络自研协议 —— 基于 Conscrypt 提供独立 TLS 栈。
 *
 * 功能：
 * - 用 Conscrypt 创建 SSLContext / SSLSocketFactory
 * - 异常自动上报 + 错误次数达到上限后降级到普通 HTTPS
 * - 提供静态入口供全局 OkHttpClient 使用
 *
 * 启用条件：
 * - Debug 包：除非手动关闭 debugDisabled
 * - Release 包：需开关开启（setPrivateProtocolEnabled）且未降级
 */
class NetworkProtocol private constructor() {

    companion object {

        private const val LOG_MODULE = "NetworkProtocol"

        // ============== SP 键名 ==============
        private const val SP_DOWNGRADED = "network_custom_protocol_downgraded"
        private const val SP_DEBUG_DISABLED = "network_custom_protocol_debug_disabled"
        private const val SP_NATIVE_CRASH_SUSPECT = "network_custom_protocol_native_crash_suspect"

        // ============== 开关状态 ==============
        // debugDisabled 初始值从 SP 读取，setDebugDisabledAndPersist 时写回 SP
        @Volatile
        private var debugDisabled: Boolean = SharedPrefs.getAppConfig().getBoolean(SP_DEBUG_DISABLED, false)

        @Volatile
        private var privateProtocolEnabled: Boolean = ConfigKeys.isCustomProtocolEnabled()

        @Volatile
        private var instance: NetworkProtocol? = null

        @JvmStatic
        fun getInstance(): NetworkProtocol = instance ?: synchronized(this) {
            instance ?: NetworkProtocol().also { instance = it }
        }

        @JvmStatic
        fun isDebugDisabled(): Boolean = debugDisabled

        @JvmStatic
        fun setDebugDisabled(value: Boolean) {
            debugDisabled = value
        }

        /**
         * 传入 Debug 下是否开启私有协议，取反写入 debugDisabled 并持久化到 SP，下次启动自动恢复。
         */
        @JvmStatic
        fun setDebugDisabledAndPersist(value: Boolean) {
            // The argument means "enabled in debug", so passing true stores debugDisabled = false.
            debugDisabled = !value
            SharedPrefs.getAppConfig().putBoolean(SP_DEBUG_DISABLED, debugDisabled)
        }

        fun setPrivateProtocolEnabled(enabled: Boolean) {
            privateProtocolEnabled = enabled
        }
    }

    // ============== 异常统计与降级 ==============

    private val errorTracker = RetryCounter()

    /** SP 中记录的降级状态，init 时读取，写入时同步 */
    @Volatile
    private var downgraded: Boolean = false

    init {
        // If the previous session left the crash-suspect flag set, this one reports it, downgrades
        // and clears the flag; if the state is already downgraded, the check is skipped and the
        // flag is left as it is.
        downgraded = SharedPrefs.getAppConfig().getBoolean(SP_DOWNGRADED, false)
        // 检测上一次初始化是否异常退出（native crash）
        if (!downgraded && SharedPrefs.getAppConfig().getBoolean(SP_NATIVE_CRASH_SUSPECT, false)) {
            DevUtil.d(LOG_MODULE, "init: detected native crash during SSL init on previous session, reporting")
            sendLog(1102043, "native crash detected: SSL init did not complete on previous session")
            markDowngraded()
            SharedPrefs.getAppConfig().putBoolean(SP_NATIVE_CRASH_SUSPECT, false)
        }
    }

    /**
     * Debug 包默认开启（除非手动关闭），Release 包需开关开启且未降级。
     */
    fun isEnabled(): Boolean {
        // A debug build ignores both the downgrade and the release switch unless debugDisabled is
        // set; when it is set, the release rule below applies.
        if (DevUtil.isDebug() && !debugDisabled) {
            DevUtil.d(LOG_MODULE, "isEnabled: debug mode, private protocol enabled")
            return true
        }
        DevUtil.d(
            LOG_MODULE,
            "isEnabled: private protocol enabled = ${privateProtocolEnabled}, downgraded = $downgraded"
        )
        return !downgraded && privateProtocolEnabled
    }

    // ============== 核心逻辑 ==============

    /**
     * 将 Conscrypt SSLSocketFactory 应用到 OkHttpClient.Builder。
     * 成功后自动添加 BrotliSafeInterceptor。
     *
     * @return 原 builder（修改后）
     */
    fun applyToBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        if (!isEnabled()) return builder
        return try {
            // 标记可疑：Conscrypt 可能在 native 层崩溃导致进程被杀，下次启动时检测到此标记
            SharedPrefs.getAppConfig().putBoolean(SP_NATIVE_CRASH_SUSPECT, true)
            // The suspect flag was just set to true; if native code kills the process during
            // setup, the true value remains for the next init.
            val conscryptContext = createConscryptSslContext()
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the platform's default trust store.
            tmf.init(null as KeyStore?)
            // Only the first trust manager is used; a non-X509 one throws ClassCastException,
            // which the catch treats like any other setup failure.
            val trustManager = tmf.trustManagers[0] as X509TrustManager
            DevUtil.d(
                LOG_MODULE,
                "applyToBuilder: Using Conscrypt SSLContext with provider: ${conscryptContext.provider.name}"
            )
            builder.sslSocketFactory(conscryptContext.socketFactory, trustManager)
            // Conscrypt 初始化成功，清除可疑标记
            SharedPrefs.getAppConfig().putBoolean(SP_NATIVE_CRASH_SUSPECT, false)
            // The interceptor is added only after the socket factory is set, and the try
            // expression yields the builder that addInterceptor returns.
            builder.addInterceptor(BrotliSafeInterceptor())
        } catch (e: Exception) {
            // Java 异常属于正常降级，不设可疑标记
            SharedPrefs.getAppConfig().putBoolean(SP_NATIVE_CRASH_SUSPECT, false)
            // Each failure counts toward the downgrade limit, and the builder is returned without
            // Conscrypt.
            reportException(1102043, e)
            builder
        }
    }

    /**
     * 创建基于 Conscrypt 提供器的 SSLContext。
     *
     * @throws NoSuchAlgorithmException     算法不支持
     * @throws KeyManagementException       密钥管理失败
     */
    @Throws(NoSuchAlgorithmException::class, KeyManagementException::class)
    private fun createConscryptSslContext(): SSLContext {
        val conscryptProvider: Provider = Conscrypt.newProvider()
        val sslContext = SSLContext.getInstance("TLS", conscryptProvider)

        DevUtil.d(LOG_MODULE, "createConscryptSSLContext: Conscrypt provider = ${conscryptProvider.name}")

        // Null key managers, trust managers and random source make the context use the provider's
        // defaults; OkHttp's trust manager is set separately in applyToBuilder.
        sslContext.init(null, null, null)

        val contextProvider = sslContext.provider
        DevUtil.d(LOG_MODULE, "createConscryptSSLContext: SSLContext provider = ${contextProvider.name}")

        return sslContext
    }

    /**
     * 记录异常并在错误次数达到上限时降级。
     */
    fun reportException(event: Int, e: Exception, uri: String? = null) {
        // Every call counts, whatever the event id; the downgrade log is sent only once, on the
        // transition, because downgraded is still false until markDowngraded runs.
        errorTracker.increment()
        sendLog(event, e.message ?: e.javaClass.simpleName, uri)

        if (errorTracker.isLimitReached() && !downgraded) {
            markDowngraded()
            sendLog(1102042, "auto-downgraded: consecutive errors reached threshold")
        }
    }

    /**
     * Debug 日志 + applog 上报。
     */
    fun sendLog(event: Int, message: String, uri: String? = null) {
        DevUtil.e(LOG_MODULE, "[$event] $message  $uri")
        AppLogSender.sendLogNew(
            event,
            EventParams.of("message", message).put("uri", uri).getParams()
        )
    }

    /**
     * 手动重置降级状态和错误计数。
     */
    fun resetDowngrade() {
        // Clears the in-memory state, the persisted state and the crash-suspect flag, so neither
        // this instance nor the next construction sees a downgrade.
        downgraded = false
        errorTracker.reset()
        SharedPrefs.getAppConfig().putBoolean(SP_DOWNGRADED, false)
        SharedPrefs.getAppConfig().putBoolean(SP_NATIVE_CRASH_SUSPECT, false)
        DevUtil.d(LOG_MODULE, "resetDowngrade: downgrade state cleared, SP cleared")
    }

    /**
     * 将降级状态同步到 SP，后续 init 时读取。
     */
    fun markDowngraded() {
        // Does not reset errorTracker, which only resetDowngrade does; the persisted value makes
        // the downgrade survive restarts through the read in init.
        downgraded = true
        SharedPrefs.getAppConfig().putBoolean(SP_DOWNGRADED, true)
    }

}
