/*
 * Shows an alert for a CultivateMessage whose content has "%" placeholders filled in order by the
 * message's keys, keys drawn larger and red over gray text. The action button clears the
 * item-click listener, dismisses, calls DialogQueue.toNext2(), logs event "30044" and opens
 * message.link in ActivityWebView. Other closes reach the item-click listener, which calls
 * toNext2() and logs "30045". The notice is reported as read once the dialog is shown, with the
 * result ignored.
 */
package app.dialog.queue

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.core.click.ClickGuard
import app.dialog.callback2.ItemClickListener
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import app.util3.DisplayUtils
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.pojo.CultivateMessage
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

/**
 * A null message gets id "-1", and show() then goes straight to DialogQueue.toNext2().
 */
class CultivateDialog(private val message: CultivateMessage?) : BaseDialog(message?.id ?: "-1") {

    override fun show() {
        val activity = context
        if (activity == null || activity.isDestroyed || message == null) {
            DialogQueue.toNext2()
            return
        }

        val rootView = LayoutInflater.from(activity).inflate(R.layout.layout_cultivate, null)

        val title = rootView.findViewById<TextView>(R.id.tv_title)
        title.text = message.title
        // The button label falls back to fixed text when linkTitle is null or empty.
        if (!message.linkTitle.isNullOrEmpty()) {
            val apply = rootView.findViewById<TextView>(R.id.tv_apply)
            apply.text = message.linkTitle
        } else {
            val apply = rootView.findViewById<TextView>(R.id.tv_apply)
            apply.text = "查看详情"
        }

        val tvContent = rootView.findViewById<TextView>(R.id.tv_content)

        // each "%" in the content is replaced by the next highlighted key
        val content = message.content
        // n placeholders split into n + 1 parts; for "A%B%C" the parts are "A", "B", "C" and the
        // result reads A, key1, B, key2, C.
        val contentList = content.split("%")

        val spcontent = SpannableStringBuilder()
        var span: Spannable
        var redSpan: Spannable
        var index = 0

        for (item in contentList) {
            span = SpannableStringBuilder(item)
            // AbsoluteSizeSpan with an int takes pixels, so the sp sizes are converted first.
            span.setSpan(ForegroundColorSpan(activity.resources.getColor(R.color.gray_666666)), 0, item.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            span.setSpan(AbsoluteSizeSpan(DisplayUtils.spToPx(16f, activity).toInt()), 0, item.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            // Only the last part has no key after it.
            if (index != contentList.size - 1) {
                // Keys are taken off the message's own list, so it must hold at least as many
                // entries as there are "%", and it is shorter once this loop ends.
                val keyContent: String = message.keys.removeAt(0)
                redSpan = SpannableStringBuilder(keyContent)
                redSpan.setSpan(ForegroundColorSpan(activity.resources.getColor(R.color.red_ff594e)), 0, keyContent.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                redSpan.setSpan(AbsoluteSizeSpan(DisplayUtils.spToPx(18f, activity).toInt()), 0, keyContent.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                spcontent.append(span)
                spcontent.append(redSpan)
            } else {
                spcontent.append(span)
            }
            index++

        }
        tvContent.text = spcontent

        // Here a touch outside is allowed to close the dialog, which then goes through the
        // item-click listener.
        val dialog = MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 7, "mcdonaldOrderUpdate").setCustomViewFill(rootView, true).create().setItemClickListener(object : ItemClickListener {
            override fun onItemClick(item: Any) {
                DialogQueue.toNext2()
                AppLogSender.setAccumulateLog("30045", "")
            }
        }).setTouchOutsideCancel(true).show()

        val apply = rootView.findViewById<TextView>(R.id.tv_apply)
        apply.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                // Clearing the listener before dismissing keeps it from also running for this
                // close, so toNext2() is called once here and "30045" is not logged.
                dialog.setItemClickListener(null)
                dialog.dismiss()
                DialogQueue.toNext2()
                AppLogSender.setAccumulateLog("30044", "")
                // Without a link the dialog still closes and logs, but no page opens.
                if (message.link != null) {
                    activity.startActivity(ActivityWebView.createIntent(activity, message.link))
                }
            }
        })
        // Sent right after showing; both callbacks are empty, so the outcome is ignored.
        ApiContainer.getInstance().getDeliveryApi().markNoticeRead(EventParams.of("noticeId", message.id).getParams()).subscribe(object : DadaApiSubscriber<String>() {
            override fun onDadaSuccess(data: String?) {
            }

            override fun onDadaFailure(errorResponse: ApiResponse<*>?) {
            }
        })
    }
}
