/*
 * Base screen for printing orders picked up on a chosen day, with the list itself left to
 * subclasses through reloadForToday and reloadForDate. A list presenter loads orders and a sheet
 * presenter prints face sheets or handover sheets for the ids that subclasses expose through
 * selectedOrderIds. The two print buttons each have an enabled flag. A click clears the flag, and
 * it is set again only when validation fails or setPrintState reports that button's id.
 * currentCalendar is shared between the date picker and the subclass reload calls.
 */
package com.velvafen.mobile.land.mytask.more.printlandorder

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.velvafen.mobile.land.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.pelbeza.commons.view.DDToast
import app.core.click.ClickGuard
import app.print.sheet.SheetPrinter
import k.i.g.i.i.print.PrintCountView
import k.i.g.i.i.print.PrintOrderPresenter
import k.i.g.i.i.print.PrintOrderView
import app.print.sheet3.SheetPrintView
import app.print.sheet3.SheetPrintPresenter
import app.common.delivery.land.sheet.print.impl.SheetPrintPresenterImpl
import app.exceptionreport.CalendarDialog
import app.exceptionreport.CalendarListener
import com.pelbeza.commons.tools.DateUtil
import k.y.a.f.capture.subscribeThrottledClick
import kotlinx.android.synthetic.main.activity_order_print_list.*
import java.util.Calendar

/**
 * 1、按照日期拉取订单
 * 2、页面支持展示 B 单/C 单
 */
abstract class ActivityBasePrintList : ImdadaActivity(), PrintOrderView, SheetPrintView<Any>, PrintCountView {
    /**
     * Both presenters are lateinit, so onLayoutReady must run before anything in onCreate uses
     * them, including the printType assignment at the end of onCreate.
     */
    protected lateinit var printListPresenter: PrintOrderPresenter
    protected lateinit var presenterPrintOrder: SheetPrintPresenter

    /**
     * Caps how many days back the calendar dialog allows, and subclasses update it from each
     * response.
     */
    protected var maxQueryDays = 1
    /**
     * Starts at today and is replaced by each date picked in the dialog.
     */
    protected var currentCalendar: Calendar = Calendar.getInstance()

    protected open val selectedOrderIds: List<Long>
        get() = ArrayList()

    protected abstract fun reloadForToday()

    protected abstract fun reloadForDate(calendar: Calendar)

    //防止重复点击的逻辑
    private var printFaceEnabled = true
    /**
     * While a flag is false, clicks on its button are ignored, so one print request is in flight
     * per button.
     */
    private var printReceiptEnabled = true

    override fun onLayoutReady() {
        // Injects routing arguments, then creates the presenters and attaches this view to each,
        // and onDestroy detaches them in the same order.
        ARouter.getInstance().inject(this)
        printListPresenter = PrintOrderPresenter()
        presenterPrintOrder = SheetPrintPresenterImpl()

        printListPresenter.attachView(this)
        presenterPrintOrder.attachView(this)
    }

    override fun showRetryCount(printTryCount: Int) {
        tvCheckNum.text = "$printTryCount"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_print_list
    }

    /**
     * 若验证通过，返回选中的订单列表；否则，返回空列表
     */
    protected fun validateSelectedOrders(): Pair<Boolean, List<Long>> {
        // A visible empty view means no orders were loaded, so validation fails before the
        // selection is even read.
        if (vEmpty.visibility == View.VISIBLE) {
            DDToast.showToast(getString(R.string.empty_order))
            return Pair(false, emptyList())
        }

        // The return inside ifEmpty leaves the function, so also is reached only with a non-empty
        // list and returns (true, ids).
        selectedOrderIds.ifEmpty {
            DDToast.showToast(getString(R.string.fetch_b_check_fetch_order_first))
            return Pair(false, emptyList())
        }.also {
            return Pair(true, it)
        }
    }

