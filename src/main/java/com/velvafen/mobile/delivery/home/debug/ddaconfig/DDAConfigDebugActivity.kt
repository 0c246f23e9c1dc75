/*
 * Provides a debug screen of buttons, each running one check against the dynamic configuration
 * stack, with results shown in tv_case_result or a toast. The checks cover the remote loaders, the
 * JSON parser, the SharedPreferences-backed local loader, the cipher, the auto-update task and
 * full DDAConfigManager start-up. Most handlers build fresh loaders on every click and share only
 * coroutineScope, which runs their work on the main thread until onDestroy cancels it. The two
 * start-up paths configure DDAConfigManager in a fixed order before calling init(): local loader,
 * remote loader, parser (and decryptor), listener, setMainProcess, the auto-update task, then
 * init().
 */
package com.velvafen.mobile.delivery.home.debug.ddaconfig

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.widget.Toast
import app.core.click.ClickGuard
import app.config.api.ConfigListener
import app.config.api.RemoteConfigSource
import app.config.api.RemoteConfigSource.ConfigResult2
import app.config.impl.AesCipher as ConfigCipher
import app.config.impl.ConfigJsonParser as ConfigDataParser
import app.config.impl.ConfigSource
import app.config.impl.EmptyConfigListener
import app.interceptor.gateway.ColorGateWayInterceptor as GatewayInterceptor
import com.velvafen.mobile.configs.DDAConfigManager
import com.velvafen.mobile.configs.implement.AutoUpdateConfigTaskImpl
import com.velvafen.mobile.configs.implement.LocalConfigLoaderSpImpl
import com.velvafen.mobile.configs.implement.RemoteConfigLoaderImpl
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.network.interceptor.HeaderEncryptInterceptor
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil
import com.pelbeza.commons.pojo.PhoneInfo
import java.util.UUID
import kotlin.coroutines.Continuation
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random
import kotlinx.android.synthetic.main.activity_debug_dda_config_case.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 动态配置测试工具.
 */
open class DDAConfigDebugActivity : Activity() {

    /**
     * This scope is cancelled in onDestroy, so launched jobs do not outlive the activity or touch
     * its views afterward.
     */
    private val coroutineScope = MainScope()

    /**
     * Every button handler returns early when ClickGuard.isClickGuard reports the clicked view, so
     * only clicks that pass the guard start a test.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_dda_config_case)
        btn_case_get_remote_config.setOnClickListener {
            if (ClickGuard.isClickGuard(it)) return@setOnClickListener
            queryRemoteConfig()
        }

        btn_case_get_remote_config_version.setOnClickListener {
            if (ClickGuard.isClickGuard(it)) return@setOnClickListener
            queryRemoteConfigVersion()
        }



        btn_case_encrypt.setOnClickListener {
            if (ClickGuard.isClickGuard(it)) return@setOnClickListener
            runEncryptTest()
        }

        btn_json_parse.setOnClickListener {
            if (ClickGuard.isClickGuard(it)) return@setOnClickListener
            onJsonParseTest()
        }

        btn_load_config_from_local.setOnClickListener {
            if (ClickGuard.isClickGuard(it)) return@setOnClickListener
            onGetLocalCacheTest()
        }

        btn_save_local_config.setOnClickListener {
            if (ClickGuard.isClickGuard(it)) return@setOnClickListener
            onSaveLocalCacheTest()
        }

        btn_save_local_clear_config.setOnClickListener {
            if (ClickGuard.isClickGuard(it)) return@setOnClickListener
            clearLocalCache()

        }

        btn_auto_update.setOnClickListener {
            if (ClickGuard.isClickGuard(it)) return@setOnClickListener
            onAutoUpdateTest(true)

        }

        btn_auto_update_no_change.setOnClickListener {
            if (ClickGuard.isClickGuard(it)) return@setOnClickListener
            onAutoUpdateTest(false)
        }

        btn_init.setOnClickListener {
            if (ClickGuard.isClickGuard(it)) return@setOnClickListener
            onInitTest(true)

        }

        btn_init_fail.setOnClickListener {
            if (ClickGuard.isClickGuard(it)) return@setOnClickListener
            onInitTest(false)
        }

        btn_auto_update_config.setOnClickListener {
            if (ClickGuard.isClickGuard(it)) return@setOnClickListener
            onAutoUpdateConfig()
        }
    }

    /**
     * Writes an empty config string under the current user id, so a later local load for that user
     * reads back empty content.
     */
    fun clearLocalCache() {
        val localLoader = LocalConfigLoaderSpImpl({ Transporter.getUserId().toString() })
        coroutineScope.launch {
            localLoader.saveLocalConfig(Transporter.getUserId().toString(), "")
        }
    }

