/*
 * Shows past reservation tasks in a pull-to-refresh RecyclerView, as one tab of the reservation
 * screen. onViewCreated only builds the views and does not call autoRefresh, so the first load
 * waits until something calls autoRefresh, such as the activity's page listener when this tab is
 * selected while attached. The two refresh listeners call presenter.loadTasks with false and with
 * true. The presenter's results arrive through renderTasks, which either replaces the list or
 * appends a page depending on clear. Tapping a row opens the detail URL for that task's
 * reservation id.
 */
package com.velvafen.mobile.android.reservation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.ActivityRouter;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment;
import com.velvafen.mobile.android.pojo.reservation.ReservationTaskInfo;
import com.velvafen.mobile.android.reservation.adapter.HistoryReservationAdapter;
import com.velvafen.mobile.android.reservation.presenter.HistoryReservationPresenter;
import com.velvafen.mobile.android.reservation.view.HistoryReservationView;
import com.velvafen.mobile.android.view.LoadMoreFooter2;
import com.velvafen.mobile.android.view.PullRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.d.a;
import com.pelbeza.commons.url.UrlBuilder;
import com.pelbeza.commons.tools.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentHistoryReservation extends BaseMvpFragment implements HistoryReservationView, AutoRefreshable {
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    HistoryReservationAdapter historyAdapter;
    /**
     * This class never assigns presenter, and only the refresh callbacks use it.
     */
    HistoryReservationPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reserved_history;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No autoRefresh call here, unlike the other tab fragments, so this list stays empty until
        // a refresh is triggered.
        initView();
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void inject() {
        super.inject();
        // The base injection runs before the application's fragment component is given this
        // fragment.
        DadaApplication.getInstance().getFragmentComponent().inject(this);
    }

    private void initView() {
        // The empty-state view is built without a parent because the adapter attaches it through
        // setEmptyView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
        TextView tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        ImageView ivEmpty = (ImageView) view.findViewById(R.id.iv_empty);
        tvEmpty.setText("暂无历史任务");
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyAdapter = new HistoryReservationAdapter(R.layout.item_reservation_task);
        historyAdapter.bindToRecyclerView(recyclerView);
        historyAdapter.setEmptyView(view);
        refreshLayout.a(new LoadMoreFooter2(getActivity()));
        refreshLayout.a(new PullRefreshHeader(getActivity()));
        // a here is the imported listener type from the refresh library. Its callback calls
        // loadTasks(false), while the c_2 listener below calls loadTasks(true).
        refreshLayout.a(new a() {
            @Override
            public void a(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                presenter.loadTasks(false);
            }
        });
        refreshLayout.a(new com.scwang.smartrefresh.layout.d.c_2() {
            @Override
            public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                presenter.loadTasks(true);
            }
        });
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem may yield null for the position, and the guard then leaves navigation
                // out.
                ReservationTaskInfo task = (ReservationTaskInfo) historyAdapter.getItem(position);
                if (task != null)
                    ActivityRouter.navigate(UrlBuilder.reservationDetailUrl(task.getReservationId()));
            }
        });
    }

    @Override
    public void renderTasks(boolean clear, List<ReservationTaskInfo> tasks) {
        // The value passed to e depends on the page size. An empty list or one under 10 items
        // passes true, so 3 tasks give true. A list of 10 or more passes false, so 12 tasks give
        // false.
        boolean isEmpty = CollectionUtil.isEmpty(tasks);
        if (isEmpty) {
            refreshLayout.e(true);
        } else {
            refreshLayout.e(tasks.size() >= 10 ? false : true);
        }
        // clear replaces the whole list and scrolls to the top after calling l. The other branch
        // calls m and appends instead.
        if (clear) {
            refreshLayout.l();
            List<ReservationTaskInfo> displayTasks;
            // null is turned into an empty list, so replaceData clears the old rows and the empty
            // view can appear.
            if (tasks == null) {
                displayTasks = new ArrayList<>();
            } else {
                displayTasks = tasks;
            }
            historyAdapter.replaceData(displayTasks);
            recyclerView.scrollToPosition(0);
        } else {
            refreshLayout.m();
            // Only a non-empty page is appended, while m runs regardless.
            if (!isEmpty) {
                historyAdapter.addData(tasks);
            }
        }
    }

    @Override
    public void autoRefresh() {
        // Before binding, refreshLayout is null, so an early call from the pager's listener is
        // ignored.
        if (refreshLayout != null) {
            refreshLayout.p();
        }
    }
}
