/*
 * Debug screen that drives the branches of the ShenDunManager singleton one at a time. Each button
 * forces private fields of the manager through reflection, then calls decorateRequest, onResponse
 * or doJumpToRisk with the URL and rpId from the two inputs, and appends the outcome to a single
 * log view. Fields set by one button stay on the shared instance and affect later buttons and any
 * other caller of it, so the order of taps matters. An ActivityState stub written into
 * shenDunProxy decides what the jump code sees as the current activity. Delayed Runnables re-read
 * the fields 300 ms later to show what a call changed.
 */
package com.velvafen.mobile.delivery.home.debug

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.velvafen.basic.module.shendun.ShenDunManager
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.pelbeza.commons.view.DDToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.activity.ActivityState
import app.core.click.ClickGuard
import app.net.api.ApiContainer
import okhttp3.Request

/**
 * 神盾分支测试页面，可逐个触发各分支。
 * 所有状态均通过反射操作。
 */
class ActivityDebugShenDunCase : ImdadaActivity() {
    /**
     * Shared instance from getInstance. Every reflective read and write below targets fields
     * declared on its runtime class, so a renamed or removed field makes getDeclaredField throw
     * NoSuchFieldException.
     */
    private val shenDunManager: ShenDunManager = ShenDunManager.getInstance()

    private lateinit var urlInput: EditText
    private lateinit var rpIdInput: EditText
    private lateinit var resultView: TextView

    override fun getLayoutId(): Int = R.layout.activity_debug_shendun_case

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "神盾分支测试"

        urlInput = findViewById(R.id.edt_case_url)
        rpIdInput = findViewById(R.id.edt_case_rpid)
        resultView = findViewById(R.id.tv_case_result)

