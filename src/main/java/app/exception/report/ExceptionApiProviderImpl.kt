/*
 * Serves as the delivery-mode ExceptionRouteProvider, registered under the route that
 * ExceptionApiFactory falls back to. Each method forwards to an API or presenter singleton and
 * keeps no state of its own.
 */
package app.exception.report

import android.app.Activity
import android.content.Context
import app.net.api.ApiContainer
import app.net.subscriber.RequestBuilder
import app.order.barcode.SignFlowPresenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil

@Route(path = "/delivery/exception/report/interaction")
class ExceptionApiProviderImpl : ExceptionRouteProvider {
    override fun init(context: Context?) {}
    override fun queryRiderPage(map: HashMap<String, Any?>): RequestBuilder<String>? {
        // Changes the caller's map in place, adding a newProcess flag from the grayscale switch
        // before the request is built, so callers see the extra key afterwards.
        map["newProcess"] = GrayscaleUtil.isVoiceFinishBroadcast()
        return ApiContainer.getInstance().getOrderApi().reportException(map)
    }

    override fun openExceptionReport(activity: Activity, order: Order?) {
        // Hands the order to the sign flow with fixed arguments whose meaning is set by
        // SignFlowPresenter; order may be null here.
        SignFlowPresenter.getInstance()
            .submitOrderWithTypes(activity, true, order, null, "", 1, 2)
    }

    override fun queryDirectCancelReasons(map: HashMap<String, Any?>): RequestBuilder<String>? {
        return ApiContainer.getInstance().getExceptionApi().cancelOrder(map)
    }
}
