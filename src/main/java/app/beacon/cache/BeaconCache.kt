/*
 * Keeps recently scanned beacon addresses in a process-wide LRU cache, each keyed by its
 * lowercased address and stamped with the time it was recorded. Callers reach the single shared
 * instance through getInstance, add addresses with cacheBeacon and empty the cache with
 * clearCache. Nothing is cached while the beacon system is disabled in the config.
 */
package app.beacon.cache

import android.util.LruCache
import app.delivery.order.beacon.supplier.BeaconConfigManager
import com.velvafen.mobile.delivery.pojo.BeaconSimplify
import java.util.Locale

class BeaconCache {

    /**
     * The capacity is read from the config only once, when the instance is built.
     */
    val cache = LruCache<String, BeaconSimplify>(BeaconConfigManager.getMaxCacheQSize())

    /**
     * 缓存一个扫描到的 iBeacon
     */
    fun cacheBeacon(bluetoothAddress: String) {
        if (!BeaconConfigManager.isSystemEnabled()) {
            return
        }
        val bluetoothScanResult = BeaconSimplify()
        bluetoothScanResult.firstCycleDetectionTimestamp = System.currentTimeMillis()
        bluetoothScanResult.bluetoothAddress = bluetoothAddress

        val address = bluetoothScanResult.bluetoothAddress
        if (!address.isNullOrEmpty()) {
            // Lowercasing makes "AA:BB" and "aa:bb" one key. Re-adding an address replaces its
            // entry with a new one carrying a new timestamp.
            cache.put(address.lowercase(Locale.getDefault()), bluetoothScanResult)
        }
    }


    fun clearCache() {
        cache.evictAll()
    }

    companion object {

        // 单例实例
        private var instance: BeaconCache? = null

        @JvmStatic
        fun getInstance(): BeaconCache {
            return ensureInstance()!!
        }

        /**
         * Lazy creation under a lock: concurrent first calls from different threads share one
         * cache.
         */
        @Synchronized
        fun ensureInstance(): BeaconCache? {
            if (instance == null) {
                instance = BeaconCache()
            }
            return instance
        }

    }

}
