/*
 * Shows reserved tasks as a paged list in a pull-to-refresh layout. Pulling down calls
 * presenter.loadTasks(true) and pulling up calls loadTasks(false). The presenter answers through
 * onTaskListLoaded, which replaces or appends rows and decides whether more pages exist.
 * onViewCreated reads the tab argument, builds the views and starts the first load. A tapped row
 * opens its detail web page.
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
import com.velvafen.mobile.delivery.order.reserve.ActivityReservationTasks;
import com.velvafen.mobile.delivery.order.reserve.adapter.HasReservedAdapter;
import com.velvafen.mobile.delivery.pojo.reservation.ReservationTaskInfo;
import com.velvafen.mobile.delivery.view.TextPullRefreshFooter;
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.base.fragment.BaseFragment;
import app.util3.CollectionUtils;
import reservationList.ReservationTaskListView;
import alvaVex.HasReservedPresenter;
import alvaVex.ReservationRefreshView;
import app.navigation.RouteNavigator;
import web.urls.WebUrls;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 已预约任务界面
 */
public class FragmentHasReserved extends BaseFragment implements ReservationTaskListView, ReservationRefreshView {
    /**
     * Filled by FragmentHasReserved_ViewBinding and set back to null on unbind, which is why
     * refreshView checks it.
     */
    @BindView(R.id.layout_refresh)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @Inject
    public HasReservedPresenter presenter;
    public HasReservedAdapter adapter;
    /**
     * True only when the "initialTabItem" argument equals 1, so 1 gives true, while 0 or 2 give
     * false.
     */
    public boolean initialTabSelected;
    /**
     * Cleared at the end of every onTaskListLoaded call, so only the first result can trigger the
     * tab switch.
     */
    public boolean firstLoad = true;

    @Override
    public int createLayoutId() {
        return R.layout.fragment_has_reserved;
    }

    @Override
    public boolean isNeedLazyLoad() {
        return false;
    }

    @Override
    public void injectMethod() {
        super.injectMethod();
        DadaApplication.getInstance().getPresenterComponent().injectHasReserved(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must not be null here; a missing key falls back to 0, which leaves
        // initialTabSelected false.
        int initialTabIndex = getArguments().getInt("initialTabItem", 0);
        initialTabSelected = initialTabIndex == 1;
        // initViews has to come first: refreshView calls autoRefresh, which only reaches the
        // presenter through the refresh listener that initViews installs.
        initViews();
        refreshView();
    }

    public final void initViews() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("暂无已预约订单");
        ((ImageView) emptyView.findViewById(R.id.iv_empty)).setImageResource(R.drawable.icon_empty_no_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HasReservedAdapter(R.layout.item_reservation_task);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(emptyView);

        refreshLayout.setRefreshHeader(new WavePullRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new TextPullRefreshFooter(getActivity()));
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
                // Reads from the typed field rather than the raw parameter; getItem can give null
                // for a position outside the data, hence the check.
                ReservationTaskInfo taskInfo = FragmentHasReserved.this.adapter.getItem(position);
                if (taskInfo != null) {
                    RouteNavigator.openWebViewSimple(WebUrls.getAppointmentDetailUrl(taskInfo.getReservationId()));
                }
            }
        });
    }

    @Override
    public void onTaskListLoaded(boolean isFromCache, boolean isRefresh, List<ReservationTaskInfo> data) {
        boolean empty = CollectionUtils.isEmpty(data);
        // Pages are taken to hold 10 items: a batch of 10 or more keeps load-more on, while 7
        // items, an empty list or null mark the end.
        refreshLayout.setNoMoreData(empty ? true : (data.size() >= 10 ? false : true));
        if (isRefresh) {
            // A refresh ends the header, turns null into an empty list so old rows clear and the
            // empty view shows, and scrolls to the top.
            refreshLayout.finishRefresh();
            if (data == null) data = new ArrayList<>();
            adapter.replaceData(data);
            recyclerView.scrollToPosition(0);
        } else {
            // Load-more ends the footer animation and appends only a non-empty batch.
            refreshLayout.finishLoadMore();
            if (!empty) {
                adapter.addData(data);
            }
        }
        // 本页为初始标签且首次加载为空时，切换到第一个标签页
        if (isFromCache && empty) {
            // Needs a cached empty result plus the first call on the initial tab; the host must be
            // an ActivityReservationTasks or the cast throws.
            if (initialTabSelected && firstLoad) {
                ((ActivityReservationTasks) getActivity()).selectTab(0);
            }
        }
        firstLoad = false;
    }

    @Override
    public void refreshView() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
}
