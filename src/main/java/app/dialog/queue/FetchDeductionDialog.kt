/*
 * Shows an alert for a FetchDeductionsMessage whose icon, buttons and outside-touch behaviour
 * depend on the type code passed in. Content strings become title and value rows split at the
 * first full-width colon. The OK text routes the message through DeductionNotifyHandler by type
 * and dismisses, cancel only dismisses, and the dialog's item-click listener calls
 * DialogQueue.toNext2(). Unlike ComplaintsDeductionDialog and CultivateDialog, no read report is
 * sent.
 */
package app.dialog.queue

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.click.ClickGuard
import app.dialog.callback2.ItemClickListener
import app.freight.notify.DeductionNotifyHandler
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.FetchDeductionsMessage
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

/**
 * type is not part of the id, so dialogs for the same message with different types are equal.
 */
class FetchDeductionDialog(private val type: String, private val message: FetchDeductionsMessage?) : BaseDialog(message?.id ?: "-1") {

    override fun show() {
        val activity = context
        if (activity == null || activity.isDestroyed || message == null) {
            DialogQueue.toNext2()
            return
        }
        val root = LayoutInflater.from(activity).inflate(R.layout.layout_fetch_deductions, null)

        val dialog_fetch_cance = root.findViewById<TextView>(R.id.tv_cancel)
        val dialog_fetch_imgv = root.findViewById<ImageView>(R.id.dialog_fetch_titleimg)
        val dialog_fetch_oktv = root.findViewById<TextView>(R.id.dialog_fetch_oktv)
        // There is no else branch: an unlisted type keeps the layout's default icon and button
        // visibility. "90" shows the account icon with only OK, and "130" shows only cancel.
        when (type) {
            "90" -> {
                dialog_fetch_imgv.setBackgroundResource(R.drawable.alert_account)
                dialog_fetch_oktv.visibility = View.VISIBLE
                dialog_fetch_cance.visibility = View.GONE
            }
            "100", "110" -> {
                dialog_fetch_imgv.setBackgroundResource(R.drawable.alert_error)
                dialog_fetch_oktv.visibility = View.VISIBLE
                dialog_fetch_cance.visibility = View.GONE
            }
            "120", "200", "210", "220", "230", "240", "250", "260" -> {
                dialog_fetch_imgv.setBackgroundResource(R.drawable.alert_error)
                dialog_fetch_oktv.visibility = View.VISIBLE
                dialog_fetch_cance.visibility = View.VISIBLE
            }
            "130" -> {
                dialog_fetch_imgv.setBackgroundResource(R.drawable.alert_error)
                dialog_fetch_oktv.visibility = View.GONE
                dialog_fetch_cance.visibility = View.VISIBLE
            }
        }

        val dialog_fetch_titletv = root.findViewById<TextView>(R.id.dialog_fetch_titletv)
        dialog_fetch_titletv.text = message.title
        // A null or empty desc hides the description view.
        if (TextUtils.isEmpty(message.desc)) {
            val tvDesc = root.findViewById<TextView>(R.id.tv_desc)
            tvDesc.visibility = View.GONE
        } else {
            val tvDesc = root.findViewById<TextView>(R.id.tv_desc)
            tvDesc.text = message.desc
        }

        val llConent = root.findViewById<LinearLayout>(R.id.ll_content)
        val content = message.content
        // A null content list adds no rows.
        if (content != null) {

            for (item in content) {
                val rootItem = LayoutInflater.from(activity).inflate(R.layout.item_complaints_deductions, llConent, false)
                // With no full-width colon spit is -1, so the title is empty and the value is the
                // whole string.
                val spit = item.indexOf("：")
                val tvItemTitle = rootItem.findViewById<TextView>(R.id.tv_title)
                tvItemTitle.text = item.substring(0, spit + 1)
                val tvContent = rootItem.findViewById<TextView>(R.id.tv_content)
                tvContent.text = item.substring(spit + 1, item.length)
                llConent.addView(rootItem)
            }
        }
        // containsCode is true only for "90", "100" and "110", which are exactly the types that
        // hide cancel, so those dialogs can instead be closed by touching outside.
        val dialog = MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 7, "mcdonaldOrderUpdate").setCustomViewFill(root, true).create().setTouchOutsideCancel(containsCode(type)).setItemClickListener(object : ItemClickListener {
            override fun onItemClick(item: Any) {
                DialogQueue.toNext2()
            }
        }).show()

        val tvCancel = root.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener(View.OnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@OnClickListener
            }
            dialog.dismiss()
        })

        // This is the same OK view already held in dialog_fetch_oktv.
        val dialogFetchOktv = root.findViewById<TextView>(R.id.dialog_fetch_oktv)
        dialogFetchOktv.setOnClickListener(View.OnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@OnClickListener
            }
            // Routing uses the same type code that chose the layout, and runs before the dismiss.
            if (message != null) DeductionNotifyHandler.routeByAction(activity, message, type)
            dialog.dismiss()
        })
    }

    // types whose dialog can be closed by touching outside
    fun containsCode(code: String): Boolean {
        // Exact string match over the three codes, so "090" or " 90" returns false.
        for (i in codes) {
            if (i == code) {
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * Shared by all instances through the companion object.
         */
        private val codes = arrayOf("90", "100", "110")
    }
}
