/*
 * Debug screen for driving the flexible-screen Bluetooth flow by hand: it checks and requests
 * Bluetooth readiness, toggles the agreement flag in FlexAgreementManager, scans with an
 * H5ScanAgent, and builds GalneLioData from the form fields for
 * GalneLioOrchestrator.handleScreenData. Each button handler first passes through
 * ClickGuard.isFastClick and then calls one private method or a few manager calls. Each
 * data-sending path forces the agreement to signed before it builds its payload. Messages go
 * through appendLog into a local 8000-character buffer and DevUtil.d, while scrollLogToBottom
 * fills the log view from LogBuffer lines. Both post to the main-looper handler, and onDestroy
 * detaches the scanner and removes all pending work from that handler.
 */
package com.velvafen.mobile.delivery.home.debug

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.blueflexsrceen.scan.ResolvedScanResult
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.blueflexscreen.GalneLioData
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.galnelio.bluetooth.BluetoothBootstrap
import app.galnelio.slot.H5ScanAgent
import app.blescan.BleScanDispatcher
import app.log.LogBuffer
import app.core.click.ClickGuard
import k.i.g.f.galnelio.FlexAgreementManager
import k.i.g.f.galnelio.GalneLioOrchestrator

/**
 * 柔性屏调试页。
 *
 * <ul>
 *   <li>蓝牙环境检查（BLUETOOTH_SCAN + BLUETOOTH_CONNECT Android 12+ / FINE_LOCATION）</li>
 *   <li>屏幕协议状态查询 / 手动签署/取消协议</li>
 *   <li>BLE 扫描（H5ScanAgent，5s 超时一次性回调）</li>
 *   <li>通过 GalneLioOrchestrator 连接设备并下发数据</li>
 *   <li>实时日志区（LogBuffer，自动滚动到底）</li>
 * </ul>
 *
 * <p>onDestroy 时释放扫描器。</p>
 */
@SuppressLint("MissingPermission")
class ActivityDebugGalneLio : ImdadaActivity() {

    /**
     * Main-looper handler for all deferred UI work: log updates, scrolling and the 2 s label
     * refresh. onDestroy removes everything still queued on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // BLE 扫描器
    private val scanner = H5ScanAgent()
    // 最近一次扫描结果
    private var scanResults: List<ResolvedScanResult> = emptyList()

    // 完整流程触发次数
    private var fullFlowCount = 0

    // 本地日志缓冲
    private val logBuffer = StringBuilder()
    /**
     * Cap in characters for logBuffer. appendLog trims from the front past this limit, so only the
     * newest 8000 characters are kept.
     */
    private val maxLogLength = 8000

    override fun getLayoutId(): Int = R.layout.activity_debug_flex_screen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "柔性屏 Debug"

