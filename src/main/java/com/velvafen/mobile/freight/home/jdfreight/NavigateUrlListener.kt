/*
 * On a click that is not debounced, opens the sign info's navigate URL in a simple web view.
 */
package com.velvafen.mobile.freight.home.jdfreight

import android.view.View
import com.velvafen.mobile.delivery.pojo.landdelivery.SignInfo
import app.core.click.ClickGuard
import app.navigation.RouteNavigator

class NavigateUrlListener(private val info: SignInfo?) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickGuard.isDebounced(v)) return
        // A null info passes a null URL on to the navigator.
        RouteNavigator.openWebViewSimple(info?.navigateUrl)
    }
}
