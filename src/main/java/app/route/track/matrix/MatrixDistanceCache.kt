/*
 * Merges matrix distance requests so that callers with the same transport type, origin and
 * destination list share one call to a MatrixService. A request with a single destination can also
 * join any pending group whose list contains that point. RequestGroup gathers callbacks under a
 * lock and fans out the result when GroupCallback fires; single joiners get only their own
 * element. Callers that arrive after the group is done get the stored outcome. GroupCallback
 * removes the group from requestMap after notifying. Callbacks are held through SoftReference, so
 * one that has been cleared gets nothing. When the remote flag is not 1 (default 1), requests go
 * straight to the service.
 */
package app.route.track.matrix

import app.route.convert.MatrixDistanceResult
import app.util3.RemoteConfig
import com.velvafen.mobile.delivery.utils.route.matrix.MatrixDistanceUtils.MatrixCallback
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import com.pelbeza.commons.tools.DevUtil
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap

object MatrixDistanceCache {
    private val requestMap = ConcurrentHashMap<String, RequestGroup>()
    private var lastCleanTime: Long = 0

    fun requestDistance(
        transportType: Int,
        origin: DadaLatLng,
        destinations: List<DadaLatLng>,
        target: MatrixService,
        callback: MatrixCallback
    ) {
        if (!isCacheEnabled()) {
            target.requestMatrix(transportType, origin, destinations,callback)
            return
        }
        // 单个目的地的情况下，尝试复用已有请求
        if (destinations.size == 1 && hasMatchingGroup(transportType, origin, destinations[0], callback)) {
            DevUtil.d("MatrixDistanceUtils", "add single addRequesting")
            return
        }

        val key = buildGroupKey(transportType, origin, destinations)
        val newGroup = RequestGroup(transportType, origin, destinations)
        // putIfAbsent lets exactly one of two racing callers own the service call for a key, and
        // the other joins that group.
        val existingGroup = requestMap.putIfAbsent(key, newGroup)

        if (existingGroup == null) {
            DevUtil.d("MatrixDistanceUtils", "add new group")
            // The callback is registered before the request starts, so a result delivered
            // synchronously still reaches it.
            newGroup.addCallback(callback)

            target.requestMatrix(transportType, origin, destinations, GroupCallback(newGroup, key))
        } else {
            DevUtil.d("MatrixDistanceUtils", "add already same group")
            existingGroup.addCallback(callback)
        }

        evictExpired()
    }

    /**
     * The key uses hashCode values, and a list's hash depends on element order, so the same points
     * in another order give a different key. For transport type 1 the key has the form
     * "1_<originHash>_<listHash>".
     */
    fun buildGroupKey(transportType: Int, origin: DadaLatLng, destinations: List<DadaLatLng>): String {
        return "${transportType}_${origin.hashCode()}_${destinations.hashCode()}"
    }

    fun hasMatchingGroup(
        transportType: Int,
        origin: DadaLatLng,
        singleDestination: DadaLatLng,
        callback: MatrixCallback
    ): Boolean {
        for (group in requestMap.values) {
            if (group.tryJoin(transportType, origin, singleDestination, callback)) {
                return true
            }
        }
        return false
    }

    fun evictExpired() {
        // Groups whose last callback was added more than 60 000 ms ago are removed even if their
        // request has not finished.
        if (System.currentTimeMillis() - lastCleanTime > 60_000) {
            for ((key, group) in requestMap.entries) {
                if (System.currentTimeMillis() - group.getLastUpdateTime() > 60_000) {
                    requestMap.remove(key)
                }
            }
        }
    }

    fun isCacheEnabled(): Boolean {
        return RemoteConfig.getIntValue("a_matrix_distance_cache_request",1) == 1
    }

