/*
 * Submits a receiver-location correction as an exception report. The chosen coordinates and the
 * transporterLocation flag go into a nested locationRevise map, next to the order and reason ids.
 * A non-null result opens the receiver-address result route and finishes the view.
 */
package app.exception.report

import app.base.mvp.BasePresenter
import app.exception.binding.view.FinishView
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.amap.api.maps.model.LatLng
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportResult
import com.velvafen.mobile.delivery.pojo.v2.Order

class LocationRevisePresenter : BasePresenter<FinishView>() {
    var reasonDetail: ExceptionReasonDetail? = null
    var order: Order? = null

    fun submitLocationRevise(transporterLocation: Boolean, latLng: LatLng?) {
        // When either value is missing, the method returns silently and shows the user nothing.
        if (reasonDetail == null || latLng == null) return

        // Coordinates are sent as strings made by Double.toString, so 31.2 becomes "31.2".
        val locationMap = EventParams.empty()
            .put("transporterLocation", transporterLocation)
            .put("receiverLat", latLng.latitude.toString())
            .put("receiverLng", latLng.longitude.toString()).params

        val params = EventParams.empty()
            .put("orderId", reasonDetail!!.orderId)
            .put("reasonId", reasonDetail!!.reasonId)
            .put("locationRevise", locationMap).params

        ApiContainer.getInstance().api.submitExceptionReport(params)
            .executeWithProgress(view, object : DadaProgressSubscriber<ExceptionReportResult?>(view) {
                override fun onDadaSuccess(result: ExceptionReportResult?) {
                    if (result == null) {
                        return
                    }

                    RouteNavigator.openReceiverAddrResult(result.reportId, order)
                    view.finish()
                }
            })
    }
}
