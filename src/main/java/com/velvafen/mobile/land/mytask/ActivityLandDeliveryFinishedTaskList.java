/*
 * Shows a pull-to-refresh, paged list of finished land-delivery orders, filtered by the finishType
 * value read from the launch intent. The activity builds the views and forwards gestures.
 * LandDeliveryFinishedTaskListPresenter owns the adapter and the data, and it calls back through
 * the LandFinishedTaskListView methods to end spinners, set today's count, toggle paging and show
 * or hide an insurance card header. Setup runs in a fixed order: first injection and presenter
 * creation, then the empty view, count header and adapter, then the list and refresh layout, and
 * only then the first loads.
 */
package com.velvafen.mobile.land.mytask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.pojo.insurance.InsuranceCard;
import com.velvafen.mobile.delivery.view.WavePullRefreshFooter;
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.mytask.presenter.LandDeliveryFinishedTaskListPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.core.click.ClickGuard;
import app.order.barcode.SignFlowPresenter;
import com.velvafen.mobile.delivery.view.recyclerview.DividerItemDecoration;
import app.common.delivery.land.task.view.LandFinishedTaskListView;
import app.image.target.ImageRequestBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Registers this activity under a router path so it can be opened by path, with the finish type
 * passed as the landdelivery_finish_type extra.
 */
@Route(path = "/land/finishedList/activity")
/**
 * 已经完成的订单.
 */
public class ActivityLandDeliveryFinishedTaskList extends ImdadaActivity implements LandFinishedTaskListView {
    @BindView(R.id.rcv_task_finished)
    public RecyclerView rcvTaskFinished;
    @BindView(R.id.srl_task_finished)
    public SmartRefreshLayout srlTaskFinished;

    /**
     * Filled by ARouter injection in onLayoutReady. Values 0 through 5 each select a title and a
     * count label, and any other value falls back to the type 0 texts.
     */
    @Autowired(name = "landdelivery_finish_type")
    public int finishType = 0;
    /**
     * Its real-load flag, set through setLoadMoreEnabled, decides whether a load-more gesture
     * fetches the next page or is just closed.
     */
    public WavePullRefreshFooter footer;
    public View emptyView;
    public TextView todayCountView;

