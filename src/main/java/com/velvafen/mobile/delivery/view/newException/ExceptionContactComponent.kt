/*
 * Shows the contact person from the detail model's attemptContact block and can require the
 * courier to start a contact flow before the exception is submitted. onDetailChanged fills the
 * views once and wires the action button. A tap sets contactClicked, which canSubmit checks only
 * when validation is required.
 */
package com.velvafen.mobile.delivery.view.newException

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.exception.ExceptionDetailModel
import com.velvafen.mobile.delivery.pojo.v2.Order

import androidx.core.widget.TextViewCompat

import app.core.click.ClickGuard
import app.common.permission.ContactDialogHelper
import app.exception.binding.view.ExceptionSubmitView
import kotlinx.android.synthetic.main.component_exception_contact.view.*

class ExceptionContactComponent(val mContext: Context?, attrs: AttributeSet?) : LinearLayout(mContext!!, attrs), ExceptionSubmitView {
    // Non-null after the first onDetailChanged, which then ignores every later model.
    private var detailModel: ExceptionDetailModel? = null
    private var validationRequired = false
    // Set on the first accepted tap, before the contact flow runs, and never reset.
    private var contactClicked: kotlin.Boolean = false

    init {
        inflate(context, R.layout.component_exception_contact, this)
    }


    override fun canSubmit(): kotlin.Boolean {
        // 必须外联完成
        return if (validationRequired) contactClicked else true
    }

    override fun getErrorMessage(): String? {
        return "请先拨打电话再提交"
    }

    override fun onDetailChanged(data: ExceptionDetailModel) {
        if (detailModel != null) {
            return
        }
        detailModel = data
        detailModel?.attemptContact?.let {
            tv_supplier_name.text = it.contactName

            // "SENDER" maps to button id 1; any other value, null included, is treated as the
            // receiver with id 2.
            val btnId: Int
            if (it.contactPerson == "SENDER") {
                tv_supplier_sign.text = "发货人"
                btnId = 1
                tv_supplier_sign.setBackgroundResource(R.drawable.bg_008cff_round_2dp)

            } else {
                tv_supplier_sign.text = "收货人"
                tv_supplier_sign.setBackgroundResource(R.drawable.bg_receiver_cell)
                btnId = 2
            }
            tv_supplier_address.text = it.contactAddress
            tv_contact_action.setOnClickListener { view ->
                if (ClickGuard.isFastClick(view)) return@setOnClickListener
                contactClicked = true
                // On tap, mContext must be an Activity and orderId non-null, or these lines throw.
                val activity = mContext as Activity
                // Only the order id is copied into a new Order before it is passed to the contact
                // flow.
                val localOrder = Order()
                localOrder.id = data.orderId!!
                ContactDialogHelper.showFinishContactFlow(false, activity, btnId, localOrder)
            }

            // Set only inside this block, so a model without attemptContact leaves validation off
            // and canSubmit returns true.
            validationRequired = it.validationRequired == true
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(tv_title, null, null, if (it.validationRequired == true) (mContext as Activity).getDrawable(R.drawable.ic_asterisk) else null, null)
        }
    }
}
