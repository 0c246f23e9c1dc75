/*
 * Lists cancelled delivery tasks in a pull-to-refresh RecyclerView driven by a
 * LandCancelledPresenter. The presenter is created and attached in onLayoutReady. onCreate uses
 * the presenter right after super.onCreate, so onLayoutReady must have run by then. onCreate then
 * builds the adapter, wires the list and the refresh layout, and starts the first load. The
 * RefreshView callbacks stop the spinners, give an adapter its empty view, switch whether
 * load-more really fetches, and pass a task id to SignFlowPresenter.grabTask.
 */
package com.velvafen.mobile.land.mytask;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.view.WavePullRefreshFooter;
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader;
import com.velvafen.mobile.land.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbeza.commons.view.DDToast;

import app.order.barcode.SignFlowPresenter;
import app.ui.recycler.divider.DividerDecoration;
import k.i.g.i.i.view.RefreshView;
import app.land.batch.unpass.LandCancelledPresenter;
import app.util3.DisplayUtils;

public class ActivityLandDeliveryCancelledTaskList extends ImdadaActivity implements RefreshView {
    @BindView(R.id.rcv_task_cancelled)
    public RecyclerView rcvTaskCancelled;
    @BindView(R.id.srl_task_cancelled)
    public SmartRefreshLayout srlTaskCancelled;
    public LandCancelledPresenter presenter;
    public View emptyView;
    public WavePullRefreshFooter refreshFooter;

    /**
     * Needs the presenter's adapter, so setupAdapter must run first, as onCreate does.
     * setHasFixedSize lets RecyclerView skip re-measuring itself when items change. Divider sizes
     * go through DisplayUtils.dpToPx so they scale with screen density.
     */
    public final void setupRecyclerView() {
        this.rcvTaskCancelled.setLayoutManager(new LinearLayoutManager(this));
        this.rcvTaskCancelled.setHasFixedSize(true);
        this.rcvTaskCancelled.addItemDecoration(
                (new DividerDecoration.Builder(this,
                        DisplayUtils.dpToPx(this, 10.0F),
                        1)).setDrawLast(true).
                        setLeftOffset(DisplayUtils.dpToPx(this, 6.0F)).setRightOffset(DisplayUtils.dpToPx(this, 6.0F)).build());
        this.rcvTaskCancelled.setAdapter(this.presenter.getAdapter());
    }

    public final void setupRefreshLayout() {
        this.srlTaskCancelled.setRefreshHeader(new WavePullRefreshHeader(this));
        this.srlTaskCancelled.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                ActivityLandDeliveryCancelledTaskList.this.presenter.refresh(false);
            }
        });
        this.srlTaskCancelled.setReboundDuration(500);
        this.refreshFooter = new WavePullRefreshFooter(this);
        this.srlTaskCancelled.setRefreshFooter(this.refreshFooter);
        this.srlTaskCancelled.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refresh) {
                // Load-more fetches only while the footer flag set through setRefreshEnabled is
                // true. Otherwise the gesture is ended at once so the footer does not keep
                // spinning.
                if (ActivityLandDeliveryCancelledTaskList.getFooter(ActivityLandDeliveryCancelledTaskList.this).isRealLoadRefresh()) {
                    ActivityLandDeliveryCancelledTaskList.this.presenter.loadMore(false);
                } else {
                    ActivityLandDeliveryCancelledTaskList.this.srlTaskCancelled.finishLoadMore();
                }

            }
        });
        // With auto load-more off, loading starts only when the user pulls up past the end of the
        // list.
        this.srlTaskCancelled.setEnableAutoLoadMore(false);
    }

    /**
     * Static accessor that the anonymous load-more listener uses to read the footer field.
     */
    public static WavePullRefreshFooter getFooter(ActivityLandDeliveryCancelledTaskList an) {
        return an.refreshFooter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_cancelled;
    }

    @Override
    public void hideLoading() {
        this.srlTaskCancelled.finishRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("已取消订单");
        this.presenter.setupAdapter();
        this.setupRecyclerView();
        this.setupRefreshLayout();
        // The first load passes true, while pull-to-refresh passes false.
        this.presenter.refresh(true);
    }

    @Override
    public void onDestroy() {
        this.presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onLayoutReady() {
        this.presenter = new LandCancelledPresenter();
        this.presenter.attachView(this);
    }

    @Override
    public void refresh() {
        // Shows a toast saying the personal information is lost and asking the user to log in
        // again, then finishes the activity.
        DDToast.s("个人信息丢失，请重新登录");
        this.finish();
    }

    @Override
    public void setTaskId(long taskId) {
        SignFlowPresenter.getInstance().grabTask(this.getActivity3(), taskId);
    }

    @Override
    public void setAdapter(BaseQuickAdapter adapter) {
        // The empty view is inflated once and reused, so any later adapter gets the same view with
        // the cancelled-order text and icon.
        if (this.emptyView == null) {
            this.emptyView = View.inflate(this, R.layout.view_empty, null);
            TextView tvEmpty = this.emptyView.findViewById(R.id.tv_empty);
            ImageView ivEmpty = this.emptyView.findViewById(R.id.iv_empty);
            tvEmpty.setText(R.string.empty_canceled_order);
            ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
        }

        adapter.setEmptyView(this.emptyView);
    }

    @Override
    public void setRefreshEnabled(boolean flag) {
        // refreshFooter stays null until setupRefreshLayout runs, so calls that arrive earlier are
        // ignored.
        if (this.refreshFooter != null) {
            this.refreshFooter.setRealLoadRefresh(flag);
        }

    }

    @Override
    public void showEmptyView() {
        // Only stops the load-more animation; the empty layout comes from the view set in
        // setAdapter.
        this.srlTaskCancelled.finishLoadMore();
    }
}
