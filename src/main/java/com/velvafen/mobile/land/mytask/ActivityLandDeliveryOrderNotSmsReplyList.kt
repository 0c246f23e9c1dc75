/*
 * Shows a paged list of orders with unhandled customer replies, reachable through an ARouter route
 * and fed by NoContactOrderNewPresenter. The first page is loaded once in onCreate and again on
 * pull-down; a pull-up appends the next page, using the adapter's last table id as the cursor. The
 * presenter answers through onOrderPageLoaded, which builds a header row (type 0) and one row per
 * order (type 1), and keeps the total and tip in fields. EventBus SmsHandleEvents then change
 * orders in place, either marking them or removing them and decrementing that stored total, so the
 * list stays current without a reload. Real-time log events are sent when the screen opens and
 * when a reply is handled.
 */
package com.velvafen.mobile.land.mytask

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util3.CollectionUtils
import app.util3.EventParams
import app.util3.ViewUtils
import app.core.click.ClickGuard
import app.common.permission.ContactDialogHelper
import app.land.batch.unpass.NoContactOrderNewPresenter
import k.i.g.i.i.view.OrderPageLoadView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.SmsHandleEvent
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.pojo.DataItem
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.TextPullRefreshFooter
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.adapter.NoSmsReplyOrderAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/land/no_sms_reply/activity")
class ActivityLandDeliveryOrderNotSmsReplyList : ImdadaActivity(), OrderPageLoadView {

    /**
     * Created lazily with an empty list. Both onOrderPageLoaded and onSmsHandleEvent change its
     * rows.
     */
    private val adapter: NoSmsReplyOrderAdapter by lazy { NoSmsReplyOrderAdapter(mutableListOf()) }
    /**
     * This is lateinit and assigned in onLayoutReady. The load call in onCreate requires that
     * assignment to have happened already.
     */
    lateinit var presenter: NoContactOrderNewPresenter

    private lateinit var emptyView: View
    /**
     * A copy of the last server total, kept so onSmsHandleEvent can lower the header count locally
     * when it removes an order.
     */
    private var totalCount: Int = 0
    /**
     * Always non-null, because onOrderPageLoaded stores an empty string in place of a null tip.
     */
    private var headTip: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_landdelivery_order_not_sms_reply
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "未处理的客户回复订单"

        // Registering here lets onSmsHandleEvent receive events on the main thread.
        EventBus.getDefault().register(this)

        initEmptyView()
        initList()

        // This is the only automatic load, since this screen has no onResume reload. Later changes
        // arrive by refresh, paging, or events.
        this.presenter.loadNoContactOrders(true, null)

