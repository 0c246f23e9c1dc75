/*
 * Drives the forced finish-delivery flow for an order, with the same shape as the arrive-at-shop
 * presenter but its own hint, messages and identifiers. onStatusChanged reads
 * errorBit.enablePhoto(). When it is true, the presenter opens ActivityForceArrivePhotos with
 * ftype 1001 and request code 100, and shows the photo confirm text only after that screen reports
 * isSuccess. When it is false, the no-photo text is shown at once. Confirming posts a forced
 * FenvivexForceEvent of type 1 to the default EventBus, and onResultReceived posts a non-forced
 * one. Confirm texts are read through Container's context rather than the activity.
 */
package com.velvafen.mobile.delivery.order.forcedeliver.presenter

import android.app.Activity
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.fenvivex.FenvivexForceEvent
import com.velvafen.mobile.delivery.order.exception.ActivityForceArrivePhotos

import app.common.permission.IntentHandler
import app.common.permission.OrderDialogs
import app.common.permission.ResultFragment
import app.delivery.forcedelivery.AbstractDeliveryTag
import app.delivery.forcedelivery.DeliveryItemInfo
import app.delivery.forcedelivery.ForceDeliveryInCircleHint
import app.force.send.confirm.ForceSendPresenter
import com.pelbeza.commons.tools.Container

import org.greenrobot.eventbus.EventBus

class FenvivexOrderFinishForcePresenter : ForceSendPresenter() {
  val helper: OrderDialogs = OrderDialogs()

  override fun getPrimaryHint(): DeliveryItemInfo = ForceDeliveryInCircleHint()

  /**
   * The nested ForceSendHint takes the place of the arrive flow's out-of-circle hint and receives
   * the photo flag as a nullable Boolean.
   */
  override fun getSecondaryHint(): DeliveryItemInfo = ForceSendHint(errorBit?.enablePhoto())

  override fun onStatusChanged(status: Int) {
    // The cast throws ClassCastException unless getView() returns an Activity.
    val activity = getView() as Activity
    if (errorBit.enablePhoto()) {
      jumpToForceArrivePhoto(activity)
    } else {
      showForceSendConfirm(activity, Container.getContext().getString(R.string.force_send_confirm_no_photo)) {
        postForceEvent(true)
      }
    }
  }

  override fun onResultReceived(result: Int) {
    // Any result value posts a non-forced event, so the result itself is never inspected.
    postForceEvent(false)
  }

  override fun onErrorCode(code: Int) {
  }

  private fun jumpToForceArrivePhoto(activity: Activity) {
    val intent = Intent(activity, ActivityForceArrivePhotos::class.java)
    intent.putExtra("order_id", orderId)
    intent.putExtra("ftype", 1001)
    // The tag and request code 100 differ from the arrive presenter's tag and its code 200.
    ResultFragment.launch(activity as AppCompatActivity, "force.send.photo", intent, 100, object : IntentHandler {
      override fun handleIntent(intent: Intent) {
        // An absent isSuccess extra defaults to false, which leaves the order unconfirmed with no
        // event posted.
        if (intent.getBooleanExtra("isSuccess", false)) {
          showForceSendConfirm(activity, Container.getContext().getString(R.string.force_send_confirm_photo)) {
            postForceEvent(true)
          }
        }
      }
    })
  }

  private fun postForceEvent(_force: Boolean) {
    val event = FenvivexForceEvent()
    event.isForce = _force
    // Type 1 identifies the finish-delivery flow to listeners of FenvivexForceEvent.
    event.type = 1
    EventBus.getDefault().post(event)
  }

  /**
   * A fixed hint whose header comes from a string resource, while the title and subtitle are
   * literal text and the type, count and status are the constants 8, 0 and 0.
   */
  class ForceSendHint(enablePhoto: Boolean?) : AbstractDeliveryTag() {

    /**
     * This field is nullable and is set once in init from the constructor argument.
     */
    var enablePhoto: Boolean? = null

    init {
      this.enablePhoto = enablePhoto
    }


    override fun getHeader(): String {
        return Container.getContext().getString(R.string.force_to_send_title)
      }

    override fun getType(): Int {
        return 8
      }

    override fun getTitle(): String {
        return "当前位置不在收货点范围内，建议前往收货点范围内点击送达"
      }

    override fun getSubtitle(): String {
        return "注意：若点击「强制送达」，系统审核为虚假操作时会扣除部分运费收入，不予返还"
      }

    override fun getCount(): Int {
        return 0
      }

    override fun getStatus(): Int {
        return 0
      }
  }
}
