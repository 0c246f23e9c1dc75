/*
 * Shows a paged list of orders supplied by an injected OrderNotCalledPresenter, with
 * pull-to-refresh, load-more and a contact button per order. The first page is requested on every
 * resume and on refresh with a null cursor. Load-more passes the adapter's last item as the
 * cursor. Results arrive in showOrders(), which builds DataItem rows: one type-0 header holding
 * the count and message, followed by one type-1 row per order.
 */
package com.velvafen.mobile.android.land.mytask

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.activity.ActivityMain
import com.velvafen.mobile.android.land.mytask.adapter.NoContactOrderAdapter
import com.velvafen.mobile.android.land.mytask.contract.OrderNotCalledView
import com.velvafen.mobile.android.land.mytask.presenter.OrderNotCalledPresenter
import com.velvafen.mobile.delivery.pojo.DataItem
import com.velvafen.mobile.android.pojo.v2.Order
import app.common.permission.ContactDialogHelper
import com.velvafen.mobile.android.view.LoadingFooterView
import com.velvafen.mobile.android.view.RefreshHeaderView
import com.scwang.smartrefresh.layout.a.h
import com.pelbeza.commons.tools.CollectionUtils
import com.pelbeza.commons.tools.ViewUtils
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_landdelivery_order_not_called.*

class ActivityLandDeliveryOrderNotCalledList : ImdadaActivity(), OrderNotCalledView {
    // Filled by activityComponent2.inject() in initView(), and must be set before onResume() calls
    // loadOrders().
    @Inject
    lateinit var presenter: OrderNotCalledPresenter
    private var adapter: NoContactOrderAdapter? = null

    private var emptyView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_landdelivery_order_not_called
    }

    override fun initView() {
        super.initView()
        activityComponent2.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fixed screen title set in code rather than from resources.
        title = "当天未联系客户的代收订单"

        initEmptyView()
        initRefreshList()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means the list is rebuilt from the first page whenever the
        // screen returns to the foreground.
        presenter.loadOrders(true, null)
    }

    private fun initEmptyView() {
        // showOrders() hides or shows this view depending on whether the latest refresh returned
        // orders.
        emptyView = findViewById(R.id.ll_empty)
        val emptyText = emptyView!!.findViewById<View>(R.id.tv_empty) as TextView
        val emptyImage = emptyView!!.findViewById<View>(R.id.iv_empty) as ImageView
        val emptyOperation = emptyView!!.findViewById<View>(R.id.tv_empty_operation) as TextView
        emptyOperation.visibility = View.VISIBLE
        // The empty-state action opens ActivityMain and finishes this screen, so back does not
        // return to the empty list.
        emptyOperation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(getActivity(), ActivityMain::class.java))
                finish()
            }
        })

        emptyText.setText(R.string.empty_finished_order)
        emptyImage.setImageResource(R.drawable.icon_empty_no_order)
    }

    private fun initRefreshList() {
        srl_order_not_called!!.a(RefreshHeaderView(getActivity()))
        srl_order_not_called!!.a(LoadingFooterView(getActivity()))
        // This callback fetches the next page, using the adapter's last item as the cursor.
        srl_order_not_called!!.a(object : com.scwang.smartrefresh.layout.d.a_2 {
            override fun a(refreshLayout: h) {
                presenter.loadOrders(false, adapter!!.last)
            }
        })
        // This callback reloads from the start with a null cursor, taking the refresh branch of
        // showOrders().
        srl_order_not_called!!.a(object : com.scwang.smartrefresh.layout.d.c_2 {
            override fun a_(refreshLayout: h) {
                presenter.loadOrders(true, null)
            }
        })

        recycler_view.layoutManager = LinearLayoutManager(getActivity())
        // Starts with no rows. Rows only appear once showOrders() delivers data.
        adapter = NoContactOrderAdapter(ArrayList<DataItem>())
        adapter!!.setOnContactClickListener(object : NoContactOrderAdapter.OnContactClickListener {
            override fun onContactClick(order: Order) {
                // Passes the order id with fixed arguments and an empty completion callback, so
                // nothing on this screen changes after the call.
                ContactDialogHelper.callVirtualPhone(
                    this@ActivityLandDeliveryOrderNotCalledList,
                    order.id,
                    2,
                    4,
                    false
                ) { }
            }
        })
        adapter!!.bindToRecyclerView(recycler_view)
    }

    override fun showOrders(refresh: Boolean, tasks: List<Order>?, num: Int, message: String?) {
        val data = ArrayList<DataItem>()

        // The flag passed to e() is true when the page is empty or holds fewer than 20 orders. For
        // example, 15 orders gives true and 20 gives false.
        val isEmpty = CollectionUtils.ListUtil.isEmpty(tasks)
        if (isEmpty)
            srl_order_not_called!!.e(true)
        else
            srl_order_not_called!!.e(tasks!!.size < 20)

        // A refresh rebuilds the whole list. The header row is built from num and message (an
        // empty string for null), and it is added even when there are no orders.
        if (refresh) {
            srl_order_not_called!!.l()
            val dataNum = ArrayList<String>()
            dataNum.add(num.toString() + "")
            dataNum.add(if (message != null) message else "")
            data.add(DataItem(0, dataNum))

            if (!isEmpty) {
                ViewUtils.hide(emptyView)
                for (order in tasks!!) {
                    data.add(DataItem(1, order))
                }
            } else {
                ViewUtils.show(emptyView)
            }
            // Replaces all existing rows, so earlier pages are dropped on refresh.
            adapter!!.replaceData(data)

            //返回顶部
            recycler_view.scrollToPosition(0)
        } else {
            // Load-more appends only type-1 rows and updates the existing header in place with the
            // new count and message. An empty page changes neither rows nor header.
            srl_order_not_called!!.m()
            if (!isEmpty) {
                for (goods in tasks!!) {
                    data.add(DataItem(1, goods))
                }
                adapter!!.updateHead(num.toString() + "", message)
                adapter!!.addData(data)
            }
        }
    }
}
