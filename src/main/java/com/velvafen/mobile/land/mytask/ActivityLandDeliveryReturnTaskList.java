/*
 * Shows a pull-to-refresh, paged list of orders that could not be delivered, and opens a tapped
 * one through SignFlowPresenter. LandReturningPresenter owns the adapter and the data. This
 * activity implements LoadingView2 and maps its callbacks onto the list: hideLoading ends the
 * pull-down spinner, showEmptyView ends the load-more animation, setAdapter attaches the empty
 * view and setRefreshEnabled turns paging on or off. Setup runs only for a logged-in user, and the
 * adapter must exist before the RecyclerView is wired to it.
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
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.WavePullRefreshFooter;
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader;
import com.velvafen.mobile.land.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelbeza.commons.view.DDToast;

import app.order.barcode.SignFlowPresenter;
import app.ui.recycler.divider.DividerDecoration;
import app.land.batch.unpass.LandReturningPresenter;
import k.i.g.i.i.view.LoadingView2;
import app.util3.DisplayUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ActivityLandDeliveryReturnTaskList extends ImdadaActivity implements LoadingView2 {
    @BindView(R.id.rcv_task_returning)
    public RecyclerView rcvTaskReturning;
    @BindView(R.id.srl_task_returning)
    public SmartRefreshLayout srlTaskReturning;

    public WavePullRefreshFooter footer;
    public View emptyView;

    public LandReturningPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_returning;
    }

    @Override
    public void onLayoutReady() {
        presenter = new LandReturningPresenter();
        presenter.attachView(this);
    }

    @Override
    public void reload() {
        // Called when the user's data is gone. It tells the user their personal information was
        // lost and asks them to log in again, then closes the screen.
        DDToast.toast("个人信息丢失，请重新登录");
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user, the activity closes before any view setup, adapter creation or
        // load starts.
        if (!Transporter.isLogin()) {
            finish();
            return;
        }
        setTitle("无法送达订单");
        initEmptyView();
        // Must precede initRecyclerView, which takes its adapter from the presenter.
        presenter.setupAdapter();
        initRecyclerView();
        initRefreshLayout();
        presenter.refresh(true);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void hideLoading() {
        srlTaskReturning.finishRefresh();
    }

    @Override
    public void setTaskId(long taskId) {
        SignFlowPresenter.getInstance().grabTask(getActivity3(), taskId);
    }

    @Override
    public void setAdapter(BaseQuickAdapter adapter) {
        // The adapter shows this view whenever the list is empty.
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void showEmptyView() {
        // Only stops the load-more animation; the empty view itself is attached through
        // setAdapter.
        srlTaskReturning.finishLoadMore();
    }

    public final void initEmptyView() {
        emptyView = View.inflate(this, R.layout.view_empty,null);
        TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
        ImageView iv_empty = emptyView.findViewById(R.id.iv_empty);
        tv_empty.setText(R.string.empty_order);
        iv_empty.setImageResource(R.drawable.icon_empty_no_order);
    }

    public final void initRefreshLayout() {
        srlTaskReturning.setRefreshHeader(new WavePullRefreshHeader(this));
        srlTaskReturning.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.refresh(false);
            }
        });
        srlTaskReturning.setReboundDuration(500);
        srlTaskReturning.setEnableAutoLoadMore(false);
        footer = new WavePullRefreshFooter(this);
        srlTaskReturning.setRefreshFooter(footer);
        srlTaskReturning.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more fetches data only while the footer flag set by setRefreshEnabled is
                // true; otherwise the gesture is closed at once.
                if (footer.isRealLoadRefresh()) {
                    presenter.loadMore(false);
                } else {
                    srlTaskReturning.finishLoadMore();
                }
            }
        });
        srlTaskReturning.setEnableAutoLoadMore(false);
    }

    public final void initRecyclerView() {
        rcvTaskReturning.setLayoutManager(new LinearLayoutManager(this));
        // The dp values are converted to pixels for the current display density. setDrawLast also
        // draws a divider after the final item, and the divider is inset 6dp on each side.
        rcvTaskReturning.addItemDecoration(new DividerDecoration.Builder(this, DisplayUtils.dpToPx(this, 10.0F), 1)
                .setDrawLast(true)
                .setLeftOffset(DisplayUtils.dpToPx(this, 6.0F))
                .setRightOffset(DisplayUtils.dpToPx(this, 6.0F))
                .build());
        rcvTaskReturning.setHasFixedSize(true);
        rcvTaskReturning.setAdapter(presenter.getAdapter());
    }

    @Override
    public void setRefreshEnabled(boolean b) {
        // Writes the footer flag that the load-more listener reads; footer comes from
        // initRefreshLayout, so that must run first.
        footer.setRealLoadRefresh(b);
    }

}
