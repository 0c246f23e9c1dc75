/*
 * Holds the suppliers (id, latitude, longitude) of running Bluetooth-arrival orders and switches
 * beacon scanning to match them. fetchSuppliers loads the list from one of two endpoints, chosen
 * by a grayscale flag, and replaces the whole list, while upsertSupplier changes one entry. Both
 * then call refreshBeaconScan. When the list is empty it stops the distance loop, the beacon scan,
 * the beacon cache and the system pre-search; otherwise it starts the loop. Every list access
 * locks on the class object, so all instances share one lock.
 */
package app.delivery.order.beacon.supplier

import app.net.api.ApiContainer
import app.delivery.order.beacon.supplier.BeaconConfigManager
import app.beacon.cache.SystemBluetoothArriveManager
import app.net.subscriber.DadaApiSubscriber
import app.plugin2.PluginStatus
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.order.bluetootharrive.beacon.BeaconArriveManager
import com.velvafen.mobile.delivery.order.bluetootharrive.beacon.DistanceCalculateLoop
import com.velvafen.mobile.delivery.pojo.BeaconSupplierInfo
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.pelbeza.commons.tools.DevUtil

/**
 * 蓝牙门店管理器
 */
class BeaconSupplierManager {

    /**
     * Guarded by the class-object lock; outside code reads it only through forEachSupplier.
     */
    private val suppliers: MutableList<BeaconSupplierInfo> = ArrayList()
    private val distanceLoop = DistanceCalculateLoop()

    /**
     * The callback runs while the lock is held, so a slow callback delays updateSuppliers and
     * upsertSupplier.
     */
    fun forEachSupplier(callback: (Long, Double, Double) -> Unit) {
        synchronized(BeaconSupplierManager::class.java) {
            for (s in suppliers) callback(s.supplierId, s.supplierLat, s.supplierLng)
        }
    }

    fun fetchSuppliers() {
        // When the grayscale flag is on, the V2 running-orders endpoint is used; otherwise the V1
        // arrive-shop endpoint is used. Both return the same list type.
        val observable = if (GrayscaleUtil.isVoiceFinishBroadcast()) {
            ApiContainer.getInstance().restClientDeliveryV2_0.runningBluetoothOrders
        } else {
            ApiContainer.getInstance().restClientDeliveryV1_0.bluetoothArriveShopOrders
        }
        observable.execute(object : DadaApiSubscriber<List<BeaconSupplierInfo>>() {
            override fun onDadaSuccess(t: List<BeaconSupplierInfo>?) {
                // A null body counts as an empty list, which clears the suppliers and stops
                // scanning.
                updateSuppliers(t ?: emptyList())
            }

            // Errors and failures leave both the current list and the scan state unchanged.
            override fun onDadaError(error: Throwable?) {}

            override fun onDadaFailure(result: ApiResponse<*>?) {}
        })
    }

    /**
     * Resumes the distance loop, e.g. after a system Bluetooth discovery stops.
     */
    fun startDistanceLoop() {
        distanceLoop.start()
    }

    private fun refreshBeaconScan() {
        // Returns before doing anything when PluginStatus is enabled or beacons are off in config,
        // so in those cases nothing is stopped or started.
        if (PluginStatus.isEnabled() || !BeaconConfigManager.isBeaconEnabled()) return
        DevUtil.d("BEACON_ARRIVE", "蓝牙到店搜索功能开启")
        if (suppliers.isEmpty()) {
            DevUtil.d("BEACON_ARRIVE", "在跑订单蓝牙门店为空")
            // An empty list tears down all scanning state: the loop, the beacon scan, the cached
            // beacons and the system pre-search.
            distanceLoop.stop()
            BeaconArriveManager.getOrCreateInstance().stopScan()
            BeaconSimplifyCache.getInstance().clearCache()
            SystemBluetoothArriveManager.INSTANCE.stopPreSearch()
        } else {
            distanceLoop.start()
        }
    }

    private fun updateSuppliers(supplierList: List<BeaconSupplierInfo>) {
        synchronized(BeaconSupplierManager::class.java) {
            // Clearing and refilling inside the lock means readers see either the old list or the
            // new one, never a mix.
            suppliers.clear()
            suppliers.addAll(supplierList)
            DevUtil.d("BEACON_ARRIVE", "更新在跑蓝牙单，共${suppliers.size}单")
            // Called while still holding the lock, so the scan state follows the list that was
            // just written.
            refreshBeaconScan()
        }
    }

    fun upsertSupplier(id: Long, lat: Double, lng: Double) {
        synchronized(BeaconSupplierManager::class.java) {
            // Matches on supplierId and replaces only the first match, which moves to the end.
            // Example: with [5, 7], upsertSupplier(5, …) gives [7, 5].
            val index = suppliers.map { it.supplierId }.indexOf(id)
            if (index >= 0) {
                suppliers.removeAt(index)
                suppliers.add(BeaconSupplierInfo().apply {
                    supplierLat = lat
                    supplierLng = lng
                    supplierId = id
                })
            } else {
                suppliers.add(BeaconSupplierInfo().apply {
                    supplierLat = lat
                    supplierLng = lng
                    supplierId = id
                })
            }
            refreshBeaconScan()
        }
    }

    companion object {
        /**
         * Created on the first getInstance call, with no locking.
         */
        private var instance: BeaconSupplierManager? = null

        @JvmStatic
        fun getInstance(): BeaconSupplierManager {
            if (instance == null) {
                instance = BeaconSupplierManager()
            }
            return instance!!
        }
    }
}
