/*
 * Shows the rider's cancelled land-delivery tasks in a paged, pull-to-refresh list whose adapter
 * and data belong to the injected presenter. The activity wires up the RecyclerView and
 * SmartRefreshLayout and then acts as the presenter's view. Through the view methods the presenter
 * asks for the empty view, turns the footer's load-more state on or off, ends refresh or loading,
 * and opens a tapped order. The presenter must be injected in initView before onCreate uses it,
 * and the adapter is attached before the first load starts.
 */
package com.velvafen.mobile.android.land.mytask;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import javax.inject.Inject;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.land.mytask.presenter.LandDeliveryCancelledTaskListPresenter;
import com.velvafen.mobile.android.order.operation.presenter.OrderOperationPresenter;
import com.velvafen.mobile.android.view.LoadMoreFooter;
import com.velvafen.mobile.android.view.RefreshHeaderView;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.ToastUtils;

/**
 * 陆地配送已取消订单列表
 */
public class ActivityLandDeliveryCancelledTaskList extends ImdadaActivity implements LandDeliveryTaskContract.LandDeliveryCancelledTaskView {

    @BindView(R.id.rcv_task_cancelled) RecyclerView rcvTaskCancelled;
    @BindView(R.id.srl_task_cancelled) SmartRefreshLayout srlTaskCancelled;
    /**
     * Filled by getActivityComponent().inject(this) in initView and null until then, so every use
     * below depends on that call having already run.
     */
    @Inject LandDeliveryCancelledTaskListPresenter presenter;

    /**
     * Built the first time setAdapterEmptyView is called and reused after that, so later calls
     * attach the same view instead of inflating a new one.
     */
    private View emptyView;
    /**
     * Created in setupRefresh. Its canLoadMore state, set through setLoadRefresh, decides whether
     * a pull-up reaches the presenter.
     */
    private LoadMoreFooter loadMoreFooter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_task_cancelled;
    }

    @Override
    protected void initView() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("已取消订单");
        // init runs before setupRecyclerView reads the presenter's adapter. The first loadTasks
        // call comes only after the adapter and refresh listeners are in place.
        presenter.init();
        setupRecyclerView();
        setupRefresh();
        // The initial load passes true, while the pull-to-refresh listener passes false to the
        // same method.
        presenter.loadTasks(true);
    }

    private void setupRecyclerView() {
        rcvTaskCancelled.setLayoutManager(new LinearLayoutManager(this));
        rcvTaskCancelled.setHasFixedSize(true);
        // Draws a 10dp divider with a 6dp margin, converted to pixels for the current screen
        // density; showLastDivider also draws one below the final row.
        rcvTaskCancelled.addItemDecoration(new DividerItemDecoration.Builder(this, DensityUtils.dp2px(this, 10.0F), 1)
                .showLastDivider(true)
                .setMargin(DensityUtils.dp2px(this, 6.0F))
                .build());
        // The presenter owns and fills the adapter; the activity only attaches it to the list.
        rcvTaskCancelled.setAdapter(presenter.getAdapter());
    }

    private void setupRefresh() {
        srlTaskCancelled.setRefreshHeader(new RefreshHeaderView(this));
        srlTaskCancelled.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ActivityLandDeliveryCancelledTaskList.this.presenter.loadTasks(false);
            }
        });
        srlTaskCancelled.d(500);
        loadMoreFooter = new LoadMoreFooter(this);
        srlTaskCancelled.setRefreshFooter(loadMoreFooter);
        // Pull-up handler: the presenter is asked for the next page only while the footer allows
        // more. Otherwise the layout's m() is called and no request is made.
        srlTaskCancelled.a(new com.scwang.smartrefresh.layout.d.a_2() {
            @Override
            public void a(RefreshLayout refreshLayout) {
                if (loadMoreFooter.canLoadMore()) {
                    presenter.loadMoreTasks(false);
                } else {
                    srlTaskCancelled.m();
                }
            }
        });
        srlTaskCancelled.b(false);
    }

    @Override
    public void startOrderOperation(long taskId) {
        // Hands this activity and the tapped task's id to the shared OrderOperationPresenter
        // singleton.
        OrderOperationPresenter.getInstance().startOrderOperation(getActivity(), taskId);
    }

    @Override
    public void onCloseClicked2() {
        // Shows a re-login toast and closes the screen without reloading anything.
        ToastUtils.show("个人信息丢失，请重新登录");
        finish();
    }

    @Override
    public void onCloseClicked() {
        srlTaskCancelled.l();
    }

    @Override
    public void setAdapterEmptyView(BaseQuickAdapter adapter) {
        // The layout is inflated and given the cancelled-order text and icon only on the first
        // call; later calls skip this block.
        if (emptyView == null) {
            emptyView = View.inflate(this, R.layout.view_empty, null);
            TextView tvNull = (TextView) emptyView.findViewById(R.id.tv_empty);
            ImageView ivNull = (ImageView) emptyView.findViewById(R.id.iv_empty);
            tvNull.setText(R.string.empty_canceled_order);
            ivNull.setImageResource(R.drawable.icon_empty_no_order);
        }
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onBackClicked() {
        srlTaskCancelled.m();
    }

    @Override
    public void setLoadRefresh(boolean isLoadMore) {
        // Guarded because the footer exists only after setupRefresh has run in onCreate.
        if (loadMoreFooter != null) {
            loadMoreFooter.setRealLoadRefresh(isLoadMore);
        }
    }
}
