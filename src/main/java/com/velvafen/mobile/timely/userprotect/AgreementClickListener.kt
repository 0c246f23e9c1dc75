/*
 * Opens the agreement's URL in a simple web view when tapped, and ignores debounced taps and
 * agreements without a URL.
 */
package com.velvafen.mobile.timely.userprotect

import android.view.View
import com.velvafen.mobile.delivery.pojo.Agreement
import app.core.click.ClickDebounceUtils
import app.navigation.RouteNavigator

/**
 * 协议点击事件
 */
class AgreementClickListener(private val agreement: Agreement) : View.OnClickListener{
    override fun onClick(v: View?) {
        if (ClickDebounceUtils.isDebounced(v)) return

        agreement.agreementUrl?.let { RouteNavigator.openWebViewSimple(it) }
    }

}