        bindActions()
        appendResult("页面已就绪，可逐个触发Case")
        // Prints the fields as found, before any button has changed them.
        logState("初始状态")
    }

    private fun bindActions() {
        findViewById<Button>(R.id.btn_case_refresh_state).setOnClickListener {
            // Every handler returns early when isFastClick reports true for the tapped view.
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            logState("手动刷新")
        }

        findViewById<Button>(R.id.btn_case_header_off).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // runCatching turns any reflection or manager exception into a Case1 log line instead
            // of crashing the page.
            runCatching {
                setBooleanField("isInit", true)
                setBooleanField("isOpenShenDun", true)
                // Init and open are forced on with both switches off, so the log shows what
                // decorateRequest adds with header and cookie adding disabled; a header it does
                // not set prints as null.
                setBooleanField("addHeaderSwitch", false)
                setBooleanField("addCookieSwitch", false)
                val testUrl = getUrl()
                val requestBuilder = Request.Builder().url("https://example.com/$testUrl")
                shenDunManager.decorateRequest(requestBuilder, testUrl)
                val request = requestBuilder.build()
                appendResult(
                    "Case1完成: X-Referer-Package=${request.header("X-Referer-Package")}, " +
                        "X-Rp-Client=${request.header("X-Rp-Client")}, X-Rp-Ext=${request.header("X-Rp-Ext")}"
                )
            }.onFailure {
                appendResult("Case1异常: ${it.message}")
            }
        }

        findViewById<Button>(R.id.btn_case_header_on).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            runCatching {
                setBooleanField("isInit", true)
                setBooleanField("isOpenShenDun", true)
                setBooleanField("addHeaderSwitch", true)
                setBooleanField("addCookieSwitch", true)
                setBooleanField("urlRpIdMappingDeleteSwitch", false)
                val testUrl = getUrl()
                val rpId = getRpId()
                // Seeds urlRpIdMapping with exactly one entry, path to rpId. If the field cannot
                // be read, each readMapField call returns a new empty map, so the entry is lost
                // without an error.
                readMapField("urlRpIdMapping").clear()
                readMapField("urlRpIdMapping").put(testUrl, rpId)
                // The preset cookie from_test=1; lets the log show what decorateRequest does with
                // an existing cookie header.
                val requestBuilder = Request.Builder()
                    .url("https://example.com/$testUrl")
                    .header("cookie", "from_test=1;")
                shenDunManager.decorateRequest(requestBuilder, testUrl)
                val request = requestBuilder.build()
                appendResult(
                    "Case2完成: X-Referer-Package=${request.header("X-Referer-Package")}, " +
                        "X-Rp-Client=${request.header("X-Rp-Client")}, X-Rp-Ext=${request.header("X-Rp-Ext")}, cookie=${request.header("cookie")}"
                )
            }.onFailure {
                appendResult("Case2异常: ${it.message}")
            }
        }

        findViewById<Button>(R.id.btn_case_intercept_normal).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            runCatching {
                setBooleanField("isOpenShenDun", true)
                // Code 200 with an rpId in disposal selects the non-risk-code case; the third
                // argument is null.
                shenDunManager.onResponse(
                    getUrl(),
                    "{\"code\":\"200\",\"disposal\":{\"rpId\":\"${getRpId()}\"}}",
                    null
                )
                appendResult("Case3完成: 非风控码分支已执行")
            }.onFailure {
                appendResult("Case3异常: ${it.message}")
            }
        }

        findViewById<Button>(R.id.btn_case_intercept_no_rpid).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            runCatching {
                setBooleanField("isOpenShenDun", true)
                // Code 605 with an empty disposal object: the risk code without an rpId.
                shenDunManager.onResponse(getUrl(), "{\"code\":\"605\",\"disposal\":{}}", null)
                appendResult("Case4完成: 风控码但无rpId分支已执行")
            }.onFailure {
                appendResult("Case4异常: ${it.message}")
            }
        }

        findViewById<Button>(R.id.btn_case_intercept_with_rpid).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            runCatching {
                setBooleanField("isOpenShenDun", true)
                setBooleanField("isInit", true)
                // The stub returns this page as the current activity and false from hasActivityOf.
                setFieldValue("shenDunProxy", createProxy(nullActivity = false, hasActivity = false))
                shenDunManager.onResponse(
                    getUrl(),
                    "{\"code\":\"605\",\"disposal\":{\"rpId\":\"${getRpId()}\"}}",
                    null
                )
                appendResult("Case5完成: 风控码+rpId分支已触发（会进入jumpToRisk）")
                // The follow-up snapshot is posted 300 ms later on resultView's main-thread queue,
                // after this handler has returned.
                resultView.postDelayed(Case5StateLogger(this), 300)
            }.onFailure {
                appendResult("Case5异常: ${it.message}")
            }
        }

        findViewById<Button>(R.id.btn_case_intercept_bad_json).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            runCatching {
                setBooleanField("isOpenShenDun", true)
                // Truncated JSON {"code": with errorDotSwitch on targets the parse-failure case.
                setBooleanField("errorDotSwitch", true)
                shenDunManager.onResponse(getUrl(), "{\"code\":", null)
                appendResult("Case6完成: 异常JSON分支已执行")
            }.onFailure {
                appendResult("Case6异常: ${it.message}")
            }
        }

        findViewById<Button>(R.id.btn_case_jump_not_init).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            runCatching {
                // With isInit false the log line expects an immediate return with a toast.
                // Arguments are rpId, a minimal 605 body, the URL and an empty string, in that
                // order.
                setBooleanField("isInit", false)
                shenDunManager.doJumpToRisk(getRpId(), "{\"code\":\"605\"}", getUrl(), "")
                appendResult("Case7完成: isInit=false 分支已执行（应直接返回并toast）")
            }.onFailure {
                appendResult("Case7异常: ${it.message}")
            }
        }

        findViewById<Button>(R.id.btn_case_jump_activity_null).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            runCatching {
                setBooleanField("isInit", true)
                // Clearing isRiskHandling and supplying a proxy whose getCurrentActivity returns
                // null isolate the no-activity case named in the log line.
                setBooleanField("isRiskHandling", false)
                setFieldValue("shenDunProxy", createProxy(nullActivity = true, hasActivity = false))
                shenDunManager.doJumpToRisk(getRpId(), "{\"code\":\"605\"}", getUrl(), "")
                appendResult("Case8完成: Activity为空分支已执行")
                resultView.postDelayed(Case8StateLogger(this), 300)
            }.onFailure {
                appendResult("Case8异常: ${it.message}")
            }
        }

        findViewById<Button>(R.id.btn_case_jump_reentry).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            runCatching {
                setBooleanField("isInit", true)
                // isRiskHandling forced true, plus hasActivityOf answering true, set up the
                // reentry case.
                setBooleanField("isRiskHandling", true)
                setFieldValue("shenDunProxy", createProxy(nullActivity = false, hasActivity = true))
                shenDunManager.doJumpToRisk(getRpId(), "{\"code\":\"605\"}", getUrl(), "")
                appendResult("Case9完成: isRiskHandling=true 重入保护分支已执行")
                resultView.postDelayed(Case9StateLogger(this), 300)
            }.onFailure {
                appendResult("Case9异常: ${it.message}")
            }
        }

        findViewById<Button>(R.id.btn_case_clear_log).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // Resets only the log text; manager fields keep whatever earlier buttons set.
            resultView.text = "执行日志："
            DDToast.showToast("已清空")
        }

        // 触发多次网络请求按钮
        findViewById<Button>(R.id.btn_case_trigger_more_request).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            appendResult("开始触发多次网络请求测试")

            // 启动协程来执行延迟和网络请求
            MainScope().launch {
                for (i in 1..5) {
                    appendResult("触发第${i}次网络请求")
                    delay(100) // 延迟100ms
                    // triggerFetch only subscribes and the request runs on the io scheduler, so
                    // "completed" marks the subscription, not the response.
                    triggerFetch()
                    appendResult("第${i}次网络请求完成")
                }
            }

            appendResult("多次网络请求测试完成")
            DDToast.showToast("多次网络请求测试完成")
        }

        findViewById<Button>(R.id.btn_case_handle_risk_success_three).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            try {
                // setBooleanField returns Unit, so the apply block runs only after the write
                // succeeded; a failed write throws into the catch below.
                setBooleanField("isAutoPackageDowngrade", true).apply {
                    appendResult("设置 isAutoPackageDowngrade = true 成功")
                }
                DDToast.showToast("设置主动降级成功，查看后续请求头X-Referer-Package参数")
            } catch (e: Exception) {
                appendResult("设置字段失败: ${e.message}")
                DDToast.showToast("设置失败: ${e.message}")
            }
        }

        findViewById<Button>(R.id.btn_case_handle_risk_timeout).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            try {
                // Same pattern for the irreversible flag. Nothing on this page resets either
                // downgrade flag, so it stays set on the singleton.
                setBooleanField("isIrreversiblePackageDowngrade", true).apply {
                    appendResult("设置 isIrreversiblePackageDowngrade = true 成功")
                }
                DDToast.showToast("设置不可逆降级成功，查看后续请求头X-Referer-Package参数")
            } catch (e: Exception) {
                appendResult("设置字段失败: ${e.message}")
                DDToast.showToast("设置失败: ${e.message}")
            }
        }

        findViewById<Button>(R.id.btn_case_jump_success).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            runCatching {
                setBooleanField("isOpenShenDun", true)
                setBooleanField("isInit", true)
                setFieldValue("shenDunProxy", createProxy(nullActivity = false, hasActivity = false))
                // A full 605 body with an echo text and an evContent string holding escaped JSON
                // alongside rpId. It is logged under the Case5 labels and reuses Case5StateLogger.
                shenDunManager.onResponse(
                    getUrl(), "{\n" +
                            "              \"code\": \"605\",\n" +
                            "              \"echo\": \"the request needs to authenticate again\",\n" +
                            "              \"disposal\": {\n" +
                            "                  \"evContent\": \"{\\\"evType\\\":\\\"2\\\",\\\"evUrl\\\":\\\"\\\",\\\"evApi\\\":\\\"wareBusiness\\\"}\",\n" +
                            "                  \"rpId\": \"rp-192269369-10027-1676462207555\"\n" +
                            "              }\n" +
                            "          }", null
                )
                appendResult("Case5完成: 风控码+rpId分支已触发（会进入jumpToRisk）")
                resultView.postDelayed(Case5StateLogger(this), 300)
            }.onFailure {
                appendResult("Case5异常: ${it.message}")
            }
        }
    }

    /**
     * Builds the ActivityState stub written into shenDunProxy. nullActivity makes
     * getCurrentActivity return null instead of this page, hasActivity is the answer to
     * hasActivityOf for every class, and isAppForeground is always false.
     */
    private fun createProxy(nullActivity: Boolean, hasActivity: Boolean): ActivityState {
        return object : ActivityState {
            override fun getCurrentActivity(): Activity? = if (nullActivity) null else this@ActivityDebugShenDunCase
            override fun isAppForeground(): Boolean = false
            override fun <T> hasActivityOf(activity: Class<T>): Boolean = hasActivity
        }
    }

    @SuppressLint("AutoDispose")
    private fun triggerFetch() {
        // Work runs on the io scheduler and results come back on the main thread. The returned
        // subscription is not stored.
        ApiContainer.getInstance().getServiceApi().requestData(0, true, true, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NoopResponseCallback())
    }

    /**
     * Thin wrapper. Unlike the readers, it lets reflection exceptions escape to the caller's
     * runCatching or catch.
     */
    private fun setBooleanField(name: String, value: Boolean) {
        setFieldValue(name, value)
    }

    private fun readBooleanField(name: String): Boolean {
        return runCatching {
            // getDeclaredField sees only fields declared on the runtime class itself, not
            // inherited ones. A missing or non-boolean field yields false, so the log cannot tell
            // false from unreadable.
            val field = shenDunManager.javaClass.getDeclaredField(name)
            field.isAccessible = true
            field.getBoolean(shenDunManager)
        }.getOrDefault(false)
    }

    private fun setFieldValue(name: String, value: Any?) {
        // Throws if the field is absent or the value does not fit its type, for example a Boolean
        // written to a non-boolean field.
        val field = shenDunManager.javaClass.getDeclaredField(name)
        field.isAccessible = true
        field.set(shenDunManager, value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun readMapField(name: String): MutableMap<String, String> {
        return runCatching {
            val field = shenDunManager.javaClass.getDeclaredField(name)
            field.isAccessible = true
            // The cast is unchecked, so a map with other key or value types passes here and fails
            // only when used. Any failure falls back to a new empty map, which logState prints as
            // size 0.
            field.get(shenDunManager) as MutableMap<String, String>
        }.getOrDefault(mutableMapOf())
    }

    private fun getUrl(): String {
        // Blank or whitespace-only input falls back to test/shendun/case; " a/b " becomes a/b.
        return urlInput.text?.toString()?.trim().orEmpty().ifEmpty { "test/shendun/case" }
    }

    private fun getRpId(): String {
        // Same trimming, with rp_debug_001 as the fallback.
        return rpIdInput.text?.toString()?.trim().orEmpty().ifEmpty { "rp_debug_001" }
    }

    /**
     * Each message starts on its own new line after the existing text.
     */
    private fun appendResult(message: String) {
        resultView.append("\n$message")
    }

    /**
     * Public so the delayed StateLogger runnables can call it. Flags go through readBooleanField,
     * so unreadable ones show as false, and both map sizes go through readMapField.
     */
    fun logState(tag: String) {
        appendResult(
            "$tag -> isOpen=${readBooleanField("isOpenShenDun")}, " +
                "isInit=${readBooleanField("isInit")}, " +
                "handling=${readBooleanField("isRiskHandling")}, " +
                "addHeader=${readBooleanField("addHeaderSwitch")}, " +
                "addCookie=${readBooleanField("addCookieSwitch")}, " +
                "errorDot=${readBooleanField("errorDotSwitch")}, " +
                "mapSize=${readMapField("urlRpIdMapping").size}, " +
                "tempMapSize=${readMapField("urlRpIdMappingTemp").size}, " +
                "noResponse=${shenDunManager.getNoResponse()}"
        )
    }
}
