/*
 * Keeps a size-bounded LRU cache of detected beacons, keyed by lowercased Bluetooth address, and
 * shares one lazily created instance through the companion.
 */
package app.debug.bluetooth

import android.util.LruCache
import app.delivery.order.beacon.supplier.BeaconConfigManager
import com.velvafen.mobile.delivery.pojo.BeaconSimplify
import java.util.Locale

class BeaconCache {
    /**
     * The capacity is read from BeaconConfigManager when the instance is created; once it is full,
     * adding an entry evicts the least recently used one.
     */
    val cache: LruCache<String, BeaconSimplify> = LruCache(BeaconConfigManager.getMaxCacheQSize())

    /**
     * 将检测到的beacon添加到缓存内
     *
     * @param bluetoothAddress beacon的蓝牙address用于唯一标识不同beacon
     */
    fun addBeacon(bluetoothAddress: String) {
        val beacon = BeaconSimplify().apply {
            firstCycleDetectionTimestamp = System.currentTimeMillis()
            this.bluetoothAddress = bluetoothAddress
        }

        val address = beacon.bluetoothAddress
        // Null or empty addresses are skipped. Keys are lowercased with the default locale, so
        // addresses that differ only in case share one entry, and a repeated address replaces the
        // earlier beacon and its timestamp.
        if (!address.isNullOrEmpty()) {
            cache.put(address.lowercase(Locale.getDefault()), beacon)
        }
    }

    fun clearCache() {
        cache.evictAll()
    }

    companion object BeaconCacheCompanion {

        private var instance: BeaconCache? = null

        @JvmStatic
        fun getInstance(): BeaconCache {
            return getOrCreateInstance()!!
        }

        fun getOrCreateInstance(): BeaconCache? {
            if (null == instance) {
                instance = BeaconCache()
            }
            return instance
        }
    }

}
