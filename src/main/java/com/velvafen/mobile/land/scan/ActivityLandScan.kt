/*
 * Collects sub orders from barcode scans for one batch fetch. onCreate reads the order status from
 * the extras, and the sub order and header lists left in the shared WeakObjectCache. The presenter
 * matches each ScanCodeEvent against the sub order list, and each new match is added to the
 * selection and counted on the right-hand button. Tapping that button stores the selection in the
 * cache and passes it, with the header list, to the presenter. onDestroy clears the cache keys
 * once the screen finishes.
 */
package com.velvafen.mobile.land.scan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.ScanCodeEvent
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateSubOrder
import com.velvafen.mobile.land.mytask.fetch.presenter.FetchListOperationPresenter
import com.pelbeza.commons.view.DDToast

import delivery.dialog.WeakObjectCache
import app.core.click.ClickGuard
import app.util3.EventParams
import org.greenrobot.eventbus.Subscribe

class ActivityLandScan : ActivityBarcodeScanner() {
    private var orderStatus = -1
    /**
     * Insertion-ordered set, so the selection keeps scan order and never holds two equal sub
     * orders.
     */
    private var selectedSubOrders: MutableSet<AggregateSubOrder> = linkedSetOf()
    private var currentList: MutableList<AggregateSubOrder> = mutableListOf()
    val fetchPresenter = FetchListOperationPresenter(22)
    private var headerItems: MutableList<AggregateOrder> = mutableListOf()

    fun newIntent(activity: Activity?): Intent? {
        return Intent(activity, ActivityLandScan::class.java)
    }


    override fun onLayoutReady() {
        super.onLayoutReady()
        // The presenter is attached here rather than in onCreate; both findSubOrder and batchFetch
        // run through it.
        fetchPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRightText("完成")
        setRightTextColor(R.color.gray_cccccc)
        setRightClick(rightClickListener)
        orderStatus = extras2.getInt("orderStatus")
        // Falls back to the empty list when the cache has no entry or holds something that is not
        // a list; element types are not checked at runtime.
        currentList = WeakObjectCache.getInstance().get("currentList") as? MutableList<AggregateSubOrder> ?: currentList
        val toObject = WeakObjectCache.getInstance().get("headerItems")
        if (toObject != null && toObject is MutableList<*>) {
            headerItems = toObject as MutableList<AggregateOrder>
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // All three shared keys are cleared when the screen finishes, so the next scan screen
        // never sees the lists left by this one; a recreated screen still reads them.
        if (!isFinishing) return
        WeakObjectCache.getInstance().remove("set")
        WeakObjectCache.getInstance().remove("currentList")
        WeakObjectCache.getInstance().remove("headerItems")
    }

    @Subscribe
    fun onSearchCode(event: ScanCodeEvent) {
        // Scans are ignored unless the screen was opened with order status 2.
        if (orderStatus == 2) {
            fetchPresenter.findSubOrder(currentList, event.code) {
                // A sub order that was already scanned is reported instead of being added again
                if (selectedSubOrders.any { item -> item == it }) {
                    DDToast.showMessage("您已扫过该订单")
                } else {
                    selectedSubOrders.add(it)
                    // After two distinct scans the button reads 完成(2单) and turns blue.
                    setRightText("完成(${selectedSubOrders.size}单)")
                    setRightTextColor(R.color.blue_008cff)
                }
            }
        }
    }

    private val rightClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v))
                return
            // Nothing is stored or fetched while no sub order has been scanned; fast repeated taps
            // were already dropped just above.
            if (selectedSubOrders.size == 0)
                return
            WeakObjectCache.getInstance().put("set", selectedSubOrders)
            fetchPresenter.batchFetch(selectedSubOrders, headerItems)
            AppLogSender.setRealTimeLog("1006109", EventParams.factory.empty()
                .put("count", selectedSubOrders?.size)
                .params)
        }
    }
}
