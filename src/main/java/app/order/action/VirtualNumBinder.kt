/*
 * Asks the delivery backend for a virtual phone number for an order and passes it to a
 * VirtualNumView, and separately logs a contact request. Both calls use the application's current
 * top activity as the subscription owner, so they expect an ImdadaActivity to be in front. Before
 * the number request, the phone bound to the order is read from shared preferences.
 */
package app.order.action

import app.mvp.BaseView
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.DadaProgressSubscriber
import app.process.view.VirtualNumView
import app.util3.EventParams
import app.util3.SharedPrefs
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.newprocess.VirtualNumContent

object VirtualNumBinder {

    fun requestContactNumber(orderId: Long, contactType: Int) {
        // If there is no top activity, or it is not an ImdadaActivity, the safe cast yields null
        // and no request is sent.
        val activity = DadaApplication.getInstance().activityLifecycleTracker.topActivity as? ImdadaActivity
        if (activity != null) {
            val api = ApiContainer.getInstance().deliveryApi
            val params = EventParams.getFactory()
                .of("orderId", orderId)
                .put("contactType", contactType)
                .params
            // The result is discarded, because ContactCallback overrides success, failure and
            // error with empty bodies.
            api.logCall(params).subscribe(activity, ContactCallback())
        }
    }

    fun bindVirtualNumber(orderId: Long, view: VirtualNumView, replace: Boolean, contactType: Int = 0) {
        val userPhone = Transporter.getUserPhone()
        val prefs = SharedPrefs.getInstance().preferences
        // The phone bound to this order, falling back to the user's own phone
        val phone = prefs.getString("bind_virtual_num$orderId", userPhone)
        val activity = DadaApplication.getInstance().activityLifecycleTracker.topActivity as? ImdadaActivity
        ApiContainer.getInstance()
            .deliveryApi
            .getVirtualPhone(orderId, phone, contactType)
            .subscribeWith(activity, VirtualNumCallback(activity, activity, orderId, phone, contactType, view, replace))
    }

    private class VirtualNumCallback(
        private val activity: ImdadaActivity?,
        baseView: BaseView?,
        private val orderId: Long,
        private val phone: String,
        private val contactType: Int,
        private val view: VirtualNumView,
        private val replace: Boolean
    ) : DadaProgressSubscriber<VirtualNumContent>(baseView) {

        /**
         * A null payload is dropped without telling the view; replace is passed through unchanged
         * from bindVirtualNumber.
         */
        override fun onDadaSuccess(content: VirtualNumContent?) {
            content?.let {
                view.showVirtualNum(it, replace)
            }
        }
    }

    private class ContactCallback : DadaApiSubscriber<JSONObject>() {
        override fun onDadaFailure(response: ApiResponse<*>?) {}
        override fun onDadaError(e: Throwable?) {}
        override fun onDadaSuccess(result: JSONObject?) {}
    }
}
