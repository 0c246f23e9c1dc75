/*
 * Shared click handler used by the route plan toolbar button; each tap opens the route plan guide
 * page.
 */
package com.velvafen.mobile.android.home.routeplan

import android.view.View
import com.velvafen.mobile.android.common.AppNavigator
import web.urls.WebUrls

internal object ExplainClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        AppNavigator.openUrl(WebUrls.getRoutePlanGuideUrl())
    }
}
