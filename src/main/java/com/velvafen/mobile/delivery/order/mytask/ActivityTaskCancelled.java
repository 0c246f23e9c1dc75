/*
 * Shows a paged, pull-to-refresh list of cancelled orders, with a CancelledListPresenter loading
 * the data and calling back through the CancelledListView methods. The presenter is created and
 * attached in onLayoutReady. onCreate then has it build its adapter for the workMode extra, wires
 * the list and refresh layout, and asks for the first page. Pulling up loads more only while the
 * footer's flag, set through setLoadMoreEnabled, allows it, and the presenter is detached on
 * destroy.
 */
package com.velvafen.mobile.delivery.order.mytask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.view.WavePullRefreshFooter;
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbeza.commons.view.DDToast;

import app.ui.recycler.divider.DividerDecoration;
import app.order.barcode.SignFlowPresenter;
import app.task.presenter.CancelledListPresenter;
import app.task.view.CancelledListView;
import app.util3.DisplayUtils;

public class ActivityTaskCancelled extends ImdadaActivity implements CancelledListView {

    @BindView(R.id.rcv_task_cancelled)
    public RecyclerView rcvTaskCancelled;
    @BindView(R.id.srl_task_cancelled)
    public SmartRefreshLayout srlTaskCancelled;
    public View emptyView;
    public WavePullRefreshFooter footer;
    public CancelledListPresenter presenter;

    /**
     * The workMode string is stored under the "workMode" key that onCreate reads back.
     */
    public static Intent newIntent(Activity activity, String workMode) {
        Intent intent = new Intent(activity, ActivityTaskCancelled.class);
        intent.putExtra("workMode", workMode);
        return intent;
    }

    @Override
    public void goToLogin() {
        DDToast.show("个人信息丢失，请重新登录");
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_cancelled;
    }

    @Override
    public void setAdapter(BaseQuickAdapter adapter) {
        // Inflated once and kept, so later calls attach the same empty view rather than a new one.
        if (emptyView == null) {
            emptyView = View.inflate(this, R.layout.view_empty, null);
            TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
            ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
            tvEmpty.setText(R.string.empty_canceled_order);
            ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
        }
        adapter.setEmptyView(emptyView);
    }

    /**
     * showLoading ends the footer's load-more animation and hideLoading ends the header's refresh
     * animation; neither starts one.
     */
    @Override
    public void showLoading() {
        srlTaskCancelled.finishLoadMore();
    }

    @Override
    public void hideLoading() {
        srlTaskCancelled.finishRefresh();
    }

    @Override
    public void onLayoutReady() {
        presenter = new CancelledListPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("已取消订单");

        // Bundle.getString yields null when the extra is missing, and that null goes on to
        // initAdapter.
        String workMode = getIntentExtras().getString("workMode");
        // presenter is only set in onLayoutReady, so it must exist once super.onCreate returns.
        // The adapter must be built here, before initRecyclerView fetches it with getAdapter.
        presenter.initAdapter(workMode);
        initRecyclerView();
        initRefreshLayout();

        // The first load passes true; pull-to-refresh passes false.
        presenter.loadFirstPage(true);
    }

    @Override
    public void openOrderDetail(long orderId) {
        SignFlowPresenter.getInstance().setTaskPending(getActivity(), orderId, false);
    }

    public final void initRecyclerView() {
        rcvTaskCancelled.setLayoutManager(new LinearLayoutManager(this));
        rcvTaskCancelled.setHasFixedSize(true);
        // Dividers use 10 dp, with 6 dp offsets at each side, all converted to pixels.
        rcvTaskCancelled.addItemDecoration(new DividerDecoration.Builder(this, DisplayUtils.dpToPx(this, 10), 1).setDrawLast(true).setLeftOffset(DisplayUtils.dpToPx(this, 6)).setRightOffset(DisplayUtils.dpToPx(this, 6)).build());
        rcvTaskCancelled.setAdapter(presenter.getAdapter());
    }

    /**
     * Toggles the layout's pull-up gesture itself, whereas setLoadMoreEnabled only sets the footer
     * flag that is read once a pull-up happens.
     */
    @Override
    public void setRefreshing(boolean enabled) {
        srlTaskCancelled.setEnableLoadMore(enabled);
    }

    public final void initRefreshLayout() {
        srlTaskCancelled.setRefreshHeader(new WavePullRefreshHeader(this));
        srlTaskCancelled.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadFirstPage(false);
            }
        });
        srlTaskCancelled.setReboundDuration(500);
        footer = new WavePullRefreshFooter(this);
        srlTaskCancelled.setRefreshFooter(footer);
        srlTaskCancelled.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // the footer tells whether another page may be loaded
                if (footer.isRealLoadRefresh()) {
                    presenter.loadMore();
                } else {
                    // No load is started here, so the pull-up must be ended at once or the layout
                    // would stay in its loading state.
                    srlTaskCancelled.finishLoadMore();
                }
            }
        });
        // Load more then runs only on an explicit pull-up, not on reaching the end of the list.
        srlTaskCancelled.setEnableAutoLoadMore(false);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // footer is only created in initRefreshLayout, so a call before that is ignored instead of
        // failing.
        if (footer != null)
            footer.setRealLoadRefresh(enabled);
    }
}
