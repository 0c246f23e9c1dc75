/*
 * Provides static entry points, callable from Java, for acting on an assigned order: opening it in
 * the detail page, grabbing it through OrderAcceptor, or rejecting it on the server. Each method
 * does nothing unless its Activity and its order or ID are usable. Rejection chooses between two
 * APIs by a config switch, adds a retry dialog through RxHelper, ties the request to the
 * activity's lifecycle, and posts a DeleteAssignOrderEvent on success as well as on failure.
 */
package app.order.assign

import android.app.Activity
import app.mvp.BaseView
import app.config.ConfigKeys
import app.net.api.ApiContainer
import app.net.subscriber.LegacyProgressSubscriber
import app.net.subscriber.RxHelper
import app.navigation.RouteNavigator
import app.order.accept.OrderAcceptor
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.event.DeleteAssignOrderEvent
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.OrderDetailAdditionalParams
import com.lidroid.xutils.exception.BaseException
import com.pelbeza.commons.view.DDToast
import io.reactivex.Flowable
import org.greenrobot.eventbus.EventBus

/**
 * @Description: 分配单处理：接单与拒单
 */
object OrderActions {
    /**
     * An order with an offline record (offline state 2 or 3) opens in the order detail, whose
     * action button uploads that record first.
     */
    @JvmStatic
    fun handleOfflineOrder(activity: Activity?, order: Order?, params: OrderDetailAdditionalParams?) {
        if (activity != null && order != null) {
            RouteNavigator.openOrderDetailDefault(activity, order, params)
        }
    }

    @JvmStatic
    fun grabOrder(activity: Activity?, order: Order?) {
        // Orders with an ID of 0 or below are ignored. originFrom is set to 10 before grabTask
        // runs.
        if (activity != null &&order != null && order.id > 0) {
            OrderAcceptor().apply {
                originFrom = 10
            }.grabTask(activity, order);
        }
    }

    @JvmStatic
    fun rejectOrder(activity: Activity?, id: Long) {
        // The activity must implement BaseView, because both bindAutoDisposable and the progress
        // subscriber depend on it.
        if (activity is BaseView && id > 0) {
            // With the batch API switched on, the transporter and order IDs are sent together as
            // one parameter map. Otherwise they go to the older order API as separate arguments.
            val api: Flowable<ResponseBody> = if (ConfigKeys.isNewBatchApiOpen()) {
                ApiContainer.getInstance().batchApi.rejectAppointOrder(
                    EventParams.factory.of(
                        "transporterId", Transporter.getUserId()
                    ).put("orderId", id).params
                )
            } else {
                ApiContainer.getInstance().orderApi.rejectAppointOrder(Transporter.getUserId(), id)
            }

            api.compose(RxHelper.retryAndShowDialog(activity, true))
                .`as`(activity.bindAutoDisposable())
                .subscribe(object : LegacyProgressSubscriber<ResponseBody?>(activity) {
                    // The same removal event (type 2) is posted from the error toast, onError and
                    // onSuccess, so it goes out whether or not the rejection succeeded.
                    override fun showErrorToast(e: BaseException?) {
                        super.showErrorToast(e)
                        EventBus.getDefault().post(DeleteAssignOrderEvent(id, 2))
                    }

                    override fun onSuccess(t: ResponseBody?) {
                        DDToast.showToast("拒绝成功")
                        EventBus.getDefault().post(DeleteAssignOrderEvent(id, 2))
                    }

                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        EventBus.getDefault().post(DeleteAssignOrderEvent(id, 2))
                    }
                })
        }
    }
}
