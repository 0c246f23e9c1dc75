/*
 * Handles a transfer-result notification. It checks that businessType is numeric and, while some
 * activity is on top, parses the content as a TransferResultAlert. It then posts a runnable on the
 * EventBus, and that runnable, when run, queues a TransferResultDialogTask. The dialog shows the
 * outcome with a single acknowledge button. A click finishes the order-detail screen after a
 * success, or otherwise posts an OrderOperationEvent, and then advances the queue.
 */
package app.notify.message

import app.dialog.callback2.ItemClickListener
import app.dialog.queue.BaseDialog
import app.dialog.queue.DialogQueue
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.JsonUtil2
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.delivery.pojo.transfer.TransferResultAlert
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.pojo.PushMessage
import org.greenrobot.eventbus.EventBus

class TransferResultNotifier : MessageHandler {

    override fun handle(message: NotificationMessage) {
        // Parsed once as a check: a non-numeric type marks the message finished and returns, so
        // the conversion below cannot throw.
        try {
            message.businessType.toInt()
        } catch (e: Exception) {
            message.status2FinishAndRefreshCache()
            return
        }

        val pushMessage = PushMessage()
        pushMessage.messageContent = message.content
        pushMessage.messageType = message.businessType.toInt()

        val stack = DadaApplication.getInstance().activityLifecycleTracker
        // With no activity on top, nothing is shown and the message status is left unchanged.
        if (null != stack.topActivity) {
            //有Activity在前台
            val alert = JsonUtil2.parseObject(pushMessage.messageContent, TransferResultAlert::class.java)
            // If the content does not parse, the message is not marked finished.
            if (alert != null) {
                EventBus.getDefault().post(PostTransferResultRunnable(alert))
                message.status2FinishAndRefreshCache()
            }
        }
    }

    /**
     * Defers queueing the dialog to whoever receives and runs this runnable from the EventBus.
     */
    class PostTransferResultRunnable(private var alert: TransferResultAlert) : Runnable {

        override fun run() {
            DialogQueue.enqueue(TransferResultDialogTask(alert))
        }
    }

    /**
     * The queue tag comes from the alert's text, so a null alert gives "null.id".
     */
    class TransferResultDialogTask(var alert: TransferResultAlert?) : BaseDialog(alert.toString() + ".id") {

        override fun show() {
            if (alert == null) {
                DialogQueue.toNext2()
                return
            }
            val context = this.context!!

            // Only transferResult 3 counts as success: 3 gives dialog style 4, and any other value
            // gives style 3.
            val transferSuccessful = alert!!.content?.transferResult == 3
            AppLogSender.sendLogNew(1106216, EventParams.factory.empty().put("successful", transferSuccessful).params)
            val style = if (transferSuccessful) 4 else 3
            MultiDialogView.Builder(context, MultiDialogView.Style.Alert, style, "")
                    .setTitle(alert!!.content!!.title)
                    .setMessage(alert!!.content!!.contentMsg)
                    .setDestructiveButtons(context.getString(R.string.i_know))
                    .create()
                    .setTouchOutsideCancel(false)
                    .setItemClickListener(object : ItemClickListener {
                        override fun onItemClick(o: Any) {
                            AppLogSender.sendLogNew(1106217, EventParams.factory.empty().put("successful", transferSuccessful).params)
                            // After a success shown on the order-detail screen, that screen is
                            // closed. Every other case posts an OrderOperationEvent with id 0 and
                            // a success status instead.
                            if (transferSuccessful && context is ActivityNewOrderDetail) {
                                context.finish()
                            } else {
                                val orderOperationEvent = OrderOperationEvent(0, OrderOperationEvent.getSuccessStatus())
                                EventBus.getDefault().post(orderOperationEvent)
                            }
                            // Runs on every click so the next queued dialog can show.
                            DialogQueue.toNext2()
                        }
                    })
                    .show()
        }
    }
}
