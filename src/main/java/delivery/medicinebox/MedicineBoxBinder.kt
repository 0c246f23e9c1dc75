/*
 * Gates a pickup behind a medicine-box scan binding. requestBind uses needsBind to decide whether
 * binding applies. If it does, requestBind records the order in pendingPickups with the caller's
 * continuation and a weak reference to the starting Activity, then shows the confirm dialog, which
 * launches the barcode scanner. showSuccessForOrder, called with a scanned code, picks a live
 * Activity for the success dialog. Choosing pickup there stores the code, and completePendingBind
 * runs the continuation on the main handler. Closing either dialog calls discardPending.
 * pendingPickups, keyed by order id, is the shared state. A single process-wide lifecycle callback
 * drops entries whose starting Activity is destroyed while they still hold a callback.
 */
package delivery.medicinebox

import android.app.Activity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import app.core.click.ClickDebounceUtils
import app.common.offline.OfflineControl
import app.config.ConfigKeys
import app.delivery.process.DeliveryProcessManager
import app.launch.observer.EmptyActivityCallbacks
import app.util3.AppContextHolder
import app.util3.EventParams
import android.text.TextUtils
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.operation.helper.AutoOpenBoxHelper
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

/**
 * 药箱绑定交互: 绑定提醒弹窗 [showBindConfirmDialog] → 扫码页 → 绑定成功弹窗 [showBindSuccessDialog]
 *
 * 入参为 null / Activity 已销毁时兜底处理, 不抛异常
 */
object MedicineBoxBinder {

    /** 同一进程生命周期内只注册一次 ActivityLifecycleCallbacks */
    private var callbacksRegistered = false

    /** 等待绑定结果的待取订单(仅运行时使用, 不持久化). Activity 销毁时由生命周期回调清理 */
    private val pendingPickups = ConcurrentHashMap<Long, PendingPickup>()

    /**
     * callback is a var so completePendingBind and discardPending can clear it once it is used or
     * abandoned. The Activity is held weakly so a pending entry does not keep a destroyed screen
     * reachable.
     */
    private class PendingPickup(val order: Order, var callback: Runnable?, val activityRef: WeakReference<Activity>)

    /** 向 UBT 日志中填充 medicineBoxCode, 优先取 Order.medicineBoxCode */
    @JvmStatic
    fun putMedicineBoxCode(order: Order?, params: MutableMap<String, Any>) {
        val orderId = order?.id ?: 0L
        // Falls back to the pending copy because storeMedicineBoxCode writes the code into both
        // the pending order and the order it was given, which may be different objects.
        val code = getMedicineBoxCodeOf(order) ?: getMedicineBoxCodeOf(pendingPickups[orderId]?.order)
        // With no code, nothing is added to params. The miss goes to sendBindLog, which only logs
        // when needsBind holds.
        if (TextUtils.isEmpty(code)) {
            sendBindLog(order, orderId)
        } else {
            // isEmpty returned false, so code is non-null here.
            params["medicineBoxCode"] = code!!
        }
    }

    /** 根据 orderId 查找待绑定订单并填充 medicineBoxCode */
    @JvmStatic
    fun putMedicineBoxCodeById(orderId: Long, params: MutableMap<String, Any>) {
        // With no pending entry the order is null, so nothing is added, and sendBindLog returns
        // early because needsBind(null) is false.
        putMedicineBoxCode(pendingPickups[orderId]?.order, params)
    }

    fun getMedicineBoxCodeOf(order: Order?): String? {
        // 离线订单不返回药箱码
        if (order == null || order.offlineState == OfflineControl.EXTRA_STATE_ID) return null

        val code = order.medicineBoxCode
        // Empty strings are folded into null so callers only need a null check.
        return if (TextUtils.isEmpty(code)) null else code
    }

    /** 返回等待绑定结果的订单 */
    @JvmStatic
    fun getPendingOrder(orderId: Long): Order? {
        // Non-positive ids are rejected before the lookup.
        if (orderId <= 0) return null
        return pendingPickups[orderId]?.order
    }

