/*
 * Shows a dialog listing phone numbers. Tapping a number dials it and closes the dialog, while the
 * cancel text only closes it.
 */
package com.velvafen.mobile.delivery.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.exceptionreport.BaseDialog
import app.common.permission.PhoneHelper
import app.ui.binding.MultiCallPhoneBinding
import app.core.click.ClickGuard

class MultiCallPhoneDialog(context: Context, private val phoneNumbers: List<String>) : BaseDialog(context) {

    override fun createView(): View {
        val binding = MultiCallPhoneBinding.inflate(LayoutInflater.from(context))
        // The adapter handles the row clicks and hands back the chosen number, so dialing and
        // dismissing stay in the dialog.
        binding.numbersRecycler.adapter = MultiCallPhotoAdapter(phoneNumbers) { phoneNo ->
            PhoneHelper.dialPhone(context, phoneNo)
            dismiss()
        }
        binding.cancelText.setOnClickListener { if (ClickGuard.isDebounced(it)) return@setOnClickListener; dismiss() }
        return binding.root
    }
}
