/*
 * Lists finished land-delivery tasks, optionally narrowed to one sign-off category picked by a
 * routed intent extra. The screen has a today-count header, an optional insurance-card header and
 * paged pull-to-refresh loading. initView injects the presenter and finishType. onCreate then
 * copies finishType into the presenter, sets the matching title, builds the empty view and count
 * header, attaches the presenter's adapter, and starts the insurance-card load and the first task
 * load. After that the presenter calls back into the view methods to show counts, show or hide the
 * card, set the empty view, enable load-more and end refresh.
 */
package com.velvafen.mobile.android.land.mytask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import javax.inject.Inject;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.land.mytask.presenter.LandDeliveryFinishedTaskListPresenter;
import com.velvafen.mobile.android.order.operation.presenter.OrderOperationPresenter;
import com.velvafen.mobile.delivery.pojo.insurance.InsuranceCard;
import com.velvafen.mobile.android.view.LoadMoreFooter;
import com.velvafen.mobile.android.view.PinnedSectionItemDecoration.PinnedHeaderItemDecoration;
import com.velvafen.mobile.android.view.RefreshHeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 已完成订单列表
 */
@Route(path = "/landdelivery/finish/activity")
public class ActivityLandDeliveryFinishedTaskList extends ImdadaActivity implements LandDeliveryTaskContract.LandDeliveryTaskView {

    /**
     * Injected in initView; onCreate depends on it being non-null.
     */
    @Inject LandDeliveryFinishedTaskListPresenter presenter;

    /**
     * Filled by ARouter's injector from the extra with the same name. It selects the title and the
     * count label, and is passed on as presenter.listType.
     */
    @Autowired(name = "landdelivery_finish_type")
    int finishType = 0;//0:无 1：货到付款签收 2：本人当面签收 3：非本人当面签收

    @BindView(R.id.rcv_task_finished) RecyclerView rcvTaskFinished;
    @BindView(R.id.srl_task_finished) SmartRefreshLayout srlTaskFinished;

