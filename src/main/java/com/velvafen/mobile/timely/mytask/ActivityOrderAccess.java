/*
 * Shows a paged, pull-to-refresh list of orders with used and remaining counts and an optional
 * notice read from remote config. onLayoutReady creates the OrderPagingPresenter and attaches this
 * activity as its view. onCreate then builds the empty view, has the presenter create its adapter,
 * wires the RecyclerView and the SmartRefreshLayout, and starts the first refresh. The presenter
 * calls back through the GrabPresenterView methods to end refresh and load-more animations, fill
 * the count labels, toggle the empty view, open order details and gate paging. Pull-down and
 * footer load-more gestures go back to the presenter.
 */
package com.velvafen.mobile.timely.mytask;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.view.WavePullRefreshFooter;
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader;
import com.velvafen.mobile.timely.R;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.util3.DisplayUtils;
import app.util3.RemoteConfig;
import app.util3.ViewUtils;
import app.core.click.ClickDebounceUtils;
import app.ui.recycler.divider.DividerDecoration;
import home.grab.GrabPresenterView;
import app.home.tasklist.OrderPagingPresenter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.navigation.RouteNavigator;

/**
 * Registered with ARouter under this path, so it can be opened by route as well as through
 * createIntent.
 */
@Route(path = "/home/setting/orderAccess")
public class ActivityOrderAccess extends ImdadaActivity implements GrabPresenterView {

    /**
     * Created in onLayoutReady. Every init step and listener in onCreate dereferences it, so it
     * must be set before onCreate's body runs.
     */
    public OrderPagingPresenter presenter;

    /**
     * These view fields are assigned directly by ActivityOrderAccess_ViewBinding's constructor and
     * set back to null by its unbind.
     */
    @BindView(R.id.rcv_order_access)
    public RecyclerView rvOrderAccess;
    @BindView(R.id.ll_empty)
    public View emptyView;

    @BindView(R.id.srl_order_access)
    public SmartRefreshLayout srlOrderAccess;
    @BindView(R.id.tv_used_order_access_count)
    public TextView tvUsedOrderAccess;
    @BindView(R.id.tv_left_order_access_count)
    public TextView tvLeftOrderAccess;
    @BindView(R.id.tv_order_access_notice)
    public TextView tvOrderAccessNotice;
    @BindView(R.id.ll_container)
    public View vContainer;

    /**
     * Kept as a field because both the load-more listener and setLoadMoreEnabled use its real-load
     * flag.
     */
    public WavePullRefreshFooter footer;

    public static Intent createIntent(Context context) {
        return new Intent(context, ActivityOrderAccess.class);
    }

    /**
     * Stops only the footer's load-more animation; showLoading is the method that ends the
     * pull-down refresh.
     */
    @Override
    public void hideLoading() {
        srlOrderAccess.finishLoadMore();
    }

    @Override
    public void onLayoutReady() {
        presenter = new OrderPagingPresenter();
        presenter.attachView(this);
    }

