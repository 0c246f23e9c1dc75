/*
 * Reports, at most once per process run, how many bytes of WebView cookie data are stored for a
 * fixed list of hosts. uploadCookiesIfEnabled checks a remote switch and then calls uploadCookies.
 * That method flushes the CookieManager, reads each host's cookie, passes it through
 * PinHashCookieHelper and records only the URL and the UTF-8 byte length. The result is sent as
 * one app log event. The uploaded flag blocks later runs only once something has been collected.
 */
package app.web.cookie

import android.webkit.CookieManager
import app.util3.RemoteConfig
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.pelbeza.commons.tools.DevUtil
import cookie.pinhash.PinHashCookieHelper
import java.net.URL
import java.nio.charset.StandardCharsets
import kotlin.jvm.JvmStatic

object WebCookieReporter {
    @JvmField
    var uploaded = false

    @JvmStatic
    fun uploadCookiesIfEnabled() {
        // Any value other than 1, including the default 0 when the key is absent, leaves uploading
        // off.
        if (RemoteConfig.configReader.getInt("a_upload_h5_cookie", 0) == 1) {
            uploadCookies()
        }
    }

    /**
     * Returns the URL's external form when it parses and the raw string otherwise, so it never
     * throws.
     */
    fun normalizeUrl(rawUrl: String): String {
        return runCatching {
            URL(rawUrl).toExternalForm()
        }.getOrElse {
            rawUrl
        }
    }

    fun uploadCookies() {
        // Checked before any work; it is set only after at least one item is collected, so a run
        // that finds no cookies lets a later call try again.
        if (uploaded) return

        // runCatching is inline, so the bare returns inside exit uploadCookies itself, and any
        // exception thrown in the block is swallowed.
        runCatching {
            val cookieDomains = getCookieDomains()
            if (cookieDomains.isEmpty()) return

            // Persist pending cookie writes before reading them
            runCatching { CookieManager.getInstance().flush() }

            val items = JSONArray()

            cookieDomains.forEach { rawUrl ->
                val url = rawUrl.trim()
                if (url.isEmpty()) return@forEach

                // Strings that java.net.URL cannot parse are skipped before the CookieManager is
                // queried.
                runCatching { URL(url) }.getOrElse { return@forEach }

                val normalizedUrl = normalizeUrl(url)
                val originCookie = CookieManager.getInstance().getCookie(url)
                // A null result becomes an empty string, which gives length 0 and drops the host
                // from the payload.
                val cookie = PinHashCookieHelper.withPinHash(originCookie, false)?.trim().orEmpty()
                // Counts bytes, not characters: the text ab followed by one CJK character counts
                // as 5, not 3.
                val cookieLen = cookie.toByteArray(StandardCharsets.UTF_8).size

                if (cookieLen > 0) {
                    items.add(
                        JSONObject().apply {
                            put("url", normalizedUrl)
                            put("cookieLen", cookieLen)  // 只统计字节长度
                        }
                    )
                }
            }

            if (items.isEmpty()) return

            // Set before the send, so if sendLogNew throws, the exception is swallowed and no
            // further upload is attempted in this process.
            uploaded = true

            // Payload shape is an object whose items array holds one url and cookieLen pair per
            // host with a non-empty cookie.
            val item = JSONObject().apply {
                put("items", items)
            }
            AppLogSender.sendLogNew(1106397, item)

            DevUtil.d("HomeWebCookie", "[WebView Cookie 长度] $items")
        }
    }

    /**
     * Every entry is trimmed and checked with URL in uploadCookies, and the entries that pass keep
     * this order in the payload.
     */
    fun getCookieDomains(): List<String> = listOf(
        "https://exp.courier-platform.example/",
        "https://mp.courier-platform.example/",
        "https://mall.courier-platform.example/",
        "https://insurance.courier-platform.example/",
        "https://faq.courier-platform.example/",
        "https://knight.retail-group.example/",
        "https://knight.courier-platform.example/",
        "https://hd-gsyjnt.courier-platform.example/",
        "https://ac-crowd-lkiwr.courier-platform.example/",
        "https://hd-nvxyte.courier-platform.example/",
        "https://hd-emucvf.courier-platform.example/",
        "https://ac-crowd-aaiuh.courier-platform.example/",
        "https://ac-crowd-dkcmj.courier-platform.example/",
        "https://api.courier-platform.example/",
        "https://hd-ttzyfq.courier-platform.example/",
        "https://recruit-ldp-utgxj.courier-platform.example/",
        "https://hd-qhcwxb.courier-platform.example/",
        "https://hd-guxnfe.courier-platform.example/",
        "https://ac-pick-lvnhd.courier-platform.example/",
        "https://ac-pick-tafti.courier-platform.example/",
        "https://recruit-ldp-bzgrn.courier-platform.example/",
        "https://xiamen.courier-platform.example/",
        "https://ac-ldp-bonom.courier-platform.example/",
        "https://ac-ldp-zqysk.courier-platform.example/",
        "https://hd-hwgumg.courier-platform.example/",
        "https://ac-pick-dbqpt.courier-platform.example/",
        "https://recruit-ldp-clovj.courier-platform.example/",
        "https://ac-crowd-ffntf.courier-platform.example/",
        "https://ac-ldp-jngbm.courier-platform.example/",
        "https://hangzhou.courier-platform.example/",
        "https://hd-dskpxs.courier-platform.example/",
        "https://recruit-ldp-hdyym.courier-platform.example/",
        "https://ningbo.courier-platform.example/",
        "https://hd-cpeesn.courier-platform.example/",
        "https://ac-pick-ksife.courier-platform.example/",
        "https://ac-ldp-refye.courier-platform.example/",
        "https://hd-cpgbbp.courier-platform.example/",
        "https://agreement.courier-platform.example/",
        "https://color.courier-platform.example/"
    )
}
