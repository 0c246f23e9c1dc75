/*
 * Builds a dialog that lists contacts for the given work periods, with a close button and a
 * scrollable list capped in height. When the adapter reports a contact's phone numbers, a single
 * number is dialed directly and several open a chooser.
 */
package com.velvafen.mobile.timely.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.velvafen.mobile.timely.pojo.TogetherWorkPeriod
import app.common.permission.OrderDialogs
import app.common.permission.PhoneHelper
import app.exceptionreport.BaseDialog
import app.timely.binding.FullTimeSchedulingContactBinding as DialogFullTimeSchedulingContactBinding
import app.util3.DisplayUtils
import app.core.click.ClickGuard

class FullTimeMixWorkShiftExpressContactListDialog(
    private val mContext: Context,
    private val sites: List<TogetherWorkPeriod>
) : BaseDialog(mContext) {
    override fun createView(): View {
        val binding =
            DialogFullTimeSchedulingContactBinding.inflate(LayoutInflater.from(mContext), null, false)
        binding.ivContactDialogClose.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            dismiss()
        }
        // Caps the list at 60% of screen height, for example 1200 px on a 2000 px screen, so a
        // long site list scrolls instead of growing the dialog.
        binding.rcySites.maxHeight =
            (DisplayUtils.getScreenHeight(context) * 0.6).toInt()
        binding.rcySites.setAdapter(
            FullTimeMixWorkShiftSiteContactAdapter(
                sites.toMutableList(),
                phoneDialog@{ phoneList ->
                    if (phoneList.isEmpty()) return@phoneDialog
                    if (phoneList.size == 1) {
                        PhoneHelper.dialPhone(mContext, phoneList[0])
                    } else {
                        OrderDialogs.showMultiCallPhoneDialog(mContext, phoneList)
                    }
                }
            )
        )
        return binding.root
    }

}
