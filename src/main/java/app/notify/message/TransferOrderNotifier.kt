/*
 * Handles a transfer-order notification. In crowd or full-time, hotel or smart-service work mode
 * it parses the message content, fetches the order detail from one of two APIs picked by a
 * grayscale flag, plays a voice prompt and shows the detail. In the foreground it queues a
 * ShowTransferDialogTask on DialogQueue. Otherwise it waits for the next activity resume and
 * starts ActivityAlert with a PushMessage that carries the detail as JSON. Each stage logs event
 * 1202009 with a step value: 1 received, 2 detail loaded, 3 skipped or failed.
 */
package app.notify.message

import android.app.Activity
import app.common.permission.ActivityResumeCallback
import app.common.permission.WorkModeUtils
import app.dialog.callback2.ItemClickListener
import app.dialog.queue.BaseDialog
import app.dialog.queue.DialogQueue
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.push.TransferOrderAlert
import app.push.TransferOrderAlert2
import app.util3.EventParams
import app.util3.JsonUtil2
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.delivery.pojo.transfer.TransferAlertBiz
import com.velvafen.mobile.delivery.pojo.transfer.TransferOrderDetail
import com.velvafen.mobile.delivery.push.ActivityAlert
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.utils.voice.VoiceCommonManager
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.pojo.PushMessage

class TransferOrderNotifier : MessageHandler {

    /**
     * 是否使用转单新样式
     */
    private val grayscaleEnabled = GrayscaleUtil.isOrderDetailListV2Gray(true)

    override fun handle(message: NotificationMessage) {
        AppLogSender.setRealTimeLog("1202009", EventParams.factory.withActionTime().put("step", 1).put("extra", message.toString()).params)
        // In any other work mode the message is only logged as step 3 with the mode name. It is
        // never fetched or shown, and its status is not changed here.
        if (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode()) {
            val biz = JsonUtil2.parseObject(message.content, TransferAlertBiz::class.java)
            // When the parsed payload has no content, nothing further happens: no request, no log
            // and no status change.
            if (biz.content != null) {
                // With the flag on, taskApi is called with an extra order-list-detail flag; with
                // it off, deliveryApi is called. A missing order_id or transporterId is sent as 0.
                val call = if (grayscaleEnabled) {
                    val orderDetailEnabled = GrayscaleUtil.isOrderListDetailGray(true)
                    ApiContainer.getInstance().taskApi.getTransferOrderDetail(biz.content?.order_id
                            ?: 0, biz.content?.transporterId ?: 0, orderDetailEnabled)
                } else
                    ApiContainer.getInstance().deliveryApi.getTransferOrderDetail(biz.content?.order_id
                            ?: 0, biz.content?.transporterId ?: 0)

                // The request's outcome arrives in one of the three callbacks below, each logging
                // under the same event id with its own step number.
                call.execute(object : DadaProgressSubscriber<TransferOrderDetail>(null) {
                    public override fun onDadaSuccess(detail: TransferOrderDetail?) {
                        // A null detail ends handling silently, without marking the message
                        // finished.
                        if (detail != null) {
                            AppLogSender.setRealTimeLog("1202009", EventParams.factory.withActionTime().put("step", 2).put("order_id", biz.content?.order_id).params)
                            VoiceCommonManager.enqueue("transfer_order.mp3", VolumeSettingType.TRANSFER)
                            // This PushMessage is used only on the background path. businessType
                            // must parse as an Int, or toInt throws here.
                            val pushMessage = PushMessage()
                            pushMessage.messageContent = JsonUtil2.toJson(detail)
                            pushMessage.messageType = message.businessType.toInt()
                            // On the foreground path the message is marked finished as soon as the
                            // dialog is queued, not when it is actually shown.
                            if (PhoneInfo.isForeGround) {
                                DialogQueue.enqueue(ShowTransferDialogTask(biz.toString() + ".id", detail, grayscaleEnabled))
                                message.status2FinishAndRefreshCache()
                            } else {
                                // One-shot callback that carries the alert to whichever activity
                                // resumes next.
                                val callback = object : ActivityResumeCallback() {
                                    override fun onActivityResumed(activity: Activity) {
                                        // Unregistering first means only the first resume opens
                                        // the alert; left registered, every later resume would
                                        // start another ActivityAlert.
                                        DadaApplication.getInstance().unregisterActivityLifecycleCallbacks(this)
                                        activity.startActivity(ActivityAlert.newIntent(activity, pushMessage))
                                        message.status2FinishAndRefreshCache()
                                    }
                                }
                                DadaApplication.getInstance().registerActivityLifecycleCallbacks(callback)
                            }
                        }
                    }

                    // Both failure callbacks log step 3 and mark the message finished, as the
                    // success path does.
                    public override fun onDadaError(error: Throwable?) {
                        super.onDadaError(error)
                        AppLogSender.setRealTimeLog("1202009", EventParams.factory.withActionTime().put("step", 3).put("order_id", biz.content?.order_id).put("extra", error?.message).params)
                        message.status2FinishAndRefreshCache()
                    }

                    public override fun onDadaFailure(response: ApiResponse<*>?) {
                        super.onDadaFailure(response)
                        AppLogSender.setRealTimeLog("1202009", EventParams.factory.withActionTime().put("step", 3).put("order_id", biz.content?.order_id).put("extra", response?.errorCode).params)
                        message.status2FinishAndRefreshCache()
                    }
                })
            }
        } else {
            AppLogSender.setRealTimeLog("1202009", EventParams.factory.withActionTime().put("step", 3).put("extra", "当前工作台-" + WorkModeUtils.getWorkModeName()).params)
        }
    }