    /**
     * Starts DDAConfigManager with a remote source whose every answer carries a new random version
     * and paramValue, so each auto-update round (every 3_000 ms) should look like a change and
     * reach onChanged.
     */
    fun onAutoUpdateConfig() {
        DDAConfigManager.setLocalConfigLoader(LocalConfigLoaderSpImpl({ Transporter.getUserId().toString() }))
        val interceptors = arrayListOf(GatewayInterceptor(), HeaderEncryptInterceptor.getInstance())
        val baseLoader = RemoteConfigLoaderImpl(
            interceptors,
            KnightConfigUtil.getConfigBaseUrl(),
            { Transporter.getUserId().toString() },
            "a_dda_config_version"
        )

        // Wraps baseLoader and keeps its success, error and userId, rewriting only the config
        // JSON.
        val loader  : RemoteConfigSource = object : RemoteConfigSource{
            override suspend fun fetchConfig(): ConfigResult2 {
                val result = baseLoader.fetchConfig()
                // JSONObject throws on a null or non-JSON config, and getJSONObject throws when
                // there is no "content" object, so a failed fetch surfaces as an exception here.
                val json = JSONObject(result.config)

                val content = json.getJSONObject("content")

                // JSONObject.put returns the same object, so content is modified in place and
                // stored back under "content"; a value in 0..9999 replaces paramValue.
                json.put("content", content.put("paramValue", Random.nextInt(10000)))

                // A random version in 0..9999 makes a version comparison against the previous
                // fetch differ in almost every round (about one in 10,000 chance of a repeat).
                json.put("a_dda_config_version", Random.nextInt(10000))
                return ConfigResult2(result.success, result.error, result.userId, json.toString())
            }

            override suspend fun fetchConfigJson():ConfigResult2   {
                val result = baseLoader.fetchConfigJson()
                val json = JSONObject(result.config)

                // fetchConfigJson gets a random version too, so the version that is stored after a full
                // fetch seldom matches the next fetchConfig result.
                json.put("a_dda_config_version", Random.nextInt(10000))
                return ConfigResult2(result.success, result.error, result.userId, json.toString())
            }
        }

        DDAConfigManager.setRemoteConfigLoader(loader)

        DDAConfigManager.setConfigDataParse(ConfigDataParser("a_dda_config_version") )


        // Log lines accumulate in one builder for the life of this listener, and each callback
        // posts the whole text to the view, because callbacks may come from threads other than the
        // main one.
        val builder = StringBuilder()
        DDAConfigManager.addListener(object : EmptyConfigListener(){
            override fun onChanged(
                oldConfig: HashMap<String, String>,
                newConfig: HashMap<String, String>,
                hasChange: Boolean
            ) {
                builder.append("log:  onConfigChange  size:${newConfig.size}").append("\r\n")
                tv_case_result.post {
                    tv_case_result.text = builder.toString()
                }
            }

            override fun onMessage(log: String) {
                builder.append("log:  $log").append("\r\n")
                tv_case_result.post {
                    tv_case_result.text = builder.toString()
                }
            }
        })

        // isCacheEnabled() is the one input a subclass can change; both start-up paths pass it
        // here before init().
        DDAConfigManager.setMainProcess(isCacheEnabled(), applicationContext)
        DDAConfigManager.useDefaultAutoUpdateConfigTask(3_000)
        DDAConfigManager.init()

    }

    /**
     * Exercises AutoUpdateConfigTaskImpl alone with a fake ConfigSource, so no network or
     * DDAConfigManager state is involved; change is the only input.
     */
    fun onAutoUpdateTest(change: Boolean) {
        val contentBuilder = StringBuilder()
        // Numbers each clearConfig call in the log, starting from 0.
        val refreshCount = AtomicInteger(0)

        fun refreshView() {
            tv_case_result.post {
                tv_case_result.text = contentBuilder.toString()
            }
        }

        val configSource = object : ConfigSource {
            override fun saveConfig(data: String) {
                contentBuilder.append("log: $data").append("\r\n")
                refreshView()

            }

            // Returns the string "1000" at once, without suspending, as the fetched value.
            override fun fetchConfig(completion: Continuation<in String>): Any? {
                return "1000"
            }

            // Posts happen in order on the main thread, so the refresh line is shown first and the
            // builder is cleared afterward, and the next round's log starts empty.
            override fun clearConfig() {
                contentBuilder.append("刷新第 ${refreshCount.getAndIncrement()} 次").append("\r\n")
                refreshView()
                tv_case_result.post {
                    contentBuilder.clear()
                }
            }

            // With change true the source value "999" differs from the fetched "1000"; with false
            // both are "1000". This is the only thing the flag alters.
            override fun getSource() = if (change) "999" else "1000"
        }

        AutoUpdateConfigTaskImpl(configSource, 3_000).refresh()
    }

