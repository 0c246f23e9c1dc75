/*
 * Shows the order-access breakdown: a list of orders, used and remaining counts, an optional
 * notice and an empty state, with pull-to-refresh and pull-up loading. The activity is the passive
 * view of OrderAccessPresenter. The presenter owns the adapter and the data, and calls back
 * through the OrderAccessView methods to fill the counts, toggle the empty view, stop the refresh
 * or load animations and lock header scrolling. The setup order in onCreate matters: the adapter
 * must exist before the RecyclerView receives it, and the refresh footer must exist before the
 * presenter may toggle loading.
 */
package com.velvafen.mobile.android.activity.orderaccess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.pojo.DisplayOrder;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.activity.orderaccess.LoadMoreListener;
import com.velvafen.mobile.android.activity.orderaccess.RefreshLoadController;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelbeza.commons.tools.ConfigUtil;
import com.pelbeza.commons.tools.ScreenUtil;
import com.pelbeza.commons.tools.ViewUtils;

public class ActivityOrderAccess extends BaseMvpActivity<OrderAccessPresenter> implements OrderAccessView {

    @BindView(R.id.rcv_order_access)
    RecyclerView rvOrderAccess;
    @BindView(R.id.ll_empty)
    View emptyView;
    @BindView(R.id.srl_order_access)
    SmartRefreshLayout srlOrderAccess;
    @BindView(R.id.tv_used_order_access_count)
    TextView tvUsedOrderAccess;
    @BindView(R.id.tv_left_order_access_count)
    TextView tvLeftOrderAccess;
    @BindView(R.id.ll_order_access_notice)
    View vOrderAccessNotice;
    @BindView(R.id.tv_order_access_notice)
    TextView tvOrderAccessNotice;
    @BindView(R.id.ll_container)
    View vContainer;
    /**
     * Serves both as the refresh footer and as the switch behind setLoadingEnabled. It stays null
     * until initRefreshLayout runs, so the presenter must not toggle loading before then.
     */
    RefreshLoadController refreshController;
    IDadaApiV2 dadaApiV2;

    @Override protected void initViews() {
        getActivityComponent().inject(this);
        presenter = new OrderAccessPresenter();
    }

    @Override public int getLayoutId() {
        return R.layout.activity_order_access;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, ActivityOrderAccess.class);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("接单权限明细");

        // The notice text is read from ConfigUtil under a key, with a built-in default. The notice
        // row is made visible only when the result is non-empty; otherwise it is left as the
        // layout defines it.
        String accessStr = ConfigUtil.getString("order_access_notice", "提示：京东商城订单不参与接单权限计算");
        if (!TextUtils.isEmpty(accessStr)) {
            vOrderAccessNotice.setVisibility(View.VISIBLE);
            tvOrderAccessNotice.setText(accessStr);
        }

        initEmptyView();
        // initAdapter must run before initRecyclerView, because that method hands
        // presenter.getAdapter() to the list.
        presenter.initAdapter();
        initRecyclerView();
        initRefreshLayout();
        // Called last, so presenter callbacks such as finishRefresh and setLoadingEnabled find the
        // views and refreshController already in place.
        presenter.loadData(true);
    }

    private void initEmptyView() {
        TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
        ImageView iv_empty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        TextView tv_empty_operation = (TextView) emptyView.findViewById(R.id.tv_empty_operation);
        tv_empty_operation.setVisibility(View.VISIBLE);
        // The action button inside the empty view is made visible and given a listener that holds
        // this activity. The empty view as a whole stays hidden until showEmptyView(true).
        tv_empty_operation.setOnClickListener(new EmptyOperationClickListener(this));
        tv_empty.setText(R.string.empty_access_order);
        iv_empty.setImageResource(R.drawable.icon_empty_no_order);

        emptyView.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvOrderAccess.setLayoutManager(llm);
        rvOrderAccess.setHasFixedSize(true);
        // Sizes go through dip2px so they scale with screen density: 5dp, and a 9dp start inset.
        // setShowLastDivider also draws a divider under the final row.
        rvOrderAccess.addItemDecoration(new DividerItemDecoration.Builder(this,
            ScreenUtil.dip2px(this, 5.0F), 1).setShowLastDivider(true)
            .setDividerStartInset(ScreenUtil.dip2px(this, 9.0F)).build());

        rvOrderAccess.setAdapter(presenter.getAdapter());
    }

    private void initRefreshLayout() {
        // Pull-down refresh and pull-up load each get a listener that holds this activity.
        // Automatic load-more is turned off at the end, so loading starts only on an explicit
        // pull.
        srlOrderAccess.setOnRefreshListener(new RefreshListener(this));
        srlOrderAccess.setReboundDuration(500);
        srlOrderAccess.setOnLoadMoreListener(new LoadMoreListener(this));
        refreshController = new RefreshLoadController(this);
        srlOrderAccess.setRefreshFooter(refreshController);
        srlOrderAccess.setRefreshHeader(new RefreshStateListener(this));
        srlOrderAccess.setEnableAutoLoadMore(false);
    }

    public void goToMain() {
        // Opens the main screen and finishes this one, so pressing back does not return here.
        startActivity(new Intent(this, ActivityMain.class));
        finish();
    }

    @Override public void updateAccessLimit(long accessLimit) {
    }

    @Override public void finishRefresh() {
        srlOrderAccess.finishRefresh();
    }

    @Override public void setLoadingEnabled(boolean isLoadingEnabled) {
        // Delegates to the footer controller, so this depends on initRefreshLayout having already
        // run.
        refreshController.setRealLoadRefresh(isLoadingEnabled);
    }

    @Override public void onAdapterReady(BaseQuickAdapter adapter) {
    }

    @Override public void finishLoadMore() {
        srlOrderAccess.finishLoadMore();
    }

    @Override public void showOrderDetail(DisplayOrder order) {
    }

    @Override public void showUsedAndLeftCount(String used, String left) {
        // Both counts arrive as strings and get the order-unit suffix appended; for example, used
        // "3" is shown as "3单".
        tvUsedOrderAccess.setText(used + "单");
        tvLeftOrderAccess.setText(left + "单");
    }

    @Override public void showEmptyView(boolean show) {
        ViewUtils.setVisible(emptyView, show);
    }

    @Override public void setScrollEnabled(boolean enabled) {
        // The cast assumes vContainer sits in an AppBarLayout. SCROLL plus ENTER_ALWAYS lets the
        // header scroll away with the list and return on any downward scroll; flags of 0 pin it in
        // place.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) vContainer.getLayoutParams();
        if (enabled) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);  //支持滚动
        } else {
            params.setScrollFlags(0);  //取消滚动
        }
        // Setting the params back on the view is what makes the new scroll flags take effect.
        vContainer.setLayoutParams(params);
    }
}
