/*
 * Shared click handler for the privacy exit view: it ignores taps that ClickGuard flags as too
 * fast and otherwise calls PrivacyDialogs.exitApp().
 */
package com.velvafen.mobile.delivery.home.splash.views

import android.view.View

import app.common.permission.PrivacyDialogs
import app.core.click.ClickGuard

object PrivacyExitListener : View.OnClickListener {
    override fun onClick(view: View?) {
        if (ClickGuard.isFastClick(view)) {
            return
        }
        PrivacyDialogs.exitApp()
    }
}
