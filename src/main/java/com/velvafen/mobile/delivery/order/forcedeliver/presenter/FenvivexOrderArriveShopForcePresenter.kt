/*
 * Drives the forced arrive-at-shop flow for an order, using errorBit, orderId, getView and
 * showForceSendConfirm inherited from ForceSendPresenter. When the status changes,
 * errorBit.enablePhoto() picks the path. With photos on, the user goes to
 * ActivityForceArrivePhotos first, and only a reported success opens the confirm dialog. With
 * photos off, the dialog opens at once. Confirming posts a forced FenvivexForceEvent of type 0 on
 * the default EventBus, while onResultReceived posts a non-forced one.
 */
package com.velvafen.mobile.delivery.order.forcedeliver.presenter

import android.app.Activity
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.fenvivex.FenvivexForceEvent
import com.velvafen.mobile.delivery.order.exception.ActivityForceArrivePhotos

import app.common.permission.IntentHandler
import app.common.permission.ResultFragment
import app.delivery.forcedelivery.DeliveryItemInfo
import app.delivery.forcedelivery.ForceArriveInCircleHint
import app.delivery.forcedelivery.ForceArriveOutCircleHint
import app.force.send.confirm.ForceSendPresenter

import org.greenrobot.eventbus.EventBus

class FenvivexOrderArriveShopForcePresenter : ForceSendPresenter() {

  override fun getPrimaryHint(): DeliveryItemInfo = ForceArriveInCircleHint()

  /**
   * Passes the same errorBit.enablePhoto() flag that onStatusChanged uses to choose between the
   * photo path and the direct-confirm path.
   */
  override fun getSecondaryHint(): DeliveryItemInfo = ForceArriveOutCircleHint(errorBit.enablePhoto())

  override fun onStatusChanged(status: Int) {
    // getView() must return an Activity here, or the cast throws ClassCastException.
    val activity = getView() as Activity
    if (errorBit.enablePhoto()) {
      jumpToForceArrivePhoto(activity)
    } else {
      // Photos are off in this branch, so buildConfirmMessage returns the no-photo text.
      showForceSendConfirm(activity, buildConfirmMessage(activity)) {
        postForceEvent(true)
      }
    }
  }

  override fun onResultReceived(result: Int) {
    // Every result code, whatever its value, posts a non-forced event of type 0.
    postForceEvent(false)
  }

  override fun onErrorCode(code: Int) {
  }

  private fun buildConfirmMessage(activity: Activity): String {
    return if (errorBit.enablePhoto()) {
      activity.getString(R.string.force_arrive_shop_confirm_photo)
    } else {
      activity.getString(R.string.force_arrive_shop_confirm_no_photo)
    }
  }

  private fun jumpToForceArrivePhoto(activity: Activity) {
    val intent = Intent(activity, ActivityForceArrivePhotos::class.java)
    intent.putExtra("order_id", orderId)
    intent.putExtra("ftype", 1002)
    // Requires an AppCompatActivity. The tag and request code 200 differ from the finish
    // presenter's tag and its code 100.
    ResultFragment.launch(activity as AppCompatActivity, "force.at.shop.photo", intent, 200, object : IntentHandler {
      override fun handleIntent(intent: Intent) {
        // A missing isSuccess extra counts as false, so nothing is confirmed or posted.
        if (intent.getBooleanExtra("isSuccess", false)) {
          // This is reached only with photos enabled, so buildConfirmMessage returns the photo
          // version of the text.
          showForceSendConfirm(activity, buildConfirmMessage(activity)) {
            postForceEvent(true)
          }
        }
      }
    })
  }

  private fun postForceEvent(_force: Boolean) {
    val event = FenvivexForceEvent()
    event.isForce = _force
    // Type 0 marks the arrive-at-shop flow, while type 1 marks the finish flow in the sibling
    // presenter.
    event.type = 0
    EventBus.getDefault().post(event)
  }
}
