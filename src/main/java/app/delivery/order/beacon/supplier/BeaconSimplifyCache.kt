/*
 * Keeps an LRU map from lowercased Bluetooth address to a simplified snapshot of each detected
 * beacon, sized by BeaconConfigManager and shared through one lazily created instance; cacheBeacon
 * stamps the detection time and then stores the beacon.
 */
package app.delivery.order.beacon.supplier

import android.util.LruCache
import app.delivery.order.beacon.supplier.BeaconConfigManager
import com.velvafen.mobile.delivery.pojo.BeaconSimplify
import org.altbeacon.beacon.Beacon
import java.util.Locale

/**
 * 蓝牙门店缓存信息
 */
class BeaconSimplifyCache {

    /**
     * Capacity is read from BeaconConfigManager once, when the cache is built; past that size the
     * least recently used address is dropped.
     */
    private val beaconCache = LruCache<String, BeaconSimplify>(BeaconConfigManager.getMaxCacheQSize())

    fun cacheBeacon(beacon: Beacon) {
        if (!BeaconConfigManager.isBeaconEnabled()) return
        // The timestamp is set before the address checks, so a beacon with no address is still
        // stamped but not cached.
        beacon.setFirstCycleDetectionTimestamp(System.currentTimeMillis())
        val address = beacon.bluetoothAddress ?: return
        if (address.isEmpty()) return
        // Lowercasing makes "AA:BB" and "aa:bb" share one key, and a repeated address replaces the
        // older snapshot.
        beaconCache.put(address.lowercase(Locale.getDefault()), BeaconSimplify(beacon))
    }

    fun clearCache() {
        beaconCache.evictAll()
    }

    fun getCache(): LruCache<String, BeaconSimplify> = beaconCache

    companion object {
        private var instance: BeaconSimplifyCache? = null

        @JvmStatic
        fun getInstance(): BeaconSimplifyCache {
            if (instance == null) {
                instance = BeaconSimplifyCache()
            }
            return instance!!
        }
    }
}
