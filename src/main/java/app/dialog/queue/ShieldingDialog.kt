package app.dialog.queue

import app.dialog.callback2.ItemClickListener
import com.velvafen.mobile.delivery.pojo.ShieldingMessage
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

/**
 * Queued dialog for a shielding push message ("70"): shows its title and content and hands over
 * to the next queued dialog when closed. The message id is the queue id, so a repeat is a
 * duplicate.
 */
class ShieldingDialog(private val message: ShieldingMessage?) : BaseDialog(message?.id ?: "-1") {

    override fun show() {
        val activity = context
        // Without a live activity and a message the queue moves straight on.
        if (activity == null || activity.isDestroyed || message == null) {
            DialogQueue.toNext2()
            return
        }
        MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "shieldingMessage")
            .setTitle(message.title)
            .setMessage(message.content ?: "")
            .setOtherButtons("我知道了")
            .create()
            .setItemClickListener(object : ItemClickListener {
                override fun onItemClick(item: Any) {
                    DialogQueue.toNext2()
                }
            })
            .show()
    }
}
