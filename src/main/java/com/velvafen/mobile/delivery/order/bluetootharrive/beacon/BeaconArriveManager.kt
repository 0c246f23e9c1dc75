/*
 * Uses the AltBeacon library to check whether a courier is near one of an order's Bluetooth
 * beacons before arrival is confirmed. One shared instance acts as the BeaconConsumer:
 * startScanning binds it, then onBeaconServiceConnect installs a range notifier and starts
 * ranging. That notifier caches every ranged beacon and collects those whose address is in the
 * pending MAC queue. searchBeaconsOnce first looks up the order's addresses in two caches. Only on
 * a miss does it fill the queue, scan, and wait on a latch on a worker thread until a match
 * arrives or the configured interval ends, then reports on the main handler.
 */
package com.velvafen.mobile.delivery.order.bluetootharrive.beacon

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.pojo.BeaconSimplify
import com.velvafen.mobile.delivery.pojo.Error8008Biz
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast

import app.executor.TaskExecutor
import com.pelbeza.commons.tools.Container
import app.util3.EventParams
import app.util3.FontResolver
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import app.navigation.RouteNavigator
import app.beacon.cache.BeaconCache
import app.delivery.order.beacon.supplier.BeaconSimplifyCache
import k.i.g.f.z.notification.PushNotifier
import app.common.permission.ClickThrottle
import com.pelbeza.commons.tools.Dialogs
import app.dialog.callback2.BaseDialogHelper
import app.plugin2.PluginStatus

import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.Region

import org.altbeacon.beacon.BeaconConsumer as BeaconServiceConsumer
import org.altbeacon.beacon.RangeNotifier as BeaconRangeListener

class BeaconArriveManager : BeaconServiceConsumer {

    /**
     * Read from remote config on every access, with a default of 3000 ms; it is the longest a
     * one-time search waits for a match.
     */
    private val searchInterval: Long
        get() = RemoteConfig.getLong("a_beacon_search_interval", 3000L)

    /**
     * Prefers the main activity when it is tracked, otherwise the top tracked activity.
     * bindService and unbindService go through it, so the beacon service binding belongs to that
     * activity. With neither present, the !! throws, and both callers catch that.
     */
    private val topActivity: Activity
        get() {
            var top: Activity? =
                DadaApplication.getInstance().activityLifecycleTracker.findActivity(ActivityMain::class.java)
            if (top == null) {
                top = DadaApplication.getInstance().activityLifecycleTracker.topContext
            }
            return top!!
        }

    private var beaconManager: BeaconManager? = null
    /**
     * Set when startScanning begins and cleared only by stopScan; it makes repeated startScanning
     * calls return without binding again.
     */
    @Volatile
    private var scanning = false
    /**
     * True from the start of a one-time search until its result is handled on the main thread.
     * While it is set, stopScan returns without stopping ranging.
     */
    @Volatile
    var oneTimeSearching = false
    /**
     * Replaced with a fresh count of one for each one-time search. The range notifier counts it
     * down once any matching beacon has been collected, so the waiting worker wakes before the
     * timeout.
     */
    private var latch = CountDownLatch(1)

    /**
     * The current time serves as the unique id. The three null identifiers make the region match
     * every beacon the registered parser recognizes.
     */
    private val region = Region(System.currentTimeMillis().toString(), null, null, null)
    // Lowercase MAC addresses the current one-time search is waiting for
    private val macAddressQueue = LinkedBlockingQueue<String>()
    /**
     * Filled by the range notifier with beacons whose address is in macAddressQueue. It is cleared
     * when a one-time search starts and again after its result is handled.
     */
    private val detectedBeacons = LinkedBlockingQueue<BeaconSimplify>()

