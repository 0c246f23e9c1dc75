/*
 * Shows the courier's order-taking access details: a configurable notice, used and remaining
 * counts, and a paged list with pull-to-refresh and load-more. The injected presenter owns the
 * list adapter and paging. It calls back through the view methods here to fill the counts, toggle
 * the empty view, gate load-more and pin or release the header container. onCreate fixes the order
 * of setup: notice, empty view, presenter.init, list setup, refresh wiring, then the first page
 * load. That order attaches the adapter only after init and creates the footer before the first
 * load can reach it.
 */
package com.velvafen.mobile.android.order.mytask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.order.mytask.contract.OrderAccessView;
import com.velvafen.mobile.android.order.mytask.presenter.OrderAccessPresenter;
import com.velvafen.mobile.android.view.LoadMoreFooter;
import com.velvafen.mobile.android.view.RefreshHeaderView;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.pelbeza.commons.tools.ConfigUtils;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.ViewUtils;

public class ActivityOrderAccess extends ImdadaActivity implements OrderAccessView {

    @BindView
    RecyclerView rvOrderAccess;
    @BindView
    View emptyView;
    @BindView
    SmartRefreshLayout srlOrderAccess;
    @BindView
    TextView tvUsedOrderAccess;
    @BindView
    TextView tvLeftOrderAccess;
    @BindView
    TextView tvOrderAccessNotice;
    @BindView
    View vContainer;

    /**
     * Nothing in this class assigns it except the component injection in initView, so every use in
     * onCreate depends on that injection having run first.
     */
    OrderAccessPresenter presenter;
    /**
     * Created in initRefreshLayout; setRealLoadRefresh dereferences it, so presenter callbacks
     * reaching that method must come after initRefreshLayout, as the first page load in onCreate
     * does.
     */
    private LoadMoreFooter refreshHelper;

    @Override
    protected void initView() {
        getActivityComponent2().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_access;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ActivityOrderAccess.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("接单权限明细");
        // The config value replaces the built-in default notice; when it is empty the notice keeps
        // whatever visibility the layout gives it, since nothing here hides it.
        String orderAccessNotice = ConfigUtils.getString("order_access_notice", "提示：京东商城订单不参与接单权限计算");
        if (!TextUtils.isEmpty(orderAccessNotice)) {
            tvOrderAccessNotice.setVisibility(View.VISIBLE);
            tvOrderAccessNotice.setText(orderAccessNotice);
        }
        initEmptyView();
        presenter.init();
        initRecyclerView();
        initRefreshLayout();
        // The initial load passes true, while a pull-to-refresh passes false.
        presenter.loadFirstPage(true);
    }

    /**
     * The empty view starts hidden and appears only when the presenter calls setEmptyVisible; its
     * action link leaves this screen for the main screen.
     */
    private void initEmptyView() {
        TextView tvEmptyMsg = emptyView.findViewById(R.id.tv_empty);
        ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty);
        TextView tvOptMsg = emptyView.findViewById(R.id.tv_empty_operation);
        tvOptMsg.setVisibility(View.VISIBLE);
        tvOptMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked2();
            }
        });
        tvEmptyMsg.setText(R.string.empty_access_order);
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
        emptyView.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        rvOrderAccess.setLayoutManager(new LinearLayoutManager(this));
        rvOrderAccess.setHasFixedSize(true);
        // Sizes are given in dp and converted to pixels with DensityUtils, so the 5dp divider
        // becomes 10px on a 2x-density screen; the builder is also told to draw a divider after
        // the last row.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration.Builder(this, DensityUtils.dip2px(this, 5f), 1)
                .setLastDividerVisible(true)
                .setPadding(DensityUtils.dip2px(this, 9f))
                .build();
        rvOrderAccess.addItemDecoration(itemDecoration);
        rvOrderAccess.setAdapter(presenter.getAdapter());
    }

    private void initRefreshLayout() {
        srlOrderAccess.a(new com.scwang.smartrefresh.layout.d.c_2() {
            @Override
            public void a_(h refreshLayout) {
                presenter.loadFirstPage(false);
            }
        });
        srlOrderAccess.d(500);
        srlOrderAccess.a(new RefreshHeaderView(this));
        refreshHelper = new LoadMoreFooter(this);
        srlOrderAccess.a(refreshHelper);
        srlOrderAccess.a(new com.scwang.smartrefresh.layout.d.a_2() {
            @Override
            public void a(h refreshLayout) {
                // Load-more asks the presenter for the next page only while the footer's flag, set
                // through setRealLoadRefresh, is true; otherwise it makes the same m() call that
                // onBackClicked makes instead of loading.
                if (refreshHelper.isRealLoadRefresh()) {
                    presenter.loadNextPage(false);
                } else {
                    srlOrderAccess.m();
                }
            }
        });
        srlOrderAccess.b(false);
    }

    /**
     * Used by the empty view's action link: opens the main activity and finishes this one, so back
     * does not return here.
     */
    public void onCloseClicked2() {
        Intent intent = new Intent(this, ActivityMain.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackClicked() {
        srlOrderAccess.m();
    }

    @Override
    public void onCloseClicked() {
        srlOrderAccess.l();
    }

    @Override
    public void showOrderCount(String usedCount, String leftCount) {
        // Appends the order-count unit, so "12" is shown as "12单".
        tvUsedOrderAccess.setText(usedCount + "单");
        tvLeftOrderAccess.setText(leftCount + "单");
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        ViewUtils.setVisible(emptyView, visible);
    }

    @Override
    public void setRealLoadRefresh(boolean realLoadRefresh) {
        refreshHelper.setRealLoadRefresh(realLoadRefresh);
    }

    @Override
    public void setContainerScrollable(boolean scrollable) {
        // The cast requires vContainer's layout params to be AppBarLayout.LayoutParams, meaning
        // the container must sit directly inside an AppBarLayout, or a ClassCastException follows.
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) vContainer.getLayoutParams();
        if (scrollable) {
            // With scroll and enterAlways the container scrolls away with the list and returns on
            // any downward scroll; flags 0 keep it fixed in place.
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        } else {
            layoutParams.setScrollFlags(0);
        }
        // Reassigning the params makes the view pick up the changed flags.
        vContainer.setLayoutParams(layoutParams);
    }

    /**
     * Left empty; the adapter is already attached in initRecyclerView.
     */
    @Override
    public void onAdapterReady(BaseQuickAdapter adapter) {

    }

    @Override
    public void onTimeChanged(long ntpTime) {

    }
}
