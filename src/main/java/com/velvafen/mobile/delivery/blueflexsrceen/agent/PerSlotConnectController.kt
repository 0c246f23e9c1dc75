/*
 * Runs one BLE display connection for a single screen type. connect() checks the scan result,
 * replaces any existing slot, and after 500 ms doConnect() opens the link and starts a 15 s
 * timeout coroutine. The slot callbacks (handleReady, handleConnectionState, handleConnectFailure)
 * cancel that timeout and report through Callback2. Once the slot is ready, the two send methods
 * build program entries on a background executor, encode and transfer them, then post a clock sync
 * to the main handler; the clock sync in turn schedules a disconnect. connectedSlot, connectJob
 * and pendingCheck are shared between main-thread code and executor threads, and after release()
 * the scope is cancelled, so no timeout coroutine can run again.
 */
package com.velvafen.mobile.delivery.blueflexsrceen.agent

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.executor.TaskExecutor
import app.galnelio.command.GalneLioCommands
import app.galnelio.device.ProgramEncoder
import app.log.DebugLogger
import app.log.GalneLioTraceReporter
import com.velvafen.mobile.delivery.blueflexsrceen.GalneLioErrorPhase
import com.velvafen.mobile.delivery.blueflexsrceen.monitor.GalneLioTraceContext
import com.velvafen.mobile.delivery.blueflexsrceen.scan.ResolvedScanResult
import com.velvafen.mobile.delivery.blueflexsrceen.service.BleConnectionState
import com.velvafen.mobile.delivery.blueflexsrceen.service.ConnectedDeviceSlot
import com.velvafen.mobile.delivery.blueflexsrceen.utils.TextBuilder
import com.velvafen.mobile.delivery.pojo.blueflexscreen.DeviceInfo
import com.velvafen.mobile.delivery.pojo.blueflexscreen.GalneLioType
import com.velvafen.mobile.delivery.pojo.blueflexscreen.ProgramEntry
import com.velvafen.mobile.delivery.pojo.blueflexscreen.ProgramType
import com.pelbeza.commons.tools.DevUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * [PerSlotConnectController] — 单一 [ConnectedDeviceSlot] 的连接 + 发送节奏控制。
 *
 * 每实例只管理一个 slot。
 *
 * 读写边界：
 * - 持有本槽位的 [connectedSlot] / [connectJob] / [pendingCheck]；
 * - 不持有其他槽位的 slot。
 */
