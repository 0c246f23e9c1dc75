/*
 * Shows a list of phone call records in a dialog whose title depends on a record type. showRecords
 * stores the list and type, dismisses any dialog already under TAG, then shows this one.
 * onCreateDialog inflates the view that onCreateView returns, and onActivityCreated styles the
 * window before bindData fills the title and adds one row per record.
 */
package com.velvafen.mobile.land.order.detail.fragment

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
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.PhoneCallRecords
import app.util3.DisplayUtils
import app.util3.CollectionUtils as ListUtils

class FragmentPhoneCallRecords : DialogFragment() {

    private lateinit var recordList: List<PhoneCallRecords>
    private var recordType: Int = 0

    private lateinit var contentView: View

    /**
     * If the normal show throws, for example after the host state was saved, the fragment is added
     * in a transaction that tolerates state loss.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        }

    }

    fun showRecords(
        activity: FragmentActivity,
        recordList: List<PhoneCallRecords>,
        recordType: Int
    ) {
        // Only one dialog under TAG is kept, so an earlier instance is dismissed first.
        if (activity.supportFragmentManager.findFragmentByTag(TAG) != null) {
            (activity.supportFragmentManager.findFragmentByTag(TAG) as FragmentPhoneCallRecords)
                .dismissAllowingStateLoss()
        }
        // Both fields must be set before show, because bindData reads them once the activity is
        // created.
        this.recordList = recordList;
        this.recordType = recordType;
        this.show(activity.supportFragmentManager, TAG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The same inflated view is the AlertDialog content and the fragment view returned by
        // onCreateView.
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialg_phone_call_records, null)
        val builder = AlertDialog.Builder(activity!!, com.velvafen.mobile.common.R.style.TransparentDialog)
        val dialog = builder
                .setView(contentView)
                .create()
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Requested before super.onActivityCreated attaches the view to the dialog, since window
        // features must be requested before content is added.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        dialog!!.window!!.setBackgroundDrawable(
            ColorDrawable(resources.getColor(R.color.bg_mask))
        )
        dialog!!.window!!.setWindowAnimations(R.style.dialogWindowAnim)

        bindData()
    }

    private fun bindData() {
        // If showRecords was never called, as when the fragment is recreated, the list is
        // uninitialized and the dialog closes.
        if (!this::recordList.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        // An empty list also closes the dialog rather than showing only a title.
        if (ListUtils.isEmpty(recordList)) {
            dismissAllowingStateLoss()
            return
        }

        // Types 1 and 2 each get a fixed title; any other value leaves the title blank.
        when (recordType) {
            1 -> requireView().findViewById<TextView>(
                R.id.tv_phone_call_record_title
            )
                .setText(
                    "发货人通话记录"
                )
            2 -> requireView().findViewById<TextView>(
                R.id.tv_phone_call_record_title
            )
                .setText(
                    "收货人通话记录"
                )
            else -> requireView().findViewById<TextView>(
                R.id.tv_phone_call_record_title
            )
                .setText(
                    ""
                )
        }

        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Each record becomes one row with its status description and operate time, appended in
        // list order.
        for (records in recordList) {
            val view: View = LayoutInflater.from(activity)
                .inflate(R.layout.item_phone_call_records, null);

            view.findViewById<TextView>(R.id.tv_record_name)
                .setText(records.callStatusDesc)
            view.findViewById<TextView>(R.id.tv_record_time)
                .setText(records.operateTime)
            // Rows span the full width and are 53 dp tall, converted to pixels.
            val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(
                    getContext()!!, 53.0f));
            requireView().findViewById<LinearLayout>(
                R.id.layout_records
            )
                .addView(view, layoutParams)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "FragmentPhoneCallRecords"
    }
}
