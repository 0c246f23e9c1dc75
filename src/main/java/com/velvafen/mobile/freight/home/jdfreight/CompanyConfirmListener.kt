/*
 * On a click that is not debounced, dismisses the dialog, reports the chosen company to the
 * fragment's track presenter and sends a real-time log whose params map "company" to that value.
 */
package com.velvafen.mobile.freight.home.jdfreight

import android.view.View
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.util3.EventParams
import app.core.click.ClickGuard

class CompanyConfirmListener(private val dialog: MultiDialogView, private val chain: FragmentJDSupplyChain, private val firstText: String, private val secondText: String, private val company: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickGuard.isDebounced(v)) return
        // The dialog is dismissed first, so it is already closed when reporting and logging run.
        dialog.dismiss()
        chain.trackPresenter.reportOrderSource(company)
        AppLogSender.setRealTimeLog("1006118", EventParams.factory.of("company", company).params)
    }
}
