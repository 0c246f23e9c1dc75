/*
 * Screen for order-access details: used and remaining counts, a configurable notice and a paged
 * order list whose adapter and data come from the injected OrderAccessPresenter. In onCreate,
 * presenter.init() runs before initRecyclerView, which reads presenter.getAdapter(). After that,
 * refresh(true) loads the first page. The presenter then drives the screen through the
 * OrderAccessView callbacks: counts, empty view, refresh and load-more completion, and whether the
 * header collapses.
 */
package com.velvafen.mobile.android.home.orderaccess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.view.LoadMoreFooter;
import com.velvafen.mobile.android.view.LoadMoreFooter2;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.pelbeza.commons.tools.ConfigCenter;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.ViewVisibilityUtils;

public class ActivityOrderAccess extends ImdadaActivity implements OrderAccessView {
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
    @BindView(R.id.tv_order_access_notice)
    TextView tvOrderAccessNotice;
    @BindView(R.id.ll_container)
    View vContainer;
    /**
     * Assigned through the activity component in injectComponent; onCreate uses it directly.
     */
    @Inject
    OrderAccessPresenter presenter;
    private LoadMoreFooter loadMoreFooter;

    @Override protected void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override protected int getContentLayoutId() {
        return R.layout.activity_order_access;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, ActivityOrderAccess.class);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("接单权限明细");

        // Reads a config value with a built-in default; the notice view is made visible only when
        // the value is non-empty, otherwise it keeps its layout visibility.
        String orderAccessNotice = ConfigCenter.getString("order_access_notice", "提示：星河优购订单不参与接单权限计算");
        if (!TextUtils.isEmpty(orderAccessNotice)) {
            tvOrderAccessNotice.setVisibility(View.VISIBLE);
            tvOrderAccessNotice.setText(orderAccessNotice);
        }

        initEmptyView();
        presenter.init();

        initRecyclerView();
        initRefreshLayout();

        presenter.refresh(true);
    }

    private void initEmptyView() {
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        TextView tvOperation = (TextView) emptyView.findViewById(R.id.tv_empty_operation);
        // The empty view's action opens the main screen and closes this one.
        tvOperation.setVisibility(View.VISIBLE);
        tvOperation.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openMain();
            }
        });
        tvEmpty.setText(R.string.empty_access_order);
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
        // Stays hidden until the presenter calls showEmptyView(true).
        emptyView.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        rvOrderAccess.setLayoutManager(new LinearLayoutManager(this));
        rvOrderAccess.setHasFixedSize(true);
        // Divider spacing and margin are given in dp and converted to pixels through DensityUtil.
        rvOrderAccess.addItemDecoration(new DividerItemDecoration.Builder(
                this, DensityUtil.dip2px((Context) this, 5.0F), 1)
                .showLastDivider(true)
                .margin(DensityUtil.dip2px((Context) this, 9.0F)).build());
        rvOrderAccess.setAdapter(presenter.getAdapter());
    }

    private void initRefreshLayout() {
        // This listener reloads with refresh(false), unlike the refresh(true) in onCreate.
        srlOrderAccess.a(new com.scwang.smartrefresh.layout.d.c_2() {
            @Override public void a_(h refreshLayout) {
                presenter.refresh(false);
            }
        });

        srlOrderAccess.d(500);

        srlOrderAccess.a(new LoadMoreFooter2(this));

        loadMoreFooter = new LoadMoreFooter(this);
        // Kept in a field because the load-more callback and setRealLoadRefresh both consult it.
        srlOrderAccess.a(loadMoreFooter);

        srlOrderAccess.a(new com.scwang.smartrefresh.layout.d.a() {
            @Override public void a(h refreshLayout) {
                // When the footer reports nothing more to load, the same srlOrderAccess.m() call
                // used by finishLoadMore is made instead of asking the presenter.
                if (loadMoreFooter.canLoadMore()) {
                    presenter.loadMore(false);
                } else {
                    srlOrderAccess.m();
                }
            }
        });

        srlOrderAccess.b(false);
    }

    public void openMain() {
        startActivity(new Intent(this, ActivityMain.class));
        this.finish();
    }

    @Override public void updateLastCursor(long lastCursor) {}

    @Override public void finishRefresh() {
        srlOrderAccess.l();
    }

    @Override public void setRealLoadRefresh(boolean load) {
        loadMoreFooter.setRealLoadRefresh(load);
    }

    @Override public void bindAdapter(BaseQuickAdapter mAdapter) {

    }

    @Override public void finishLoadMore() {
        srlOrderAccess.m();
    }

    @Override public void showAccessCount(String usedCount, String leftCount) {
        // Counts arrive as strings and get the "单" (orders) suffix.
        tvUsedOrderAccess.setText(usedCount + "单");
        tvLeftOrderAccess.setText(leftCount + "单");
    }

    @Override public void showEmptyView(boolean showEmpty) {
        ViewVisibilityUtils.setVisible(emptyView, showEmpty);
    }

    @Override public void setHeaderCollapsible(boolean hideHeaderView) {
        // The cast assumes vContainer sits inside an AppBarLayout. SCROLL with ENTER_ALWAYS lets
        // the header scroll away and return on any downward scroll; flags of 0 keep it fixed.
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) vContainer.getLayoutParams();
        if (hideHeaderView) {
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout
                    .LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        } else {
            layoutParams.setScrollFlags(0);
        }
        vContainer.setLayoutParams(layoutParams);
    }
}
