/*
 * Opens the bill-detail web page, with a toolbar, for the held order when the view is clicked,
 * using id 0 when the order or its id is null.
 */
package com.velvafen.mobile.fenvivex.mytask.adapter

import android.view.View
import app.navigation.RouteNavigator
import web.urls.WebUrls
import com.velvafen.mobile.fenvivex.pojo.VanOrder

/**
 * 开单
 */
class FenvivexOrderClickListener constructor(@JvmField val order: VanOrder?) : View.OnClickListener {
    override fun onClick(view: View?) {
        RouteNavigator.openWebViewWithToolbar(WebUrls.getVanBillDetailUrl(order?.orderId ?: 0L), true)
    }
}
