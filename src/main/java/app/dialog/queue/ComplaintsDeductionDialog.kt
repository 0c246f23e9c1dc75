/*
 * Shows an alert listing a ComplaintsDeductionsMessage's items and reports the notice as read.
 * Each content string becomes a title and value row split at the first full-width colon, and the
 * first two values are drawn larger and red. The cancel text dismisses the dialog, and the
 * dialog's item-click listener calls DialogQueue.toNext2(). The read request is sent right after
 * showing, whatever the user then does.
 */
package app.dialog.queue

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.core.click.ClickGuard
import app.dialog.callback2.ItemClickListener
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.ComplaintsDeductionsMessage
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

/**
 * A null message gets id "-1", and show() then goes straight to DialogQueue.toNext2().
 */
class ComplaintsDeductionDialog(private val message: ComplaintsDeductionsMessage?) : BaseDialog(message?.id ?: "-1") {

    override fun show() {
        val activity = context
        // Nothing is inflated for a missing or destroyed activity, since a dialog cannot be
        // attached to a destroyed activity.
        if (activity == null || activity.isDestroyed || message == null) {
            DialogQueue.toNext2()
            return
        }
        val root = LayoutInflater.from(activity).inflate(R.layout.layout_complaints_deductions, null)

        val tvTitle = root.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = message.title
        val tvDesc = root.findViewById<TextView>(R.id.tv_desc)
        tvDesc.text = message.desc
        val llConent = root.findViewById<LinearLayout>(R.id.ll_content)
        val content = message.content
        var index = 0
        for (item in content) {
            val rootItem = LayoutInflater.from(activity).inflate(R.layout.item_complaints_deductions, llConent, false)
            // For "A：B" spit is 1, giving title "A：" and value "B"; with no full-width colon spit
            // is -1, so the title is empty and the value is the whole string.
            val spit = item.indexOf("：")
            val tvItemTitle = rootItem.findViewById<TextView>(R.id.tv_title)
            tvItemTitle.text = item.substring(0, spit + 1)
            val tvContent = rootItem.findViewById<TextView>(R.id.tv_content)
            tvContent.text = item.substring(spit + 1, item.length)
            // the first two items are highlighted
            if (index < 2) {
                tvContent.textSize = 18f
                tvContent.setTextColor(activity.resources.getColor(R.color.red_ff594e))
            }
            llConent.addView(rootItem)
            index++
        }
        // Outside touches are disabled, so the cancel text is the way to close it from this
        // layout.
        val dialog = MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 7, "mcdonaldOrderUpdate")
                .setCustomViewFill(root, true).create().setTouchOutsideCancel(false).setItemClickListener(object : ItemClickListener {
                    override fun onItemClick(item: Any) {
                        DialogQueue.toNext2()
                    }
                }).show()

        val tvCancel = root.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                dialog.dismiss()
            }
        })

        // Both callbacks are empty, so success and failure of the read report are ignored and do
        // not affect the dialog.
        ApiContainer.getInstance().getDeliveryApi().markNoticeRead(EventParams.of("noticeId", message.id).getParams()).subscribe(object : DadaApiSubscriber<String>() {
            override fun onDadaSuccess(data: String?) {
            }

            override fun onDadaFailure(errorResponse: ApiResponse<*>?) {
            }
        })
    }
}