    /**
     * Round-trips a random UUID through ConfigCipher and times it; the toast shows "true" only
     * when the round trip returns the original string.
     */
    fun runEncryptTest() {
        val uid = UUID.randomUUID().toString()
        println("uuid:$uid")

        // Random(100_000) is a seeded generator, so this line prints the same number on every run;
        // the value is not used later.
        val uidStr = "value:" + Random(100_000).nextInt()
        println(uidStr)



        val decryptor = ConfigCipher()

        val builder = StringBuilder()

        val oldValue = UUID.randomUUID().toString()

        val tick = SystemClock.elapsedRealtime()
        // The log labels treat transformValue's output as the encrypted form and transformKey's
        // output, taken from it, as the decrypted one; the also blocks log each stage as it is
        // produced.
        val decryptData = decryptor.transformKey(decryptor.transformValue(oldValue).also {
            builder.append("oldValue=$oldValue,\r\n")
        }.also {
            builder.append("encryptValue=$it,\r\n")
        }).also {
            builder.append("decryptValue=$it\r\n")
        }
        // The elapsed time covers both transforms and the string appends.
        val costTime = SystemClock.elapsedRealtime() - tick
        builder.append("cost time:${costTime} ms")

        tv_case_result.text = builder
        Toast.makeText(this, (oldValue == decryptData).toString(), Toast.LENGTH_SHORT).show()
    }

    /**
     * Reads the stored config for the current user and shows the user id it was saved under
     * together with the raw config string.
     */
    fun onGetLocalCacheTest() {
        val localLoader = LocalConfigLoaderSpImpl({ Transporter.getUserId().toString() })
        coroutineScope.launch {
            val localResult = localLoader.loadLocalConfig()
            tv_case_result.text = "${localResult.userId}:  ${localResult.config}"
        }
    }

