/*
 * Derives pin_hash from the current user ID. applyPinHashCookie writes it into the WebView
 * CookieManager for an http(s) URL's origin, and withPinHash merges it into a cookie header
 * string. Both depend on a remote-config switch that is read once and cached until
 * refreshEnabledFlag(true) rereads it. applyPinHashCookie reads the stored cookie and sets and
 * flushes a new one only when the hashes differ. shouldClearCookies reads a separate switch and
 * wipes every cookie when that switch is "1".
 */
package cookie.pinhash

import android.content.Context
import android.net.Uri
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import app.util3.RemoteConfig
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import java.util.Locale

/**
 * H5 cookie pin_hash 注入助手
 *
 * 处理逻辑：
 * 1. 根据用户 ID 计算 pin_hash
 * 2. 清理 cookie（由开关控制）
 * 3. 按域名注入 pin_hash cookie
 */
object PinHashCookieHelper {

    private const val FEATURE_SWITCH_KEY = "a_cookie_manager_need_pin_hash"

    private const val TAG = "PinHashCookieHelper"

    /**
     * Null means the switch has not been read yet. Later remote-config changes are ignored until
     * refreshEnabledFlag is called with force = true.
     */
    private var needPinHashCache: Boolean? = null


    /**
     * When the switch is off, the input comes back untouched. Otherwise mergePinHash rewrites it,
     * treating the url argument as a cookie header string.
     */
    @JvmStatic
    fun withPinHash(url: String?, forceInject: Boolean): String? {
        if (!isEnabled()) {
            return url
        }

        return mergePinHash(url, forceInject)
    }

    /**
     * Returns silently when the switch is off, the URL is not http-prefixed, it lacks a scheme or
     * host, or there is no usable user ID. The cookie is set for the scheme, host and port only.
     */
    @JvmStatic
    fun applyPinHashCookie(context: Context?, url: String?) {
        if (!shouldHandleUrl(url)) {
            return
        }

        val cookieUrl = getCookieUrl(url) ?: return
        val cookieManager = CookieManager.getInstance()
        val currentCookie = runCatching { cookieManager.getCookie(cookieUrl) }.getOrNull()
        DevUtil.d(TAG, "cookie = :$currentCookie")
        val targetHash = getPinHashForUser() ?: return
        val storedHash = extractPinHash(currentCookie)
        // Equal hashes skip setCookie and flush, so the same user does not cause a write on every
        // call.
        if (storedHash == targetHash) {
            return
        }
        // pin_hash cookie 只维护一个，以最新uid 为准
        val pinHashCookie = buildSecureCookie(targetHash)
        DevUtil.d(TAG, "pinHashCookie = :$pinHashCookie")
        cookieManager.setCookie(cookieUrl, pinHashCookie)
        flushCookies(context, cookieManager)
    }

    private fun mergePinHash(url: String?, forceInject: Boolean): String? {
        val pinHash = getPinHashForUser() ?: return url
        val defaultCookie = formatPinHashCookie(pinHash)
        val normalizedCookie = url?.toString()?.trim().orEmpty()
        // For a null or blank header, forceInject = true returns just "pin_hash=<hash>;", and
        // false returns the original value, which may be null.
        if (normalizedCookie.isEmpty()) {
            return if (forceInject) defaultCookie else url
        }

        val tokenCookie = extractPinHash(normalizedCookie)
        if (tokenCookie == pinHash) {
            return normalizedCookie
        }

        // Drops empty segments and every existing pin_hash entry, then appends the current one.
        // For example, "a=1; pin_hash=9" with hash 3105 becomes "a=1;pin_hash=3105;".
        val cookieEntries = normalizedCookie.split(";")
            .map { it.trim() }
            .filter { it.isNotEmpty() && !it.startsWith("pin_hash=") }
            .toMutableList()

        cookieEntries += "pin_hash=$pinHash"

        val mergedCookie = cookieEntries.joinToString(";")
        if (mergedCookie.isBlank()) return null

        return "$mergedCookie;"
    }

