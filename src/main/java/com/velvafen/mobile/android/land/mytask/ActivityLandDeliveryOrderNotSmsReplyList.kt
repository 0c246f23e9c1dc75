package com.velvafen.mobile.android.land.mytask

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.common.base.BaseDialogActivity
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.SmsHandleEvent
import com.velvafen.mobile.android.activity.ActivityMain
import com.velvafen.mobile.android.land.mytask.adapter.NoSmsReplyOrderAdapter
import com.velvafen.mobile.android.land.mytask.contract.OrderListView
import com.velvafen.mobile.android.land.mytask.presenter.NoSmsReplyOrderPresenter
import com.velvafen.mobile.delivery.pojo.DataItem
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.pojo.v2.Order
import com.velvafen.mobile.android.utils.ContactUtil
import com.velvafen.mobile.android.view.RefreshFooterView
import com.velvafen.mobile.android.view.RefreshHeaderView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.pelbeza.commons.tools.ChainMap
import com.pelbeza.commons.tools.ListUtil
import com.pelbeza.commons.tools.ViewUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

@Route(path = "/no_sms_reply/activity")
class ActivityLandDeliveryOrderNotSmsReplyList : ImdadaActivity(), OrderListView {
    @Inject
    lateinit var presenter: NoSmsReplyOrderPresenter
    private lateinit var emptyView: View
    private lateinit var adapter: NoSmsReplyOrderAdapter
    private var page: Int = 0
    private var lastCursor: String = ""

    override fun getLayoutId(): Int =
        R.layout.activity_landdelivery_order_not_sms_reply

    override fun initView() {
        super.initView()
        activityComponent2.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "未处理的客户回复订单"
        EventBus.getDefault().register(this)
        onCloseClicked()
        onBackClicked()
        // Both setup calls must run first, since showOrders uses emptyView and adapter, which are
        // lateinit and only assigned there.
        presenter.loadOrders(true, null)
        AppLogger.log("30036",
                ChainMap.ParamsBuilder.create().put("userId", Transporter.getUserId()).put("time", System.currentTimeMillis()).map())
    }

    private fun onCloseClicked() {
        emptyView = findViewById(R.id.ll_empty)
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tv_empty)
        val ivEmpty = emptyView.findViewById<ImageView>(R.id.iv_empty)
        val tvEmptyOperation = emptyView.findViewById<TextView>(R.id.tv_empty_operation)
        tvEmptyOperation.visibility = View.VISIBLE
        tvEmptyOperation.setOnClickListener {
            val intent = Intent(getActivity(), ActivityMain::class.java)
            startActivity(intent)
            this@ActivityLandDeliveryOrderNotSmsReplyList.finish()
        }

