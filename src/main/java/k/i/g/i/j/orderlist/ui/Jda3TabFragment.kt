/*
 * Shows the docking orders fetched by ConnectionPresenter in a pull-to-refresh list and acts as
 * its TongBizView. A pull-down or the automatic refresh in onViewCreated requests from id 0 with
 * isRefresh true, and a pull-up requests from the saved lastId. Every reply comes back through
 * showTongBiz, which ends both refresh states, updates lastId and the orders list, and rebinds the
 * adapter. The presenter is attached in injectMethod and detached in onDestroy.
 */
package k.i.g.i.j.orderlist.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.BaseFragment
import app.util3.ViewUtils
import land.task.tabs.view.TongBizView
import app.delivery.tongbiz.list.ConnectionPresenter
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.view.TextPullRefreshFooter
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.velvafen.mobile.delivery.view.recyclerview.SmartRefreshLayoutNoBug
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.newda.adapter.ConnectionAdapter
import com.velvafen.mobile.land.pojo.JDA3TongBiz
import com.scwang.smartrefresh.layout.api.RefreshLayout as h_2
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class Jda3TabFragment : BaseFragment(), TongBizView {

    private var emptyLayout: LinearLayout? = null
    /**
     * Cursor for the next load-more request; it changes only when a non-empty page arrives.
     */
    private var lastId = 0L
    lateinit var presenter: ConnectionPresenter
    /**
     * Owned by the fragment and accumulated across pages; it is cleared only on a refresh.
     */
    private val orders = ArrayList<JDA3TongBiz.DataJDAOrder>()
    private var adapter: ConnectionAdapter? = null
    private var tvEmpty: TextView? = null

    /**
     * Both states are finished because a reply may end either a refresh or a load-more, and the
     * caller does not say which.
     */
    fun stopRefreshing() {
        view?.findViewById<SmartRefreshLayoutNoBug>(R.id.refreshLayout)
            ?.finishRefresh()
        view?.findViewById<SmartRefreshLayoutNoBug>(R.id.refreshLayout)?.finishLoadMore(true)
    }

    override fun createLayoutId(): Int {
        return R.layout.activity_common_list_layout
    }

    fun initView() {
        tvEmpty?.text = getString(R.string.land_no_order_record)

        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
            LinearLayoutManager(context)
        adapter = ConnectionAdapter(null)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter

        requireView().findViewById<SmartRefreshLayoutNoBug>(R.id.refreshLayout)?.apply {
            setRefreshHeader(WavePullRefreshHeader(this@Jda3TabFragment.context))
            // The !! throws if the fragment is not attached to a context at this point.
            setRefreshFooter(TextPullRefreshFooter(this@Jda3TabFragment.context!!))
            // loading more continues from the last received id
            setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: h_2) {
                    presenter.loadOrders(lastId, false)
                }
            })
            // a refresh starts again from the first page
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: h_2) {
                    presenter.loadOrders(0, true)
                }
            })
        }
    }

    override fun injectMethod() {
        ARouter.getInstance().inject(this)
        presenter = ConnectionPresenter()
        presenter.attachView(this)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyLayout = view.findViewById(R.id.ll_empty)
        tvEmpty = view.findViewById(R.id.tvEmpty)
        tvEmpty?.visibility = View.VISIBLE
        initView()
        // Triggers onRefresh, which loads the first page with isRefresh true.
        requireView().findViewById<SmartRefreshLayoutNoBug>(R.id.refreshLayout)
            ?.autoRefresh()
    }

    override fun showTongBiz(data: JDA3TongBiz?, isRefresh: Boolean) {
        stopRefreshing()
        // An empty or failed reply on load-more leaves the list and lastId as they were. For
        // example, with 20 orders shown, the list stays at 20 and the next pull-up asks for the
        // same lastId again.
        if (data == null || data.orderInfoList.isNullOrEmpty()) {
            if (isRefresh) {
                orders.clear()
                ViewUtils.helper.show(emptyLayout)
            }
        } else {
            lastId = data.lastId
            ViewUtils.helper.hide(emptyLayout)
            // On a refresh the new page replaces the old rows; otherwise it is appended. For
            // example, 20 rows plus a page of 10 gives 30.
            if (isRefresh) orders.clear()
            orders.addAll(data.orderInfoList)
        }
        // The adapter always receives the whole accumulated list, not just the newest page.
        adapter?.replaceData(orders)
        adapter?.notifyDataSetChanged()
    }

}