    class RequestGroup(
        private val transportType: Int,
        private val origin: DadaLatLng,
        private val destinations: List<DadaLatLng>
    ) {
        /**
         * Each destination is stored with its callback so the matching result element can be found
         * by index later.
         */
        private val singleCallbacks = mutableListOf<Pair<DadaLatLng, SoftReference<MatrixCallback>>>()
        private val callbacks = mutableListOf<SoftReference<MatrixCallback>>()
        private val callbackLock = Any()
        /**
         * finished, results and error are written under callbackLock, so a callback is either
         * queued or answered from the stored outcome, never both.
         */
        private var finished = false
        private var results: List<MatrixDistanceResult>? = null
        private var error: Throwable? = null
        private var lastUpdateTime: Long = 0

        fun addCallback(callback: MatrixCallback) {
            synchronized(callbackLock){
                // Once the group has finished, late callbacks receive its stored outcome.
                if (!finished) {
                    callbacks.add(SoftReference(callback))
                    lastUpdateTime = System.currentTimeMillis()
                } else {
                    // The stored results take precedence, and the error is used only when no
                    // results were stored.
                    results?.let { callback.onSuccess(it) } ?: error?.let { callback.onFailure(it) }
                }
            }
        }

        fun addSingleCallback(destination: DadaLatLng, callback: MatrixCallback) {
            synchronized(callbackLock){

                if (!finished) {
                    singleCallbacks.add(Pair(destination, SoftReference(callback)))
                    lastUpdateTime = System.currentTimeMillis()
                } else {
                    // indexOf gives the first equal destination. If it returns -1 or an index past
                    // the results, the callback gets no success call.
                    val idx = destinations.indexOf(destination)
                    results?.let { if (idx in it.indices) callback.onSuccess(listOf(it[idx])) } ?: error?.let { callback.onFailure(it) }
                }
            }
        }

        fun tryJoin(
            transportType: Int,
            origin: DadaLatLng,
            singleDestination: DadaLatLng,
            callback: MatrixCallback
        ): Boolean {
            // For a join to succeed, transport type and origin must match (origin by equals) and
            // the group's list must contain the destination.
            if (this.transportType != transportType) return false

            return if (this.origin == origin && destinations.contains(singleDestination)) {
                addSingleCallback(singleDestination, callback)
                true
            } else {
                false
            }
        }

        fun notifySuccess(results: List<MatrixDistanceResult>) {
            DevUtil.d("MatrixDistanceUtils", "group is success ,callbacks:${callbacks.size},singleCallbacks:${singleCallbacks.size}")
            synchronized(callbackLock){
                // finished is set before notifying, so a caller blocked on the lock sees the
                // finished state afterward and takes the stored-outcome branch.
                finished = true
                this.results = results
                // 通知普通callbacks
                callbacks.forEach { weakRef ->
                    weakRef.get()?.onSuccess(results)
                }
                // 通知singleCallbacks，需要过滤对应的结果
                singleCallbacks.forEach { (dest, weakCallback) ->
                    val idx = destinations.indexOf(dest)
                    // With destinations [A, B, C], a single join for B gets idx 1 and receives
                    // listOf(results[1]). If the results are shorter, that callback is skipped.
                    if (idx in results.indices) {
                        weakCallback.get()?.onSuccess(listOf(results[idx]))
                        DevUtil.d("MatrixDistanceUtils", "MatrixRequestCache singleCache is success")

                    }
                }
                // The lists are cleared so their references are released, and later joins read the
                // stored results instead.
                callbacks.clear()
                singleCallbacks.clear()
            }
        }

        fun notifyFailure(error: Throwable) {
            DevUtil.d("MatrixDistanceUtils", "group is fail ,callbacks:${callbacks.size},singleCallbacks:${singleCallbacks.size}")
            synchronized(callbackLock){
                finished = true
                this.error = error
                callbacks.forEach { weakRef ->
                    weakRef.get()?.onFailure(error)
                }
                // A failure reaches every single callback, whatever its destination.
                singleCallbacks.forEach { (_, weakCallback) ->
                    weakCallback.get()?.onFailure(error)
                }
                callbacks.clear()
                singleCallbacks.clear()
            }

        }

        fun getLastUpdateTime(): Long = lastUpdateTime
    }

    class GroupCallback(
        private val group: RequestGroup,
        private val key: String
    ) : MatrixCallback {
        /**
         * The group is notified before it is removed. In between, tryJoin can still find it and is
         * answered from the stored outcome.
         */
        override fun onSuccess(results: List<MatrixDistanceResult>) {
            group.notifySuccess(results)
            requestMap.remove(key)
        }

        override fun onFailure(error: Throwable) {
            group.notifyFailure(error)
            requestMap.remove(key)
        }
    }
}
