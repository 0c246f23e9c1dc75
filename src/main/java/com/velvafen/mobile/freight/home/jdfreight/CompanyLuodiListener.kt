/*
 * On a click that is not debounced, dismisses the dialog, reports the company to the fragment's
 * track presenter and sends a real-time log whose params map "company" to that value.
 */
package com.velvafen.mobile.freight.home.jdfreight

import android.view.View
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.util3.EventParams
import app.core.click.ClickGuard

class CompanyLuodiListener(private val dialog: MultiDialogView, private val chain: FragmentJDSupplyChain, private val firstText: String, private val secondText: String, private val company: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickGuard.isDebounced(v)) return
        dialog.dismiss()
        chain.trackPresenter.reportOrderSource(company)
        // This log call differs from the one in CompanyConfirmListener only in its event id.
        AppLogSender.setRealTimeLog("1006300", EventParams.factory.of("company", company).params)
    }
}
