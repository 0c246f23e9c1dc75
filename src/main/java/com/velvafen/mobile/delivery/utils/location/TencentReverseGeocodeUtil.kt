/*
 * Turns a latitude and longitude into a display name by suspending a coroutine around one
 * TencentSearch reverse-geocode request. Every outcome resumes with a ReverseGeocodeResult rather
 * than throwing. On failure, poiName is the caller's fallback address and failureType records the
 * path: exception, callback or empty_result. A shared AtomicBoolean decides whether the callback,
 * the cancellation handler or the synchronous exception handler finishes the call, so the
 * continuation is resumed at most once.
 */
package com.velvafen.mobile.delivery.utils.location

import app.plugin2.PluginStatus
import app.util3.AppContextHolder
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.`object`.param.Geo2AddressParam
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.pelbeza.commons.tools.DevUtil
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

object TencentReverseGeocodeUtil {
    /**
     * poiName is always filled. The three failure fields stay null on success and on the plugin
     * short-circuit.
     */
    data class ReverseGeocodeResult(
        val poiName: String,
        val failureType: String? = null,
        val errorCode: String? = null,
        val errorMessage: String? = null
    )

    /**
     * 解析坐标对应的腾讯 POI 名称，失败时回退到传入的地址。
     */
    suspend fun resolvePoiName(latitude: Double, longitude: Double, fallbackAddress: String?): ReverseGeocodeResult {
        return suspendCancellableCoroutine { continuation ->
            val fallbackName = fallbackAddress.orEmpty()
            // When PluginStatus reports enabled, no request is made and the fallback comes back
            // with no failure fields set.
            if (PluginStatus.isEnabled()) {
                continuation.resume(ReverseGeocodeResult(poiName = fallbackName))
                return@suspendCancellableCoroutine
            }

            // Both early returns resume directly without the flag, because no callback or
            // cancellation handler exists yet.
            val tencentSearch = try {
                TencentSearch(AppContextHolder.instance.getContext())
            } catch (e: Exception) {
                continuation.resume(
                    ReverseGeocodeResult(
                        poiName = fallbackName,
                        failureType = "exception",
                        errorMessage = e.message ?: "TencentSearch create exception"
                    )
                )
                return@suspendCancellableCoroutine
            }
            val completed = AtomicBoolean(false)
            // Cancelling the coroutine claims the flag, so a later SDK callback does nothing, and
            // it cancels the pending request.
            continuation.invokeOnCancellation {
                if (completed.compareAndSet(false, true)) {
                    tencentSearch.cancelAll()
                }
            }

            try {
                // Asks for POIs within a radius of 200 around the point, although
                // Geo2AddressCallback reads only the standard address.
                tencentSearch.geo2address(
                    Geo2AddressParam(LatLng(latitude, longitude))
                        .getPoi(true)
                        .setPoiOptions(
                            Geo2AddressParam.PoiOptions()
                                .setRadius(200)
                                .setPolicy(2)
                        ),
                    Geo2AddressCallback(
                        fallbackName = fallbackName,
                        completed = completed,
                        search = tencentSearch,
                        continuation = continuation,
                        fallbackAddress = fallbackAddress,
                        latitude = latitude,
                        longitude = longitude
                    )
                )
            } catch (e: Exception) {
                DevUtil.d(
                    "TencentReverseGeocodeUtil",
                    "exception latitude:$latitude longitude:$longitude fallbackAddress:$fallbackAddress"
                )
                // geo2address may throw synchronously. The flag check stops this path from
                // resuming after the callback or cancellation already has.
                if (completed.compareAndSet(false, true)) {
                    tencentSearch.cancelAll()
                    continuation.resume(
                        ReverseGeocodeResult(
                            poiName = fallbackName,
                            failureType = "exception",
                            errorMessage = e.message ?: "TencentSearch.geo2address exception"
                        )
                    )
                }
            }
        }
    }

}
