/*
 * Holds the scan state of one order's delivery code and turns it into view updates. loadScanInfo
 * fetches StationScanInfo for orderId and fills stationScanInfo, deliveryId and scanned.
 * updateConfirmButton then reads scanned, so it reports not-ready until a load has succeeded with
 * a scanned status.
 */
package k.i.g.f.w.notice

import app.base.mvp.BasePresenter
import app.util3.EventParams
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.net.api.ApiContainer
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.swipedeliverycode.StationScanInfo
import com.velvafen.mobile.delivery.pojo.v2.Order

class SwipeDeliveryCodePresenter : BasePresenter<FinishNoticeListener>() {
    var orderId = 0L
    var order: Order? = null
    var scanned = false
    var stationScanInfo: StationScanInfo? = null
    var deliveryId = ""

    /**
     * Reports false with a prompt text while nothing is scanned, and otherwise reports true with
     * no message.
     */
    fun updateConfirmButton() {
        if (!scanned) {
            getView()?.onFinishResult(false, "请先刷码")
        } else {
            getView()?.onFinishResult(true, null)
        }
    }

    fun loadScanInfo() {
        // A zero or negative id disables the call button and the toggle and skips the request
        // entirely.
        if (orderId <= 0) {
            getView()?.onCallButtonChanged(false)
            getView()?.onComfortToggled(false)
            return
        }
        // Set to true before the request; each outcome below sets it back to false.
        getView()?.onButtonSpaceChanged(true)
        ApiContainer.getInstance().getRestClient().scanDelivery(EventParams.factory.of("orderId", orderId).getParams()).subscribe(getView(), object : ProgressSubscriber<StationScanInfo>(getView()) {
            override fun onDadaSuccess(response: StationScanInfo?) {
                getView()?.onButtonSpaceChanged(false)
                stationScanInfo = response
                deliveryId = response?.deliveryId ?: ""
                // Only scanStatus 1 counts as scanned. A null response leaves deliveryId empty and
                // scanned false, which disables both controls.
                scanned = response?.scanStatus == 1
                getView()?.onCallButtonChanged(deliveryId.isNotBlank())
                getView()?.onComfortToggled(scanned)
            }

            override fun onDadaError(t: Throwable?) {
                super.onDadaError(t)
                // Errors and failures log the same event id with orderId, and failures also add
                // the server error code and message.
                AppLogSender.sendLogNew(
                    1106430, EventParams.factory.empty()
                        .put("orderId", orderId)
                        .put("errorMsg", t?.message)
                        .getParams()
                )
                getView()?.onButtonSpaceChanged(false)
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                super.onDadaFailure(response)
                AppLogSender.sendLogNew(
                    1106430, EventParams.factory.empty()
                        .put("orderId", orderId)
                        .put("errorCode", response?.errorCode)
                        .put("errorMsg", response?.errorMsg)
                        .getParams()
                )
                getView()?.onButtonSpaceChanged(false)
            }
        })
    }
}
