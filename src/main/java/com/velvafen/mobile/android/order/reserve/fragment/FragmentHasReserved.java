/*
 * Shows reserved tasks in a pull-to-refresh RecyclerView and hands refresh gestures to an injected
 * presenter, which answers through showTasks. onViewCreated reads the tab argument, builds the
 * list in initViews and then calls finishRefreshing. initViews attaches the adapter, empty view,
 * header and footer, two listeners that call loadTasks with false and with true, and an item click
 * that opens the page for the task's reservation id. showTasks sets the refresh layout's state
 * from the page size and fills the adapter. firstLoad and isInitialTab together gate a one-time
 * switch of the host activity's tab.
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
import com.velvafen.mobile.android.order.reserve.ActivityReservationTasks;
import com.velvafen.mobile.android.order.reserve.adapter.HasReservedAdapter;
import com.velvafen.mobile.android.order.reserve.presenter.HasReservedPresenter;
import com.velvafen.mobile.android.order.reserve.presenter.ReservationPageView;
import com.velvafen.mobile.android.order.reserve.view.ReservedTaskView;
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

public class FragmentHasReserved extends BaseMvpFragment implements ReservedTaskView, ReservationPageView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    /**
     * Created in initViews, so it is null until onViewCreated has run; showTasks and the item
     * click both read it.
     */
    HasReservedAdapter reservedAdapter;
    /**
     * Set by initInjector through the application's fragment component.
     */
    @Inject
    HasReservedPresenter presenter;

    /**
     * Set to false at the end of the first showTasks call, so the automatic tab switch can only
     * happen on the first result.
     */
    private boolean firstLoad = true;
    /**
     * True only when the arguments hold initialTabItem equal to 1.
     */
    private boolean isInitialTab;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_has_reserved;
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
        // A missing key yields 0, so the flag stays false; the fragment must be created with an
        // arguments bundle, or getArguments() returns null here.
        isInitialTab = getArguments().getInt("initialTabItem", 0) == 1;
        initViews();
        // Runs after initViews, so the header, footer and listeners are already attached when
        // refreshLayout.p() is called.
        finishRefreshing();
    }

    private void initViews() {
        // Inflated without a parent; the adapter shows it in place of rows while it holds no
        // items.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
        TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
        ImageView iv_empty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        tv_empty.setText("暂无已预约订单");
        iv_empty.setImageResource(R.drawable.icon_empty_no_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        reservedAdapter = new HasReservedAdapter(R.layout.item_reservation_task);
        reservedAdapter.bindToRecyclerView(recyclerView);
        reservedAdapter.setEmptyView(emptyView);

        refreshLayout.a(new RefreshHeaderView(getActivity()));
        refreshLayout.a(new LoadingFooterView(getActivity()));

        // The listener of this type reloads through loadTasks(false).
        refreshLayout.a(new com.scwang.smartrefresh.layout.d.a_2() {
            @Override
            public void a(RefreshLayout refreshlayout) {
                presenter.loadTasks(false);
            }
        });
        // The listener of this type passes true to loadTasks instead.
        refreshLayout.a(new com.scwang.smartrefresh.layout.d.c_2() {
            @Override
            public void a_(RefreshLayout refreshlayout) {
                presenter.loadTasks(true);
            }
        });
        reservedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter.getItem returns null for a position outside its data, and the
                // check below skips that case.
                ReservationTaskInfo info = (ReservationTaskInfo) reservedAdapter.getItem(position);
                if (info != null) {
                    AppNavigator.openUrl(WebUrls.reservationTaskUrl(info.getReservationId()));
                }
            }
        });
    }

    @Override
    public void showTasks(boolean autoSelectTab, boolean isLoadMore, List<ReservationTaskInfo> data) {
        // This one flag decides both the value passed to refreshLayout.e and whether the page is
        // appended below.
        boolean isEmpty = CollectionUtils.isEmpty(data);
        // Worked values: an empty page passes true, a page of 9 items passes true, and a page of
        // 10 passes false.
        if (isEmpty) {
            refreshLayout.e(true);
        } else {
            // 少于 10 条视为没有更多数据
            refreshLayout.e(data.size() < 10);
        }
        // When isLoadMore is true, the adapter's whole list is replaced and the view scrolls back
        // to position 0. When it is false, refreshLayout.m() runs and only a non-empty page is
        // added after the current items.
        if (isLoadMore) {
            refreshLayout.l();
            // Keeps replaceData from receiving null; a null page clears the list.
            List<ReservationTaskInfo> taskInfos = data == null ? new ArrayList<ReservationTaskInfo>() : data;
            reservedAdapter.replaceData(taskInfos);
            recyclerView.scrollToPosition(0);
        } else {
            refreshLayout.m();
            if (!isEmpty) {
                reservedAdapter.addData(data);
            }
        }
        // All four must hold: the caller allows it, the page is empty, this tab was the initial
        // one, and no earlier result has arrived. The cast requires the host activity to be
        // ActivityReservationTasks.
        if (autoSelectTab && isEmpty && isInitialTab && firstLoad) {
            // 已预约列表首次加载数据为空时，自动切换到第一个标签
            ((ActivityReservationTasks) getActivity()).selectTab(0);
        }
        // Cleared on every call, in every branch, so after one result the tab switch can no longer
        // fire.
        firstLoad = false;
    }

    @Override
    public void finishRefreshing() {
        // Skips the call when the binding has not set refreshLayout yet or unbind has already
        // cleared it.
        if (refreshLayout != null) {
            refreshLayout.p();
        }
    }
}
