/*
 * Lists exception-report reasons for an injected order. ARouter fills the order, the activity
 * component supplies the presenter, and onCreate binds an adapter whose reason clicks go back to
 * the presenter. The presenter delivers reasons through the DataItemView callbacks: a list
 * replaces the adapter data, while onEmpty shows a toast or an upgrade dialog. Any
 * ExceptionClosePageEvent finishes the page.
 */
package com.velvafen.mobile.delivery.order.exception

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.exception.report.ExceptionReasonPresenter
import app.exception.binding.view.DataItemView
import app.plugin2.PluginStatus
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.delivery.order.exception.adapter.ExceptionReportAdapter
import com.velvafen.mobile.delivery.pojo.DataItem
import com.velvafen.mobile.delivery.pojo.exceptionreport.ProcessExceptionList
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast
import kotlinx.android.synthetic.main.activity_exception_report.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/exception_report/activity")
class ActivityExceptionReport : ImdadaActivity(), DataItemView {


    @Autowired(name = "extra_order")
    @JvmField
    var order: Order? = null

    lateinit var presenter: ExceptionReasonPresenter

    private var adapter: ExceptionReportAdapter? = null

    /**
     * Relies on onCreate having built the adapter, which happens only when an order was injected.
     */
    override fun onDataItemsLoaded(dataList: ArrayList<DataItem>) {
        adapter!!.replaceData(dataList)
    }

    override fun onLayoutReady() {
        super.onLayoutReady()

        ARouter.getInstance().inject(this)
        activityComponent.openExceptionReport(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_report
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("异常上报")
        // Without an order, nothing is registered or bound and the presenter receives no order.
        if (order != null) {
            eventBus.register(this)
            presenter.order = order!!
            adapter = ExceptionReportAdapter(mutableListOf())
            adapter!!.setOnReasonClickListener(object : ExceptionReportAdapter.OnReasonClickListener {
                override fun onReasonClick(reasons: ProcessExceptionList.Reasons) {
                    presenter.handleReason(reasons)
                }
            })
            recycler_view.layoutManager = LinearLayoutManager(this)
            adapter!!.bindToRecyclerView(recycler_view)
            recycler_view.setHasFixedSize(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExceptionClosePageEvent(event: ExceptionClosePageEvent) {
        finish()
    }

    /**
     * Reloads on each resume, so the list is refreshed whenever the page returns to the
     * foreground; skipped when the presenter marks the type unsupported.
     */
    override fun onResume() {
        super.onResume()
        if (!presenter.unsupportedType) {
            presenter.loadReasons()
        }
    }

    /**
     * When PluginStatus is enabled only a toast appears; otherwise an alert offers cancel and
     * upgrade, and UpgradeDialogClickListener handles its clicks.
     */
    override fun onEmpty() {
        if (PluginStatus.isEnabled()) {
            DDToast.showToast("当前版本无法完成订单配送，请升级至最新版本")
            return
        }
        MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 3, "exceptionUpgrade").setCancelText("取消")
            .setDestructiveButtons("立即升级")
            .setItemClickListener(UpgradeDialogClickListener())
            .setMessage("当前版本无法完成订单配送，请升级至最新版本")
            .create()
            .setTouchOutsideCancel(true)
            .show()
    }

}
