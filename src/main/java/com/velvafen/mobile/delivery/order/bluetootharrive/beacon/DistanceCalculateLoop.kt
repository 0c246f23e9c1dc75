/*
 * Polls on a fixed interval to decide whether the rider's position is within the pre-search radius
 * of any beacon supplier, and starts or stops beacon and classic Bluetooth searching to match.
 * start() seeds the last coordinates and subscribes an Rx interval on the computation scheduler,
 * and stop() disposes it. On each tick the position may be refreshed, gated by the companion's
 * loopEnabled flag or by isPlausible, and then every supplier is checked. reportedBeacons tracks
 * beacon ids already seen in range, so only the first sighting passes true to onBluetoothToggled,
 * and it is emptied when Bluetooth turns off.
 */
package com.velvafen.mobile.delivery.order.bluetootharrive.beacon

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.android.module.locate.bean.LocationInfo
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import app.common.permission.DateUtils2
import app.delivery.order.beacon.supplier.BeaconConfigManager
import app.delivery.order.beacon.supplier.BeaconSimplifyCache
import app.delivery.order.beacon.supplier.BeaconSupplierManager
import app.beacon.cache.SystemBluetoothArriveManager
import app.common.permission.DistanceCalculator
import app.locate.sdk.LocationCache

class DistanceCalculateLoop {

    @Volatile
    private var running = false

    private var bluetoothEnabled = false

    private var loopDisposable: Disposable? = null

    private var lastLat = 0.0
    private var lastLng = 0.0

    var lastLocation: LocationInfo? = null

    /**
     * Multiplies the locate interval to give the time elapsed since the last accepted fix.
     */
    private var outOfRangeCount = 1

    // 移动距离与间隔时间之比低于最大速度时视为有效定位
    private fun isPlausible(lat: Double, lng: Double): Boolean =
        (DistanceCalculator.getLocationDistance(lat, lng, PhoneInfo.lat, PhoneInfo.lng) / outOfRangeCount.times(BeaconConfigManager.getLocateInterval()) <
            BeaconConfigManager.getTransporterMaxSpeed().times(1000) / 3600)
            .also {
                // A pass resets the divisor. A failure logs and grows it: with interval 10, max
                // speed 36 (giving 10) and distance 160, 160/10=16 fails and the count becomes 2,
                // then 160/20=8 passes.
                if (it) outOfRangeCount = 1
                else AppLogSender.sendLogNew(1102013, ++outOfRangeCount)
            }

    /** Beacon ID 集合 */
    private val reportedBeacons: MutableSet<Long> = mutableSetOf()

    @SuppressLint("MissingPermission")
    private fun startLoop() {
        val intervalTime = BeaconConfigManager.getLocateInterval()
        DevUtil.d("BEACON_ARRIVE", "loop() 开始轮训 intervalTime=$intervalTime")
        // The zero initial delay fires the first tick at once. The interval is read only here, so
        // a changed value needs stop() and start().
        loopDisposable = io.reactivex.Observable.interval(0L, intervalTime.toLong(), TimeUnit.SECONDS)
            .observeOn(Schedulers.computation())
            .subscribe {
                // Because of short-circuiting, isPlausible and its counter run only while
                // loopEnabled is false.
                if (loopEnabled || isPlausible(lastLat, lastLng)) {
                    lastLocation = LocationCache.getInstance().getCachedLocation()
                    // With no cached location, the PhoneInfo coordinates are used.
                    lastLat = lastLocation?.latitude ?: PhoneInfo.lat
                    lastLng = lastLocation?.longitude ?: PhoneInfo.lng
                }
                DevUtil.d("BEACON_ARRIVE", "loop() time=${DateUtils2.millisToSeconds(System.currentTimeMillis())},lastLat=$lastLat,lastLng=$lastLng")
                var userInCircle = false
                // If Bluetooth was on at the previous check and is now off, the reported ids are
                // cleared, so each beacon counts as new again.
                if (bluetoothEnabled) {
                    val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                    if (!bluetoothAdapter.isEnabled) {
                        reportedBeacons.clear()
                    }
                }
                // Saved for the next tick's comparison.
                bluetoothEnabled = BluetoothAdapter.getDefaultAdapter().isEnabled
                // 遍历Beacon信标集合，不断获取最新的配送门店距离，关注是否在从配合范围内
                BeaconSupplierManager.getInstance().forEachSupplier { beaconId, lat, lng ->
                    if (DistanceCalculator.getLocationDistance(lastLat, lastLng, lat, lng) < BeaconConfigManager.getPreSearchRadius()) {
                        DevUtil.d("BEACON_ARRIVE", "loop() 骑士在圈里，开始搜索蓝牙信标")
                        userInCircle = true
                        // 传入该信标是否尚未记录在已扫描集合中
                        BeaconArriveManager.getOrCreateInstance().onBluetoothToggled(!reportedBeacons.contains(beaconId))
                        //传统蓝牙轮训
                        SystemBluetoothArriveManager.INSTANCE.startPreSearch()
                        // Added after the call, so only the first in-range tick for an id passes
                        // true.
                        reportedBeacons.add(beaconId)
                    }
                }
                // 骑士不在预搜索范围内
                if (!userInCircle) {
                    DevUtil.d("BEACON_ARRIVE", "loop() 骑士不在蓝牙门店电子围栏圈内")
                    // Runs on every tick outside all radii, not just on leaving one.
                    BeaconArriveManager.getOrCreateInstance().stopScan()
                    BeaconSimplifyCache.getInstance().clearCache()
                    //传统蓝牙停止搜索
                    SystemBluetoothArriveManager.INSTANCE.stopPreSearch()
                }
            }
    }

    fun stop() {
        // Disposes the subscription and clears running, so a later start() restarts the loop.
        loopDisposable?.dispose()
        running = false
    }

    fun start() {
        // Prevents a second subscription while one is active.
        if (running) return
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        bluetoothEnabled = bluetoothAdapter.isEnabled
        running = true
        // Seeds the coordinates so ticks skipped by the gate still have a position.
        lastLocation = LocationCache.getInstance().getCachedLocation()
        lastLat = lastLocation?.latitude ?: PhoneInfo.lat
        lastLng = lastLocation?.longitude ?: PhoneInfo.lng
        startLoop()
    }

    companion object {
        /**
         * Shared by all instances and read on the computation thread.
         */
        @Volatile
        private var loopEnabled = true

        val isLoopEnabled: Boolean
            get() = loopEnabled

        fun setLoopEnabled(enabled: Boolean) {
            loopEnabled = enabled
        }
    }
}
