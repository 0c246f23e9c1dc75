/*
 * Lists the user's cash withdrawal history page by page, with pull-to-refresh and load-more.
 * onCreate builds the adapter over withdrawList, wires up the RecyclerView and the refresh
 * layout's listeners, then calls layout_refresh.p(). Both listeners call requestWithdrawRecords,
 * which resets pageIndex to 1 on a refresh, fetches pageSize records and advances pageIndex after
 * each successful page. renderRecords then either replaces the list or appends to it. pageIndex is
 * the state that links one load-more call to the next.
 */
package com.velvafen.mobile.android.user.wallet

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.rxserver.RxCallback
import com.velvafen.mobile.android.common.rxserver.ApiFactory
import com.velvafen.mobile.android.pojo.account.WithdrawHistory
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.user.wallet.adapter.WithdrawRecordAdapter
import com.velvafen.mobile.android.view.LoadingFooterView
import com.velvafen.mobile.android.view.RefreshHeaderView
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration
import com.scwang.smartrefresh.layout.d.a_2
import com.scwang.smartrefresh.layout.d.c_2
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.pelbeza.commons.tools.ListUtil
import com.pelbeza.commons.tools.ToastUtils

import kotlinx.android.synthetic.main.activity_new_withdraw_record.*

/**
 * 余额提现记录
 */
@Route(path = "/balance_history/activity")
class ActivityNewWithdrawRecord : ImdadaActivity() {


    // The list handed to the adapter in initAdapter. The item click handler reads cashWithdrawId
    // from it by adapter position.
    private var withdrawList: MutableList<WithdrawHistory>? = null

    private var adapter: WithdrawRecordAdapter ?= null
    // Sent to the server as the page size and also used as the threshold in renderRecords: a page
    // with fewer than 20 items is treated as the last.
    private val pageSize = 20
    // The 1-based index of the next page to request. It is reset by a refresh and incremented only
    // on success, so a failed load-more requests the same page again.
    private var pageIndex = 1


    override fun getLayoutId(): Int {
        return R.layout.activity_new_withdraw_record
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        title = "提现历史"
        // Must exist before initAdapter runs, because initAdapter passes it to the adapter.
        withdrawList = ArrayList()

        // The RecyclerView needs the adapter to be built first, and the refresh listeners are set
        // before layout_refresh.p() is called.
        initAdapter()
        initRecyclerView()
        initRefreshLayout()
        layout_refresh.p()
    }

    private fun initAdapter() {
        adapter = WithdrawRecordAdapter(withdrawList)
        // Opens the detail screen for the tapped record, identified by its cashWithdrawId.
        adapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            AppNavigator.toWithdrawDetail(
                withdrawList!![position].cashWithdrawId)
        })
        // The adapter shows this view when its data is empty, for example after a refresh that
        // returns no records or fails.
        val emptyView = View.inflate(this, R.layout.view_empty, null)
        emptyView.findViewById<TextView>(R.id.tv_empty).text = "暂无记录"
        emptyView.findViewById<ImageView>(R.id.iv_empty)
            .setImageResource(R.drawable.icon_empty_withdraw)
        adapter!!.emptyView = emptyView
    }

    private fun initRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.setHasFixedSize(true)
        recycler_view.addItemDecoration(
            DividerItemDecoration.Builder(this, 1, 1)
                .setDefaultStyle().setShowLastLine(true).build()
        )
        recycler_view.adapter = adapter
    }

    private fun initRefreshLayout() {
        layout_refresh.a(RefreshHeaderView(context))
        layout_refresh.a(LoadingFooterView(context))
        // A refresh passes true so page 1 is reloaded. A load-more passes false so it continues
        // from pageIndex.
        layout_refresh.a(c_2 { refreshLayout -> requestWithdrawRecords(true) })
        layout_refresh.a(a_2 { refreshLayout -> requestWithdrawRecords(false) })
        layout_refresh.b(false)
    }

    private fun requestWithdrawRecords(isRefresh: Boolean) {
        // A user id of 0 means login data is missing; no request is sent and the pull state is
        // ended through renderRecords.
        if (Transporter.getUserId() == 0) {
            ToastUtils.show(R.string.login_information_loss_prompt)
            renderRecords(isRefresh, null)
            return
        }
        if (isRefresh) {
            // For example, after three loaded pages pageIndex is 4. A refresh sends page 1, and on
            // success pageIndex becomes 2.
            pageIndex = 1
        }
        val call = ApiFactory.ApiContainer.getInstance().restClientDeliveryV1_0
            .getWithdrawHistory(pageIndex, pageSize)
        call.subscribeWithoutProgress(this, object : RxCallback<List<WithdrawHistory>>(this) {
            override fun onSuccess(withdrawHistoryList: List<WithdrawHistory>?) {
                // Incremented before rendering, even when the returned page is empty.
                pageIndex++
                renderRecords(isRefresh, withdrawHistoryList)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                // A failed refresh renders as empty results and a failed load-more only ends its
                // footer, so the refresh or load-more indicator is always ended.
                if (isRefresh) renderRecords(isRefresh, null) else layout_refresh.m()
            }

            override fun onFailed(apiResponse: ApiResponse<*>) {
                super.onFailed(apiResponse)
                if (isRefresh) renderRecords(isRefresh, null) else layout_refresh.m()
            }
        })
    }

    private fun renderRecords(isRefresh: Boolean, withdrawHistoryList: List<WithdrawHistory>?) {
        // layout_refresh.e receives true for a null or empty list; otherwise it receives whether
        // the page is short. For example, 12 items gives true and exactly 20 gives false.
        val isEmpty = ListUtil.isEmpty(withdrawHistoryList)
        if (isEmpty) {
            layout_refresh.e(true)
        } else {
            layout_refresh.e(withdrawHistoryList!!.size < pageSize)
        }
        // A refresh replaces the whole list, with null becoming an empty list that brings up the
        // empty view, and then scrolls to the top. A load-more appends only pages that are not
        // empty.
        if (isRefresh) {
            layout_refresh.l()
            val tmpList = withdrawHistoryList ?: ArrayList()
            adapter!!.replaceData(tmpList)
            recycler_view.scrollToPosition(0)
        } else {
            layout_refresh.m()
            if (!isEmpty) {
                adapter!!.addData(withdrawHistoryList!!)
            }
        }
    }

}
