/*
 * Lists cancelled orders for one work mode in a pull-to-refresh list with paged loading.
 * injectDependencies attaches a TaskCancelledPresenter to this activity. onCreate passes it the
 * workMode extra, installs the presenter's adapter and the refresh controls, and requests the
 * first load. The TaskCancelledView methods below finish refresh and load-more, toggle paging, set
 * the empty view, open an order's detail, or close the screen when login is gone.
 */
package com.velvafen.mobile.android.activity.task;

import com.velvafen.mobile.android.server.IDadaApiV2;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.activity.task.contract.TaskCancelledView;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.view.LoadMoreFooter;
import com.velvafen.mobile.android.view.LoadMoreFooter2;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.ToastUtils;

public class ActivityTaskCancelled extends ImdadaActivity implements TaskCancelledView {

    @Inject
    com.velvafen.mobile.android.activity.task.presenter.TaskCancelledPresenter presenter;
    IDadaApiV2 dadaApiV2;
    @BindView(R.id.rcv_task_cancelled)
    RecyclerView rcvTaskCancelled;

    @BindView(R.id.srl_task_cancelled)
    SmartRefreshLayout srlTaskCancelled;
    private View emptyView;
    private LoadMoreFooter loadingHelper;

    /**
     * workMode is read back in onCreate and handed to the presenter before any load.
     */
    public static Intent getStartIntent(Activity activity, String workMode) {
        Intent intent = new Intent(activity, ActivityTaskCancelled.class);
        intent.putExtra("workMode", workMode);
        return intent;
    }

    @Override
    protected void injectDependencies() {
        getActivityComponent().inject(this);
        // The instance created here replaces whatever the component injected, and it is the one
        // attached to this view and used everywhere else.
        presenter = new com.velvafen.mobile.android.activity.task.presenter.TaskCancelledPresenter();
        presenter.attachView(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_cancelled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("已取消订单");
        // workMode must reach the presenter before the first loadData call.
        String workMode = getIntentExtras().getString("workMode");
        presenter.setWorkMode(workMode);
        initRecyclerView();
        initRefresh();
        // loadData(true) is used only for this first load; a pull-to-refresh calls
        // loadData(false).
        presenter.loadData(true);


    }

    private void initRecyclerView() {
        rcvTaskCancelled.setLayoutManager(new LinearLayoutManager(this));
        rcvTaskCancelled.setHasFixedSize(true);
        // Dividers are 10 dp tall and inset 6 dp at the start, with one after the last row as
        // well.
        rcvTaskCancelled.addItemDecoration(new DividerItemDecoration.Builder(this,
                DensityUtil.dip2px(this, 10f), 1)
                .setShowLastDivider(true)
                .setDividerStartInset(DensityUtil.dip2px(this, 6f))
                .build());
        // The adapter comes from the presenter; the activity keeps no reference to it.
        rcvTaskCancelled.setAdapter(presenter.getAdapter());
    }

    private void initRefresh() {
        // The refresh listener, timing and load-more footer below are set in this order.
        srlTaskCancelled.setRefreshHeader(new LoadMoreFooter2(this));
        srlTaskCancelled.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadData(false);
            }
        });
        srlTaskCancelled.setReboundDuration(500);
        // loadingHelper is created here, so setRealLoadRefresh does nothing before initRefresh
        // runs.
        loadingHelper=new LoadMoreFooter(this);
        srlTaskCancelled.setRefreshFooter(loadingHelper);
        srlTaskCancelled.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A load-more gesture fetches the next page only when the footer flag is set;
                // otherwise the footer is closed at once so it does not keep spinning.
                if (loadingHelper.isRealLoadRefresh()) {
                    presenter.loadMore();
                } else {
                    srlTaskCancelled.finishLoadMore();
                }
            }
        });
        // Loading more needs an explicit pull, and reaching the end of the list alone does not
        // start it.
        srlTaskCancelled.setEnableAutoLoadMore(false);
    }

    @Override
    public void openOrderDetail(long orderId) {
        OrderOperation.getInstance().detail(getActivity(), orderId);
    }

    @Override
    public void showLoginExpired() {
        ToastUtils.show("个人信息丢失，请重新登录");
        finish();
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        srlTaskCancelled.setEnableLoadMore(enable);
    }

    @Override
    public void finishRefresh() {
        srlTaskCancelled.finishRefresh();
    }

    @Override
    public void setEmptyView(BaseQuickAdapter adapter) {
        // The empty view is inflated once, with the cancelled-orders message and icon, and reused
        // on later calls.
        if (emptyView == null) {
            emptyView = View.inflate(this, R.layout.view_empty, null);
            TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
            ImageView iv_empty = (ImageView) emptyView.findViewById(R.id.iv_empty);
            tv_empty.setText(R.string.empty_canceled_order);
            iv_empty.setImageResource(R.drawable.icon_empty_no_order);
        }
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void finishLoadMore() {
        srlTaskCancelled.finishLoadMore();
    }

    @Override
    public void setRealLoadRefresh(boolean realLoadRefresh) {
        // Null until initRefresh runs, so an earlier call is ignored.
        if(loadingHelper!=null){
            loadingHelper.setRealLoadRefresh(realLoadRefresh);
        }
    }


}
