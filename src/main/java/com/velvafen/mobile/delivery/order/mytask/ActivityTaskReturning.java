/*
 * Shows a paged, pull-to-refresh list of orders that could not be delivered, with a
 * ReturningListPresenter created in onLayoutReady loading the data and calling back through the
 * ReturningListView methods. onCreate closes the screen at once when Transporter.isLogin() is
 * false. Otherwise it builds the empty view, has the presenter build its adapter, wires the list
 * and refresh layout, and asks for the first page. Pull-up loading is gated by the footer's flag
 * set through setLoadMoreEnabled, and the presenter is detached on destroy.
 */
package com.velvafen.mobile.delivery.order.mytask;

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
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.WavePullRefreshFooter;
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbeza.commons.view.DDToast;

import app.task.presenter.ReturningListPresenter;
import app.task.view.ReturningListView;
import app.webview.contract.ValueProvider;
import app.order.barcode.SignFlowPresenter;
import app.ui.recycler.divider.DividerDecoration;
import app.util3.DisplayUtils;

public class ActivityTaskReturning extends ImdadaActivity implements ReturningListView, ValueProvider {

    @BindView(R.id.rcv_task_returning)
    public RecyclerView rcvTaskReturning;
    @BindView(R.id.srl_task_returning)
    public SmartRefreshLayout srlTaskReturning;
    public View emptyView;
    public ReturningListPresenter presenter;
    public WavePullRefreshFooter footer;

    /**
     * Shows a toast asking for a new login and closes the screen.
     */
    @Override
    public void goToLogin() {
        DDToast.show("个人信息丢失，请重新登录");
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_returning;
    }

    /**
     * Relies on initEmptyView having run; onCreate calls it before initAdapter so the empty view
     * exists by the time the adapter is built.
     */
    @Override
    public void setAdapter(BaseQuickAdapter adapter) {
        adapter.setEmptyView(emptyView);
    }

    /**
     * showLoading ends the footer's load-more animation and hideLoading ends the header's refresh
     * animation.
     */
    @Override
    public void showLoading() {
        srlTaskReturning.finishLoadMore();
    }

    @Override
    public void hideLoading() {
        srlTaskReturning.finishRefresh();
    }

    @Override
    public void onLayoutReady() {
        presenter = new ReturningListPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() does not return, so onCreate returns right after it when logged out.
        if (!Transporter.isLogin()) {
            finish();
            return;
        }
        setTitle("无法送达订单");
        initEmptyView();
        presenter.initAdapter();
        initRecyclerView();
        initRefreshLayout();

        // The first load passes true; pull-to-refresh passes false.
        presenter.loadFirstPage(true);
    }

    @Override
    public void openOrderDetail(long orderId) {
        SignFlowPresenter.getInstance().setTaskPending(getActivity(), orderId, false);
    }

    public final void initEmptyView() {
        emptyView = View.inflate(this, R.layout.view_empty, null);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        tvEmpty.setText(R.string.empty_order);
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
    }

    public final void initRecyclerView() {
        rcvTaskReturning.setLayoutManager(new LinearLayoutManager(this));
        // A 10 dp divider with 6 dp side offsets, each converted to pixels.
        rcvTaskReturning.addItemDecoration(new DividerDecoration.Builder(this,
                DisplayUtils.dpToPx(this, 10), 1)
                .setDrawLast(true).setLeftOffset(DisplayUtils.dpToPx(this, 6)).setRightOffset(DisplayUtils.dpToPx(this, 6)).build());
        rcvTaskReturning.setHasFixedSize(true);
        rcvTaskReturning.setAdapter(presenter.getAdapter());
    }

    /**
     * Toggles the layout's pull-up gesture, while setLoadMoreEnabled only sets the footer flag
     * checked during a pull-up.
     */
    @Override
    public void setRefreshing(boolean enabled) {
        srlTaskReturning.setEnableLoadMore(enabled);
    }

    public final void initRefreshLayout() {
        srlTaskReturning.setRefreshHeader(new WavePullRefreshHeader(this));
        srlTaskReturning.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadFirstPage(false);
            }
        });
        srlTaskReturning.setReboundDuration(500);
        srlTaskReturning.setEnableAutoLoadMore(false);
        footer = new WavePullRefreshFooter(this);
        srlTaskReturning.setRefreshFooter(footer);
        srlTaskReturning.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // the footer tells whether another page may be loaded
                if (footer.isRealLoadRefresh()) {
                    presenter.loadMore();
                } else {
                    // Ends the pull-up at once when no further page is allowed, since no load is
                    // started that would end it.
                    srlTaskReturning.finishLoadMore();
                }
            }
        });
        srlTaskReturning.setEnableAutoLoadMore(false);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // footer exists only after initRefreshLayout, so this must not run before it; a logged-out
        // start never reaches that point.
        footer.setRealLoadRefresh(enabled);
    }

    /**
     * Hands ValueProvider a fixed string, the simple name of this class.
     */
    @Override
    public String getValue2() {
        return "ActivityTaskReturning";
    }
}
