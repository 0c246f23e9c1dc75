/*
 * Lists exception reasons for the order passed in through ARouter and lets the user pick one. The
 * presenter loads the data and returns it through showDataList, which fills the adapter, and a
 * tapped reason goes back to presenter.onReasonSelected. When the presenter calls onCloseClicked,
 * an alert offers an upgrade check whose outcome UpgradeCheckCallback reports. An
 * ExceptionClosePageEvent posted on the bus finishes the page.
 */
package com.velvafen.mobile.android.order.exception

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.android.order.exception.adapter.ExceptionReportAdapter
import com.velvafen.mobile.android.order.exception.contract.ExceptionReportView
import com.velvafen.mobile.android.order.exception.presenter.ExceptionReportPresenter2
import com.velvafen.mobile.delivery.pojo.DataItem
import com.velvafen.mobile.android.pojo.exceptionreport.ProcessExceptionList
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.pojo.v2.Order
import com.velvafen.mobile.android.utils.UpgradeHelper
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView

import kotlinx.android.synthetic.main.activity_exception_report.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import javax.inject.Inject

@Route(path = "/exception_report/activity")
class ActivityExceptionReport : ImdadaActivity(), ExceptionReportView {
    @Inject
    lateinit var presenter: ExceptionReportPresenter2

    @Autowired(name = "extra_order")
    @JvmField
    var order: Order? = null
    private var adapter: ExceptionReportAdapter? = null

    override fun initView() {
        super.initView()
        ARouter.getInstance().inject(this)
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("异常上报")
        // Without an order nothing is set up: the page does not listen for close events and
        // adapter stays null, so showDataList must only be reached when an order was passed.
        if (order != null) {
            eventBus.register(this)
            presenter.setOrder(order)
            adapter = ExceptionReportAdapter(ArrayList())
            adapter!!.setOnReasonClickListener(object : ExceptionReportAdapter.OnReasonClickListener {
                override fun onReasonClick(reason: ProcessExceptionList.Reasons) {
                    presenter.onReasonSelected(reason)
                }
            })
            recycler_view.layoutManager = LinearLayoutManager(this)
            adapter!!.bindToRecyclerView(recycler_view)
            recycler_view.setHasFixedSize(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading repeats on each resume until the presenter reports data as loaded; after that,
        // returning to the page keeps the current list.
        if (!presenter.isLoaded()) {
            presenter.loadData()
        }
    }

    override fun showDataList(dataList: ArrayList<DataItem>) {
        // The whole list is replaced with the presenter's data rather than appended to.
        adapter!!.replaceData(dataList)
    }

    override fun onCloseClicked() {
        MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 3, "exceptionUpgrade")
                .setCancelText("取消")
                .setOtherTexts(arrayOf<String>("立即升级"))
                .setOnItemClickListener(object : DialogItemClickListener() {
                    override fun onDialogItemClick(o: Any, index: Int) {
                        // Only index 0 starts the upgrade check, and the dialog has a single extra
                        // text; any other index does nothing here.
                        if (index == 0) {
                            UpgradeHelper.checkUpgrade(this@ActivityExceptionReport, Transporter.getUserId(), "示例应用", true, UpgradeCheckCallback())
                        }
                    }
                }).setMessage("当前版本无法完成订单配送，请升级至最新版本")
                .create().setCancelable(true).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExceptionClosePageEvent(event: ExceptionClosePageEvent) {
        // Finishes on every close event, including the one the result page posts before continuing
        // delivery.
        finish()
    }

    override fun contentView(): Int {
        return R.layout.activity_exception_report
    }
}
