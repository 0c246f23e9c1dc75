/*
 * Shows a paged withdrawal history in a pull-to-refresh list. onCreate builds the shared
 * withdrawHistoryList, hands it to the adapter, wires the refresh layout and calls autoRefresh,
 * which reaches requestWithdrawRecords(true) through the refresh listener. Each response is
 * flattened into header and sub-entry rows and passed to onDataLoaded, which replaces or appends
 * adapter data and ends the refresh or load-more spinner. The page and totalPage fields carry
 * paging state between requests: a refresh resets page to 1, each success advances it, and
 * load-more stops once page passes totalPage.
 */
package com.velvafen.mobile.delivery.user.wallet

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.account.WithdrawHistory
import com.velvafen.mobile.delivery.pojo.account.WithdrawResponse
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.user.wallet.adapter.WithdrawRecordAdapter
import com.velvafen.mobile.delivery.view.TextPullRefreshFooter
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.pelbeza.commons.view.DDToast
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import app.net.subscriber.DadaProgressSubscriber
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.util3.CollectionUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_new_withdraw_record.*

@Route(path = "/balance_history/activity")
class ActivityNewWithdrawRecord : ImdadaActivity() {

    // Backing list given to the adapter when it is built; it holds both header and sub-entry rows,
    // and item clicks index into it by adapter position.
    private var withdrawHistoryList: MutableList<WithdrawHistory>? = null
    private var withdrawAdapter: WithdrawRecordAdapter? = null

    // Rows asked for per request; onDataLoaded compares the returned row count against it to
    // decide whether more data exists.
    private val pageSize = 10
    // Next page to request, starting at 1; it is reset on refresh and increased after every
    // successful response, even one without a withdrawal list.
    private var page = 1
    // Total pages from the last successful response; it stays 1 until one arrives.
    private var totalPage = 1

