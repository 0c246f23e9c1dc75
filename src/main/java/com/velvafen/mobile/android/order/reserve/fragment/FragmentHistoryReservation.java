/*
 * Lists historical reservation tasks in a pull-to-refresh RecyclerView, with no tab switching.
 * initViews attaches the adapter and empty view, a header and footer, and two listeners that call
 * the injected presenter's loadTasks, one with false and one with true. Tapping an item opens the
 * page for its reservation id. The presenter answers through showTasks, which sets the refresh
 * layout's state from the page size and then replaces or appends the adapter's items.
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
import com.velvafen.mobile.android.order.reserve.adapter.HistoryReservationAdapter;
import com.velvafen.mobile.android.order.reserve.presenter.HistoryReservationPresenter;
import com.velvafen.mobile.android.order.reserve.presenter.ReservationPageView;
import com.velvafen.mobile.android.order.reserve.view.HistoryTaskView;
import com.velvafen.mobile.android.pojo.reservation.ReservationTaskInfo;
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

public class FragmentHistoryReservation extends BaseMvpFragment implements HistoryTaskView, ReservationPageView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Assigned in initViews, and null until onViewCreated has run.
     */
    HistoryReservationAdapter historyAdapter;

    @Inject
    HistoryReservationPresenter presenter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reserved_history;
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
        // Unlike the reserved and waiting fragments, this one does not call finishRefreshing here,
        // so refreshLayout.p() runs only when finishRefreshing is called from outside.
        initViews();
    }

    private void initViews() {
        // Has no parent; the adapter shows it while its data is empty.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
        TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
        ImageView iv_empty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        tv_empty.setText("暂无历史任务");
        iv_empty.setImageResource(R.drawable.icon_empty_no_order);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyAdapter = new HistoryReservationAdapter(R.layout.item_reservation_task);
        historyAdapter.bindToRecyclerView(recyclerView);
        historyAdapter.setEmptyView(emptyView);

        refreshLayout.a(new RefreshHeaderView(getActivity()));
        refreshLayout.a(new LoadingFooterView(getActivity()));

        // The listener of this type calls loadTasks(false).
        refreshLayout.a(new com.scwang.smartrefresh.layout.d.a_2() {
            @Override
            public void a(RefreshLayout refreshlayout) {
                presenter.loadTasks(false);
            }
        });
        // The listener of this type calls loadTasks(true).
        refreshLayout.a(new com.scwang.smartrefresh.layout.d.c_2() {
            @Override
            public void a_(RefreshLayout refreshlayout) {
                presenter.loadTasks(true);
            }
        });
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns null for an out-of-range position, so a stale click opens
                // nothing.
                ReservationTaskInfo info = (ReservationTaskInfo) historyAdapter.getItem(position);
                if (info != null) {
                    AppNavigator.openUrl(WebUrls.reservationTaskUrl(info.getReservationId()));
                }
            }
        });
    }

    @Override
    public void showTasks(boolean isLoadMore, List<ReservationTaskInfo> data) {
        // This flag drives both the refresh layout's state and whether anything is appended.
        boolean isEmpty = CollectionUtils.isEmpty(data);
        // For example, an empty page gives true, 3 items give true, and 10 or more give false.
        if (isEmpty) {
            refreshLayout.e(true);
        } else {
            // 少于 10 条视为没有更多数据
            refreshLayout.e(data.size() < 10);
        }
        // A true isLoadMore swaps in the page as the whole list and scrolls to the top. A false
        // one runs refreshLayout.m() and appends the page only if it has items.
        if (isLoadMore) {
            refreshLayout.l();
            // A null page becomes an empty list, which clears the adapter.
            List<ReservationTaskInfo> taskInfos = data == null ? new ArrayList<ReservationTaskInfo>() : data;
            historyAdapter.replaceData(taskInfos);
            recyclerView.scrollToPosition(0);
        } else {
            refreshLayout.m();
            if (!isEmpty) {
                historyAdapter.addData(data);
            }
        }
    }

    @Override
    public void finishRefreshing() {
        // Does nothing when refreshLayout is unbound, either before binding or after unbind.
        if (refreshLayout != null) {
            refreshLayout.p();
        }
    }
}