    /** 返回取货提示文案资源 id; 0 表示不展示 */
    @JvmStatic
    fun getFetchHintRes(order: Order?, processNum: Int): Int {
        if (!shouldShowBind(order, processNum)) return 0
        // Example: an eligible order with process 3050 gets the photo-fetch hint. Processes 3010
        // and 3160 get the scan-code hint, but 3160 only when auto-open is off, because otherwise
        // shouldShowBind already returned 0.
        return when {
            isPhotoFetch(processNum) -> R.string.medicine_box_scan_photo_fetch
            isFetchMethodSupported(processNum) -> R.string.medicine_box_scan_code_fetch
            else -> 0
        }
    }

    /** 订单取货流程编号 */
    @JvmStatic
    fun getOrderProcessNum(order: Order?): Int {
        if (order == null) return 0
        // Prefers the order's own positive process number and otherwise derives one from
        // order_process_info. A null order yields 0, which isFetchMethodSupported never accepts.
        return order.orderProcessNum.takeIf { it > 0 }
            ?: DeliveryProcessManager.getInstance().getProcessCode(order.order_process_info, order.id)
    }

    /**
     * 取货前是否需触发药箱绑定弹窗: 满足绑定条件 且 取货流程支持药箱绑定 且
     * 不是到店自动开药箱
     */
    @JvmStatic
    fun needsBind(order: Order?): Boolean {
        // Same test as shouldShowBind, except the process number is derived from the order itself.
        val processNum = getOrderProcessNum(order)
        return isBindEligible(order) && isFetchMethodSupported(processNum) && !isAutoOpenBox(order, processNum)
    }

    /** 指定流程编号下是否需要绑定药箱 */
    @JvmStatic
    fun shouldShowBind(order: Order?, processNum: Int): Boolean {
        return isBindEligible(order) && isFetchMethodSupported(processNum) && !isAutoOpenBox(order, processNum)
    }

    /*
     * 取货前发起药箱绑定.
     *
     * - 无须绑定直接执行 [onContinue]
     * - 否则登记待绑定订单并弹"药箱绑定提醒"弹窗
     * - 绑定成功后点击取货按钮才回调 [onContinue]
     */
    @JvmStatic
    fun requestBind(activity: Activity?, order: Order?, onContinue: Runnable) {
        // 无效入参 / Activity 失效: 不阻断取货流程
        if (activity == null || activity.isFinishing || activity.isDestroyed || order == null) {
            // Invalid input continues the pickup rather than blocking it.
            onContinue.run()
            return
        }
        // 无须绑定直接继续
        if (!needsBind(order)) {
            onContinue.run()
            return
        }
        // Registered before the entry is stored, so destroying this Activity later can clean the
        // entry up.
        registerLifecycleCallbacks(activity)
        // Clearing the code means getMedicineBoxCodeOf reports none until storeMedicineBoxCode
        // writes a new scan.
        order.medicineBoxCode = null // 绑定前清除药箱码
        // A second request for the same order id replaces the earlier entry, and the earlier
        // callback is then never run.
        pendingPickups[order.id] = PendingPickup(order, onContinue, WeakReference(activity))
        showBindConfirmDialog(activity, order)
    }

