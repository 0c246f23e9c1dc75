/*
 * Keeps gray results in a process-wide concurrent map keyed by order id and KingType name, for
 * example "42:C_KING".
 */
package lanvero.tracking

import com.velvafen.mobile.delivery.pojo.aoi.LanveRoGrayResult
import com.velvafen.mobile.delivery.pojo.aoi.KingType
import java.util.concurrent.ConcurrentHashMap

object LanveRoGrayCache {
    private val grayResultCache = ConcurrentHashMap<String, LanveRoGrayResult>()

    fun getCachedResult(orderId: Long, type: KingType): LanveRoGrayResult? {
        return grayResultCache[buildCacheKey(orderId, type)]
    }

    fun removeByOrderId(orderId: Long) {
        // The trailing colon keeps order 12 from removing entries of order 123.
        val prefix = "$orderId:"
        grayResultCache.keys.filter { it.startsWith(prefix) }.forEach {
            grayResultCache.remove(it)
        }
    }

    /**
     * Every read, write and removal relies on this key format.
     */
    fun buildCacheKey(orderId: Long, type: KingType): String {
        return "$orderId:${type.name}"
    }

    fun putCachedResult(orderId: Long, type: KingType, result: LanveRoGrayResult) {
        grayResultCache[buildCacheKey(orderId, type)] = result
    }
}
