/*
 * Reports a corrected location for an order exception by nesting the coordinates as a
 * locationRevise map inside the report request. On success, the user is routed to the supplier
 * address result screen. reasonDetail must be set first, and order is only passed through to
 * navigation.
 */
package app.exception.report

import com.amap.api.maps.model.LatLng
import app.exception.binding.view.ReportFinishView
import app.navigation.RouteNavigator
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportResult
import com.velvafen.mobile.delivery.pojo.v2.Order
import app.net.api.ApiContainer
import app.base.mvp.BasePresenter

class ExceptionLocationPresenter : BasePresenter<ReportFinishView>() {

    var order: Order? = null
    var reasonDetail: ExceptionReasonDetail? = null

    fun reportLocation(isTransporter: Boolean, location: LatLng?) {
        if (reasonDetail == null || location == null)
            return
        // Coordinates are sent as strings, so a latitude of 31.23 becomes "31.23".
        val locationParam = EventParams.factory.create()
                .put("transporterLocation", isTransporter)
                .put("supplierLat", "${location.latitude}")
                .put("supplierLng", "${location.longitude}")
                .build()

        val params = EventParams.factory.create()
                .put("orderId", reasonDetail!!.orderId)
                .put("reasonId", reasonDetail!!.reasonId)
                .put("locationRevise", locationParam)
                .build()
        ApiContainer
                .getInstance()
                .deliveryApi
                .reportExceptionReason(params)
                .execute(
                        view,
                        object : DadaProgressSubscriber<ExceptionReportResult>(view) {
                            override fun onDadaSuccess(e: ExceptionReportResult?) {
                                // A null result leaves the screen open.
                                if (e == null)
                                    return
                                RouteNavigator.openSupplierAddressResult(e.reportId, order)
                                view.finish()
                            }

                        })
    }
}