    private fun initRefresh() {
        smlPrintOrder.setRefreshHeader(WavePullRefreshHeader(this))
        smlPrintOrder.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh always goes through reloadForToday, and the subclass decides
                // which date that loads.
                reloadForToday()
            }
        })
    }

    /**
     * 面单打印
     */
    private fun submitPrintFace() {
        val (valid, list) = validateSelectedOrders()
        // On failure the flag is reset here because no print callback will ever arrive to reset
        // it.
        if (valid) {
            presenterPrintOrder.orderIds = list
            presenterPrintOrder.printMerchantSheets(list, false)
        } else {
            printFaceEnabled = true
        }
    }

    override fun setPrintState(btID: Int) {
        // Ids other than the face or handover sheet constants leave both flags unchanged.
        if (btID == SheetPrintView.faceSheet) {
            printFaceEnabled = true
        } else if (btID == SheetPrintView.handoverSheet) {
            printReceiptEnabled = true
        }
    }

    private fun submitPrintReceipt() {
        val (valid, list) = validateSelectedOrders()
        if (valid) {
            presenterPrintOrder.orderIds = list
            presenterPrintOrder.printHandoverSheets(list, false)
        } else {
            printReceiptEnabled = true
        }
    }

    protected fun showEmpty(isEmpty: Boolean) {
        // The list and the empty view are toggled as a pair, and both counters are reset to 0 in
        // either case.
        rvPrintFace.visibility = if (isEmpty) View.GONE else View.VISIBLE
        vEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        vEmpty.findViewById<ImageView>(R.id.iv_empty)
            .setImageResource(R.drawable.icon_empty_no_order)
        val errorStr = "暂无订单"
        vEmpty.findViewById<TextView>(R.id.tv_empty).text = errorStr
        tvNum.text = "0"
        tvCheckNum.text = "0"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initRefresh()

        setCustomView(R.layout.blue_tooth_right_title, View.OnClickListener {
            // Rapid repeat taps are dropped before the printer is initialised and told to connect.
            if (ClickGuard.isRapidClick(it)) {
                return@OnClickListener
            }

            SheetPrinter.getInstance().init()
            SheetPrinter.getInstance().connect(this)
        })

        // Captured once, so "today" keeps the date the screen was opened on, even if the screen is
        // kept open past midnight.
        val todayDateStr = DateUtil.format5(currentCalendar.timeInMillis)

        tvTimePicker.text = todayDateStr
        /**
         * 时间选择控件
         */
        tvTimePicker.subscribeThrottledClick { _ ->
            tvTimePicker.setTextColor(resources.getColor(R.color.blue_2082f5))
            ivTimePicker.setImageResource(R.drawable.icon_b_fetch_list_open)

            // The dialog receives maxQueryDays and the current selection, and the date text is
            // blue while the dialog is open.
            CalendarDialog(
                    this@ActivityBasePrintList,
                    maxQueryDays,
                    currentCalendar,
                    object : CalendarListener {
                        override fun onDateSelected(calendar: Calendar) {
                            val selectedDateStr =
                                    DateUtil.format5(calendar.timeInMillis)
                            // Gray is restored only when today is picked; any other date keeps the
                            // blue highlight.
                            if (todayDateStr == selectedDateStr) {
                                tvTimePicker.setTextColor(resources.getColor(R.color.gray_666666))
                            }
                            // The calendar is stored before reloadForDate, so a later
                            // pull-to-refresh reuses this date.
                            currentCalendar = calendar
                            tvTimePicker.text = selectedDateStr
                            ivTimePicker.setImageResource(R.drawable.icon_b_fetch_list_close)
                            reloadForDate(calendar)
                        }

                        override fun onDismiss() {
                            // Closing without a pick compares the date that is still stored, so
                            // the colour matches the date shown.
                            if (todayDateStr
                                == DateUtil.format5(currentCalendar.timeInMillis)) {
                                tvTimePicker.setTextColor(resources.getColor(R.color.gray_666666))
                            }
                            ivTimePicker.setImageResource(R.drawable.icon_b_fetch_list_close)
                        }
                    }
            ).show()
        }

        /**
         *  面单打印
         */
        btPrintFace.subscribeThrottledClick {
            // The flag is cleared before submitting, so a second click during validation or
            // printing does nothing.
            if (printFaceEnabled) {
                printFaceEnabled = false
                submitPrintFace()
            }
        }

        /**
         * 打印交接面单
         */
        btPrintReceipt.subscribeThrottledClick {
            if (printReceiptEnabled) {
                printReceiptEnabled = false
                submitPrintReceipt()
            }
        }
        presenterPrintOrder.printType = (1)
    }

    override fun onDestroy() {
        // Presenters are detached before the activity tears down, so late callbacks do not reach
        // destroyed views.
        printListPresenter.detachView()
        presenterPrintOrder.detachView()
        super.onDestroy()
    }
}
