/*
 * Shows past reservation tasks as a paged list in a pull-to-refresh layout. Pulling down calls
 * presenter.loadTasks(true) and pulling up calls loadTasks(false), and onTaskInfoLoaded applies
 * the result by replacing or appending rows. onViewCreated here only builds the views and does not
 * call refreshView, so loading starts when refreshView runs or the user pulls. A tapped row opens
 * its reservation's detail web page.
 */
package com.velvafen.mobile.delivery.order.reserve.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.order.reserve.adapter.HistoryReservationAdapter;
import com.velvafen.mobile.delivery.pojo.reservation.ReservationTaskInfo;
import com.velvafen.mobile.delivery.view.TextPullRefreshFooter;
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.base.fragment.BaseFragment;
import app.util3.CollectionUtils;
import reservationList.ReservationTaskView;
import alvaVex.HistoryReservationPresenter;
import alvaVex.ReservationRefreshView;
import app.navigation.RouteNavigator;
import web.urls.WebUrls;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class FragmentHistoryReservation extends BaseFragment implements ReservationTaskView, ReservationRefreshView {

    /**
     * Assigned by FragmentHistoryReservation_ViewBinding and nulled on unbind, hence the check in
     * refreshView.
     */
    @BindView(R.id.layout_refresh)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @Inject
    public HistoryReservationPresenter presenter;
    public HistoryReservationAdapter adapter;

    @Override
    public int createLayoutId() {
        return R.layout.fragment_reserved_history;
    }

    @Override
    public boolean isNeedLazyLoad() {
        return false;
    }

    @Override
    public void injectMethod() {
        super.injectMethod();
        // super.injectMethod runs first, then the application's presenter component fills
        // presenter.
        DadaApplication.getInstance().getPresenterComponent().injectHistoryReservation(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    public final void initViews() {
        // Shown by the adapter instead of rows whenever the list is empty, including after a
        // refresh that returns null.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("暂无历史任务");
        ((ImageView) emptyView.findViewById(R.id.iv_empty)).setImageResource(R.drawable.icon_empty_no_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HistoryReservationAdapter(R.layout.item_reservation_task);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(emptyView);

        refreshLayout.setRefreshHeader(new WavePullRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new TextPullRefreshFooter(getActivity()));
        // Pull-up asks for the next page and pull-down for a fresh first page; both answers arrive
        // in onTaskInfoLoaded.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.loadTasks(false);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadTasks(true);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns null for a position outside the data, so such a tap opens
                // nothing.
                ReservationTaskInfo taskInfo = FragmentHistoryReservation.this.adapter.getItem(position);
                if (taskInfo != null) {
                    RouteNavigator.openWebViewSimple(WebUrls.getAppointmentDetailUrl(taskInfo.getReservationId()));
                }
            }
        });
    }

    @Override
    public void onTaskInfoLoaded(boolean isRefresh, List<ReservationTaskInfo> data) {
        boolean empty = CollectionUtils.isEmpty(data);
        // A batch under 10 items, or none, marks the end; for example, 10 items leave load-more
        // enabled, while 9 disable it.
        refreshLayout.setNoMoreData(empty ? true : (data.size() >= 10 ? false : true));
        if (isRefresh) {
            // Refresh replaces every row, with null treated as an empty list, and scrolls to the
            // top so the new first page is visible.
            refreshLayout.finishRefresh();
            if (data == null) data = new ArrayList<>();
            adapter.replaceData(data);
            recyclerView.scrollToPosition(0);
        } else {
            // Load-more only ends the footer when the batch is empty, leaving existing rows
            // untouched.
            refreshLayout.finishLoadMore();
            if (!empty) {
                adapter.addData(data);
            }
        }
    }

    @Override
    public void refreshView() {
        // refreshLayout is null before binding or after unbind, and then the call is skipped.
        if (refreshLayout != null) {
            // autoRefresh shows the header and fires the refresh listener, that is,
            // loadTasks(true).
            refreshLayout.autoRefresh();
        }
    }
}