    public LandDeliveryFinishedTaskListPresenter presenter;
    /**
     * Insurance card header, inflated on the first showInsuranceCard call and kept for reuse; it
     * is null until then.
     */
    public View insuranceView;
    public ImageView insuranceImage;
    public TextView insuranceTitle,insuranceContent,insuranceOperate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_finished;
    }

    @Override
    public void onLayoutReady() {
        // Must run before onCreate copies finishType into presenter.taskType; without this
        // injection, every launch would show type 0.
        ARouter.getInstance().inject(this);
        presenter = new LandDeliveryFinishedTaskListPresenter();
        presenter.attachView(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied before any load so the presenter requests the matching category from the start.
        presenter.taskType = finishType;
        initTitle();
        presenter.bindLifecycle(this);
        initEmptyView();
        // createHeaderView also assigns todayCountView, which setFinishedCount writes to; it
        // stays null until this runs.
        presenter.setupAdapter(createHeaderView());
        // Takes the adapter created by setupAdapter, so it must follow that call.
        initRecyclerView();
        // Creates the footer that setLoadMoreEnabled writes to, so it must run before the first
        // refresh can report paging state.
        initRefreshLayout();
        presenter.loadTodayCount();
        // true marks the initial load, while pull-to-refresh passes false.
        presenter.refresh(true);
    }

    @Override
    public void onDestroy() {
        // Releases the view link made in onLayoutReady before the activity is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void finishRefresh() {
        srlTaskFinished.finishRefresh();
    }

    @Override
    public void openOrderDetail(long taskId) {
        // Passes the tapped task id, with this activity as context, to the shared
        // SignFlowPresenter to open the order.
        SignFlowPresenter.getInstance().grabTask(getActivity3(), taskId);
    }

    @Override
    public void showEmptyView(BaseQuickAdapter adapter) {
        // The adapter shows this view when it has no items; emptyView is built earlier in onCreate
        // by initEmptyView.
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void finishLoadMore() {
        srlTaskFinished.finishLoadMore();
    }

    /**
     * Titles name the same category as setFinishedCount's labels for each finishType (type 3's
     * count label is the shorter "非当面签收"); unknown values fall back to the general title.
     */
    public final void initTitle() {
        switch (finishType) {
            case 0:
                setTitle("已完成订单");
                break;
            case 1:
                setTitle("货到付款签收订单");
                break;
            case 2:
                setTitle("本人当面签收订单");
                break;
            case 3:
                setTitle("非本人当面签收订单");
                break;
            case 4:
                setTitle("驿站-客户自提订单");
                break;
            case 5:
                setTitle("自提柜-客户自提订单");
                break;
            default:
                setTitle("已完成订单");
                break;
        }
    }

    @Override
    public void setFinishedCount(String msg) {
        // Example: with finishType 2 and msg "5", the header reads 今日本人当面签收订单数：5.
        switch (finishType) {
            case 0:
                todayCountView.setText("今日完成订单数：" + msg);
                break;
            case 1:
                todayCountView.setText("今日货到付款签收订单数：" + msg);
                break;
            case 2:
                todayCountView.setText("今日本人当面签收订单数：" + msg);
                break;
            case 3:
                todayCountView.setText("今日非当面签收订单数：" + msg);
                break;
            case 4:
                todayCountView.setText("今日驿站-客户自提订单数：" + msg);
                break;
            case 5:
                todayCountView.setText("今日自提柜-客户自提订单数：" + msg);
                break;
            default:
                todayCountView.setText("今日完成订单数：" + msg);
                break;
        }
        
    }

    @Override
    public void showInsuranceCard(final InsuranceCard insuranceCard) {
        // The header is inflated and added to the presenter's adapter only once. Later calls reuse
        // it, so repeated cards never stack up as duplicate headers.
        if (insuranceView == null) {
            insuranceView = View.inflate(this, R.layout.header_insurance_card, null);
            insuranceImage = insuranceView.findViewById(R.id.iv_insurance_img);
            insuranceTitle = insuranceView.findViewById(R.id.tv_insurance_title);
            insuranceContent = insuranceView.findViewById(R.id.tv_insurance_content);
            insuranceOperate = insuranceView.findViewById(R.id.tv_insurance_operate);
            presenter.addHeader(insuranceView);
        }
        // Needed because hideInsuranceCard leaves the header in place but sets it to GONE.
        insuranceView.setVisibility(View.VISIBLE);

        new ImageRequestBuilder()
                .context(getActivity3())
                .url(insuranceCard.getIcon())
                .into(insuranceImage);
        insuranceTitle.setText(insuranceCard.getTitle());
        insuranceContent.setText(insuranceCard.getDescription());
        insuranceOperate.setText(insuranceCard.getBtnText());
        // Both branches set the color, because the reused view would otherwise keep the red
        // highlight from an earlier card.
        if (insuranceCard.isTitleHighlight()) {
            insuranceTitle.setTextColor(getResources().getColor(R.color.red_ea413a));
        } else {
            insuranceTitle.setTextColor(getResources().getColor(R.color.black_3d4552));
        }

        // Replaced on every call so the link follows the latest card. ClickGuard drops rapid
        // repeat taps so one tap opens one web view.
        insuranceOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick(v)) {
                    return;
                }
                startActivity(ActivityWebView.createIntent(getActivity3(), insuranceCard.getLink()));
            }
        });
    }

    @Override
    public void hideInsuranceCard() {
        // Does nothing before the first card is shown; afterwards the header stays in the adapter
        // and is only hidden.
        if (insuranceView != null) {
            insuranceView.setVisibility(View.GONE);
        }
    }

    /**
     * Each call inflates a fresh header and repoints todayCountView at it, so only the latest
     * header receives count updates.
     */
    public final View createHeaderView() {
        View view = View.inflate(this, R.layout.header_finish_order,null);
        todayCountView = view.findViewById(R.id.tv_finished_today_count);
        return view;
    }

    public final void initEmptyView() {

        emptyView = View.inflate(this, R.layout.view_empty,null);
        TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
        ImageView iv_empty = emptyView.findViewById(R.id.iv_empty);
        TextView operation = emptyView.findViewById(R.id.tv_empty_operation);

        operation.setVisibility(View.VISIBLE);
        // Leads from an empty list to the main screen and finishes this activity, so it is not
        // left behind on the back stack.
        operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick(v)) {
                    return;
                }
                startActivity(new Intent(getActivity3(), ActivityMain.class));
                finish();
            }
        });
        tv_empty.setText(R.string.empty_finished_order);
        iv_empty.setImageResource(R.drawable.icon_empty_no_order);

    }

    public final void initRefreshLayout() {
        srlTaskFinished.setRefreshHeader(new WavePullRefreshHeader(this));
        // A pull-down reloads with false, unlike the true passed by the first load in onCreate.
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
                // When paging is off, the gesture is simply ended so the footer does not keep
                // spinning.
                if (footer.isRealLoadRefresh()) {
                    presenter.loadNextPage();
                } else {
                    srlTaskFinished.finishLoadMore();
                }
            }
        });
        // Paging then happens only on an explicit pull-up rather than automatically when the list
        // end is reached.
        srlTaskFinished.setEnableAutoLoadMore(false);
    }

    public final void initRecyclerView() {
        rcvTaskFinished.setLayoutManager(new LinearLayoutManager(this));
        rcvTaskFinished.setHasFixedSize(true);
        rcvTaskFinished.addItemDecoration(new DividerItemDecoration.Builder(this, 1, RecyclerView.VERTICAL).setShowLastDivider(true).build());
        rcvTaskFinished.setAdapter(presenter.getAdapter());
    }

    @Override
    public void setLoadMoreEnabled(boolean b) {
        // footer is created in initRefreshLayout, so a call here before that point throws a
        // NullPointerException.
        footer.setRealLoadRefresh(b);
    }

}
