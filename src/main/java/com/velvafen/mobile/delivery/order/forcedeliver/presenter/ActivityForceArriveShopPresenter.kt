/*
 * Runs the forced arrive-at-shop flow on top of ForceSendPresenter and hands the arrival request
 * to an ArriveShopPresenterV2 helper, whose attach and detach follow this presenter's. On a status
 * change, errorBit.enablePhoto() chooses between opening the photo screen first and going straight
 * to the confirm dialog. A successful photo result also ends in that dialog. Confirming and
 * onResultReceived both send retry parameters read from errorBit, which must be an Error327Biz.
 * The two calls differ only in the fifth argument, "1" versus empty. The attached view must be an
 * Activity, and for the photo step an AppCompatActivity.
 */
package com.velvafen.mobile.delivery.order.forcedeliver.presenter

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.mvp.BaseView
import app.delivery.forcedelivery.ForceArriveInCircleHint
import app.delivery.forcedelivery.ForceArriveOutCircleHint
import app.force.send.confirm.ForceSendPresenter
import app.order.barcode.ArriveShopPresenterV2
import k.i.g.f.w.p.delivery.OrderActionView
import app.common.permission.IntentHandler
import app.common.permission.ResultFragment
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.exception.ActivityForceArrivePhotos
import com.velvafen.mobile.delivery.pojo.Error327Biz

class ActivityForceArriveShopPresenter : ForceSendPresenter() {

     private val arriveShopHelper = ArriveShopPresenterV2()

    override fun attachView(view: BaseView?) {
        super.attachView(view)
        // The helper gets the view only if it implements OrderActionView; any other view leaves
        // the helper attached with null.
        this.arriveShopHelper.attachView(view as? OrderActionView)
    }

    override fun onStatusChanged(finishFromType: Int) {
        val activity = view as Activity
        if (errorBit.enablePhoto()) {
            jumpToForceArrivePhoto(activity)
        } else {
            showForceSendConfirm(activity, getConfirmMessage(activity)) { forceArriveShopConfirmed() }
        }
    }

    override fun onResultReceived(errorCode: Int) {
        // The cast throws ClassCastException if errorBit is any other type.
        val retryParams = (errorBit as Error327Biz).retryParams
        val activity = view as Activity
        arriveShopHelper.arriveShopWithQrCodeAndOrders(activity, retryParams.deliveryProcess, retryParams.orderId, retryParams.arriveType, "", null, retryParams.batchOperateOrderIds)
    }

    override fun onErrorCode(errorCode: Int) {}

    private fun getConfirmMessage(activity: Activity): String {
        // The message depends on enablePhoto(), so the same dialog reads differently after the
        // photo step and when photos are off.
        return if (errorBit.enablePhoto())
            activity.getString(R.string.force_arrive_shop_confirm_photo)
        else
            activity.getString(R.string.force_arrive_shop_confirm_no_photo)
    }

    private fun forceArriveShopConfirmed() {
        val retryParams = (errorBit as Error327Biz).retryParams
        val activity = view as Activity
        arriveShopHelper.arriveShopWithQrCodeAndOrders(activity, retryParams.deliveryProcess, retryParams.orderId, retryParams.arriveType, "1", null, retryParams.batchOperateOrderIds)
    }

    override fun getPrimaryHint(): ForceArriveInCircleHint {
        return ForceArriveInCircleHint()
    }

    override fun detachView() {
        super.detachView()
        // The helper is detached after super, matching the attach order in attachView.
        arriveShopHelper.detachView()
    }

    override fun getSecondaryHint(): ForceArriveOutCircleHint {
        return ForceArriveOutCircleHint(errorBit.enablePhoto())
    }

    /** The photo step on the attached screen, as the split-out button action starts it. */
    fun jumpToForceArrivePhoto() = jumpToForceArrivePhoto(view as Activity)

    /**
     * This launch is identified by key force.at.shop.photo and request code 200. The handler acts
     * only when the returned intent has isSuccess true; any other result does nothing.
     */
    private fun jumpToForceArrivePhoto(activity: Activity) {
        val intent = Intent(activity, ActivityForceArrivePhotos::class.java)
        intent.putExtra("order_id", orderId)
        intent.putExtra("ftype", 1002)
        ResultFragment.launch(activity as AppCompatActivity, "force.at.shop.photo", intent, 200, object : IntentHandler {
            override fun handleIntent(intent: Intent) {
                //来自ActivityForceArrivePhotos的返回值
                if (intent.getBooleanExtra("isSuccess", false)) {
                    showForceSendConfirm(activity, getConfirmMessage(activity)) { forceArriveShopConfirmed() }
                }
            }
        })
    }
}