        tvEmpty.setText(R.string.empty_finished_order)
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order)
    }

    private fun onBackClicked() {
        findViewById<SmartRefreshLayout>(R.id.srl_order_not_called)
                .a(RefreshHeaderView(getActivity()))
        findViewById<SmartRefreshLayout>(R.id.srl_order_not_called)
                .a(RefreshFooterView(getActivity()))
        findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).a(object : com.scwang.smartrefresh.layout.d.a_2 {
            override fun a(refreshLayout: com.scwang.smartrefresh.layout.a.h) {
                // Loading more continues after the last order id the adapter holds; refreshing
                // passes null to start over.
                presenter.loadOrders(false, adapter.lastOrderTableId)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).a(object : com.scwang.smartrefresh.layout.d.c_2 {
            override fun a_(refreshLayout: com.scwang.smartrefresh.layout.a.h) {
                presenter.loadOrders(true, null)
            }
        })
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(getActivity())
        // The adapter starts empty; rows arrive only through showOrders.
        adapter = NoSmsReplyOrderAdapter(ArrayList())
        adapter.setListener(object : NoSmsReplyOrderAdapter.OperateListener {
            override fun onContact(order: Order, position: Int) {
                // On success only the tapped row is marked result 2 and redrawn, without reloading
                // the list.
                ContactUtil.contact(this@ActivityLandDeliveryOrderNotSmsReplyList, order.id, 2, 7, false, Runnable {
                    order.sms_reply_result = 2
                    adapter.notifyItemChanged(position)
                })
            }

            override fun onFillResult(order: Order) {
                val intent = Intent(this@ActivityLandDeliveryOrderNotSmsReplyList, ActivityLandDeliverySmsHandle::class.java)
                intent.putExtra("orderId", order.id)
                BaseDialogActivity.start(this@ActivityLandDeliveryOrderNotSmsReplyList, intent)
                AppLogger.log("30039",
                        ChainMap.ParamsBuilder.create().put("userId", Transporter.getUserId())
                                .put("orderId", order.id)
                                .put("time", System.currentTimeMillis()).map())
            }
        })
        adapter.bindToRecyclerView(findViewById(R.id.recycler_view))
    }

    override fun showOrders(refresh: Boolean, orders: List<Order>?, page: Int, cursor: String?) {
        this.page = page
        // A null cursor is kept as an empty string, so the header update in onSmsHandleEvent never
        // gets null.
        this.lastCursor = cursor ?: ""
        val orderItems = ArrayList<DataItem>()
        val nullOrEmptyOrders = ListUtil.isEmpty(orders)
        if (nullOrEmptyOrders) {
            findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).e(true)
        } else {
            // Fewer than 20 orders in a batch passes true here; a batch of 12 gives true and a
            // batch of 20 gives false.
            findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).e(orders!!.size < 20)
        }
        if (refresh) {
            findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).l()
            // header row (type 0) with the count and the accompanying text
            val extra = ArrayList<String>()
            extra.add(page.toString())
            extra.add(cursor ?: "")
            orderItems.add(DataItem(0, extra))

            if (!nullOrEmptyOrders) {
                ViewUtil.gone(emptyView)
                for (o in orders!!) {
                    orderItems.add(DataItem(1, o))
                }
            } else {
                // The header row is still placed in the list when the empty view is shown.
                ViewUtil.visible(emptyView)
            }
            adapter.replaceData(orderItems)
            // After a refresh replaces the data, the list scrolls back to the header row.
            findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
        } else {
            findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).m()
            // An empty load-more leaves the list and the header as they were.
            if (nullOrEmptyOrders) {
                return
            }
            for (o in orders!!) {
                orderItems.add(DataItem(1, o))
            }
            // On load-more the header takes the newest page and cursor before the new rows are
            // appended.
            adapter.updateHeader(page.toString(), cursor)
            adapter.addData(orderItems)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmsHandleEvent(event: SmsHandleEvent) {
        if (ListUtil.isNotEmpty(adapter.data)) {
            val iterator = adapter.data.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                // Only type 1 rows carry an Order; the type 0 header row is skipped so the cast
                // below cannot hit its string list.
                if (item.itemType != 1 || item.data == null) {
                    continue
                }
                val order = item.data as Order
                if (order.id != event.orderId) {
                    continue
                }

                // result 3 removes the order from the list and lowers the shown count
                if (event.result == 2) {
                    order.sms_reply_result = 2
                } else if (event.result == 3) {
                    order.sms_reply_result = 3
                    // Removing through the iterator is the one way to drop the row without
                    // breaking the loop over adapter.data.
                    iterator.remove()
                    // The page value doubles as the header count, and the guard keeps it from
                    // going below zero; a count of 5 shows as 4.
                    if (page > 0) {
                        page--
                        adapter.updateHeader(page.toString(), lastCursor)
                    }
                }
                // Only the first row with a matching order id is changed.
                break
            }
            // The whole list is redrawn even when no order matched, because removal shifts every
            // later position.
            adapter.notifyDataSetChanged()
        }
    }
}