    companion object {
        // Kept in the companion, so the 1000 ms gap between searches applies across all callers of
        // searchBeaconsOnce.
        private var lastSearchTimestamp = 0L
        private var currentTimestamp = 0L

        // Created lazily on first read. getOrCreateInstance is synchronized on the companion, so
        // concurrent first calls through it create only one manager.
        private var instance: BeaconArriveManager? = null
            get() {
                if (field == null) {
                    field = BeaconArriveManager()
                }
                return field
            }

        @JvmStatic
        @Synchronized
        fun getOrCreateInstance(): BeaconArriveManager = instance!!

        // Builds the log fields shared by the search and failure events. With a null order, every
        // order field is logged as the string "null". Only the order's first MAC address is
        // logged.
        @JvmStatic
        fun createLogParams(order: Order?): EventParams = EventParams.empty()
            .put("orderId", order?.id.toString())
            .put("supplierId", order?.supplier_id.toString())
            .put("supplier_lat", order?.supplier_lat.toString())
            .put("supplier_lng", order?.supplier_lng.toString())
            .put("user_lat", PhoneInfo.lat.toString())
            .put("user_lng", PhoneInfo.lng.toString())
            .put("macAddress", order?.bluetoothMAC?.firstOrNull().toString())
            .put("isNewProcess", GrayscaleUtil.isNewProcessEnabled())

        // Code "8008" shows a dialog whose link text, link target and photo-arrival data come from
        // parsing biz. If parsing yields null, the link text and arrow fall back to empty strings.
        // Any other code shows a generic arrive-failed alert with a single acknowledge button.
        @JvmStatic
        fun showArriveDialog(topActivity: Activity, errorCode: Int, order: Order?, code: String, message: String?, biz: String?) {
            if ("8008" == code) {
                val body = JsonUtil2.parseObject(biz, Error8008Biz::class.java)
                MultiDialogView.Builder(topActivity)
                    .setTitle(Container.getContext().getString(R.string.bluetooth_arrive_failed_dialog_title))
                    .setMessage(message)
                    .setStyle(MultiDialogView.Style.Alert)
                    .setIconType(1)
                    .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                    .setOtherButtons(Container.getContext().getString(R.string.i_know))
                    .setCancelText(Container.getContext().getString(R.string.take_photo_arrive))
                    .setLinkText(body?.bottomText ?: "")
                    .setLinkColor(ContextCompat.getColor(Container.getContext(), R.color.blue_008cff))
                    .setLinkArrow(body?.bottomLink ?: "")
                    .setDismissOnLinkClick(false)
                    .setItemClickListener(object : BaseDialogHelper() {
                        override fun onDialogItemClick(`object`: Any, index: Int) {
                            // MultiDialogView reports the bottom link as -2 (BUTTON_NEGATIVE), which
                            // opens the link, and the cancel button as -1 (BUTTON_POSITIVE), which
                            // opens the photo-arrival flow, matching the "take photo" cancel text.
                            if (index == DialogInterface.BUTTON_NEGATIVE) {
                                RouteNavigator.openUrl(body?.bottomLink)
                            } else if (index == DialogInterface.BUTTON_POSITIVE) {
                                RouteNavigator.openBluetoothTakePhoto(order, body, errorCode)
                            }
                        }
                    })
                    .create()
                    .setTouchOutsideCancel(false)
                    .show()
            } else {
                MultiDialogView.Builder(topActivity)
                    .setTitle(Container.getContext().getString(R.string.arrive_failed))
                    .setMessage(Container.getContext().getString(R.string.beacon_arrive_failed_hint))
                    .setStyle(MultiDialogView.Style.Alert)
                    .setIconType(5)
                    .setOtherButtons(Container.getContext().getString(R.string.i_know))
                    .create()
                    .setTouchOutsideCancel(false)
                    .show()
            }
        }
    }

