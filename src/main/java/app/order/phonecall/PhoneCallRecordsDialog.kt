/*
 * Shows the call records of an order's sender or receiver in a dialog, one row per record. A
 * caller creates an instance and calls showPhoneCallRecords, which closes any dialog already shown
 * under the same tag, stores the list and type in fields, and shows this one. onCreateDialog
 * inflates the layout into contentView, onCreateView returns that same view, and onActivityCreated
 * styles the window before filling in the rows. A null or empty list dismisses the dialog as soon
 * as it is filled.
 */
package app.order.phonecall

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.core.click.ClickGuard
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.PhoneCallRecords

class PhoneCallRecordsDialog : DialogFragment() {

    /**
     * Set only by showPhoneCallRecords before show(); if it is still null when populateRecordViews
     * runs, the dialog closes itself.
     */
    private var recordList: List<PhoneCallRecords>? = null

    private var phoneCallType: Int = 0

    /**
     * Inflated in onCreateDialog and returned from onCreateView, so requireView() lookups resolve
     * ids in this one layout.
     */
    private lateinit var contentView: View

    companion object

    private fun populateRecordViews() {
        if (recordList == null) {
            dismissAllowingStateLoss()
            return
        }
        if (CollectionUtils.isEmpty(recordList)) {
            dismissAllowingStateLoss()
            return
        }

        // 1: sender's call records, 2: receiver's call records
        requireView().findViewById<TextView>(R.id.tv_phone_call_record_title).apply {
            when (phoneCallType) {
                1 -> text = "发货人通话记录"
                2 -> text = "收货人通话记录"
                else -> text = ""
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // Taps that ClickGuard treats as debounced are ignored, so a rapid double tap
            // dismisses only once.
            if (ClickGuard.isDebounced(it)) {
                return@setOnClickListener
            }
            dismissAllowingStateLoss()
        }

        // Each record inflates one row with its status description and time, sized to full width
        // and 53dp converted to pixels, and appends it to layout_records after any existing
        // children.
        recordList!!.forEach { record: PhoneCallRecords ->
            val view = LayoutInflater.from(activity).inflate(R.layout.item_phone_call_records, null)
            view.findViewById<TextView>(R.id.tv_record_name).apply {
                text = record.callStatusDesc
            }
            view.findViewById<TextView>(R.id.tv_record_time).apply {
                text = record.operateTime
            }
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(AppContextHolder.getContext(), 53f)
            )
            requireView().findViewById<LinearLayout>(R.id.layout_records).addView(
                view,
                layoutParams
            )
        }
    }

    fun showPhoneCallRecords(
        activity: FragmentActivity,
        recordList: List<PhoneCallRecords>,
        phoneCallType: Int
    ) {
        // Any instance already added under this tag is dismissed before this one is shown.
        if (null != activity.supportFragmentManager.findFragmentByTag("FragmentPhoneCallRecords")) {
            val dialogFragment: PhoneCallRecordsDialog =
                activity.supportFragmentManager.findFragmentByTag("FragmentPhoneCallRecords") as PhoneCallRecordsDialog
            dialogFragment.dismissAllowingStateLoss()
        }
        this.recordList = recordList
        this.phoneCallType = phoneCallType
        this.show(
            activity.supportFragmentManager,
            "FragmentPhoneCallRecords"
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        // The window gets a black_60 background and the dialogWindowAnim animations before its
        // rows are built.
        window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.black_60)))
        window?.setWindowAnimations(R.style.dialogWindowAnim)
        // Runs here, after the view exists, because populateRecordViews needs requireView().
        populateRecordViews()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        contentView =
            LayoutInflater.from(activity).inflate(R.layout.dialg_phone_call_records, null)
        val dialog = AlertDialog.Builder(requireActivity(), com.velvafen.mobile.common.R.style.TransparentDialog)
            .setView(contentView)
            .create()
        // Removes the title area so only the inflated layout appears.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return contentView
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            // If the normal show() throws, the fragment is added through a transaction committed
            // with state loss allowed.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
