/*
 * Shows three order counts, each in a tappable status block whose label and destination depend on
 * whether the card is in driver mode. updateCounts stores the counts and the mode, then writes
 * each count and status label into the text views. Each tap hands checkListener a code and an
 * index, and opens a web page only from the block the listener is given. The handlers read
 * isDriver and supplierId when tapped, so callers should set both before taps matter.
 */
package com.velvafen.mobile.freight.home.jdfreight.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.velvafen.mobile.freight.R
import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import web.urls.WebUrls
import freight.callback.ConfirmAction
import app.util3.DistanceFormatter

/**
 * 集货单 运单数量入口组件
 *
 */
class JDSupplyOrderCountCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Always non-null, because updateCounts turns a null argument into 0.
     */
    private var firstCount: Int = 0
    private var secondCount: Int = 0
    private var thirdCount: Int = 0
    /**
     * Read only in non-driver mode, inside the click callbacks, to build list URLs. It stays empty
     * until a caller assigns it.
     */
    var supplierId: String = ""
    /**
     * When null, taps do nothing, since the listener is the only thing that runs the navigation
     * block.
     */
    var checkListener: ConfirmAction? = null
    /**
     * Picks both the status labels and the click targets. It starts as true, and init sets it to
     * true again.
     */
    private var isDriver: Boolean = true

    init {
        View.inflate(context, R.layout.view_jd_supply_order_count_card, this)
        findViewById<LinearLayout>(R.id.ll_status_first).setOnClickListener {
            // Repeated quick taps on the same block are dropped here.
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // The first argument is chosen by mode. The second is the block's index: 0, 1 and 2
            // for a driver, 2, 3 and 4 otherwise.
            checkListener?.confirm(if (isDriver) "1006555" else "1006554", if (isDriver) "0" else "2") {
                val url = if (isDriver) {
                    WebUrls.getStationTaskListUrl("2")
                } else {
                    WebUrls.getOrderPackageListUrl(supplierId)
                }
                RouteNavigator.openWebViewSimple(url)
            }
        }
        findViewById<LinearLayout>(R.id.ll_status_second).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            checkListener?.confirm(if (isDriver) "1006555" else "1006554", if (isDriver) "1" else "3") {
                val url = if (isDriver) {
                    WebUrls.getStationTaskListUrl("21")
                } else {
                    WebUrls.getHeavyCargoDeliveryListUrl(supplierId, "3")
                }
                RouteNavigator.openWebViewSimple(url)
            }
        }
        findViewById<LinearLayout>(R.id.ll_status_third).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            checkListener?.confirm(if (isDriver) "1006555" else "1006554", if (isDriver) "2" else "4") {
                val url = if (isDriver) {
                    WebUrls.getStationTaskListUrl("3")
                } else {
                    WebUrls.getHeavyCargoDeliveryListUrl(supplierId, "9")
                }
                RouteNavigator.openWebViewSimple(url)
            }
        }
        // Fills every text view with zero counts and driver labels before any data arrives.
        updateCounts(0, 0, 0, true)
    }

    /**
     * For example, updateCounts(null, 5, 12000, false) stores 0, 5 and 12000, shows each through
     * DistanceFormatter.formatCount with 9999, and switches the labels and taps to non-driver
     * mode.
     */
    fun updateCounts(firstCount: Int?, secondCount: Int?, thirdCount: Int?, isDriver: Boolean) {
        this.firstCount = firstCount ?: 0
        this.secondCount = secondCount ?: 0
        this.thirdCount = thirdCount ?: 0
        this.isDriver = isDriver
        findViewById<TextView>(R.id.tv_first_count).text = DistanceFormatter.formatCount(this.firstCount, 9999)
        findViewById<TextView>(R.id.tv_second_count).text = DistanceFormatter.formatCount(this.secondCount, 9999)
        findViewById<TextView>(R.id.tv_third_count).text = DistanceFormatter.formatCount(this.thirdCount, 9999)
        findViewById<TextView>(R.id.tv_first_status).text =
            context.getString(if (isDriver) R.string.wait_to_repository else R.string.wait_to_site_receive)
        findViewById<TextView>(R.id.tv_second_status).text =
            context.getString(if (isDriver) R.string.wait_to_fetch else R.string.under_dispatch)
        findViewById<TextView>(R.id.tv_third_status).text =
            context.getString(if (isDriver) R.string.wait_to_arrive else R.string.wait_to_station)
    }

}