    /**
     * Has a side effect: when the switch equals "1", all WebView cookies are removed before true
     * is returned.
     */
    fun shouldClearCookies(): Boolean {
        val clear = RemoteConfig.getString("a_dada_clear_h5_cookie", "") == "1"
        if (clear) {
            DevUtil.d(TAG, "clearCookie")
            clearAllCookies()
        }
        return clear
    }

    private fun clearAllCookies() {
        // Any exception while clearing is swallowed by runCatching.
        runCatching {
            val cookieManager = CookieManager.getInstance()
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeAllCookies(null)
            } else {
                cookieManager.removeAllCookie()
            }
        }
    }

    private fun getPinHashForUser(): String? {
        val userId = PhoneInfo.userId
        // A blank ID or "0" counts as no user, so callers leave cookies and headers unchanged.
        if (userId.isNullOrBlank() || userId == "0") return null

        return hashUserId(userId)
    }

    private fun extractPinHash(cookieHeader: String?): String? {
        if (cookieHeader.isNullOrBlank()) return null

        val values = cookieHeader.split(";").map { it.trim() }

        // Only the first pin_hash segment is read. For example, "a=1; pin_hash= 42 " yields "42",
        // and a bare "pin_hash=" yields null.
        val valueIndex = values.firstOrNull { it.startsWith("pin_hash=") } ?: return null

        val name = valueIndex.substringAfter("pin_hash=").trim()
        return name.takeIf { it.isNotEmpty() }
    }

    private fun flushCookies(context: Context?, cookieManager: CookieManager) {
        runCatching {
            // Below LOLLIPOP, syncing needs a Context, so a null context skips persisting. Any
            // exception from flushing is discarded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush()
            } else {
                context?.let {
                    CookieSyncManager.createInstance(it.applicationContext).sync()
                }
            }
        }
    }

    private fun isEnabled(): Boolean {
        refreshEnabledFlag()
        return needPinHashCache == true
    }

    // 去掉空格并转小写后，按 31 进制累加字符计算哈希
    private fun computeHash(uid: String): Int {
        if (uid.isEmpty()) return 0

        val normalized = uid.replace(" ", "")
            .lowercase(Locale.US)

        var hash = 0
        for (ch in normalized) {
            // Int arithmetic wraps on overflow, so long IDs can give negative values. For example,
            // "A b" normalizes to "ab", and 97*31 + 98 = 3105.
            hash = hash * 31 + ch.code
        }
        return hash
    }

    private fun getCookieUrl(url: String?): String? {
        if (!shouldHandleUrl(url)) return null

        val uri = runCatching { url?.let { Uri.parse(it) } }.getOrNull()
        if (uri?.scheme == null || uri.host == null) return null

        val port = if (uri.port > 0) ":${uri.port}" else ""

        val cookieUrl = "${uri.scheme}://${uri.host}$port"
        DevUtil.d(TAG, "cookieUrl = :$cookieUrl")
        return cookieUrl
    }

    private fun formatPinHashCookie(token: String): String =
        "pin_hash=$token;"

    private fun buildSecureCookie(token: String): String {
        val base = formatPinHashCookie(token)
        // The Secure attribute limits sending to HTTPS, and Path=/ makes the cookie apply to every
        // path under the domain.
        return base + " Domain=.deliveryapp.example; Path=/; Secure;"
    }

    /**
     * Returns the hash as a decimal string, which is the exact value compared with and stored as
     * pin_hash.
     */
    fun hashUserId(userId: String): String = computeHash(userId).toString()

    /**
     * The prefix check accepts both http and https, since both start with "http".
     */
    private fun shouldHandleUrl(url: String?): Boolean =
        isEnabled() && url != null && url.startsWith("http")

    /**
     * Without force, the switch is read only while the cache is null. With force = true it is read
     * again and the cached value is replaced.
     */
    fun refreshEnabledFlag(force: Boolean = false) {
        if (needPinHashCache == null || force) {
            needPinHashCache = RemoteConfig.getString(FEATURE_SWITCH_KEY, "") == "1"
        }
    }
}