    private View emptyView;
    /**
     * Label inside the header built by createHeaderView. showTodayCount writes to it, so the
     * header must exist before any count arrives.
     */
    private TextView todayCountView;
    private LoadMoreFooter loadMoreFooter;
    /**
     * Insurance-card header and its child views, inflated on the first showInsuranceCard call and
     * reused after that.
     */
    private View insuranceView;
    private ImageView insuranceIconView;
    private TextView insuranceTitleView;
    private TextView insuranceContentView;
    private TextView insuranceOperateView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_task_finished;
    }

    @Override
    protected void initView() {
        getActivityComponent().inject(this);
        // Must run before onCreate reads finishType; without it the field stays 0 and the screen
        // behaves as the plain finished list.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied before any load starts, so listType is already set when loadInsuranceCard and
        // loadTasks run.
        presenter.listType = finishType;

        setupTitle();
        presenter.bindLifecycle(this);
        setupEmptyView();

        // The header is handed over before the adapter is attached to the list. Building it also
        // sets todayCountView, which showTodayCount needs.
        presenter.addHeaderView(createHeaderView());
        setupRecyclerView();
        setupRefresh();
        presenter.loadInsuranceCard();
        presenter.loadTasks(true);
    }

    private void setupTitle() {
        // Example: finishType 2 gives the in-person sign-off title. Any value outside 0 to 3 falls
        // to default and gets the same title as 0.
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
            default:
                setTitle("已完成订单");
                break;
        }
    }

    private void setupEmptyView() {
        // Built up front in onCreate and returned each time the presenter asks for it.
        emptyView = View.inflate(this, R.layout.view_empty, null);
        TextView tvNull = (TextView) emptyView.findViewById(R.id.tv_empty);
        ImageView ivNull = (ImageView) emptyView.findViewById(R.id.iv_empty);
        TextView tvOperation = (TextView) emptyView.findViewById(R.id.tv_empty_operation);
        tvOperation.setVisibility(View.VISIBLE);
        tvOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view's action opens the main screen and closes this one, so pressing
                // back does not return to the empty list.
                startActivity(new Intent(getActivity(), ActivityMain.class));
                finish();
            }
        });
        tvNull.setText(R.string.empty_finished_order);
        ivNull.setImageResource(R.drawable.icon_empty_no_order);
    }

    private View createHeaderView() {
        View headerView = View.inflate(this, R.layout.header_finish_order, null);
        todayCountView = (TextView) headerView.findViewById(R.id.tv_finished_today_count);
        return headerView;
    }

    @Override
    public void showTodayCount(String taskCount, String integral) {
        // Uses the same mapping as setupTitle: finishType picks the label prefix and taskCount is
        // appended as given. For example, type 1 with "5" shows the cash-on-delivery label
        // followed by 5.
        switch (finishType) {
            case 0:
                todayCountView.setText("今日完成订单数：" + taskCount);
                break;
            case 1:
                todayCountView.setText("今日货到付款签收订单数：" + taskCount);
                break;
            case 2:
                todayCountView.setText("今日本人当面签收订单数：" + taskCount);
                break;
            case 3:
                todayCountView.setText("今日非当面签收订单数：" + taskCount);
                break;
            default:
                todayCountView.setText("今日完成订单数：" + taskCount);
                break;
        }
    }

    @Override
    public void startOrderOperation(long taskId) {
        OrderOperationPresenter.getInstance().startOrderOperation(getActivity(), taskId);
    }

    @Override
    public void onCloseClicked2() {
        // Hides the card without removing it, and a later showInsuranceCard makes it visible
        // again. The null check covers the case where no card was ever shown.
        if (insuranceView != null) {
            insuranceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showInsuranceCard(final InsuranceCard card) {
        // The views are inflated and registered with the presenter as a header only once; later
        // calls just bind the new card into them.
        if (insuranceView == null) {
            insuranceView = View.inflate(this, R.layout.header_insurance_card, null);
            insuranceIconView = (ImageView) insuranceView.findViewById(R.id.iv_insurance_img);
            insuranceTitleView = (TextView) insuranceView.findViewById(R.id.tv_insurance_title);
            insuranceContentView = (TextView) insuranceView.findViewById(R.id.tv_insurance_content);
            insuranceOperateView = (TextView) insuranceView.findViewById(R.id.tv_insurance_operate);
            presenter.setInsuranceHeader(insuranceView);
        }

        insuranceView.setVisibility(View.VISIBLE);
        // Glide loads the icon from the card's URL into the cached ImageView.
        Glide.with(getActivity()).load(card.getIcon_url()).into(insuranceIconView);
        insuranceTitleView.setText(card.getTitle());
        insuranceContentView.setText(card.getDescription());
        insuranceOperateView.setText(card.getButton_name());

        // Highlighted cards get the danger color on the title. Others are set back to the dark
        // color, so a reused view does not keep an earlier highlight.
        if (card.isHightLight()) {
            insuranceTitleView.setTextColor(getResources().getColor(R.color.brand_danger));
        } else {
            insuranceTitleView.setTextColor(getResources().getColor(R.color.black_dark));
        }
        // Each call sets a new listener that captures the latest card, so the button opens that
        // card's redirect URL in the web view.
        insuranceOperateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ActivityWebView.createIntent(getActivity(), card.getRedirect_url()));
            }
        });
    }

    private void setupRecyclerView() {
        rcvTaskFinished.setLayoutManager(new LinearLayoutManager(this));
        rcvTaskFinished.setHasFixedSize(true);
        // Uses the pinned-section decoration with dividers enabled, instead of the plain divider
        // used by the other task lists.
        rcvTaskFinished.addItemDecoration(new PinnedHeaderItemDecoration.Builder(1)
                .enableDivider(true)
                .create());
        rcvTaskFinished.setAdapter(presenter.getAdapter());
    }

    private void setupRefresh() {
        srlTaskFinished.setRefreshHeader(new RefreshHeaderView(this));
        srlTaskFinished.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ActivityLandDeliveryFinishedTaskList.this.presenter.loadTasks(false);
            }
        });
        srlTaskFinished.d(500);
        loadMoreFooter = new LoadMoreFooter(this);
        srlTaskFinished.setRefreshFooter(loadMoreFooter);
        // Pull-up handler: asks the presenter for the next page only while the footer allows more.
        // On this screen loadMoreTasks takes no argument.
        srlTaskFinished.a(new com.scwang.smartrefresh.layout.d.a_2() {
            @Override
            public void a(RefreshLayout refreshLayout) {
                if (loadMoreFooter.canLoadMore()) {
                    presenter.loadMoreTasks();
                } else {
                    srlTaskFinished.m();
                }
            }
        });
        srlTaskFinished.b(false);
    }

    @Override
    public void onCloseClicked() {
        srlTaskFinished.l();
    }

    @Override
    public void setLoadRefresh(boolean isLoadRefreshEnabled) {
        // Relies on setupRefresh having created the footer during onCreate before the presenter
        // calls this.
        loadMoreFooter.setRealLoadRefresh(isLoadRefreshEnabled);
    }

    @Override
    public void setAdapterEmptyView(BaseQuickAdapter adapter) {
        // Attaches the empty view that was built in onCreate.
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onBackClicked() {
        srlTaskFinished.m();
    }
}
