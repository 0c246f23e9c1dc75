/*
 * Shows a dialog listing phone call records, one row per record with its status description and
 * operation time, under a title chosen by callType. The caller creates an instance and calls
 * showRecords. That method dismisses any dialog already shown under the same tag, stores the list
 * and type in fields, then shows the dialog. onCreateDialog inflates the content view,
 * onCreateView returns that same view, and onActivityCreated styles the window and fills in the
 * rows. The records live only in fields, so an instance recreated by the system has a null list
 * and dismisses itself.
 */
package com.velvafen.mobile.android.land.order.detail.fragment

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
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.pojo.PhoneCallRecords
import com.pelbeza.commons.tools.CollectionUtils
import com.pelbeza.commons.tools.DensityUtils

class FragmentPhoneCallRecords : DialogFragment() {

    companion object {
    }

    private var recordList: List<PhoneCallRecords>? = null
    private var callType: Int = 0
    private lateinit var contentView: View

    fun showRecords(activity: FragmentActivity, recordList: List<PhoneCallRecords>, callType: Int) {
        // Looks up the tag to find an earlier dialog and dismisses it, so two record dialogs never
        // stack.
        if (activity.supportFragmentManager.findFragmentByTag("FragmentPhoneCallRecords") != null) {
            (activity.supportFragmentManager.findFragmentByTag("FragmentPhoneCallRecords") as FragmentPhoneCallRecords).dismissAllowingStateLoss()
        }
        // The fields must be set before show, because bindRecords reads them later, in
        // onActivityCreated.
        this.recordList = recordList
        this.callType = callType
        show(activity.supportFragmentManager, "FragmentPhoneCallRecords")
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // If the normal show throws, the fragment is instead added in a transaction committed with
        // state loss allowed.
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent and kept in a field, so onCreateView can return this exact view.
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialg_phone_call_records, null)
        val dialog = AlertDialog.Builder(activity!!, R.style.TransparentDialog).setView(contentView).create()
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Returning the dialog's own content view makes requireView() in bindRecords resolve ids
        // inside the dialog.
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The no-title feature has to be requested before content is added, which is why it comes
        // ahead of the super call.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        val window = dialog!!.window!!
        window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.bg_mask)))
        window.setWindowAnimations(R.style.dialogWindowAnim)
        bindRecords()
    }

    private fun bindRecords() {
        // A null list, as in a recreated instance, closes the dialog straight away.
        this.recordList ?: let {
            dismissAllowingStateLoss()
            return
        }
        // An empty list also closes it, so an empty dialog is never left on screen.
        if (CollectionUtils.isEmpty(recordList!!)) {
            dismissAllowingStateLoss()
            return
        }

        // callType 1 gives the shipper title, 2 gives the consignee title, and any other value
        // leaves the title blank.
        if (callType == 1) {
            requireView().findViewById<TextView>(R.id.tv_phone_call_record_title).text = "发货人通话记录"
        } else if (callType == 2) {
            requireView().findViewById<TextView>(R.id.tv_phone_call_record_title).text = "收货人通话记录"
        } else {
            requireView().findViewById<TextView>(R.id.tv_phone_call_record_title).text = ""
        }

        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Rows are appended in list order, and each is fixed at 53dp converted to pixels for the
        // current screen.
        for (item in recordList!!) {
            val itemView = LayoutInflater.from(activity).inflate(R.layout.item_phone_call_records, null)
            itemView.findViewById<TextView>(R.id.tv_record_name).text = item.callStatusDesc
            itemView.findViewById<TextView>(R.id.tv_record_time).text = item.operateTime

            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context!!, 53f))
            // Rows are only ever added, never cleared, so each bind adds to whatever the container
            // already holds.
            requireView().findViewById<LinearLayout>(R.id.layout_records).addView(itemView,layoutParams)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