        // Logs the screen being opened, with the user id and a timestamp in milliseconds.
        AppLogSender.setRealTimeLog(
            "30036", EventParams.factory.empty()
                .put("userId", Transporter.getUserId())
                .put("time", System.currentTimeMillis())
                .params
        )
    }

    override fun onLayoutReady() {
        // ARouter injection runs before the presenter is created and attached.
        ARouter.getInstance().inject(this)
        presenter = NoContactOrderNewPresenter()
        this.presenter.attachView(this)
    }

    /**
     * The action button in the empty view opens ActivityMain and closes this screen. Rapid repeat
     * taps are ignored.
     */
    private fun initEmptyView() {
        emptyView = findViewById(R.id.ll_empty)
        val emptyText = emptyView.findViewById<TextView>(R.id.tv_empty)
        val emptyImage = emptyView.findViewById<ImageView>(R.id.iv_empty)
        val tvEmptyOperation = emptyView.findViewById<TextView>(R.id.tv_empty_operation)
        tvEmptyOperation.setVisibility(View.VISIBLE)
        tvEmptyOperation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                startActivity(Intent(getActivity(), ActivityMain::class.java))
                finish()
            }
        })
        emptyText.setText(R.string.empty_finished_order)
        emptyImage.setImageResource(R.drawable.icon_empty_no_order)
    }

    private fun initList() {
        findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).setRefreshHeader(
            WavePullRefreshHeader(
                getActivity()
            )
        )
        findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).setRefreshFooter(
            TextPullRefreshFooter(
                getActivity()
            )
        )
        // load the next page after the last loaded item
        findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadNoContactOrders(false, adapter.getLastTableId())
            }
        })
        findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A null cursor with true requests the first page, and the result replaces all
                // rows.
                presenter.loadNoContactOrders(true, null)
            }
        })

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(
            getActivity()
        )
        // One listener serves both row actions: opening the handling screen and calling the
        // customer.
        adapter.contactClickListener = object : NoSmsReplyOrderAdapter.ReplyActionListener {
            // This method opens ActivityLandDeliverySmsHandle with the order id and logs the
            // action. It does not change the list itself.
            override fun onFillResult(item: Order) {
                val intent = Intent(
                    this@ActivityLandDeliveryOrderNotSmsReplyList,
                    ActivityLandDeliverySmsHandle::class.java
                )
                intent.putExtra("orderId", item.id)
                BaseDialogActivity.startActivityWithSlideIn(
                    this@ActivityLandDeliveryOrderNotSmsReplyList,
                    intent
                )
                AppLogSender.setRealTimeLog(
                    "30039", EventParams.factory.empty()
                        .put("userId", Transporter.getUserId())
                        .put("orderId", item.id)
                        .put("time", System.currentTimeMillis())
                        .params
                )
            }

            // When the call dialog completes, the callback marks the order with reply result 2 and
            // redraws only the row at the position the adapter passed in.
            override fun onContact(item: Order, position: Int) {
                ContactDialogHelper.callVirtualPhone(
                    this@ActivityLandDeliveryOrderNotSmsReplyList,
                    item.id,
                    2,
                    7,
                    false,
                    object : Runnable {
                        override fun run() {
                            item.sms_reply_result = 2
                            adapter.notifyItemChanged(position)
                        }
                    })
            }

        }
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recycler_view))
    }

    /**
     * The total and tip are saved before the rows are built, so later event handling counts down
     * from the latest server total.
     */
    override fun onOrderPageLoaded(
        isRefresh: Boolean,
        orderList: List<Order>?,
        totalCount: Int,
        headTip: String?
    ) {
        this.totalCount = totalCount
        this.headTip = if (headTip == null) "" else headTip
        val dataList = ArrayList<DataItem>()
        val isListEmpty = CollectionUtils.isEmpty(orderList)
        if (isListEmpty) {
            findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).setNoMoreData(true)
        } else {
            // Pages shorter than 20 orders, or empty ones, turn off load-more. For example, 7
            // orders disable it and 20 keep it enabled.
            findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).setNoMoreData(orderList!!.size < 20)
        }

        if (isRefresh) {
            findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).finishRefresh()
            // header item: total count and tip
            val header = mutableListOf<String?>()
            header.add(totalCount.toString())
            header.add(if (headTip == null) "" else headTip)
            // The header row holds the total as text followed by the tip, with null replaced by an
            // empty string.
            dataList.add(DataItem(0, header))

            if (!isListEmpty) {
                ViewUtils.hide(emptyView)
                for (order in orderList!!) {
                    dataList.add(DataItem(1, order))
                }
            } else {
                // On an empty refresh the header row is still shown, together with the empty view.
                ViewUtils.show(emptyView)
            }

            adapter.replaceData(dataList)
            findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
        } else {
            // An empty appended page leaves both the rows and the header as they were.
            findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).finishLoadMore()
            if (!isListEmpty) {
                for (order in orderList!!) {
                    dataList.add(DataItem(1, order))
                }
                // The header takes the newest server total before the rows are appended.
                adapter.updateHeader(totalCount.toString(), headTip)
                adapter.addData(dataList)
            }
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Searches the order rows for the event's order id and skips the header row. Result 2 marks
     * the order in place. Result 3 marks it, removes the row, and lowers the count. For example, a
     * stored total of 5 becomes 4 in the header. The search stops at the first match, and the
     * whole list is redrawn whenever the data is not empty, even if nothing matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onSmsHandleEvent(event: SmsHandleEvent) {
        if (CollectionUtils.isNotEmpty(adapter.data)) {
            val iterator = adapter.data.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.itemType == 1 && item.data != null) {
                    val order = item.data as Order
                    if (order.id == event.orderId) {
                        if (event.nextSmsReplyResult == 2) {
                            order.sms_reply_result = 2
                        } else if (event.nextSmsReplyResult == 3) {// 从未处理列表中移除
                            order.sms_reply_result = 3
                            // Removing through the iterator changes adapter.data while it is being
                            // traversed without breaking the loop. The adapter is not told about
                            // the removal until notifyDataSetChanged runs.
                            iterator.remove()
                            // The guard keeps the header count from going below zero when more
                            // removals arrive than the stored total.
                            if (totalCount > 0) {
                                totalCount -= 1
                                adapter.updateHeader(totalCount.toString(), headTip)
                            }
                        }
                        break
                    }
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

}
