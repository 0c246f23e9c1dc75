/*
 * Receives the reverse-geocoding response for one coordinate and resumes the waiting coroutine at
 * most once with a ReverseGeocodeResult. The AtomicBoolean is shared with
 * TencentReverseGeocodeUtil's cancellation handler and exception path. Whichever path first flips
 * it from false to true cancels the search, and here also resumes the continuation, so a late or
 * duplicate callback only logs.
 */
package com.velvafen.mobile.delivery.utils.location

import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.pelbeza.commons.tools.DevUtil
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

class Geo2AddressCallback(
    private val fallbackName: String,
    private val completed: AtomicBoolean,
    private val search: TencentSearch,
    private val continuation: CancellableContinuation<TencentReverseGeocodeUtil.ReverseGeocodeResult>,
    private val fallbackAddress: String?,
    private val latitude: Double,
    private val longitude: Double
) : HttpResponseListener<Geo2AddressResultObject> {
    override fun onSuccess(statusCode: Int, response: Geo2AddressResultObject?) {
        val tencentPoiName = response?.result?.formatted_addresses?.standard_address
        // Only standard_address is read. A null response, any null link in the chain or a blank
        // value yields the fallback name, with failureType and errorCode both set to empty_result.
        val result = if (tencentPoiName.isNullOrBlank()) {
            TencentReverseGeocodeUtil.ReverseGeocodeResult(
                poiName = fallbackName,
                failureType = "empty_result",
                errorCode = "empty_result",
                errorMessage = "standard_address is blank"
            )
        } else {
            TencentReverseGeocodeUtil.ReverseGeocodeResult(poiName = tencentPoiName)
        }
        // Logging runs before the completion check, so a callback arriving after cancellation is
        // still logged.
        DevUtil.d(
            "TencentReverseGeocodeUtil",
            "success latitude:$latitude longitude:$longitude tencent poiName:$tencentPoiName fallbackAddress:$fallbackAddress \n result:$result"
        )
        if (completed.compareAndSet(false, true)) {
            search.cancelAll()
            continuation.resume(result)
        }
    }

    override fun onFailure(statusCode: Int, message: String?, e: Throwable?) {
        DevUtil.d("TencentReverseGeocodeUtil", "fail latitude:$latitude longitude:$longitude fallbackAddress:$fallbackAddress")
        if (completed.compareAndSet(false, true)) {
            search.cancelAll()
            // The SDK status code is kept as text, and the throwable's message wins over the
            // message argument.
            continuation.resume(
                TencentReverseGeocodeUtil.ReverseGeocodeResult(
                    poiName = fallbackName,
                    failureType = "callback",
                    errorCode = statusCode.toString(),
                    errorMessage = e?.message ?: message
                )
            )
        }
    }
}
