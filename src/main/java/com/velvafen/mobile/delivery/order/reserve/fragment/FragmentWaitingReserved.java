/*
 * Shows reservation task packages as a paged list in a pull-to-refresh layout. Pulling down calls
 * presenter.loadTasks(true) and pulling up calls loadTasks(false), and onTaskPackageLoaded
 * replaces or appends rows and sets whether more pages exist. onViewCreated builds the views and
 * immediately starts the first load. A tapped package opens a detail web page keyed by its
 * supplier id rather than a reservation id.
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
import com.velvafen.mobile.delivery.order.reserve.adapter.WaitingReservedAdapter;
import com.velvafen.mobile.delivery.pojo.reservation.ReservationTaskPackageInfo;
import com.velvafen.mobile.delivery.view.TextPullRefreshFooter;
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.base.fragment.BaseFragment;
import app.util3.CollectionUtils;
import reservationList.ReservationTaskPackageView;
import alvaVex.ReservationPackagePresenter;
import alvaVex.ReservationRefreshView;
import app.navigation.RouteNavigator;
import web.urls.WebUrls;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 待预约任务界面
 */
public class FragmentWaitingReserved extends BaseFragment implements ReservationTaskPackageView, ReservationRefreshView {
    /**
     * Set by FragmentWaitingReserved_ViewBinding; may be null after unbind, which refreshView
     * allows for.
     */
    @BindView(R.id.layout_refresh)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @Inject
    public ReservationPackagePresenter presenter;
    /**
     * Holds ReservationTaskPackageInfo rows; created in initViews before any load can answer.
     */
    public WaitingReservedAdapter adapter;

    @Override
    public int createLayoutId() {
        return R.layout.fragment_waiting_reserved;
    }

    @Override
    public boolean isNeedLazyLoad() {
        return false;
    }

    @Override
    public void injectMethod() {
        super.injectMethod();
        DadaApplication.getInstance().getPresenterComponent().injectWaitingReserved(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Must follow initViews, because autoRefresh reaches the presenter only through the
        // listener installed there.
        refreshView();
    }

    public final void initViews() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("暂无待预约订单");
        ((ImageView) emptyView.findViewById(R.id.iv_empty)).setImageResource(R.drawable.icon_empty_no_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new WaitingReservedAdapter(R.layout.item_reservation_task);
        adapter.bindToRecyclerView(recyclerView);
        // The empty view replaces the rows whenever the adapter holds none.
        adapter.setEmptyView(emptyView);

        refreshLayout.setRefreshHeader(new WavePullRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new TextPullRefreshFooter(getActivity()));
        // false asks for the next page, and true asks for a reload from the first page.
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
                // Null for positions outside the adapter's data, in which case nothing opens.
                ReservationTaskPackageInfo taskInfo = FragmentWaitingReserved.this.adapter.getItem(position);
                if (taskInfo != null) {
                    // Packages are opened by supplier id, not by reservation id as in the other
                    // two tabs.
                    RouteNavigator.openWebViewSimple(WebUrls.getAppointmentDetailBySupplierUrl(taskInfo.getSupplierId()));
                }
            }
        });
    }

    @Override
    public void onTaskPackageLoaded(boolean isRefresh, List<ReservationTaskPackageInfo> data) {
        boolean empty = CollectionUtils.isEmpty(data);
        // 10 is the page-size threshold: 12 items keep load-more on, while 3 items, an empty list
        // or null switch it off.
        refreshLayout.setNoMoreData(empty ? true : (data.size() >= 10 ? false : true));
        if (isRefresh) {
            // On refresh, null becomes an empty list so replaceData still clears the old rows; the
            // list then scrolls to the top.
            refreshLayout.finishRefresh();
            if (data == null) data = new ArrayList<>();
            adapter.replaceData(data);
            recyclerView.scrollToPosition(0);
        } else {
            // An empty load-more batch just stops the footer without touching the rows.
            refreshLayout.finishLoadMore();
            if (!empty) {
                adapter.addData(data);
            }
        }
    }

    @Override
    public void refreshView() {
        // Skipped while the layout is unbound; otherwise it shows the header and triggers
        // loadTasks(true).
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
}