    /**
     * Runs a full DDAConfigManager start-up; hasNetwork false gives the remote loader a trailing
     * argument of 1 instead of 3_000, to drive the failure path.
     */
    fun onInitTest(hasNetwork: Boolean) {
        DDAConfigManager.setLocalConfigLoader(LocalConfigLoaderSpImpl({ Transporter.getUserId().toString() }))
        val interceptors = arrayListOf(GatewayInterceptor(), HeaderEncryptInterceptor.getInstance())
        val loader = RemoteConfigLoaderImpl(
            interceptors,
            KnightConfigUtil.getConfigBaseUrl(),
            { Transporter.getUserId().toString() },
            "a_dda_config_version",
            if (hasNetwork) 3_000 else 1
        )
        DDAConfigManager.setRemoteConfigLoader(loader)

        DDAConfigManager.setConfigDataParse(ConfigDataParser("a_dda_config_version") )

        // Only this start-up path sets a decryptor; onAutoUpdateConfig leaves it unset.
        DDAConfigManager.setDecryptor(ConfigCipher())

        val contentBuilder = StringBuilder()

        fun onContentChange() {
            tv_case_result.post {
                tv_case_result.text = contentBuilder.toString()
            }
        }

        // Three threads each read every key back and check that a key with "!!!!" appended returns
        // the default. A thread that finds a mismatch returns before counting down, so any
        // mismatch, like a thread still running, makes the 1.5 s await fail.
        @SuppressLint("NormalApiUseDetector")
        fun verifyConfig(config: Map<String, String>) {
            // The latch count must equal the number of threads started below, or await could never
            // succeed.
            val threadCount = 3
            val latch = CountDownLatch(threadCount)
            Thread {
                val computeMap = mutableMapOf<String, String>()
                config.forEach { (key, value) ->
                    if (DDAConfigManager.getConfigValue(key, "??????XXX") != value) return@Thread
                    if (DDAConfigManager.getConfigValue("${key}!!!!", "??????XXX") != "??????XXX") return@Thread
                    computeMap[key] = value
                }
                latch.countDown()
            }.start()
            Thread {
                val computeMap = mutableMapOf<String, String>()
                config.forEach { (key, value) ->
                    if (DDAConfigManager.getConfigValue(key, "??????XXX") != value) return@Thread
                    if (DDAConfigManager.getConfigValue("${key}!!!!", "??????XXX") != "??????XXX") return@Thread
                    computeMap[key] = value
                }
                latch.countDown()
            }.start()
            Thread {
                val computeMap = mutableMapOf<String, String>()
                config.forEach { (key, value) ->
                    if (DDAConfigManager.getConfigValue(key, "??????XXX") != value) return@Thread
                    if (DDAConfigManager.getConfigValue("${key}!!!!", "??????XXX") != "??????XXX") return@Thread
                    computeMap[key] = value
                }
                latch.countDown()
            }.start()

            try {
                // await blocks the calling thread (the onChanged caller) for up to 1500 ms.
                if (latch.await(1500, TimeUnit.MILLISECONDS)) {
                    contentBuilder.append("多线程读取 验证成功").append("\r\n")
                } else {
                    contentBuilder.append("多线程读取 线程超时，验证失败").append("\r\n")
                }
                onContentChange()
            } catch (e: Exception) {
                contentBuilder.append("多线程读取 线程超时，验证失败").append("\r\n")
                onContentChange()
            }

        }

        DDAConfigManager.addListener(object : ConfigListener {
            override fun onStart() {
                contentBuilder.append("onInitSuccess:").append("\r\n")
                onContentChange()
            }

            override fun onChanged(
                oldConfig: HashMap<String, String>,
                newConfig: HashMap<String, String>,
                hasChange: Boolean
            ) {
                // Checks every new entry against what getConfigValue returns once onChanged runs,
                // then runs the multi-thread check on the same map.
                contentBuilder.append("onConfigChange:${newConfig.size}").append("\r\n")

                // Each mismatched key is logged separately; the flag only decides which summary
                // line follows.
                var hasException = AtomicBoolean(false)
                val computeMap = mutableMapOf<String, String>()
                newConfig.forEach { (key, value) ->
                    if (DDAConfigManager.getConfigValue(key, "??????XXX") != value) {
                        contentBuilder.append("出现异常:$key -->$value").append("\r\n")
                        hasException.set(true)
                    }
                    computeMap[key] = value
                }
                if (hasException.get()) {
                    contentBuilder.append("数据校验完成：出现异常！！！！！！").append("\r\n")
                } else {
                    contentBuilder.append("数据校验完成：无异常").append("\r\n")
                }
                verifyConfig(newConfig)
                onContentChange()
            }

            override fun onMessage(log: String) {
                contentBuilder.append("onLogPrint:$log").append("\r\n")
                onContentChange()
            }

            override fun onError(e: Throwable, byUser: Boolean) {
                contentBuilder.append("onUpdateConfigFail:$e").append("\r\n")
                onContentChange()
            }

            override fun onComplete() {
                contentBuilder.append("onUpdateConfigSuccess:").append("\r\n")
                onContentChange()
            }

            override fun onSuccess() {
                contentBuilder.append("onInitTimeout:").append("\r\n")
                onContentChange()
            }

            override fun onFailure(e: Exception) {
                contentBuilder.append("onInitException:$e").append("\r\n")
                onContentChange()
            }
        })
        DDAConfigManager.setMainProcess(isCacheEnabled(), applicationContext)
        DDAConfigManager.useDefaultAutoUpdateConfigTask(3_000)
        // The measured cost covers only the time init() takes before it returns on this thread,
        // not work it may start in the background.
        val tick = SystemClock.elapsedRealtime()
        DDAConfigManager.init()
        val cost = SystemClock.elapsedRealtime() - tick
        contentBuilder.append("cost time: ${cost} ms").append("\r\n")
        onContentChange()
    }

