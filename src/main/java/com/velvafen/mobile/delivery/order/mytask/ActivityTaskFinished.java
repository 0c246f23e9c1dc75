/*
 * Shows a paged, pull-to-refresh list of finished orders under a header that carries today's
 * finished count and, when the presenter supplies one, an insurance card. A FinishedTaskPresenter
 * created in onLayoutReady drives the list and calls back through the InsuranceView methods.
 * onCreate builds the empty view and header before the presenter sets up its adapter. It then
 * wires the list and refresh layout and requests today's count and the first page. Pull-up loading
 * is gated by the footer's flag, and the presenter is detached on destroy.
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.order.mytask.presenter.FinishedTaskPresenter;
import com.velvafen.mobile.delivery.pojo.insurance.InsuranceCard;
import com.velvafen.mobile.delivery.view.WavePullRefreshFooter;
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.core.click.ClickDebounceUtils;
import app.common.permission.WorkModeUtils;
import app.ui.recycler.divider.DividerDecoration;
import app.util3.DisplayUtils;
import app.image.target.ImageRequestBuilder;
import app.order.barcode.SignFlowPresenter;
import app.task.view.InsuranceView;

@Route(path = "/finishedTaskList/activity")
public class ActivityTaskFinished extends ImdadaActivity implements InsuranceView {

    @BindView(R.id.rcv_task_finished)
    public RecyclerView rcvTaskFinished;
    @BindView(R.id.srl_task_finished)
    public SmartRefreshLayout srlTaskFinished;
    public TextView todayCountView;
    public View emptyView;
    public WavePullRefreshFooter footer;
    public FinishedTaskPresenter presenter;
    public View insuranceView;
    public ImageView insuranceImageView;
    public TextView insuranceTitleView;
    public TextView insuranceOperateView;
    public TextView insuranceContentView;

    public static Intent newIntent(Activity activity, String workMode) {
        Intent intent = new Intent(activity, ActivityTaskFinished.class);
        intent.putExtra("workMode", workMode);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_finished;
    }

    /**
     * Unlike the cancelled list, this does not create the empty view; it relies on initEmptyView
     * having run, which onCreate does before setupAdapter.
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
        srlTaskFinished.finishLoadMore();
    }

    @Override
    public void hideLoading() {
        srlTaskFinished.finishRefresh();
    }

    @Override
    public void onLayoutReady() {
        presenter = new FinishedTaskPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("已完成订单");

        // The current work mode is the default, and the workMode extra overrides it only when
        // present.
        String role = WorkModeUtils.getCurrentWorkMode();
        if (getIntentExtras().containsKey("workMode")) {
            role = getIntentExtras().getString("workMode");
        }
        // Order matters here: the empty view must exist before the presenter can attach it through
        // setAdapter. createHeaderView sets todayCountView, which showError later writes to.
        presenter.registerLifecycle(this);
        initEmptyView();
        presenter.setupAdapter(role, createHeaderView());
        initRecyclerView();
        initRefreshLayout();

        // Today's count is requested along with the first page; the first load passes true and
        // pull-to-refresh passes false.
        presenter.loadTodayFinishedCount();
        presenter.refresh(true);
    }

    @Override
    public void openOrderDetail(long orderId) {
        SignFlowPresenter.getInstance().setTaskPending(getActivity(), orderId, false);
    }

    /**
     * Builds the empty-state view with its action button shown. A tap opens ActivityMain and
     * finishes this screen, and fast repeat taps are dropped by the debounce check.
     */
    public final void initEmptyView() {
        emptyView = View.inflate(this, R.layout.view_empty, null);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        TextView tvEmptyBtn = (TextView) emptyView.findViewById(R.id.tv_empty_operation);
        tvEmptyBtn.setVisibility(View.VISIBLE);
        tvEmptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebounceUtils.isFastClick(v)) {
                    return;
                }
                startActivity(new Intent(ActivityTaskFinished.this, ActivityMain.class));
                finish();
            }
        });
        tvEmpty.setText(R.string.empty_finished_order);
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
    }

    /**
     * The returned header goes to setupAdapter, and the count TextView inside it is kept so later
     * text can be written without another lookup.
     */
    public final View createHeaderView() {
        View headerView = View.inflate(this, R.layout.header_finish_order, null);
        todayCountView = (TextView) headerView.findViewById(R.id.tv_finished_today_count);
        return headerView;
    }

    public final void initRecyclerView() {
        rcvTaskFinished.setLayoutManager(new LinearLayoutManager(this));
        rcvTaskFinished.setHasFixedSize(true);
        rcvTaskFinished.addItemDecoration(new DividerDecoration.Builder(this, DisplayUtils.dpToPx(this, 10), 1).setDrawLast(true).build());
        rcvTaskFinished.setAdapter(presenter.getAdapter());
    }

    @Override
    public void setRefreshing(boolean enabled) {
        srlTaskFinished.setEnableLoadMore(enabled);
    }

    public final void initRefreshLayout() {
        srlTaskFinished.setRefreshHeader(new WavePullRefreshHeader(this));
        srlTaskFinished.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.refresh(false);
            }
        });
        srlTaskFinished.setReboundDuration(500);
        footer = new WavePullRefreshFooter(this);
        srlTaskFinished.setRefreshFooter(footer);
        srlTaskFinished.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // the footer tells whether another page may be loaded
                if (footer.isRealLoadRefresh()) {
                    presenter.loadNextPage();
                } else {
                    // Ends the pull-up at once when the footer says no page is left, since no load
                    // is started that would end it.
                    srlTaskFinished.finishLoadMore();
                }
            }
        });
        srlTaskFinished.setEnableAutoLoadMore(false);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showInsuranceCard(final InsuranceCard card) {
        if (insuranceView == null) {
            insuranceView = View.inflate(this, R.layout.header_insurance_card, null);
            insuranceImageView = (ImageView) insuranceView.findViewById(R.id.iv_insurance_img);
            insuranceTitleView = (TextView) insuranceView.findViewById(R.id.tv_insurance_title);
            insuranceContentView = (TextView) insuranceView.findViewById(R.id.tv_insurance_content);
            insuranceOperateView = (TextView) insuranceView.findViewById(R.id.tv_insurance_operate);
            presenter.addHeader(insuranceView);
        }
        insuranceView.setVisibility(View.VISIBLE);
        new ImageRequestBuilder().context(getActivity()).url(card.getIcon()).into(insuranceImageView);
        insuranceTitleView.setText(card.getTitle());
        insuranceContentView.setText(card.getDescription());
        insuranceOperateView.setText(card.getBtnText());

        // A highlighted title takes the red colour resource; any other takes the black one.
        if (card.isTitleHighlight())
            insuranceTitleView.setTextColor(getResources().getColor(R.color.red_ea413a));
        else
            insuranceTitleView.setTextColor(getResources().getColor(R.color.black_3d4552));

        // A new listener replaces the old one on each call, so the button opens the link of the
        // latest card in the web view.
        insuranceOperateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebounceUtils.isFastClick(v)) {
                    return;
                }
                startActivity(ActivityWebView.createIntent(getActivity(), card.getLink()));
            }
        });
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // footer is only set in initRefreshLayout, so this must not be called before onCreate has
        // wired the refresh layout.
        footer.setRealLoadRefresh(enabled);
    }

    @Override
    public void hideInsuranceCard() {
        // Hiding before any card was shown does nothing, as the view does not exist yet.
        if (insuranceView != null) {
            insuranceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String errorMessage) {
        // The given text is shown after the today-count label in the header, so this needs
        // createHeaderView to have run.
        todayCountView.setText("今日完成订单数：" + errorMessage);
    }
}
