/*
 * Base for the screen shown once a collection finishes. It displays order and package counts and
 * offers face-sheet printing and printer setup, while subclasses add hand-over printing and the
 * return behaviour. Data arrives as a sticky FetchFinishEvent caught when the screen registers on
 * the event bus. If no order ids arrive, the screen closes at once. Subclasses must assign
 * presenter before onCreate reaches it.
 */
package com.velvafen.mobile.land.collect.finish

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.text.color
import app.util3.AppContextHolder
import app.print.sheet.SheetPrinter
import app.print.sheet3.SheetPrintPresenter
import app.print.sheet3.SheetPrintView
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.landdelivery.SpecificationInfo
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.event.fetch.FetchFinishEvent
import com.velvafen.mobile.land.pojo.fetch.FetchFinishBiz
import com.pelbeza.commons.tools.DevUtil
import app.core.click.ClickGuard
import kotlinx.android.synthetic.main.activity_fetch_finish.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 揽件完成基础页面
 */
abstract class BaseFinishActivity : ImdadaActivity(), SheetPrintView<Any> {
    protected  var finishEvent: FetchFinishEvent? = null
    private val highLightColor = Color.parseColor("#FF594E")

    /**
     * Locked while a face-sheet print is in progress. setPrintState unlocks it again.
     */
    private var printFaceEnabled = true
    /**
     * Public so subclass hand-over views can apply the same lock that setPrintState releases.
     */
    var handoverEnabled = true
    lateinit var presenter: SheetPrintPresenter
    protected var fetchBiz: FetchFinishBiz? = null

    protected abstract fun onReturnToList()

    /**
     * Called by the presenter when a print attempt ends, so the matching button can be pressed
     * again.
     */
    override fun setPrintState(buttonId: Int) {
        when (buttonId) {
            SheetPrintView.faceSheet -> printFaceEnabled = true
            SheetPrintView.handoverSheet -> handoverEnabled = true
        }
    }

    abstract fun initHandoverView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering delivers any stored sticky FetchFinishEvent to acceptDeviceOperatorEvent.
        // That fills finishEvent, which the next line reads.
        eventBus.register(this)
        fetchBiz = finishEvent?.successInfo
        val idList = fetchBiz?.idList
        if (idList == null || idList.isEmpty()) {
            finish()
            return
        }
        // presenter is lateinit, so it throws here unless the subclass has already assigned it.
        presenter.orderIds = fetchBiz?.idList
        presenter.printType = fetchBiz!!.fetchType
        title = getString(R.string.finish)
        refreshFinishText()

        btReturnToList.setOnClickListener { view ->
            if (ClickGuard.isDebounced(view)) {
                return@setOnClickListener
            }
            this.onReturnToList()
        }
        vPrintFace.setOnClickListener { view ->
            if (ClickGuard.isDebounced(view)) {
                return@setOnClickListener
            }
            // While a print is running, further taps are only logged.
            if (printFaceEnabled) {
                printFaceEnabled = false
                presenter.printMerchantSheets(fetchBiz?.idList, true)
            } else {
                DevUtil.d("打印按钮", "cd")
            }
        }

        initHandoverView()

        vBtSetting.setOnClickListener { view ->
            if (ClickGuard.isDebounced(view)) {
                return@setOnClickListener
            }
            SheetPrinter.getInstance().init()
            SheetPrinter.getInstance().connect(this)
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    // Back press acts like the return-to-list button
    override fun isBackBlocked(): Boolean {
        onReturnToList()
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    //监听订单完成事件
    fun acceptDeviceOperatorEvent(event: FetchFinishEvent) {
        // Both removals clear the sticky copy, so a later screen does not receive the same
        // completion again.
        finishEvent = event
        eventBus.removeStickyEvent(event)
        eventBus.removeStickyEvent(FetchFinishEvent::class.java)
    }

    private fun refreshFinishText() {
        // The package count is rebuilt only when the event did not supply one.
        if (fetchBiz!!.packageNum <= 0 && finishEvent != null) {
            val list: List<SpecificationInfo>? =  finishEvent!!.allSubmitList
            // This sums packages of submitted specs whose order is in this batch, counting a null
            // count as 0. For example, with ids [1,2] and specs for orders 1 (3 packages), 2
            // (null) and 5 (4), the total is 3.
            fetchBiz!!.packageNum = list?.filter { fetchBiz!!.idList.contains(it.orderId)
            }?.map { s -> s.packageNum?: 0 }?.sum() ?: 0
        }
        // fetchType 2 shows only the farewell text without counts.
        if (fetchBiz!!.fetchType != 2)
            tvFinishNum.text = SpannableStringBuilder()
                .append("本次揽收 ")
                .color(highLightColor) { append("${fetchBiz!!.idList.size}") }
                .append(" 个订单，")
                .color(highLightColor) { append("${fetchBiz!!.packageNum}") }
                .append(" 个包裹\n")
                .append(getString(R.string.fetch_b_say_goodbye))
        else
            tvFinishNum.text = getString(R.string.fetch_b_say_goodbye)
    }

    override fun showPrintResult(e: Int) {
        // Posted to the main handler so the view change runs on the UI thread whichever thread
        // reports the result.
        AppContextHolder.mainHandler().post {
            when (e) {
                SheetPrintView.faceSheet -> vPrintFace.visibility = View.GONE
                SheetPrintView.handoverSheet -> vPrintHandover.visibility = View.GONE
            }
        }
    }
}
