/*
 * Does the same as the start-bill listener: a click opens the order's bill-detail web page with a
 * toolbar, and a null order or id falls back to id 0.
 */
package com.velvafen.mobile.fenvivex.mytask.adapter

import android.view.View
import app.navigation.RouteNavigator
import web.urls.WebUrls
import com.velvafen.mobile.fenvivex.pojo.VanOrder

/**
 * 修改
 */
class FenvivexOrderSecondaryClickListener constructor(@JvmField val order: VanOrder?) : View.OnClickListener {
    override fun onClick(view: View?) {
        RouteNavigator.openWebViewWithToolbar(WebUrls.getVanBillDetailUrl(order?.orderId ?: 0L), true)
    }
}
