/*
 * Builds the salary pop-ups and shows them through MultiDialogView or the shared showDialog
 * helper. showSalaryDetailDialog inflates one layout and uses detail.isPay to pick which of its
 * views to show: a paid bill with a per-item list, or an unpaid prompt with a complaint link. It
 * then wires every button to run the matching SalaryDialogCallback method, or open a web page,
 * before dismissing. Both functions clear SalaryHelper.dialogShowing when their dialog is
 * dismissed.
 */
@file:JvmName("SalaryDialogs")

package k.i.g.k.salary

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.callback2.DialogActionListener
import app.dialog.callback2.ItemClickListener
import app.dialog.callback2.showDialog
import app.ui.callback.Callback2 as SalaryDialogCallback
import app.core.click.ClickGuard
import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.resident.R
import com.velvafen.mobile.resident.home.adapter.SalaryAdapter
import com.velvafen.mobile.resident.pojo.SalaryDetailBean

fun showSalaryDetailDialog(
    activity: Activity?,
    detail: SalaryDetailBean?,
    callback: SalaryDialogCallback?
) {
    // With a null activity nothing is inflated or shown.
    activity?.let {
        val dialogLayout = LayoutInflater.from(activity)
            .inflate(R.layout.resident_dialog_layout, null)
        // With a null detail neither branch runs, so the layout keeps its XML visibility and
        // texts, but the dialog is still shown and its buttons still wired.
        detail?.let {
            // isPay is a nullable Boolean, so both null and false take the unpaid branch.
            if (detail.isPay == true) {
                // 已发
                dialogLayout.findViewById<RelativeLayout>(R.id.resident_dialog_item).visibility = View.VISIBLE
                dialogLayout.findViewById<RecyclerView>(R.id.rdt_dialog_recycler_view).visibility = View.VISIBLE
                dialogLayout.findViewById<AppCompatTextView>(R.id.rdt_dialog_msg_title).visibility = View.GONE
                dialogLayout.findViewById<AppCompatTextView>(R.id.rdt_dialog_msg_content).visibility = View.GONE
                dialogLayout.findViewById<LinearLayout>(R.id.rdt_dialog_complaint_ll).visibility = View.GONE
                dialogLayout.findViewById<AppCompatImageView>(R.id.rdt_dialog_icon).setBackgroundResource(R.mipmap.icon_rdt_dialog_1)
                with(dialogLayout.findViewById<AppCompatTextView>(R.id.resident_dialog_item_month)) {
                    setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.black_333333))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                }
                with(dialogLayout.findViewById<AppCompatTextView>(R.id.resident_dialog_item_money)) {
                    setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.black_333333))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                }
                // With a null salaryMonth the title becomes null; "202403" gives the prefix "3月"
                // from formatMonth.
                dialogLayout.findViewById<AppCompatTextView>(R.id.resident_dialog_item_month).text = detail.salaryMonth?.let { SalaryHelper.formatMonth(it) + "收入账单" }
                dialogLayout.findViewById<AppCompatTextView>(R.id.resident_dialog_item_money).text = "¥" + detail.totalSalaryAmount.toString()
                dialogLayout.findViewById<AppCompatTextView>(R.id.resident_dialog_item_month).paint.isFakeBoldText = true
                dialogLayout.findViewById<AppCompatTextView>(R.id.resident_dialog_item_money).paint.isFakeBoldText = true
                dialogLayout.findViewById<AppCompatTextView>(R.id.rdt_dialog_left).text = "服务商薪资投诉"
                dialogLayout.findViewById<AppCompatTextView>(R.id.rdt_dialog_right).text = "确认账单"
                with(dialogLayout.findViewById<RecyclerView>(R.id.rdt_dialog_recycler_view)) {
                    layoutManager = LinearLayoutManager(activity)
                    // Each entry of payDetail becomes a row in the list through SalaryAdapter.
                    adapter = SalaryAdapter(detail.payDetail)
                }
            } else {
                // 未发
                dialogLayout.findViewById<RelativeLayout>(R.id.resident_dialog_item).visibility = View.GONE
                dialogLayout.findViewById<RecyclerView>(R.id.rdt_dialog_recycler_view).visibility = View.GONE
                dialogLayout.findViewById<AppCompatTextView>(R.id.rdt_dialog_msg_title).visibility = View.VISIBLE
                dialogLayout.findViewById<AppCompatTextView>(R.id.rdt_dialog_msg_content).visibility = View.VISIBLE
                dialogLayout.findViewById<LinearLayout>(R.id.rdt_dialog_complaint_ll).visibility = View.VISIBLE
                dialogLayout.findViewById<AppCompatTextView>(R.id.rdt_dialog_msg_title).text = detail.salaryMonth?.let { SalaryHelper.formatMonth(it) + "服务商薪资是否已发?" }
                dialogLayout.findViewById<AppCompatImageView>(R.id.rdt_dialog_icon).setBackgroundResource(R.mipmap.icon_rdt_dialog_2)
                // The complaint sentence comes from a string resource, not a literal, so the span
                // below depends on that resource's text.
                val complaint = activity.getString(R.string.rdt_dialog_complaint_txt)
                val complaintTxt = SpannableString(complaint)
                // Colours characters 6 to 11 of the complaint string; the resource must be at
                // least 12 characters long, or setSpan throws IndexOutOfBoundsException.
                complaintTxt.setSpan(ForegroundColorSpan(activity.resources.getColor(R.color.blue_2082f5)), 6, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                dialogLayout.findViewById<AppCompatTextView>(R.id.rdt_dialog_complaint).text = complaintTxt
                dialogLayout.findViewById<AppCompatTextView>(R.id.rdt_dialog_left).text = "暂未发薪"
                dialogLayout.findViewById<AppCompatTextView>(R.id.rdt_dialog_right).text = "已发去报备"
            }
        }
        // The dialog is tagged "showSalaryDialog" and also closes on a touch outside it.
        val dialog = MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "showSalaryDialog")
            .setCustomViewFill(dialogLayout, false).create().setTouchOutsideCancel(true).show()
        // This runs on every dismissal path: buttons, close icon, complaint link and outside
        // touch. So the flag is cleared however the dialog closes.
        dialog.setOnDismissListener(object : ItemClickListener {
            override fun onItemClick(o: Any) {
                SalaryHelper.dialogShowing = false
            }
        })
        with(dialogLayout.findViewById<AppCompatTextView>(R.id.rdt_dialog_left)) {
            setOnClickListener {
                // Taps that ClickGuard reports as fast repeats are dropped, so one press cannot
                // fire the callback twice.
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                // The callback runs before dismiss, while the dialog is still on screen.
                callback?.onCancel()
                dialog.dismiss()
            }
        }
        with(dialogLayout.findViewById<AppCompatTextView>(R.id.rdt_dialog_right)) {
            setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                callback?.onConfirm()
                dialog.dismiss()
            }
        }
        // The close icon dismisses without calling either callback method.
        with(dialogLayout.findViewById<AppCompatImageView>(R.id.rdt_dialog_close)) {
            setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                dialog.dismiss()
            }
        }
        with(dialogLayout.findViewById<AppCompatTextView>(R.id.rdt_dialog_complaint)) {
            setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                // Opens the complaint page from detail.urls; with a null detail or urls,
                // createIntent receives a null URL.
                activity.startActivity(ActivityWebView.createIntent(activity, detail?.urls?.salaryComplaints))
                dialog.dismiss()
            }
        }
    }
}

/**
 * Shows a fixed two-button notice. Confirm opens url in ActivityWebView, cancel does nothing, and
 * any dismissal clears SalaryHelper.dialogShowing; a null activity shows nothing.
 */
fun showComplaintHandledDialog(activity: Activity?, url: String?) {
    if (activity != null) {
        showDialog(activity, "服务商已处理", "您的投诉进程已更新请前往查看", "暂不查看", "前往确认", true, object: DialogActionListener {
            override fun onConfirm() {
                activity?.startActivity(ActivityWebView.createIntent(activity, url))
            }

            override fun onCancel() {
            }

            override fun onDismiss() {
                SalaryHelper.dialogShowing = false
            }

        })
    }
}
