/*
 * Shows supplier task packages waiting to be reserved, in a pull-to-refresh RecyclerView driven by
 * an injected presenter. onViewCreated builds the list through initViews and then calls
 * finishRefreshing. initViews attaches the adapter, empty view, header and footer, and two
 * listeners that call loadTasks with false and with true. Tapping a row opens the page for its
 * supplier id rather than a reservation id. Results come back through showTasks, which sets the
 * refresh layout's state from the page size and then replaces or appends items.
 */
package com.velvafen.mobile.android.order.reserve.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.order.reserve.adapter.WaitingReservedAdapter;
import com.velvafen.mobile.android.order.reserve.presenter.ReservationPageView;
import com.velvafen.mobile.android.order.reserve.presenter.WaitingReservedPresenter;
import com.velvafen.mobile.android.order.reserve.view.WaitingTaskView;
import com.velvafen.mobile.android.pojo.reservation.ReservationTaskPackageInfo;
import com.velvafen.mobile.android.view.LoadingFooterView;
import com.velvafen.mobile.android.view.RefreshHeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.web.WebUrls;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FragmentWaitingReserved extends BaseMvpFragment implements WaitingTaskView, ReservationPageView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Built in initViews, so it stays null until onViewCreated has run.
     */
    WaitingReservedAdapter waitingAdapter;
    @Inject
    WaitingReservedPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_waiting_reserved;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void initInjector() {
        super.initInjector();
        DadaApplication.getInstance().getFragmentComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Comes after initViews, so the layout already has its header, footer and listeners when
        // refreshLayout.p() runs.
        finishRefreshing();
    }

    private void initViews() {
        // Inflated with no parent; the adapter displays it while it holds no packages.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
        TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
        ImageView iv_empty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        tv_empty.setText("暂无待预约订单");
        iv_empty.setImageResource(R.drawable.icon_empty_no_order);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        waitingAdapter = new WaitingReservedAdapter(R.layout.item_reservation_task);
        waitingAdapter.bindToRecyclerView(recyclerView);
        waitingAdapter.setEmptyView(emptyView);

        refreshLayout.a(new RefreshHeaderView(getActivity()));
        refreshLayout.a(new LoadingFooterView(getActivity()));

        // The listener of this type requests loadTasks(false).
        refreshLayout.a(new com.scwang.smartrefresh.layout.d.a_2() {
            @Override
            public void a(RefreshLayout refreshlayout) {
                presenter.loadTasks(false);
            }
        });
        // The listener of this type requests loadTasks(true).
        refreshLayout.a(new com.scwang.smartrefresh.layout.d.c_2() {
            @Override
            public void a_(RefreshLayout refreshlayout) {
                presenter.loadTasks(true);
            }
        });
        waitingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows here hold ReservationTaskPackageInfo, not ReservationTaskInfo; a null from
                // an out-of-range position is skipped.
                ReservationTaskPackageInfo info = (ReservationTaskPackageInfo) waitingAdapter.getItem(position);
                if (info != null) {
                    // Uses the package's supplier id, so every row from one supplier opens the
                    // same page.
                    AppNavigator.openUrl(WebUrls.supplierPackageUrl(info.getSupplierId()));
                }
            }
        });

    }

    @Override
    public void showTasks(boolean isLoadMore, List<ReservationTaskPackageInfo> data) {
        // Computed once, then used both for the refresh state and to guard the append.
        boolean isEmpty = CollectionUtils.isEmpty(data);
        // Example: a null or empty page gives true, 4 items give true, and 12 items give false.
        if (isEmpty) {
            refreshLayout.e(true);
        } else {
            // 少于 10 条视为没有更多数据
            refreshLayout.e(data.size() < 10);
        }
        // With isLoadMore true, the page becomes the whole list and the view returns to position
        // 0. Otherwise refreshLayout.m() runs and only a non-empty page is added to the existing
        // rows.
        if (isLoadMore) {
            refreshLayout.l();
            // Null is replaced by an empty list, so replaceData clears the rows instead of
            // receiving null.
            List<ReservationTaskPackageInfo> taskInfos = data == null ? new ArrayList<ReservationTaskPackageInfo>() : data;
            waitingAdapter.replaceData(taskInfos);
            recyclerView.scrollToPosition(0);
        } else {
            refreshLayout.m();
            if (!isEmpty) {
                waitingAdapter.addData(data);
            }
        }
    }

    @Override
    public void finishRefreshing() {
        // Safe to call before binding or after unbind, when refreshLayout is null.
        if (refreshLayout != null) {
            refreshLayout.p();
        }
    }
}