    /**
     * Takes the application-wide manager, clears its notifiers and parsers, registers a single
     * parser, then binds this consumer. Completing the bind triggers onBeaconServiceConnect, which
     * is where ranging actually starts.
     */
    fun initBeaconManager(context: Context): BeaconManager {
        beaconManager = BeaconManager.getInstanceForApplication(context)
        if (PluginStatus.isEnabled()) {
            try {
                // Scheduled scan jobs are turned off only while the plugin is enabled. Any
                // exception from that call is swallowed so that setup continues.
                beaconManager?.setEnableScheduledScanJobs(false)
            } catch (e: Exception) {
            }
        }
        // The notifiers are cleared here before the consumer is bound; range notifiers are cleared
        // again on connect.
        beaconManager?.removeAllMonitorNotifiers()
        beaconManager?.removeAllRangeNotifiers()
        // Clearing the parser list first means repeated initialisation leaves exactly one parser
        // rather than duplicates.
        beaconManager?.getBeaconParsers()?.clear()
        beaconManager?.getBeaconParsers()?.add(BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"))
        beaconManager?.bind(this)
        return beaconManager!!
    }

    /**
     * A null order means the call came from onBluetoothToggled rather than a search. In that case
     * no failure log is sent, and the prompt uses the pre-search title and message.
     */
    private fun showArriveFailure(order: Order?) {
        val preSearch = order == null
        if (!preSearch) {
            AppLogSender.sendLogNew(1106195, createLogParams(order).put("type", "0").params)
        }
        Container.getHandler().post(BluetoothPromptRunnable(preSearch, order))
    }

    /**
     * Leaves ranging running during a one-time search so that the pending search still gets
     * results. Otherwise it stops ranging and unbinds only if scanning had started, then always
     * clears the flag.
     */
    fun stopScan() {
        if (oneTimeSearching) {
            DevUtil.d("BEACON_ARRIVE", "前台搜索中，stop() return")
            return
        }
        if (scanning) {
            DevUtil.d("BEACON_ARRIVE", "蓝牙搜索被停止")
            beaconManager?.stopRangingBeaconsInRegion(region)
            beaconManager?.unbind(this)
        }
        scanning = false
    }

    /**
     * The library binds the service with this context, which is the application context.
     */
    override fun getApplicationContext(): Context = Container.getContext().applicationContext

    /**
     * Any failure, including a null connection or no tracked activity, is swallowed.
     */
    override fun unbindService(connection: ServiceConnection?) {
        try {
            topActivity.unbindService(connection!!)
        } catch (e: Exception) {
        }
    }

    /**
     * Runs once the bind completes. Each ranged beacon is cached whatever its address, so a later
     * searchBeaconsOnce can succeed from the cache without waiting.
     */
    override fun onBeaconServiceConnect() {
        try {
            beaconManager?.removeAllRangeNotifiers()
            beaconManager?.addRangeNotifier(object : BeaconRangeListener {
                override fun didRangeBeaconsInRegion(beacons: MutableCollection<Beacon>, region: Region) {
                    for (beacon in beacons) {
                        DevUtil.d("BEACON_ARRIVE", "find -> " + beacon.getBluetoothAddress())
                        BeaconSimplifyCache.getInstance().cacheBeacon(beacon)
                        if (beacon.getBluetoothAddress().isNullOrEmpty()) continue
                        // The scanner's address is lowercased before the lookup because the queue
                        // holds lowercase entries. For example, "AA:BB:CC:DD:EE:FF" from the
                        // scanner matches an order entry "aa:bb:cc:dd:ee:ff".
                        if (macAddressQueue.contains(beacon.getBluetoothAddress().lowercase())) {
                            detectedBeacons.add(BeaconSimplify(beacon))
                        }
                    }
                    // Counting down is harmless when repeated: once the count is zero, further
                    // calls have no effect.
                    if (detectedBeacons.isNotEmpty()) {
                        latch.countDown()
                    }
                }
            })
            beaconManager?.startRangingBeaconsInRegion(region)
        } catch (e: Exception) {
            e.printStackTrace()
            // Setup errors are logged and not rethrown, so the service connection callback does
            // not fail.
            AppLogSender.sendLogNew(1102010, FontResolver.format(e))
        }
    }

    /**
     * Returns false when there is no tracked activity, an argument is null, or the bind throws.
     */
    override fun bindService(service: Intent?, connection: ServiceConnection?, mode: Int): Boolean {
        try {
            return topActivity.bindService(service!!, connection!!, mode)
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * A no-op while the scanning flag is set; only stopScan re-enables it.
     */
    private fun startScanning() {
        if (scanning) return
        scanning = true
        initBeaconManager(DadaApplication.getInstance())
        // When no consumer is bound after initialisation, a new manager is created and bound again
        // without the parser setup from initBeaconManager.
        if (beaconManager == null || !beaconManager!!.isAnyConsumerBound()) {
            beaconManager = BeaconManager.getInstanceForApplication(DadaApplication.getInstance())
            if (PluginStatus.isEnabled()) {
                try {
                    beaconManager?.setEnableScheduledScanJobs(false)
                } catch (e: Exception) {
                }
            }
            beaconManager?.bind(this)
        }
    }

    @SuppressLint("MissingPermission")
    fun onBluetoothToggled(onResume: Boolean) {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
            if (onResume) showArriveFailure(null)
            return
        }
        showBluetoothPromptOnce()
        startScanning()
    }

    /**
     * The flag is stored as 1 before notifying, so the notification appears at most once while the
     * preference keeps that value.
     */
    fun showBluetoothPromptOnce() {
        if (SharedPrefs.defaultPrefs().getInt("beacon_arr_n", 0) == 1) return
        SharedPrefs.defaultPrefs().putInt("beacon_arr_n", 1)
        val top = DadaApplication.getInstance().activityLifecycleTracker.topContext
        PushNotifier.notifyDefault("系统正在使用您的系统蓝牙设备", "系统仅在到达取货点环节使用您的蓝牙设备以帮助您完成到达取货点", null, top,
            Intent(top, ActivityMain::class.java))
    }

    interface SearchCallback {
        fun onResult(hm: List<String>)
    }

    @SuppressLint("MissingPermission")
    fun searchBeaconsOnce(order: Order, callback: SearchCallback) {
        ClickThrottle.runThrottled {
            currentTimestamp = System.currentTimeMillis()
            // Example: if the last accepted search was at t=10000 and a tap comes at t=10600, the
            // gap is 600 < 1000. The tap is logged as intercepted and a toast is shown. The
            // timestamp is not updated, so a tap at t=11000 is accepted.
            if (currentTimestamp - lastSearchTimestamp < 1000) {
                AppLogSender.sendLogNew(1106194, createLogParams(order).put("intercept", "1").params)
                DDToast.showToast("操作太快啦，请稍后重试～")
                return@runThrottled
            }
            lastSearchTimestamp = currentTimestamp
            AppLogSender.sendLogNew(1106194, createLogParams(order).put("intercept", "0").params)
            val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
            if (!defaultAdapter.isEnabled) {
                showArriveFailure(order)
                return@runThrottled
            }
            // A null or empty MAC list ends the search at once with an empty result, and no scan
            // runs.
            if (order.bluetoothMAC.isNullOrEmpty()) {
                Container.getHandler().post { callback.onResult(emptyList()) }
                return@runThrottled
            }
            // Each MAC is checked against the ranging cache, then against BeaconCache. The first
            // hit returns immediately and is logged with type "0" or "2" respectively, so no
            // dialog or scan follows.
            for (macAd in order.bluetoothMAC) {
                if (BeaconSimplifyCache.getInstance().getCache().get(macAd) != null) {
                    callback.onResult(listOf(macAd))
                    val find = BeaconSimplifyCache.getInstance().getCache().get(macAd)
                    AppLogSender.sendLogNew(1106196,
                        createLogParams(order).put("distance", find.distance.toString())
                            .put("rssi", find.rssi.toString())
                            .put("time", find.firstCycleDetectionTimestamp.toString())
                            .put("type", "0")
                            .put("macAddress", find.bluetoothAddress).params)
                    return@runThrottled
                }
                if (BeaconCache.getInstance().cache.get(macAd) != null) {
                    callback.onResult(listOf(macAd))
                    val find = BeaconCache.getInstance().cache.get(macAd)
                    AppLogSender.sendLogNew(1106196,
                        createLogParams(order).put("distance", find.distance.toString())
                            .put("rssi", find.rssi.toString())
                            .put("time", find.firstCycleDetectionTimestamp.toString())
                            .put("type", "2")
                            .put("macAddress", find.bluetoothAddress).params)
                    return@runThrottled
                }
            }
            Toast.makeText(DadaApplication.getInstance(), "蓝牙信号检测中，请保持靠近蓝牙设备并稍候", Toast.LENGTH_SHORT).show()
            val loadingDialog = createLoadingDialog()
            loadingDialog.show()
            // The latch, flag and both queues are reset before scanning, so matches or countdowns
            // from an earlier search cannot settle this one.
            latch = CountDownLatch(1)
            oneTimeSearching = true
            macAddressQueue.clear()
            detectedBeacons.clear()
            macAddressQueue.addAll(order.bluetoothMAC.map { it.lowercase() })
            startScanning()
            TaskExecutor.instance().execute {
                // Blocks the worker until the latch opens or searchInterval ends. With the default
                // 3000 ms and a match ranged after 1200 ms, the wait ends at about 1200 ms.
                latch.await(searchInterval, TimeUnit.MILLISECONDS)
                DevUtil.e("BEACON_ARRIVE", "wait finish")
                // Handled on the main handler because it dismisses the dialog and calls back into
                // the caller.
                Container.getHandler().post {
                    loadingDialog.dismiss()
                    // Clearing the flag lets stopScan stop ranging again; this search itself
                    // leaves scanning running.
                    oneTimeSearching = false
                    var beaconSimplify: BeaconSimplify? = null
                    for (bs in detectedBeacons) {
                        // The loop keeps the last match, not the first. BeaconSimplify stores the
                        // address lowercased, so it matches the lowercase queue.
                        if (macAddressQueue.contains(bs.bluetoothAddress)) {
                            beaconSimplify = bs
                        }
                    }
                    // A match is logged under the success event with type "1" and the current
                    // time. No match is logged under the failure event with type "1", and the
                    // callback receives an empty list.
                    if (beaconSimplify != null && !beaconSimplify.bluetoothAddress.isNullOrEmpty()) {
                        AppLogSender.sendLogNew(1106196,
                            createLogParams(order).put("distance", beaconSimplify.distance.toString())
                                .put("macAddress", beaconSimplify.bluetoothAddress.toString())
                                .put("rssi", beaconSimplify.rssi.toString())
                                .put("time", System.currentTimeMillis().toString())
                                .put("type", "1").params)
                        callback.onResult(listOf(beaconSimplify.bluetoothAddress ?: ""))
                    } else {
                        AppLogSender.sendLogNew(1106195, createLogParams(order).put("type", "1")
                            .put("isNewProcess", GrayscaleUtil.isNewProcessEnabled()).params)
                        callback.onResult(emptyList())
                    }
                    // Only the collected beacons are cleared. macAddressQueue keeps its addresses,
                    // so the notifier keeps collecting matches for them until the next search
                    // resets the queue.
                    detectedBeacons.clear()
                }
            }
        }
    }

    /**
     * Builds a progress dialog on the top tracked activity; it is shown during a one-time search
     * and dismissed when the result is handled.
     */
    private fun createLoadingDialog(): ProgressDialog {
        val top: Activity? = DadaApplication.getInstance().activityLifecycleTracker.topContext
        return Dialogs.progressDialog(top, false)
    }

    /**
     * Shows either the pre-search or the failed-arrival prompt, chosen by preSearch. Index 0 tries
     * to turn Bluetooth on. On Android 12 and above, that first requires both BLUETOOTH_CONNECT
     * and BLUETOOTH_SCAN; if either is missing, both are requested instead and nothing is enabled
     * on that press.
     */
    class BluetoothPromptRunnable(private val preSearch: Boolean, private val order: Order?) : Runnable {
        override fun run() {
            val top: Activity? = DadaApplication.getInstance().activityLifecycleTracker.topContext
            MultiDialogView.Builder(top)
                .setTitle(Container.getContext().getString(if (preSearch) R.string.pre_search_title else R.string.bluetooth_arrive_failed_dialog_title))
                .setMessage(Container.getContext().getString(if (preSearch) R.string.pre_search_msg else R.string.open_bluetooth_arrive))
                .setStyle(MultiDialogView.Style.Alert)
                .setIconType(5)
                .setOtherButtons(Container.getContext().getString(R.string.go_open_location_permission))
                .setCancelText(Container.getContext().getString(R.string.i_know))
                .setItemClickListener(object : BaseDialogHelper() {
                    @SuppressLint("MissingPermission")
                    override fun onDialogItemClick(`object`: Any, index: Int) {
                        // Only index 0 acts here; any other index leaves Bluetooth untouched.
                        if (index == 0) {
                            fun enableBluetooth() {
                                TaskExecutor.instance().execute {
                                    // Runs on a worker thread. The return value of enable is
                                    // ignored, so the log is sent whether or not enabling
                                    // succeeded.
                                    BluetoothAdapter.getDefaultAdapter().enable()
                                    AppLogSender.sendLogNew(1106192, EventParams.of("orderId", order?.id).params)
                                }
                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                val activity = DadaApplication.getInstance().activityLifecycleTracker.topContext
                                if (activity != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                                    ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                                    enableBluetooth()
                                    return
                                }
                                DadaApplication.getInstance().activityLifecycleTracker.topContext?.let { top ->
                                    ActivityCompat.requestPermissions(top, arrayOf(
                                        Manifest.permission.BLUETOOTH_CONNECT,
                                        Manifest.permission.BLUETOOTH_SCAN), 10005)
                                }
                            } else {
                                enableBluetooth()
                            }
                        }
                    }
                })
                .create()
                .setTouchOutsideCancel(true)
                .show()
        }
    }
}