    /**
     * 检测：
     *  - 1.能否解析
     *  - 2.是否能解析成全是key,value字符串的map
     */
    fun onJsonParseTest() {
        val interceptors = arrayListOf(GatewayInterceptor(), HeaderEncryptInterceptor.getInstance())
        val loader = RemoteConfigLoaderImpl(
            interceptors,
            KnightConfigUtil.getConfigBaseUrl(),
            { Transporter.getUserId().toString() },
            PhoneInfo.versionName
        )
        // The fetch and parse run in coroutineScope, so the text is set on the main thread and
        // skipped if the activity is destroyed first.
        coroutineScope.launch {
            val result = loader.fetchConfigJson()
            val dataParser = ConfigDataParser("a_dda_config_version")
            // lookupAll turns the fetched JSON into key/value string pairs; each pair is shown on
            // its own line.
            val configData = dataParser.lookupAll(result.config)
            tv_case_result.text = buildString{
                configData.forEach { (key,value) ->
                    append("$key--->$value")
                    append("\r\n")
                }
            }

        }
    }

    /**
     * 检测：
     *  - 是否可以执行成功
     */
    fun onSaveLocalCacheTest() {
        // Fetches the remote config and stores it under the user id returned with the result, not
        // the current one; the toast appears once the save returns.
        val localLoader = LocalConfigLoaderSpImpl({ Transporter.getUserId().toString() })

        val interceptors = arrayListOf(GatewayInterceptor(), HeaderEncryptInterceptor.getInstance())
        val loader = RemoteConfigLoaderImpl(
            interceptors,
            KnightConfigUtil.getConfigBaseUrl(),
            { Transporter.getUserId().toString() },
            PhoneInfo.versionName
        )

        coroutineScope.launch {
            val result = loader.fetchConfigJson()
            localLoader.saveLocalConfig(result.userId, result.config)
            Toast.makeText(this@DDAConfigDebugActivity, "成功", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 检测：
     *  - 请求成功
     *  - 接口异常
     */
    fun queryRemoteConfig() {
        val interceptors = arrayListOf(GatewayInterceptor(), HeaderEncryptInterceptor.getInstance())
        val loader = RemoteConfigLoaderImpl(
            interceptors,
            KnightConfigUtil.getConfigBaseUrl(),
            { Transporter.getUserId().toString() },
            PhoneInfo.versionName
        )
        // Shows the returned user id and raw config string.
        coroutineScope.launch {
            val result = loader.fetchConfigJson()
            println("result:${result}")
            tv_case_result.text = "${result.userId}:  ${result.config}"
        }
    }

    /**
     * 检测
     * - 1.能否执行，
     * - 2.超时控制
     * - 3.返回的是否只有一个值
     */
    fun queryRemoteConfigVersion() {
        val interceptors = arrayListOf(GatewayInterceptor(), HeaderEncryptInterceptor.getInstance())
        val loader = RemoteConfigLoaderImpl(
            interceptors,
            KnightConfigUtil.getConfigBaseUrl(),
            { Transporter.getUserId().toString() },
            "a_dda_config_version"
        )
        // Differs from loader only in the trailing 1, which gives a second result to compare with
        // the normal fetch.
        val failLoader = RemoteConfigLoaderImpl(
            interceptors,
            KnightConfigUtil.getConfigBaseUrl(),
            { Transporter.getUserId().toString() },
            "a_dda_config_version",
            1
        )

        val dataParse = ConfigDataParser("a_dda_config_version") 

        coroutineScope.launch {
            // Both fetches run one after the other on Dispatchers.IO; only the finished message
            // returns to the main thread for display.
            val message = withContext(Dispatchers.IO) {
                val result = loader.fetchConfig()
                val failResult = failLoader.fetchConfig()
                println("result:${result}  ${failResult}")

                "versionResult:  ${result.toString()}\r\n" +
                        "failResult: ${failResult.success}  ${failResult.config}  ${failResult.error}\r\n" +
                        "version:${dataParse.lookupValue(result.config)}\r\n" +
                        "emptyParse:${dataParse.lookupValue("")}\r\n" +
                        "errorDataParse:${dataParse.lookupValue("ZZZZZ")}"

            }
            tv_case_result.text = message

        }
    }

    /**
     * Cancelling before super.onDestroy stops pending jobs from setting text on views of a
     * finished activity.
     */
    override fun onDestroy() {
        coroutineScope.cancel()
        super.onDestroy()
    }

    /**
     * Both DDAConfigManager start-up paths pass this value to setMainProcess; subclasses override
     * it to run the same tests with a different setting.
     */
    protected open fun isCacheEnabled():Boolean{
        // True here, so every test runs with the cache enabled; DDAConfigProcessDebugActivity turns it off.
        return true
    }

}
