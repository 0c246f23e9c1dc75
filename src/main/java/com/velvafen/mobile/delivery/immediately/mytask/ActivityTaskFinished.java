/*
 * Shows a paged list of finished tasks for a work mode taken from the launching Intent. Above the
 * list sit a header with today's completed count and, when the presenter supplies one, an
 * insurance card. The activity builds the empty view and the header, and hands the header and work
 * mode to FinishedTaskPresenter, which owns the adapter. The presenter then drives the screen
 * through FinishedTaskView callbacks: the count, showing or hiding the card, ending refreshes and
 * the empty state. Load-more is gated by a RefreshStateHelper flag that the presenter sets.
 */
package com.velvafen.mobile.delivery.immediately.mytask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import butterknife.BindView;

import com.bumptech.glide.g_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.immediately.mytask.contract.FinishedTaskView;
import com.velvafen.mobile.delivery.immediately.mytask.presenter.FinishedTaskPresenter;
import com.velvafen.mobile.delivery.order.operation.presenter.OrderOperator;
import com.velvafen.mobile.delivery.pojo.insurance.InsuranceCard;
import com.velvafen.mobile.delivery.view.RefreshHeaderListener;
import com.velvafen.mobile.delivery.view.RefreshStateHelper;
import com.velvafen.mobile.delivery.view.decoration.divider.DividerDecorationBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityTaskFinished extends BaseActivity implements FinishedTaskView {

    /**
     * The extra key "workMode" must match the one onCreate reads; without it the presenter
     * receives null.
     */
    public static Intent createIntent(Activity activity, String workMode) {
        Intent i = new Intent(activity, ActivityTaskFinished.class);
        i.putExtra("workMode", workMode);
        return i;
    }

    @BindView(R.id.rcv_task_finished)
    RecyclerView rcvTaskFinished;
    @Inject
    FinishedTaskPresenter presenter;
    @BindView(R.id.srl_task_finished)
    SmartRefreshLayout srlTaskFinished;

    /**
     * Assigned in initHeaderView, so showTodayCount works only once onCreate has run that step.
     */
    private TextView todayCountView;
    /**
     * All five insurance views stay null until the first showInsuranceCard call inflates them.
     */
    private View insuranceView;
    private ImageView insuranceImage;
    private TextView insuranceTitleView;
    private TextView insuranceContentView;
    private TextView insuranceOperateView;
    private View emptyView;
    private RefreshStateHelper refreshHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_finished;
    }

    @Override
    protected void initInjector() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("已完成订单");
        String workMode = getIntentExtras().getString("workMode");
        // The lifecycle is bound before any other presenter call. The empty view and the header
        // are built before presenter.init, so the header exists when the presenter receives it.
        // The insurance card and the first page are then both requested; the first load passes
        // true and a pull-to-refresh passes false.
        presenter.bindLifecycle(this);
        initEmptyView();
        View headerView = initHeaderView();
        presenter.init(workMode, headerView);
        initRecyclerView();
        initSmartRefresh();
        presenter.loadInsuranceCard();
        presenter.refresh(true);
    }

    /**
     * Unlike the cancelled-task screen, the empty view is built eagerly, so showEmptyView can use
     * it at any time. Its action button is made visible here; tapping it opens ActivityMain and
     * closes this screen.
     */
    private void initEmptyView() {
        emptyView = View.inflate(this, R.layout.view_empty, null);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        TextView tvEmptyOperation = (TextView) emptyView.findViewById(R.id.tv_empty_operation);

        tvEmptyOperation.setVisibility(View.VISIBLE);
        tvEmptyOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityTaskFinished.this, ActivityMain.class));
                finish();
            }
        });
        tvEmpty.setText(R.string.empty_finished_order);
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
    }

    /**
     * Only the count TextView is kept from the header; the header view itself goes to the
     * presenter through init.
     */
    private View initHeaderView() {
        View headerView = View.inflate(this, R.layout.header_finish_order, null);
        todayCountView = (TextView) headerView.findViewById(R.id.tv_finished_today_count);
        return headerView;
    }

    @Override
    public void showTodayCount(String count) {
        // The count string is appended to a fixed label, so "3" is shown as the label followed by
        // 3.
        this.todayCountView.setText("今日完成订单数：" + count);
    }

    @Override
    public void openOrder(long orderId) {
        OrderOperator.getInstance().showOrderDetail(getActivity(), orderId);
    }

    @Override
    public void hideInsuranceCard() {
        // Hiding before any card has been shown does nothing, because the view has not been
        // inflated yet.
        if (insuranceView != null) {
            insuranceView.setVisibility(View.GONE);
        }
    }

    /**
     * On the first call the card header is inflated and handed to the presenter to add. On later
     * calls it is only made visible again and refilled, so a card hidden by hideInsuranceCard
     * reappears with the new content.
     */
    @Override
    public void showInsuranceCard(final InsuranceCard insuranceCard) {
        // The insurance header is created once and reused on later calls
        if (insuranceView == null) {
            insuranceView = View.inflate(this, R.layout.header_insurance_card, null);
            insuranceImage = (ImageView) insuranceView.findViewById(R.id.iv_insurance_img);
            insuranceTitleView = (TextView) insuranceView.findViewById(R.id.tv_insurance_title);
            insuranceContentView = (TextView) insuranceView.findViewById(R.id.tv_insurance_content);
            insuranceOperateView = (TextView) insuranceView.findViewById(R.id.tv_insurance_operate);

            this.presenter.addInsuranceHeader(insuranceView);
        }

        insuranceView.setVisibility(View.VISIBLE);

        g_2.a(getActivity()).a(insuranceCard.getIcon()).a(insuranceImage);
        insuranceTitleView.setText(insuranceCard.getTitle());
        insuranceContentView.setText(insuranceCard.getDescription());
        insuranceOperateView.setText(insuranceCard.getBtnText());
        // The highlight flag picks between the brand_danger and black_dark colours for the title
        // on every call, so a highlighted card followed by a plain one resets the colour.
        if (insuranceCard.isTitleHighlight()) {
          insuranceTitleView.setTextColor(getResources().getColor(R.color.brand_danger));
        } else {
          insuranceTitleView.setTextColor(getResources().getColor(R.color.black_dark));
        }

        // The listener is replaced on each call and captures this call's card, so the button opens
        // the link of the card shown most recently.
        insuranceOperateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTaskFinished.this.startActivity(
                        ActivityWebView.getLaunchIntent(ActivityTaskFinished.this.getActivity(), insuranceCard.getLink()));

            }
        });
    }

    private void initRecyclerView() {
        rcvTaskFinished.setLayoutManager(new LinearLayoutManager(this));
        rcvTaskFinished.setHasFixedSize(true);

        // Unlike the other task screens, this divider is built without dp-converted sizes.
        rcvTaskFinished.addItemDecoration(new DividerDecorationBuilder(1)
                .setShowLastDivider(true)
                .build());

        rcvTaskFinished.setAdapter(presenter.getAdapter());
    }

    private void initSmartRefresh() {
        srlTaskFinished.a(new RefreshHeaderListener(this));
        srlTaskFinished.a(new com.scwang.smartrefresh.layout.e.c_2() {
            @Override
            public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                presenter.refresh(false);
            }
        });
        srlTaskFinished.d(500);
        refreshHelper = new RefreshStateHelper(this);
        srlTaskFinished.a(refreshHelper);

        // The RefreshStateHelper registered just above supplies the flag that this load-more
        // listener checks.
        srlTaskFinished.a(new com.scwang.smartrefresh.layout.e.a() {
            @Override
            public void a(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                // Only load the next page when the footer allows it; otherwise just close the footer
                if (refreshHelper.isRealLoadRefresh()) {
                    presenter.loadMore();
                } else {
                    srlTaskFinished.m();
                }
            }
        });
        srlTaskFinished.c(false);
    }

    @Override
    public void finishRefresh() {
        srlTaskFinished.l();
    }

    @Override
    public void setRefreshEnabled(boolean refresh) {
        srlTaskFinished.d(refresh);
    }

    /**
     * Unlike the cancelled-task screen, there is no null check here; the call relies on
     * initSmartRefresh having already run in onCreate.
     */
    @Override
    public void setRealLoadRefresh(boolean successRefresh) {
        refreshHelper.setRealLoadRefresh(successRefresh);
    }

    @Override
    public void showEmptyView(BaseQuickAdapter adapter) {
        // emptyView is always set by the time this can be called, because onCreate builds it
        // before the first load.
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void finishLoadMore() {
        srlTaskFinished.m();
    }
}