    /**
     * Sets the placeholder's text and image and makes its action button visible; the button leaves
     * for ActivityMain. The placeholder starts hidden and is shown later through setGrabEnabled.
     */
    public final void initEmptyView() {
        TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
        ImageView iv_empty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        TextView btn_empty = (TextView) emptyView.findViewById(R.id.tv_empty_operation);
        btn_empty.setVisibility(View.VISIBLE);
        btn_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that isFastClick reports as too soon after the previous one is dropped, so
                // goToMain is not started twice.
                if (ClickDebounceUtils.isFastClick(v)) {
                    return;
                }
                goToMain();
            }
        });
        tv_empty.setText(R.string.empty_access_order);
        iv_empty.setImageResource(R.drawable.icon_empty_no_order);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Must run after presenter.initAdapter(), because it installs presenter.getAdapter() on the
     * list.
     */
    public final void initRecyclerView() {
        rvOrderAccess.setLayoutManager(new LinearLayoutManager(this));
        rvOrderAccess.setHasFixedSize(true);
        // Divider is 5 dp high, is drawn before the first and after the last item, and is inset 9
        // dp on each side, all converted to pixels for this context.
        int size = DisplayUtils.dpToPx(this, 5f);
        rvOrderAccess.addItemDecoration(new DividerDecoration.Builder(this, size, 1)
                .setDrawFirst(true).setDrawLast(true)
                .setLeftOffset(DisplayUtils.dpToPx(this, 9f)).setRightOffset(DisplayUtils.dpToPx(this, 9f))
                .build());
        rvOrderAccess.setAdapter(presenter.getAdapter());
    }

    public final void initRefresh() {
        srlOrderAccess.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A user pull passes false, while the first load from onCreate passes true.
                presenter.refreshOrders(false);
            }
        });
        srlOrderAccess.setReboundDuration(500);

        srlOrderAccess.setRefreshHeader(new WavePullRefreshHeader(this));
        footer = new WavePullRefreshFooter(this);
        srlOrderAccess.setRefreshFooter(footer);
        srlOrderAccess.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The footer's real-load flag, set through setLoadMoreEnabled, decides whether a
                // load-more gesture fetches the next page. Otherwise the footer animation is
                // closed at once so it does not stay open.
                if (footer.isRealLoadRefresh()) {
                    presenter.loadNextPage(false);
                } else {
                    srlOrderAccess.finishLoadMore();
                }
            }
        });
        // With auto load-more off, paging happens only when the user drags the footer.
        srlOrderAccess.setEnableAutoLoadMore(false);
    }

    /**
     * Finishes this screen after starting ActivityMain, so going back does not return to it.
     */
    public void goToMain() {
        Intent intent = new Intent(this, ActivityMain.class);
        startActivity(intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_access;
    }

    /**
     * Ends the pull-down refresh animation.
     */
    @Override
    public void showLoading() {
        srlOrderAccess.finishRefresh();
    }

    /**
     * Fills the used and remaining count labels, each with a unit suffix appended; for example
     * "12" is shown as "12单".
     */
    @Override
    public void showToast(String totalText, String leftText) {
        tvUsedOrderAccess.setText(totalText + "单");
        tvLeftOrderAccess.setText(leftText + "单");
    }

    /**
     * Shows the empty placeholder when the flag is true and hides it when the flag is false.
     */
    @Override
    public void setGrabEnabled(boolean isGracEnabled) {
        ViewUtils.setVisible(emptyView, isGracEnabled);
    }

    /**
     * Order matters here. The empty view and adapter are prepared before the RecyclerView takes
     * presenter.getAdapter(), and the refresh listeners are wired before the first refresh starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("接单权限明细");
        // The notice text comes from remote config, with a built-in default. An empty value leaves
        // the label at its layout visibility.
        String notice = RemoteConfig.getString("order_access_notice", "提示：示例商城订单不参与接单权限计算");
        if (!TextUtils.isEmpty(notice)) {
            tvOrderAccessNotice.setVisibility(View.VISIBLE);
            tvOrderAccessNotice.setText(notice);
        }
        initEmptyView();
        presenter.initAdapter();
        initRecyclerView();
        initRefresh();
        presenter.refreshOrders(true);
    }

    /**
     * Lets the presenter replace the list adapter after initRecyclerView has run.
     */
    @Override
    public void setAdapter(BaseQuickAdapter adapter) {
        rvOrderAccess.setAdapter(adapter);
    }

    @Override
    public void openOrderDetail(long id) {
        RouteNavigator.openOrderDetailSimple(this, id);
    }

    /**
     * Stores on the footer whether more pages may be loaded; the load-more listener reads it.
     */
    @Override
    public void setLoadMoreEnabled(boolean isLoadMoreEnabled) {
        footer.setRealLoadRefresh(isLoadMoreEnabled);
    }

    /**
     * vContainer must be laid out inside an AppBarLayout, or the cast fails. When the flag is true
     * the container scrolls with enter-always; when it is false no scroll flags are set.
     * setLayoutParams applies the change.
     */
    @Override
    public void setRefreshEnabled(boolean isLoadMoreEnabled) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) vContainer.getLayoutParams();
        if (isLoadMoreEnabled) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        } else {
            params.setScrollFlags(0);
        }
        vContainer.setLayoutParams(params);
    }
}