        initViews()
        // The labels are filled once at startup. After that they change only when a button calls
        // updateStatusLabels or checkBleEnvironment.
        updateStatusLabels()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 释放扫描器
        scanner.detach()
        // Passing null removes every pending callback and message, so no posted log update or
        // delayed label refresh runs against views after the activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null)
    }

    // ==================== 状态刷新 ====================

    /** 刷新顶部状态标签 */
    private fun updateStatusLabels() {
        // Reads the current flag synchronously without querying, so a pending refreshAgreement
        // result shows only on a later call.
        val signed = FlexAgreementManager.isSigned
        findViewById<TextView>(R.id.tv_agreement_status).text =
            "当前协议状态: ${if (signed) "已签署 ✓" else "未签署 ✗"}"

        val hasPerm = BluetoothBootstrap.hasPermission(this)
        // ensureReady is called here only to classify the state. Any result other than Ready, such
        // as PermissionDenied or BluetoothUnavailable, shows as unavailable.
        val ready =
            BluetoothBootstrap.ensureReady(this) is BluetoothBootstrap.BootstrapState.Ready
        findViewById<TextView>(R.id.tv_ble_env_status).text =
            "权限: ${if (hasPerm) "已授予 ✓" else "未授予 ✗"}  |  蓝牙: ${if (ready) "就绪 ✓" else "不可用 ✗"}"
    }

    // ==================== 按钮点击处理 ====================

    /** 检查蓝牙环境 */
    private fun checkBleEnvironment() {
        val state = BluetoothBootstrap.ensureReady(this)
        // The when expression covers the three BootstrapState subtypes. Only BluetoothUnavailable
        // carries a reason to display.
        val text = when (state) {
            is BluetoothBootstrap.BootstrapState.Ready ->
                "蓝牙环境就绪 ✓\nScanner 已获取"
            is BluetoothBootstrap.BootstrapState.PermissionDenied ->
                "权限未授予 ✗\n需 BLUETOOTH_SCAN+BLUETOOTH_CONNECT(Android12+) 或 ACCESS_FINE_LOCATION"
            is BluetoothBootstrap.BootstrapState.BluetoothUnavailable ->
                "蓝牙不可用 ✗\n原因: ${state.reason}"
        }
        findViewById<TextView>(R.id.tv_ble_env_status).text = text
        appendLog("检查蓝牙环境: $text")
    }

    /** 请求蓝牙权限 */
    private fun requestBlePermission() {
        // The lambda is the failure path only. A successful grant is not reported here, so the
        // status label keeps its old text until the environment is checked again.
        BluetoothBootstrap.requestPermission(this) { err ->
            appendLog("请求蓝牙权限失败: $err")
            findViewById<TextView>(R.id.tv_ble_env_status).text =
                "权限请求失败: $err"
        }
        // Logged right after the request starts, before the user answers the system dialog.
        appendLog("已发起蓝牙权限请求（请在系统弹窗中授权）")
    }

    /** 开始 BLE 扫描（H5ScanAgent，5s 超时一次性回调） */
    private fun startScan() {
        appendLog(">>> 开始扫描（H5ScanAgent，5s超时一次性回调）")
        findViewById<TextView>(R.id.tv_scan_result).text = "扫描中..."

        // Results arrive in onDevicesFound and errors in onScanFailed. Both write to the same
        // result label.
        scanner.startScan(object : H5ScanAgent.ResultListener {
            override fun onDevicesFound(results: List<ResolvedScanResult>) {
                // Stored even when empty, so scanResults always reflects the latest delivered
                // scan.
                scanResults = results
                if (results.isEmpty()) {
                    findViewById<TextView>(R.id.tv_scan_result).text = "未扫描到 VV LED 设备"
                    appendLog("扫描结束：未发现设备")
                    return
                }
                val sb = StringBuilder()
                // Display numbering starts at 1, and each hit is also logged on a single line,
                // e.g. "1. name", then MAC, then type with size such as 64×20.
                results.forEachIndexed { index, res ->
                    sb.appendLine("${index + 1}. ${res.name}")
                    sb.appendLine("   MAC: ${res.address}")
                    sb.appendLine("   类型: ${res.slotType.displayName} (${res.width}×${res.height})")
                    appendLog(
                        "扫描命中: ${res.name} [${res.address}] " +
                            "${res.slotType.displayName}(${res.width}×${res.height})"
                    )
                }
                // trimEnd drops the trailing newline left by the last appendLine.
                findViewById<TextView>(R.id.tv_scan_result).text = sb.toString().trimEnd()

                // 地址为空时自动填入首个设备地址
                val etAddr = findViewById<EditText>(R.id.et_device_address)
                // Only an empty field is filled, so a typed address is never overwritten.
                // results[0] exists here because the empty case returned earlier.
                if (etAddr.text.isEmpty()) {
                    etAddr.setText(results[0].address)
                    appendLog("已自动填入第一台设备 MAC: ${results[0].address}")
                }
            }

            override fun onScanFailed(errorCode: Int) {
                findViewById<TextView>(R.id.tv_scan_result).text =
                    "扫描失败: errorCode=$errorCode"
                appendLog("扫描失败: errorCode=$errorCode")
            }
        })
    }

    /** 连接设备并下发数据（经 Orchestrator） */
    private fun connectAndSend() {
        // The address is trimmed, so a field holding only spaces counts as empty and shows the
        // toast.
        val address = findViewById<EditText>(R.id.et_device_address).text.toString().trim()
        if (address.isEmpty()) {
            DDToast.showMessage("请先扫描或手动输入设备 MAC 地址")
            return
        }
        // This runs after the address check, so the agreement is forced to signed only when the
        // send actually proceeds.
        ensureAgreementSigned()

        val spinnerType = findViewById<Spinner>(R.id.spinner_screen_type)
        // Position 0 is the CLOTHES entry. Both MEAL_BOX and UNKNOWN (positions 1 and 2) take the
        // meal-box branch.
        val isClothes = spinnerType.selectedItemPosition == 0

        val displayDesc = findViewById<EditText>(R.id.et_display_desc).text.toString()
            .ifEmpty { "蓝鲸快送专送" }
        val brandInput = findViewById<EditText>(R.id.et_brand_name).text.toString()
            .ifEmpty { "好味炸鸡" }
        // Non-numeric or empty input falls back to 5 seconds, e.g. "abc" → 5 and "12" → 12.
        val playSec = findViewById<EditText>(R.id.et_play_time).text.toString().toIntOrNull() ?: 5

        // 构造 GalneLioData
        //   CLOTHES  : 骑手标题 = displayDesc, 品牌 = []
        //   MEAL_BOX : 骑手标题 = [], 品牌 = brandInput（逗号分隔）
        val data = if (isClothes) {
            GalneLioData(
                displayDesc = listOf(displayDesc),
                displaySecond = playSec,
                brandName = emptyList(),
            )
        } else {
            // Splits on commas and drops blank entries, e.g. "A, ,B" → ["A", "B"]. The default
            // "好味炸鸡" yields a single brand.
            val brands = brandInput.split(",").map { it.trim() }.filter { it.isNotEmpty() }
            GalneLioData(
                displayDesc = emptyList(),
                displaySecond = playSec,
                brandName = brands,
            )
        }

        appendLog(">>> 通过 Orchestrator 触发连接+发送")
        appendLog("    目标: [$address] 类型=${if (isClothes) "衣服屏" else "餐箱屏"}")
        appendLog("    数据: $data")
        // Also written to the shared LogBuffer, which is the source scrollLogToBottom displays.
        LogBuffer.log("DebugPage: trigger connectAndSend, target=$address")
        // 交由 Orchestrator 处理：扫描 → 连接 → 发送
        GalneLioOrchestrator.handleScreenData(data)
        // Called after the hand-off so the view picks up any lines already added to LogBuffer.
        scrollLogToBottom()
        // The label reports only that the request was handed over. No completion result is read
        // back here.
        findViewById<TextView>(R.id.tv_connect_status).text = "已触发（Orchestrator 自动：扫描→连接→发送）"
    }

    /** 发送自定义调试数据（经 Orchestrator） */
    private fun sendData() {
        // The agreement is forced to signed before any field is read, as in the other send paths.
        ensureAgreementSigned()

        val displayDesc = findViewById<EditText>(R.id.et_display_desc).text.toString()
            .ifEmpty { "蓝鲸快送专送" }
        // Unlike the other paths, an empty brand field stays empty here instead of taking a
        // default.
        val brandInput = findViewById<EditText>(R.id.et_brand_name).text.toString()
            .ifEmpty { "" }
        val playSec = findViewById<EditText>(R.id.et_play_time).text.toString().toIntOrNull() ?: 5

        // 同时传递 riderTitles + brandNames
        val brands = if (brandInput.isNotEmpty()) brandInput.split(",").map { it.trim() } else emptyList()
        // Always sends a one-element title list. Brands come from a comma split with trimming but
        // no blank filtering, e.g. "A,B" → ["A","B"], and an empty field gives [].
        val data = GalneLioData(
            displayDesc = listOf(displayDesc),
            displaySecond = playSec,
            brandName = brands,
        )
        appendLog(">>> Orchestrator.onNewData: displayDesc=$displayDesc, brandName=$brands, playTime=${playSec}s")
        LogBuffer.log("DebugPage: trigger sendViaOrchestrator, data=$data")
        GalneLioOrchestrator.handleScreenData(data)
        scrollLogToBottom()
        findViewById<TextView>(R.id.tv_send_status).text =
            "已下发：文字=$displayDesc\n品牌=$brands\n时长=${playSec}s"
    }

    /** 刷新运行日志 */
    private fun refreshLog() {
        // Only reloads LogBuffer lines into the view and scrolls; the page's own logBuffer is not
        // touched.
        scrollLogToBottom()
    }

    /**
     * 完整业务流程下发：仅衣服屏、仅餐箱屏或双屏同时。
     */
    private fun runFullFlow(clothesOnly: Boolean, mealBoxOnly: Boolean) {
        // Incremented first, so the first run is #1, and that number appears in the title, the log
        // header and the status label.
        fullFlowCount++
        ensureAgreementSigned()

        val displayDesc = findViewById<EditText>(R.id.et_display_desc).text.toString()
            .ifEmpty { "蓝鲸快送专送" }
        val brandName = findViewById<EditText>(R.id.et_brand_name).text.toString()
            .ifEmpty { "好味炸鸡" }
        val playSec = findViewById<EditText>(R.id.et_play_time).text.toString().toIntOrNull() ?: 5

        // 标题追加递增序号
        val riderTitle = displayDesc.let { "$it#$fullFlowCount" }
        // Entries are trimmed but not filtered, e.g. "A, B" → ["A","B"].
        val brands = brandName.split(",").map { it.trim() }

        // clothesOnly is checked first, so passing true for both flags still sends clothes-only
        // data. Passing false for both sends titles and brands together.
        val testData = when {
            clothesOnly ->
                GalneLioData(displayDesc = listOf(riderTitle), displaySecond = playSec, brandName = emptyList())
            mealBoxOnly ->
                // 餐箱屏不传 riderTitles，只传品牌列表
                GalneLioData(displayDesc = emptyList(), displaySecond = playSec, brandName = brands)
            else ->
                // 双屏：同时传
                GalneLioData(displayDesc = listOf(riderTitle), displaySecond = playSec, brandName = brands)
        }

        // Uses the same branch order as testData, so the label always matches the payload.
        val label = when {
            clothesOnly -> "衣服屏"
            mealBoxOnly -> "餐箱屏"
            else -> "双屏同时"
        }
        appendLog("====== 完整业务流程 [$label] #$fullFlowCount ======")
        appendLog("    Orchestrator.onNewData: $testData")
        LogBuffer.log("DebugPage: trigger fullFlow, type=$label, data=$testData")
        GalneLioOrchestrator.handleScreenData(testData)
        scrollLogToBottom()
        findViewById<TextView>(R.id.tv_send_status).text =
            "已触发完整流程：$label #$fullFlowCount"
    }

    // ==================== 协议辅助方法 ====================

    /** 确保协议已签署（未签署时自动强制设为已签署） */
    private fun ensureAgreementSigned() {
        // Writes only when unsigned, so an already signed state is left unchanged and no log line
        // is added.
        if (!FlexAgreementManager.isSigned) {
            FlexAgreementManager.updateAgreementStatus(true)
            appendLog("协议未签署，已自动强制签署")
        }
    }

    // ==================== 日志展示 ====================

    /** 从 LogBuffer 加载日志并滚动到底部（TextView 最后一行可见） */
    private fun scrollLogToBottom() {
        // Content comes from the shared LogBuffer, not from logBuffer. When LogBuffer has no
        // lines, the view is left unchanged.
        val logText = LogBuffer.getLines().joinToString("\n")
        if (logText.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_log).text = logText + "\n"
            // Posting twice defers measurement until after the new text is applied, so layout and
            // lineCount describe the updated content. layout is null before the view's first
            // layout, and that case gives 0.
            mainHandler.post {
                findViewById<TextView>(R.id.tv_log).post {
                    val tv = findViewById<TextView>(R.id.tv_log)
                    val layout = tv.layout
                    val scrollAmount = if (layout != null) {
                        // getLineTop(lineCount) is the full text height. For example, 1500 px of
                        // text in a 400 px view scrolls to 1100, so the last line sits at the
                        // bottom.
                        layout.getLineTop(tv.lineCount) - tv.height
                    } else 0
                    // Content shorter than the view gives a zero or negative amount and scrolls
                    // back to the top.
                    if (scrollAmount > 0) {
                        tv.scrollTo(0, scrollAmount)
                    } else {
                        tv.scrollTo(0, 0)
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun appendLog(msg: String) {
        // A new formatter is created on each call, with millisecond precision, e.g.
        // "14:03:27.512".
        val timestamp = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(Date())
        val line = "[$timestamp] $msg\n"
        logBuffer.append(line)
        if (logBuffer.length > maxLogLength) {
            // Deletes only the oldest overflow, e.g. a length of 8050 removes the first 50
            // characters.
            logBuffer.delete(0, logBuffer.length - maxLogLength)
        }
        // The view update goes through the main handler. It shows logBuffer, and then
        // scrollLogToBottom replaces the text with LogBuffer's lines whenever those are non-empty.
        mainHandler.post {
            findViewById<TextView>(R.id.tv_log).text = logBuffer.toString()
            scrollLogToBottom()
        }
        DevUtil.d("DebugGalneLio", msg)
    }

    // ==================== UI 初始化 ====================

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        // 日志区域：启用滚动
        findViewById<TextView>(R.id.tv_log).movementMethod = ScrollingMovementMethod.getInstance()

        // 1. 检查蓝牙环境
        findViewById<Button>(R.id.btn_check_ble_env).setOnClickListener {
            // This and every handler below return early when ClickGuard reports a fast click on
            // that view.
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            checkBleEnvironment()
        }

        // 2. 请求蓝牙权限
        findViewById<Button>(R.id.btn_request_ble_permission).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            requestBlePermission()
        }

        // 3. 查询屏幕协议状态（异步，延迟 2s 后刷新标签）
        findViewById<Button>(R.id.btn_query_agreement).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // refreshAgreement is asynchronous and no callback is used here, so the labels refresh
            // after a fixed 2 s delay whether or not the query has finished.
            FlexAgreementManager.refreshAgreement()
            appendLog("已发起协议状态查询（异步，2s后刷新）")
            mainHandler.postDelayed({ updateStatusLabels() }, 2000L)
        }

        // 4. 强制设为已签署
        findViewById<Button>(R.id.btn_set_agreement_signed).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // Overrides the flag directly, and the labels refresh at once since nothing is
            // awaited.
            FlexAgreementManager.updateAgreementStatus(true)
            appendLog("强制设置协议：已签署")
            updateStatusLabels()
        }

        // 5. 强制设为未签署
        findViewById<Button>(R.id.btn_set_agreement_unsigned).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            FlexAgreementManager.updateAgreementStatus(false)
            appendLog("强制设置协议：未签署")
            updateStatusLabels()
        }

        // 6. 开始扫描
        findViewById<Button>(R.id.btn_start_scan).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            startScan()
        }

        // 7. 停止扫描
        findViewById<Button>(R.id.btn_stop_scan).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // The result label is set to stopped without waiting for any listener callback.
            scanner.stopScan()
            findViewById<TextView>(R.id.tv_scan_result).text = "已停止"
            appendLog("手动停止扫描")
        }

        // 8. 屏幕类型下拉框初始化
        val screenTypes = arrayOf(
            "CLOTHES（衣服屏 64×20）",
            "MEAL_BOX（餐箱屏 80×60）",
            "UNKNOWN（未知）",
        )
        // The order of screenTypes defines the positions connectAndSend reads, and index 0 is
        // treated as the clothes screen.
        val spinner = findViewById<Spinner>(R.id.spinner_screen_type)
        val adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item, screenTypes
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        // The default selection is the clothes screen.
        spinner.setSelection(0)

        // 9. 连接并发送数据（走 Orchestrator 统一管理）
        findViewById<Button>(R.id.btn_connect_device).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            connectAndSend()
        }

        // 10. 断开连接
        findViewById<Button>(R.id.btn_disconnect_device).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // Disconnecting resets only the orchestrator, and the page's scanner stays attached.
            GalneLioOrchestrator.reset()
            appendLog("已释放 Orchestrator（断开所有连接）")
            findViewById<TextView>(R.id.tv_connect_status).text = "已断开"
            updateStatusLabels()
        }

        // 11. 下发数据
        findViewById<Button>(R.id.btn_send_data).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            sendData()
        }

        // 12a. 衣服屏完整下发流程
        findViewById<Button>(R.id.btn_full_flow_clothes).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            runFullFlow(clothesOnly = true, mealBoxOnly = false)
        }

        // 12b. 餐箱屏完整下发流程
        findViewById<Button>(R.id.btn_full_flow_mealbox).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            runFullFlow(clothesOnly = false, mealBoxOnly = true)
        }

        // 12c. 双屏同时下发流程
        findViewById<Button>(R.id.btn_full_flow_both).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            runFullFlow(clothesOnly = false, mealBoxOnly = false)
        }

        // 13. 全部释放
        findViewById<Button>(R.id.btn_release_all).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // Releases three things in order: the page's scanner, the orchestrator and
            // BleScanDispatcher.
            scanner.detach()
            GalneLioOrchestrator.reset()
            BleScanDispatcher.reset()
            appendLog("已释放全部资源：H5ScanAgent + Orchestrator + ScanDispatcher")
            updateStatusLabels()
        }

        // 14. 清空日志
        findViewById<Button>(R.id.btn_clear_log).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // Clears both the page buffer and the shared LogBuffer, so neither refills the view
            // afterwards.
            logBuffer.setLength(0)
            LogBuffer.clear()
            findViewById<TextView>(R.id.tv_log).text = ""
        }

        // 15. 刷新日志
        findViewById<Button>(R.id.btn_refresh_log).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            refreshLog()
            // appendLog posts its own scroll, so the view refreshes again with this line included.
            appendLog("已手动刷新最新运行日志")
        }

        // Loads any existing LogBuffer content when the page opens.
        scrollLogToBottom()
    }

    companion object
}