internal class PerSlotConnectController(
    private val slotType: GalneLioType,
    private val context: Context,
    /** trace 上下文提供器 */
    private val traceProvider: () -> GalneLioTraceContext?,
    /** 回调：连接就绪/失败/发送结果 */
    private val callback: Callback2,
) {
    /** 连接成功/失败/发送/错误 回调 */
    interface Callback2 {
        /**
         * Called from handleReady with the slot's own address, after the connect timeout has been
         * cancelled.
         */
        fun onReady(address: String, info: DeviceInfo)
        /**
         * Gets an empty address when a send is refused because no slot is ready. Otherwise it is
         * called from the TaskExecutor thread, not the main thread.
         */
        fun onProgramResult(address: String, success: Boolean)
        /**
         * The address is nullable, but every call in this class passes the address of a scan
         * result or slot.
         */
        fun onError(address: String?, phase: GalneLioErrorPhase, message: String)
    }

    /**
     * The SupervisorJob keeps a failing child from cancelling the other children. Dispatchers.Main
     * runs the timeout body on the main thread, the same thread as the slot callbacks.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * The main-looper handler runs the connect delay, the clock sync and the delayed disconnect.
     * Posting from executor threads therefore hands that work back to the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** 当前连接的 slot（约束：单槽位至多 1 个） */
    @Volatile
    private var connectedSlot: ConnectedDeviceSlot? = null

    /** 连接超时 Job */
    @Volatile
    private var connectJob: Job? = null

    /** 500ms 连接冷却期 Runnable */
    private var pendingCheck: Runnable? = null

    /**
     * 连接指定 slot 的扫描结果。
     *
     * 规则：
     * 1. 断开上一个 slot，创建新 slot 并装配 trace 上下文
     * 2. 启动 500ms 冷却期
     * 3. 冷却期到后调 [doConnect] 发起真正的 BLE 连接
     */
    @SuppressLint("MissingPermission")
    fun connect(result: ResolvedScanResult) {
        // UNKNOWN is rejected before the type match and is reported under the PERMISSION phase,
        // while a mismatch is reported as CONNECTION.
        if (result.slotType == GalneLioType.UNKNOWN) {
            DebugLogger.report(tag, "reject UNKNOWN ${result.address}")
            callback.onError(
                result.address,
                GalneLioErrorPhase.PERMISSION,
                "未知屏幕类型，禁止连接 (${result.width}×${result.height})",
            )
            return
        }
        // Each controller serves exactly one GalneLioType. A result for the other type is
        // refused and the current slot is left untouched.
        if (result.slotType != slotType) {
            DebugLogger.report(tag, "reject non-matching slot: expected=$slotType got=${result.slotType}")
            callback.onError(
                result.address,
                GalneLioErrorPhase.CONNECTION,
                "slot mismatch: expected=$slotType got=${result.slotType}",
            )
            return
        }

        // The old slot is reset before the new one is built, so the controller never holds two
        // live slots.
        connectedSlot?.reset()
        connectedSlot = null

        // Each lambda passes along the slot that raised it. This lets the handlers compare it with
        // connectedSlot and ignore events from replaced slots.
        val newSlot = ConnectedDeviceSlot(
            device = result.device,
            deviceType = result.slotType,
            context = context,
            onReady = { s, info -> handleReady(s, info) },
            onConnectionStateChange = { s, state, status -> handleConnectionState(s, state, status) },
            onConnectFailure = { s, reason, msg -> handleConnectFailure(s, reason, msg) },
        ).also { it.traceContext = traceProvider() }
        // This must be assigned before the runnable is posted: doConnect runs only if
        // connectedSlot is still this exact instance.
        connectedSlot = newSlot

        val runnable = Runnable { doConnect(newSlot, result) }
        pendingCheck = runnable
        // The earlier pendingCheck is not removed. If connect is called again within 500 ms, the
        // earlier runnable still fires but aborts in doConnect, because connectedSlot now points
        // to the newer slot.
        handler.postDelayed(runnable, 500L)
    }

    /** 真正发起 BLE 连接，并启动 15 秒超时检测 */
    @SuppressLint("MissingPermission")
    private fun doConnect(slot: ConnectedDeviceSlot, resolved: ResolvedScanResult) {
        // This uses an identity check rather than an address check. A reconnect to the same
        // address still makes the stale runnable abort.
        if (connectedSlot !== slot) {
            DebugLogger.report(tag, "doConnect aborted: currentSlot changed during cool-down")
            return
        }
        DebugLogger.report(tag, "connect ${resolved.address} (${resolved.slotType.displayName})")
        slot.connect()

        // Any earlier timeout is dropped so that only the latest connection attempt can time out.
        connectJob?.cancel()
        connectJob = scope.launch {
            delay(CONNECTION_TIMEOUT_MS)
            // After 15000 ms the timeout does nothing unless the current slot has the same address
            // and is still CONNECTING. A slot that became ready, failed or was replaced is left
            // alone.
            val current = connectedSlot ?: return@launch
            if (current.address != resolved.address) return@launch
            if (current.connectionState == BleConnectionState.CONNECTING) {
                DebugLogger.report(tag, "[${current.deviceLabel}] connect timeout")
                GalneLioTraceReporter.reportConnectTimeout(
                    traceProvider(),
                    current.address,
                    CONNECTION_TIMEOUT_MS,
                )
                // disconnect() works through connectedSlot, so it has to run before the field is
                // cleared. The slot is disconnected here but not reset.
                disconnect()
                connectedSlot = null
                callback.onError(
                    current.address,
                    GalneLioErrorPhase.CONNECTION,
                    "连接超时 ${CONNECTION_TIMEOUT_MS}ms",
                )
            }
        }
    }

    /**
     * 发送程序列表（图片模式）：根据品牌名列表生成图片数据并下发。
     *
     * 守卫：
     * - 若 slot 尚未就绪，立刻回调发送失败
     */
    @SuppressLint("MissingPermission")
    fun sendProgramListWithImages(brandNames: List<String>, programIndex: Int) {
        // The slot is captured once, so the executor task keeps working on this slot even if
        // connectedSlot changes while the task runs.
        val slot = connectedSlot
        if (slot == null || !slot.isReady) {
            DebugLogger.report(tag, "sendProgramListWithImages skipped: not ready")
            callback.onProgramResult("", false)
            return
        }
        // Asset reads, encoding and the transfer run off the main thread. The result callback is
        // delivered from this executor thread.
        TaskExecutor.getInstance().execute {
            try {
                DebugLogger.report(tag, "[${slot.deviceLabel}] build brand image program: $brandNames")
                val entries = buildImageEntries(brandNames, programIndex, slot)
                if (entries.isEmpty()) {
                    DebugLogger.report(tag, "[${slot.deviceLabel}] brand image entries empty")
                    callback.onProgramResult(slot.address, false)
                    return@execute
                }
                // The encoded entries go out through sendFile, using the gatt and both write
                // characteristics. ok is its boolean result, and progress is only logged.
                val data = ProgramEncoder.encode(entries)
                val ok = slot.transferService.sendFile(
                    slot.gatt,
                    slot.writeCharacteristic1,
                    slot.writeCharacteristic2,
                    data,
                    2,
                ) { progress ->
                    DevUtil.d(tag, "[${slot.deviceLabel}] image progress: $progress%")
                }
                DebugLogger.report(
                    tag,
                    "[${slot.deviceLabel}] image send ${if (ok) "success" else "fail"}",
                )
                // The clock sync is scheduled 1000 ms after the transfer whether or not it
                // succeeded. It is posted to the main handler.
                handler.postDelayed({ syncClock(slot) }, 1000L)
                callback.onProgramResult(slot.address, ok)
            } catch (e: Exception) {
                // Any exception reports failure. No clock sync is scheduled on this path, so the
                // delayed disconnect is not scheduled either.
                callback.onProgramResult(slot.address, false)
            }
        }
    }

    /**
     * 发送文本型节目列表（[textLines] 每条一个文本节目项）。
     *
     * 守卫约束与 [sendProgramListWithImages] 相同。
     */
    @SuppressLint("MissingPermission")
    fun sendProgramListWithTexts(textLines: List<String>, programIndex: Int) {
        val slot = connectedSlot
        if (slot == null || !slot.isReady) {
            DebugLogger.report(tag, "sendProgramListWithTexts skipped: not ready")
            callback.onProgramResult("", false)
            return
        }
        // The width and height are resolved on the calling thread, before the task is queued, and
        // the same values are used for every line.
        val deviceInfo = resolveDeviceInfo(slot)
        TaskExecutor.getInstance().execute {
            try {
                DebugLogger.report(tag, "[${slot.deviceLabel}] build dynamic text program: ${textLines.size} items")
                val entries = buildTextEntries(textLines, programIndex, deviceInfo)
                if (entries.isEmpty()) {
                    DebugLogger.report(tag, "[${slot.deviceLabel}] program entries empty")
                    callback.onProgramResult(slot.address, false)
                    return@execute
                }
                val data = ProgramEncoder.encode(entries)
                val ok = slot.transferService.sendFile(
                    slot.gatt,
                    slot.writeCharacteristic1,
                    slot.writeCharacteristic2,
                    data,
                    2,
                ) { progress ->
                    DevUtil.d(tag, "[${slot.deviceLabel}] text progress: $progress%")
                }
                DebugLogger.report(
                    tag,
                    "[${slot.deviceLabel}] text send ${if (ok) "success" else "fail"}",
                )
                handler.postDelayed({ syncClock(slot) }, 1000L)
                callback.onProgramResult(slot.address, ok)
            } catch (e: Exception) {
                callback.onProgramResult(slot.address, false)
            }
        }
    }

    /**
     * Brand names with no entry in brandImages are logged, traced and skipped. An asset that fails
     * to load or is empty is also skipped. For example, one known brand plus one unknown name
     * gives a single IMAGE entry, and the caller then sees failure only if no entry was built at
     * all.
     */
    private fun buildImageEntries(
        brandNames: List<String>,
        programIndex: Int,
        slot: ConnectedDeviceSlot,
    ): List<ProgramEntry> {
        val entries = ArrayList<ProgramEntry>()
        for (name in brandNames) {
            val path = brandImages[name]
            if (path == null) {
                DevUtil.e(tag, "[${slot.deviceLabel}] unknown brand: $name, skip")
                GalneLioTraceReporter.reportBrandName(slot.traceContext, name)
                continue
            }
            // A read failure becomes an empty array, which the isNotEmpty check below then drops.
            val imgData = runCatching { context.assets.open(path).use { it.readBytes() } }
                .onFailure { err -> DebugLogger.report(tag, "[${slot.deviceLabel}] load asset fail: $path / ${err.message}") }
                .getOrDefault(ByteArray(0))
            if (imgData.isNotEmpty()) {
                entries.add(ProgramEntry(ProgramType.IMAGE, imgData, programIndex))
            }
        }
        return entries
    }

    /**
     * Blank or whitespace-only lines are skipped. Each remaining line is rendered by TextBuilder
     * at the device width and height, with the other arguments fixed for every line.
     */
    private fun buildTextEntries(
        textLines: List<String>,
        programIndex: Int,
        deviceInfo: DeviceInfo,
    ): List<ProgramEntry> {
        val entries = ArrayList<ProgramEntry>()
        for (text in textLines) {
            if (text.isBlank()) continue
            val textData = TextBuilder.build(
                context,
                text,
                deviceInfo.width,
                deviceInfo.height,
                false,
                -1,
                0,
                128,
                0,
            )
            // A line that renders to no bytes adds no entry, so a list of only such lines ends up
            // reported as a failure.
            if (textData.isNotEmpty()) {
                entries.add(ProgramEntry(ProgramType.TEXT, textData, programIndex))
            }
        }
        return entries
    }

    /** 主动断开连接 */
    @SuppressLint("MissingPermission")
    fun disconnect() {
        // This only asks the slot to disconnect. connectedSlot stays set, and the timeout is
        // cancelled later by handleConnectionState when DISCONNECTED arrives for the current
        // address.
        connectedSlot?.let {
            DebugLogger.report(tag, "disconnect ${it.address}")
            it.disconnect()
        }
    }

    /** 关闭本 controller，清空所有状态 */
    fun release() {
        // The pending connect runnable is removed first so that doConnect cannot start a link
        // after release. Then the timeout is cancelled, the slot is reset, and finally the scope
        // is cancelled.
        pendingCheck?.let { handler.removeCallbacks(it) }; pendingCheck = null
        connectJob?.cancel(); connectJob = null
        connectedSlot?.reset(); connectedSlot = null
        scope.cancel()
    }

    // ========== 内部逻辑 ==========

    /** slot 就绪：取消超时检测并上报设备信息 */
    private fun handleReady(slot: ConnectedDeviceSlot, info: DeviceInfo) {
        // The timeout is cancelled without checking which slot became ready.
        DebugLogger.report(tag, "[${slot.deviceLabel}] ready: ${info.width}×${info.height}")
        connectJob?.cancel()
        connectJob = null
        callback.onReady(slot.address, info)
    }

    /** 连接状态变化：当前 slot 断开时取消超时检测 */
    private fun handleConnectionState(slot: ConnectedDeviceSlot, state: BleConnectionState, status: Int?) {
        // Only DISCONNECTED is acted on. The timeout is cancelled only when the event comes from
        // the address currently held, so a stale slot's disconnect does not cancel a newer
        // attempt's timeout.
        if (state == BleConnectionState.DISCONNECTED) {
            DebugLogger.report(tag, "[${slot.deviceLabel}] disconnected, gattState=$status")
            if (connectedSlot?.address == slot.address) {
                connectJob?.cancel()
                connectJob = null
            }
        }
    }

    /** 连接失败：释放当前 slot 并上报错误 */
    private fun handleConnectFailure(
        slot: ConnectedDeviceSlot,
        reason: ConnectedDeviceSlot.ConnectFailureReason,
        message: String,
    ) {
        // The timeout is always cancelled and the error is always reported. The slot is reset and
        // cleared only if it matches the current address.
        DebugLogger.report(tag, "[${slot.deviceLabel}] connect failure: $reason / $message")
        connectJob?.cancel()
        connectJob = null
        if (connectedSlot?.address == slot.address) {
            connectedSlot?.reset()
            connectedSlot = null
        }
        callback.onError(slot.address, GalneLioErrorPhase.CONNECTION, "$reason: $message")
    }

    /**
     * 发送设置时间命令，随后延迟断开连接。
     */
    @SuppressLint("MissingPermission")
    private fun syncClock(slot: ConnectedDeviceSlot) {
        // The set-time command is written without response, and submitted only reports whether the
        // write was queued. The finally block posts the disconnect even when the write is skipped
        // or throws; after 150 ms it disconnects only if this slot is still the current one.
        try {
            val gatt = slot.gatt
            val char1 = slot.writeCharacteristic1
            if (gatt != null && char1 != null) {
                char1.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                char1.value = GalneLioCommands.buildSetTimeCommand()
                val submitted = gatt.writeCharacteristic(char1)
                DebugLogger.report(tag, "[${slot.deviceLabel}] clock sync write ${if (submitted) "submitted" else "failed"}")
            } else {
                DebugLogger.report(tag, "[${slot.deviceLabel}] clock sync skipped: gatt or writeChar1 is null")
            }
        } catch (e: Exception) {
            DebugLogger.report(tag, "[${slot.deviceLabel}] clock sync exception: ${e.message}")
        } finally {
            // 异步延迟断开 GATT
            handler.postDelayed({ if (connectedSlot === slot) disconnect() }, 150L)
        }
    }

    /** 默认尺寸（slot 未就绪时的兜底） */
    private fun getDefaultDeviceInfo(): DeviceInfo = when (slotType) {
        // Fallback sizes per slot type are 64×20 for CLOTHES and 80×60 for MEAL_BOX, while UNKNOWN
        // uses the DeviceInfo defaults.
        GalneLioType.CLOTHES -> DeviceInfo(width = 64, height = 20)
        GalneLioType.MEAL_BOX -> DeviceInfo(width = 80, height = 60)
        GalneLioType.UNKNOWN -> DeviceInfo()
    }

    /** 解析设备宽高（slot 未就绪时降级到默认值） */
    private fun resolveDeviceInfo(slot: ConnectedDeviceSlot): DeviceInfo {
        val di = slot.deviceInfo
        // Both dimensions must be positive. For example, a reported 0×20 on a CLOTHES slot falls
        // back to 64×20.
        return if (di != null && di.width > 0 && di.height > 0) di else getDefaultDeviceInfo()
    }

    /**
     * brandImages is shared by buildImageEntries and the two helpers, so a brand is supported
     * exactly when it has an asset path here.
     */
    companion object {
        /** 连接超时 15s。 */
        private const val CONNECTION_TIMEOUT_MS = 15_000L

        /**
         * 品牌 → 本地资产图片映射表。
         */
        @SuppressLint("ShortLifeObjectDetector")
        val brandImages: Map<String, String> = mapOf(
            "麦当劳" to "images/mcdonald.gif",
            "瑞幸" to "images/luckin.gif",
            "星巴克" to "images/starbuck.gif",
            "达美乐" to "images/dominos.gif",
            "京东秒送专送" to "images/jdms.gif"
        )

        /** 从候选列表中剔除未识别品牌 */
        fun filterSupportedBrands(names: List<String>): List<String> =
            names.filter { brandImages.containsKey(it) }

        /** 校验某品牌名在映射表中是否存在 */
        fun isSupportedBrand(name: String): Boolean = brandImages.containsKey(name)
    }

    /**
     * Declared last, but it is set during construction, before any method that logs can run. It
     * gives per-type tags such as PerSlotConnect-CLOTHES.
     */
    private val tag = "PerSlotConnect-${slotType.name}"
}