    /**
     * Dialog queued on DialogQueue; alternateLayout chooses between the TransferOrderAlert2 and
     * TransferOrderAlert views.
     */
    class ShowTransferDialogTask(tag: String,
                                 var detail: TransferOrderDetail?,
                                 var alternateLayout: Boolean) : BaseDialog(tag) {

        override fun show() {
            // With no detail, the queue is advanced at once so later dialogs are not held back.
            if (null == detail) {
                DialogQueue.toNext2()
                return
            }
            // Relies on BaseDialog having a context by the time show runs; the !! throws
            // otherwise.
            val context = this.context!!

            val callClose: ItemClickListener = DialogCloseListener()
            // Declared before the view so the view's close callback can capture it. It is assigned
            // only after create, so a click before then finds null and does nothing.
            var dialog: MultiDialogView? = null
            val view = if (alternateLayout) {
                TransferOrderAlert2.createTransferAlertView(context, detail!!, object : ItemClickListener {
                    override fun onItemClick(o: Any) {
                        // When the dialog sits in ActivityAlert, the whole activity is finished
                        // instead of only dismissing the dialog.
                        if (context is ActivityAlert) {
                            context.finish()
                        } else {
                            dialog?.dismiss()
                        }
                    }
                })
            } else {
                TransferOrderAlert.createAlertView(context, detail!!, object : ItemClickListener {
                    override fun onItemClick(o: Any) {
                        if (context is ActivityAlert) {
                            context.finish()
                        } else {
                            dialog?.dismiss()
                        }
                    }
                })
            }
            // Alert style 0 with an empty title. Touching outside does not cancel it, and its own
            // item clicks advance the queue through DialogCloseListener.
            dialog = MultiDialogView.Builder(context, MultiDialogView.Style.Alert, 0, "")
                .setCustomView(view)
                .create()
                .setTouchOutsideCancel(false)
                .setItemClickListener(callClose)
            dialog?.show()

            // Wrapped so that a logging failure cannot disturb a dialog that is already showing.
            runCatching {
                AppLogSender.setRealTimeLog("1006761", EventParams.factory.withActionTime()
                    .put("orderId", detail?.id)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("from", 1)
                    .params)
            }
        }

        /**
         * Only advances DialogQueue; dismissal is handled by the view's own close callback.
         */
        internal class DialogCloseListener : ItemClickListener {

            override fun onItemClick(o: Any) {
                DialogQueue.toNext2()
            }
        }
    }
}
