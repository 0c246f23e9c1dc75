/*
 * Selects the second tab on click: it marks the tab as default-selected, has the fragment refresh
 * its tabs, reports that tab's order-source value and then reloads sign info.
 */
package com.velvafen.mobile.freight.home.jdfreight

import android.view.View
import com.velvafen.mobile.freight.pojo.FreightHomeTabInfoV3
import app.core.click.ClickGuard

class SecondTabSelectListener(private val tabs: List<FreightHomeTabInfoV3>, private val chain: FragmentJDSupplyChain) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickGuard.isDebounced(v)) return
        // Index 1 needs at least two tabs and throws otherwise.
        tabs[1].defaultSelect = true
        chain.refreshSelectedTab(false)
        chain.presenterFragmentJDFreight.sendReport(chain.getOrderSourceValueFor(tabs[1].orderSource))
        chain.presenterFragmentJDFreight.loadSignInfo()
    }
}