    override fun getLayoutId() = R.layout.activity_new_withdraw_record

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.openWithdrawRecord(this)
        title = "提现历史"
        // Created before initAdapter so the adapter receives this same list instance.
        withdrawHistoryList = ArrayList()
        initAdapter()
        initRecyclerView()
        initRefreshLayout()
        // Starts the first load through the refresh listener, so the header spinner is shown and
        // later finished by onDataLoaded.
        layout_refresh.autoRefresh()
    }

    private fun initAdapter() {
        withdrawAdapter = WithdrawRecordAdapter(R.layout.item_withdraw_record_child, R.layout.item_withdraw_record, withdrawHistoryList)

        val emptyView = View.inflate(this, R.layout.view_empty, null)
        emptyView.findViewById<TextView>(R.id.tv_empty).let {
            it.text = "暂无记录"
        }
        emptyView.findViewById<ImageView>(R.id.iv_empty).let {
            it.setImageResource(R.drawable.icon_empty_withdraw)
        }
        // Shown by the adapter whenever it has no rows.
        withdrawAdapter!!.emptyView = emptyView

        withdrawAdapter?.setOnItemClickListener { _, _, position ->
            withdrawHistoryList?.get(position)?.let {
                // Header rows are ignored; only sub-entry rows open the deposit process screen,
                // using the withdrawId of the SubWithdrawMsgBean held in t.
                if (it?.isHeader!!.not()) {
                    try {
                        val bean = withdrawHistoryList!![position].t as WithdrawHistory.SubWithdrawMsgBean
                        RouteNavigator.openDepositProcess(bean.withdrawId.toLong())
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    private fun initRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.setHasFixedSize(true)
        recycler_view.adapter = withdrawAdapter
    }

    private fun initRefreshLayout() {
        layout_refresh.setRefreshHeader(WavePullRefreshHeader(getActivity()))
        layout_refresh.setRefreshFooter(TextPullRefreshFooter(getActivity(),"正在加载更多数据","没有更多了"))
        layout_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestWithdrawRecords(true)
            }
        })
        layout_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: page and totalPage both start at 1, and after the first success page is
                // 2. With totalPage 3, load-more fetches pages 2 and 3, then page 4 exceeds 3 and
                // the footer switches to no more data.
                if (page <= totalPage) {
                    requestWithdrawRecords(false)
                } else {
                    // All pages loaded: mark no more data and finish loading
                    layout_refresh.setNoMoreData(true)
                    layout_refresh.finishLoadMore()
                }
            }
        })
        // Load-more runs only when the user pulls the footer, not automatically on reaching the
        // list end.
        layout_refresh.setEnableAutoLoadMore(false)
    }

    private fun onDataLoaded(isRefresh: Boolean, dataList: List<WithdrawHistory>?) {
        // A null list and an empty list are both treated as empty.
        var dataListEmpty: Boolean = CollectionUtils.isEmpty(dataList)
        if (dataListEmpty) {
            layout_refresh.setNoMoreData(true)
        } else {
            // The size counts flattened rows, headers included: two withdrawals with three
            // sub-entries each give 8 rows, fewer than 10, so no more data is flagged.
            layout_refresh.setNoMoreData(dataList!!.size < pageSize)
        }
        // Refresh replaces every row, using an empty list when dataList is null, and scrolls back
        // to the top; load-more appends only non-empty data.
        if (isRefresh) {
            layout_refresh.finishRefresh()
            layout_refresh.setNoMoreData(false)
            withdrawAdapter!!.replaceData(dataList ?: ArrayList())
            recycler_view.scrollToPosition(0)
        } else {
            layout_refresh.finishLoadMore()
            if (!dataListEmpty) {
                withdrawAdapter!!.addData(dataList!!)
            }
        }
    }

    private fun requestWithdrawRecords(isRefresh: Boolean) {
        // A user id of 0 stops the request before any network call; the spinner is still finished
        // through onDataLoaded.
        if (Transporter.getUserId() == 0) {
            DDToast.showToast(R.string.login_information_loss_prompt)
            onDataLoaded(isRefresh, null)
            return
        }
        if (isRefresh) {
            // Only a refresh restarts at page 1; load-more uses page as already advanced by the
            // previous success.
            page = 1
        }
        ApiContainer.getInstance().restClientDeliveryV2_0.getSettlementHistory(
                page,
                pageSize)
                .subscribe(this, object : DadaProgressSubscriber<WithdrawResponse>(this) {
                    override fun onDadaError(e: Throwable) {
                        super.onDadaError(e)
                        // A failed refresh passes through onDataLoaded with null and a failed
                        // load-more only ends its footer, so the spinner is finished and the list
                        // is not left waiting.
                        if (isRefresh) onDataLoaded(isRefresh, null) else layout_refresh.finishLoadMore()
                    }

                    // A server-reported failure ends the spinners the same way a thrown error
                    // does.
                    override fun onDadaFailure(response: ApiResponse<*>) {
                        super.onDadaFailure(response)
                        if (isRefresh) onDataLoaded(isRefresh, null) else layout_refresh.finishLoadMore()
                    }

                    override fun onDadaSuccess(response: WithdrawResponse?) {
                        // Incremented before the response is checked, so a null body still
                        // advances paging.
                        page++
                        if (response != null && response.withdrawMsg != null) {
                            totalPage = response.totalPage
                            val list = mutableListOf<WithdrawHistory>()

                            // Each withdrawal becomes a header row followed by its sub-entries
                            response.withdrawMsg.forEachIndexed { index, withdraw ->
                                val header = WithdrawHistory(true, "")
                                // The header row carries withdrawal-level amount, time and service
                                // charge, built with an empty second argument.
                                header.amount = withdraw.amount
                                header.time = withdraw.time
                                header.serviceCharge = withdraw.serviceCharge
                                list.add(header)
                                withdraw.subWithdrawMsg.forEach { sub ->
                                    val subItem = WithdrawHistory.SubWithdrawMsgBean()
                                    subItem.bank = sub.bank
                                    subItem.amount = sub.amount
                                    subItem.status = sub.status
                                    subItem.content = sub.content
                                    subItem.statusColor = sub.statusColor
                                    subItem.withdrawId = sub.withdrawId
                                    subItem.bankNo = sub.bankNo
                                    // Each sub-entry is copied field by field into a new bean and
                                    // wrapped as a non-header row directly after its header.
                                    list.add(WithdrawHistory(subItem))
                                }
                            }
                            onDataLoaded(isRefresh, list)
                        } else {
                            // A null response or a missing withdrawMsg is handled like an empty
                            // page.
                            onDataLoaded(isRefresh, null)
                        }
                    }
                })
    }
}