    /** 绑定提醒弹窗—"去绑定"拉起扫码, 关闭则放弃绑定 */
    private fun showBindConfirmDialog(activity: Activity, order: Order) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_medicine_box_bind_confirm, null)
        val popup = order.medicineBoxBindPopup
        // The popup's title and content each fall back to a string resource independently when
        // null.
        view.findViewById<TextView>(R.id.tv_medicine_box_bind_title).text = popup?.title
            ?: activity.getString(R.string.medicine_box_bind_popup_title)
        view.findViewById<TextView>(R.id.tv_medicine_box_bind_guide).text = popup?.content
            ?: activity.getString(R.string.medicine_box_bind_guide)
        // Not cancelable and ignoring outside touches, so the dialog ends only through the two
        // buttons below, each of which settles the pending entry.
        val dialog = MultiDialogView.Builder(
            activity,
            MultiDialogView.Style.CustomBottom,
            0,
            "medicineBoxBindConfirm"
        ).setCustomViewFill(view, false).setCancelable(false).create().setOutsideTouchMode(false)
        view.findViewById<TextView>(R.id.tv_medicine_box_bind_scan).setOnClickListener { v ->
            if (ClickDebounceUtils.isDebounced(v)) return@setOnClickListener
            dialog.dismiss()
            // The pending entry is kept, and the scanner receives the order id so the result can
            // be matched back to it.
            startBarcodeScan(activity, order)
        }
        view.findViewById<ImageView>(R.id.iv_medicine_box_bind_close).setOnClickListener { v ->
            if (ClickDebounceUtils.isDebounced(v)) return@setOnClickListener
            dialog.dismiss()
            // Closing abandons the bind: the continuation is dropped and the pickup does not
            // proceed.
            discardPending(order.id)
        }
        dialog.show()
    }

    /* 拉起扫码页绑定药箱 */
    @JvmStatic
    fun startBarcodeScan(activity: Activity?, order: Order?) {
        if (activity == null || activity.isFinishing || activity.isDestroyed || order == null) return
        // Reached without requestBind, an entry without a callback is created so code lookups
        // still work. Completing that entry runs nothing, and lifecycle cleanup skips it.
        if (pendingPickups[order.id] == null) {
            // 首次发起扫码时登记待绑定订单(无回调)
            registerLifecycleCallbacks(activity)
            pendingPickups[order.id] = PendingPickup(order, null, WeakReference(activity))
        }
        val intent = ActivityBarcodeScanner.createIntent(activity).apply {
            putExtra("barcodeIntention", 27)
            putExtra("barcodeDeliveryId", order.id)
        }
        activity.startActivity(intent)
    }

    /** 绑定成功弹窗 */
    private fun showBindSuccessDialog(activity: Activity, order: Order, medicineBoxCode: String) {
        val processNum = getOrderProcessNum(order)
        // Process 3050 gets the photo-fetch tip; every other process gets the scan tip.
        val tipText = if (isPhotoFetch(processNum)) {
            activity.getString(R.string.medicine_box_photo_fetch)
        } else {
            activity.getString(R.string.fetch_by_scan)
        }
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_medicine_box_bind_success, null)
        // Zero-width spaces between characters allow a long code to break across lines without
        // visible gaps.
        view.findViewById<TextView>(R.id.tv_medicine_box_bind_success_code).text = spacedCode(medicineBoxCode)
        view.findViewById<TextView>(R.id.tv_medicine_box_bind_success_pickup).text = tipText
        val dialog = MultiDialogView.Builder(
            activity,
            MultiDialogView.Style.CustomBottom,
            0,
            "medicineBoxBindSuccess"
        ).setCustomViewFill(view, false).setCancelable(false).create().setOutsideTouchMode(false)
        view.findViewById<TextView>(R.id.tv_medicine_box_bind_success_rebind).setOnClickListener { v ->
            if (ClickDebounceUtils.isDebounced(v)) return@setOnClickListener
            dialog.dismiss()
            if (activity is ActivityBarcodeScanner) {
                // 已在扫码页内: 重新扫码
                activity.refreshScanner()
            } else {
                // 否则重新拉起扫码页
                startBarcodeScan(activity, order)
            }
        }
        view.findViewById<TextView>(R.id.tv_medicine_box_bind_success_pickup).setOnClickListener { v ->
            if (ClickDebounceUtils.isDebounced(v)) return@setOnClickListener
            dialog.dismiss()
            // The code is stored only on pickup, so rebinding or closing leaves no code on the
            // order. completePendingBind then closes the scanner if this dialog sits on it, and
            // runs the continuation.
            storeMedicineBoxCode(order, medicineBoxCode) // 保存扫码得到的药箱码
            completePendingBind(activity, order.id)
        }
        view.findViewById<ImageView>(R.id.iv_medicine_box_bind_success_close).setOnClickListener { v ->
            if (ClickDebounceUtils.isDebounced(v)) return@setOnClickListener
            dialog.dismiss()
            discardPending(order.id) // 放弃当前绑定
        }
        dialog.show()
    }

    /** 校验入参 + 读配置 + 订单有效性 */
    fun isBindEligible(order: Order?): Boolean {
        // 订单无效、关闭开关、离线订单、无需绑定 不展示
        if (order == null || !isPhotoFetchSupported() || order.offlineState == OfflineControl.EXTRA_STATE_ID || !order.isNeedScanBindMedicineBox()) return false
        val status = order.delivery_order_status
        // 仅状态 <= 0 或 21 时可绑定
        return status <= 0 || status == 21
    }

    /** 取货流程是否支持药箱绑定 */
    @JvmStatic
    fun isFetchMethodSupported(processNum: Int): Boolean {
        // Exactly three process numbers qualify: 3050, 3010 and 3160.
        return isPhotoFetch(processNum) || processNum == 3010 || processNum == 3160
    }

    /** 是否到店自动开药箱 */
    fun isAutoOpenBox(order: Order?, processNum: Int): Boolean {
        // Only process 3160 can skip binding, and only when AutoOpenBoxHelper enables auto-open
        // for this order.
        return processNum == 3160 && AutoOpenBoxHelper.isAutoOpenBoxEnabled(order)
    }

    /** 取货方式是否拍照取货 */
    @JvmStatic
    fun isPhotoFetch(processNum: Int): Boolean = processNum == 3050

    /** 扫码绑定能力远程开关 */
    @JvmStatic
    fun isPhotoFetchSupported(): Boolean = ConfigKeys.isMedicineBoxScanBindOpen()

    /**
     * 需要绑定药箱却取不到药箱码时的 UBT 打点 1106806.
     *
     * args: userId / orderId
     *
     * @param orderId 大于 0 时优先使用, 否则取 order.getId
     */
    fun sendBindLog(order: Order?, orderId: Long) {
        if (!needsBind(order)) return
        // A positive orderId wins. For example, orderId 0 with an order whose id is 42 logs 42.
        val id = if (orderId > 0) orderId else (order?.id ?: 0L)
        AppLogSender.sendLogNew(
            1106806,
            EventParams.factory.of("userId", Transporter.getUserId()).put("orderId", id).getParams()
        )
    }
    // ============ 待绑定订单的回调生命周期管理 ==============

    /** 注册 ActivityLifecycleCallbacks (一进程一次) */
    private fun registerLifecycleCallbacks(activity: Activity) {
        if (callbacksRegistered) return
        // The flag is set before registering, so later calls from any Activity reuse the one
        // callback.
        callbacksRegistered = true
        activity.application.registerActivityLifecycleCallbacks(object : EmptyActivityCallbacks() {
            override fun onActivityDestroyed(activity: Activity) {
                // 清理该 Activity 发起且仍持有回调的待绑定订单
                pendingPickups.forEach { (id, pending) ->
                    if (pending.callback != null && pending.activityRef.get() === activity) discardPending(id)
                }
            }
        })
    }

    /** 执行 pending 回调并清除回调 */
    @JvmStatic
    fun completePendingBind(activity: Activity?, orderId: Long) {
        // Reads and then clears the callback but keeps the entry, so getPendingOrder and
        // putMedicineBoxCodeById still find the order. A second call finds a null callback and
        // runs nothing.
        val callback = pendingPickups[orderId]?.callback
        pendingPickups[orderId]?.callback = null
        // 关闭扫码页
        if (activity is ActivityBarcodeScanner && !activity.isFinishing) {
            activity.markClosedByUser()
        }
        if (callback == null) return
        // 保证回调在主线程执行
        AppContextHolder.instance.mainHandler.post { callback.run() }
    }

    /** 清理 pending 回调 */
    @JvmStatic
    fun discardPending(orderId: Long) {
        if (orderId <= 0) return
        // Removes the entry entirely and clears the code on the pending order object. Unknown ids
        // are a no-op.
        pendingPickups.remove(orderId)?.also { pending ->
            pending.callback = null
            pending.order.medicineBoxCode = null // 放弃当前绑定
        }
    }

    /** 移除待绑定订单并清空其药箱码(不校验 orderId, 不清空回调) */
    @JvmStatic
    fun removePending(orderId: Long) {
        pendingPickups.remove(orderId)?.order?.medicineBoxCode = null
    }

    fun storeMedicineBoxCode(order: Order, scannedCode: String) {
        // Surrounding whitespace is trimmed, and a blank result stores nothing.
        val boxCode = scannedCode.trim()
        if (boxCode.isEmpty()) return
        // Both objects are written because the pending order and the passed order may differ.
        pendingPickups[order.id]?.order?.let { it.medicineBoxCode = boxCode }
        order.medicineBoxCode = boxCode
    }

    /**
     * 药箱码规范化. 只保留 ASCII 可见字符 (0x21..0x7E), 最多保留 30 个
     */
    @JvmStatic
    fun sanitizeCode(value: CharSequence?): String {
        if (value.isNullOrEmpty()) return ""
        return buildString {
            for (ch in value) {
                // Characters outside '!'..'~' are dropped rather than ending the loop, and once 30
                // are kept the rest are skipped. Example: " AB 12\n" becomes "AB12".
                if (length < 30 && ch in '!'..'~') append(ch)
            }
        }
    }

    /** 给入参 code 之间加零宽空格 */
    private fun spacedCode(value: String): String {
        return value.toCharArray().joinToString(separator = "\u200B") // 零宽空格
    }

    /** finishing / destroyed 兜底, 不报异常 */
    private fun ensureAlive(activity: Activity?): Activity? {
        // Returns null for a finishing or destroyed Activity so callers can chain with ?:.
        return activity?.takeIf { !it.isFinishing && !it.isDestroyed }
    }

    /** 无动画关闭扫码页 */
    private fun stopScanner(activity: Activity) {
        if (activity is ActivityBarcodeScanner && !activity.isFinishing) {
            activity.markClosedByUser()
            // Passing 0, 0 suppresses the close animation.
            activity.overridePendingTransition(0, 0)
        }
    }

    /**
     * 扫码成功后展示绑定成功弹窗, 优先在发起绑定的 Activity 上展示
     *
     * - 发起绑定的 Activity 与当前 Activity 不同 → 关闭当前扫码页, 在发起绑定的 Activity 上 post 弹窗
     * - 没有可用的 Activity → 放弃绑定
     */
    @JvmStatic
    fun showSuccessForOrder(activity: Activity?, order: Order?, medicineBoxCode: String) {
        if (order == null) return
        // The pending Activity is the screen that started the bind, and the live one is the
        // caller. Both are filtered to alive.
        val pendingActivity = ensureAlive(pendingPickups[order.id]?.activityRef?.get())
        val liveActivity = ensureAlive(activity)
        // call-site 传入的 activity ≠ pending 持有的 activity → 先关扫码页, 再 post 弹窗
        if (pendingActivity != null && liveActivity != null && liveActivity !== pendingActivity) {
            stopScanner(liveActivity)
            pendingActivity.window.decorView.post {
                // Re-checked inside the post because the entry or the Activity may be gone by
                // then, in which case the bind is abandoned.
                val live = ensureAlive(pendingPickups[order.id]?.activityRef?.get())
                if (live == null) {
                    discardPending(order.id)
                    return@post
                }
                showBindSuccessDialog(live, order, medicineBoxCode)
            }
            return
        }
        // call-site 即 pending 持有者(或 pending 已空)
        val target = pendingActivity ?: liveActivity
        if (target == null) {
            discardPending(order.id)
            return
        }
        showBindSuccessDialog(target, order, medicineBoxCode)
    }
}
