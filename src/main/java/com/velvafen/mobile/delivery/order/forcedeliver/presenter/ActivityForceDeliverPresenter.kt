/*
 * Runs the forced-delivery flow on top of ForceSendPresenter. Attaching starts a
 * getForceDeliveryConfig request for the current order. Its success, error and failure callbacks
 * all set configLoaded and report to the view when it is a ForceDeliveryListener, passing a null
 * config on error or failure. Until one of them runs, needsConfirm() returns false.
 * onStatusChanged then opens either the photo screen or the confirm dialog, and both paths submit
 * through SignFlowPresenter.submitOrderInternal. That call reads forceType and reason at the
 * moment it is made, so values set before then are the ones sent.
 */
package com.velvafen.mobile.delivery.order.forcedeliver.presenter

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.mvp.BaseView
import com.pelbeza.commons.tools.Container
import app.util3.EventParams
import app.net.subscriber.DadaProgressSubscriber
import app.net.api.ApiContainer
import app.delivery.forcedelivery.ForceDeliveryInCircleHint
import app.delivery.forcedelivery.ForceDeliveryListener
import app.delivery.forcedelivery.ForceSendToShopHint
import app.force.send.confirm.ForceSendPresenter
import app.order.barcode.SignFlowPresenter
import app.common.permission.IntentHandler
import app.common.permission.OrderDialogs
import app.common.permission.ResultFragment
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.exception.ActivityForceArrivePhotos
import com.velvafen.mobile.delivery.pojo.ForceDeliveryConfig

class ActivityForceDeliverPresenter : ForceSendPresenter() {

    /**
     * forceType 2 and 4 skip the photo step even when photos are enabled. The value is also passed
     * to submitOrderInternal and showInputCodeDialog.
     */
    var forceType = 0 //默认0
    private var configLoaded = false //配置请求回调后设置为true

    /**
     * Sent with forceType to the submit and input-code calls; it stays empty unless a caller sets
     * it.
     */
    var reason: String = ""
    private val forceDeliverHelper = OrderDialogs()


    override fun attachView(view: BaseView?) {
        super.attachView(view)
        ApiContainer.getInstance().deliveryApi.getForceDeliveryConfig(
                EventParams.factory.empty()
                        .put("deliveryNode", 1)
                        .put("orderId", order?.id)
                        .params
        ).subscribe(view, object : DadaProgressSubscriber<ForceDeliveryConfig>(view) {
            override fun onDadaSuccess(data: ForceDeliveryConfig?) {
                // The flag is set before data is checked, so a success with a null body still
                // counts as loaded but does not notify the view.
                configLoaded = true
                data?.let {
                    val vv= view as? ForceDeliveryListener
                    vv?.onForceDeliveryConfig(it)

                }
            }

            override fun onDadaError(e: Throwable?) {
                //这边是如果请求出错了，也是要回调的，此时config为null，表示没有config，按照默认配置继续往下走
                configLoaded = true
                (view as? ForceDeliveryListener)?.onForceDeliveryConfig(null)
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                //这边是如果请求失败了，也是要回调的，此时config为null，表示没有config，按照默认配置继续往下走
                configLoaded = true
                (view as? ForceDeliveryListener)?.onForceDeliveryConfig(null)
            }
        })


    }

    /**
     * This is false while the config request is pending. Once any of its three callbacks runs it
     * becomes true, and nothing shown resets it.
     */
    override fun needsConfirm(): Boolean {
        return configLoaded
    }

    override fun onStatusChanged(finishFromType: Int) {
        val activity = view as Activity
        // Example: with photos enabled and forceType 0, the photo screen opens; with forceType 2,
        // the no-photo confirm message shows instead.
        if (errorBit.enablePhoto() && forceType != 2 && forceType != 4) {
            jumpToForceArrivePhoto(activity, finishFromType)
        } else {
            val string: String = Container.getContext().getString(R.string.force_send_confirm_no_photo)
            showForceSendConfirm(activity, string) {
                SignFlowPresenter.getInstance().submitOrderInternal(activity, false, order, "319", null, forceType, reason, 4, finishFromType)
            }
        }
    }

    override fun onResultReceived(errorCode: Int) {
        val activity = view as Activity
        // This path uses submitOrderWithTypes with an empty type string and passes the received
        // errorCode through.
        SignFlowPresenter.getInstance().submitOrderWithTypes(activity, false, order, "", null, 4, errorCode)
    }

    override fun onErrorCode(errorCode: Int) {
        val activity = view as Activity
        // Error codes open the input-code dialog with the order, forceType, reason and the code
        // itself.
        forceDeliverHelper.showInputCodeDialog(activity, order, 3, forceType, reason, errorCode)
    }

    override fun getPrimaryHint(): ForceDeliveryInCircleHint {
        return ForceDeliveryInCircleHint()
    }

    override fun getSecondaryHint(): ForceSendToShopHint {
        return ForceSendToShopHint(true)
    }

    private fun jumpToForceArrivePhoto(activity: Activity, finishFromType: Int) {
        val intent = Intent(activity, ActivityForceArrivePhotos::class.java)

        intent.putExtra("order_id", order?.id)
        intent.putExtra("ftype", 1001)
        // Grouped orders go out as one comma-joined string, so ids [11, 12] become "11,12". A null
        // or empty list leaves the extra out.
        val together = order?.togetherOrderIds?.takeIf { it.isNotEmpty() }
                ?.joinToString(",")
        together?.let { intent.putExtra("together_order_ids", it) }
        // This launch uses key force.send.photo and request code 100. Only an isSuccess true
        // result shows the photo confirm message, which then makes the same submitOrderInternal
        // call as the no-photo path, with finishFromType captured from the caller.
        ResultFragment.launch(activity as AppCompatActivity, "force.send.photo", intent, 100, object : IntentHandler {
            override fun handleIntent(intent: Intent) {
                //来自ActivityForceArrivePhotos的返回值
                if (intent.getBooleanExtra("isSuccess", false)) {
                    val string: String = Container.getContext().getString(R.string.force_send_confirm_photo)
                    showForceSendConfirm(activity, string) { SignFlowPresenter.getInstance().submitOrderInternal(activity, false, order, "319", null, forceType, reason, 4, finishFromType) }
                }
            }
        })
    }
}
