/*
 * Sends a check of whether an order's return-to-shop position holds for a given scene, and keeps a
 * per-user, per-order flag in shared preferences. checkArriveShop posts the order id and scene to
 * the delivery API under a progress subscriber. The nested callback opens the return-arrive-shop
 * route with the result, or toasts a data error when the body is null. markExceptionShown and
 * remove build the same key, so a change to one key format must be made in both.
 */
package app.order.scenetrain

import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.mvp.BaseView
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.SharedPrefs
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.ReturnArriveShopPreResult
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast

/**
 * 回寄到店相关的接口请求与本地记录
 */
object ReturnArriveShopHelper {

    fun checkArriveShop(view: BaseView, order: Order, sence: Int) {
        val param = EventParams.factory.of("order_id", order.id).put("sence", sence).params
        // The same view is handed to the callback twice: once as the field it keeps and once as
        // the base for the progress subscriber.
        ApiContainer.getInstance().getDeliveryApi().checkReturnArriveShopPosition(param).subscribeWithProgress(view, ReturnArriveShopCallback(order, view, view))
    }

    /**
     * Logs event 1004542 when the navigation page first binds the order, with the same "sence"
     * key as checkArriveShop.
     */
    fun firstEnterReport1004542Log(view: BaseView, order: Order, sence: Int) {
        AppLogSender.sendLogNew(1004542, EventParams.factory.of("order_id", order.id).put("sence", sence).params)
    }

    fun markExceptionShown(orderId: Long) {
        // The key joins the user id and order id with no separator, e.g. user 12 and order 345
        // give "showReturnLocationExceptionDialog_12345".
        SharedPrefs.Companion.getInstance().putBoolean("showReturnLocationExceptionDialog_${PhoneInfo.userId}${orderId}", true)
    }

    /**
     * Drops the shown flag of a finished order.
     */
    fun remove(orderId: Long) {
        SharedPrefs.Companion.getInstance().remove("showReturnLocationExceptionDialog_${PhoneInfo.userId}${orderId}")
    }

    private class ReturnArriveShopCallback(
        private val order: Order,
        private val view: BaseView,
        baseView: BaseView
    ) : DadaProgressSubscriber<ReturnArriveShopPreResult>(baseView) {
        override fun onDadaSuccess(t: ReturnArriveShopPreResult?) {
            // Only a null body counts as a data error here; any non-null result goes to navigation
            // with the order it was requested for.
            if (t != null) {
                RouteNavigator.openReturnArriveShop(t, order)
            } else {
                DDToast.Companion.showMessage(AppContextHolder.Companion.getContext().getString(R.string.api_response_data_error))
            }
        }
    }
}
