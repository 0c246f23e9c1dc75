/*
 * Screen listing finished orders for a work mode from the starting intent, with a header showing
 * today's finished count and an optional insurance card header. onCreate binds
 * FinishedTaskPresenter to this lifecycle, builds the empty view, and gives the presenter the work
 * mode and the count header for its adapter. It then sets up the list and the refresh layout and
 * requests the statistics and the first page. The presenter answers through FinishedTaskView:
 * showStatistics fills the count header, showInsuranceCard builds or updates the card, and the
 * refresh and load-more callbacks update the layout and footer. The count header is created before
 * either request is made.
 */
package com.velvafen.mobile.android.immediately.mytask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.immediately.mytask.contract.FinishedTaskView;
import com.velvafen.mobile.android.immediately.mytask.presenter.FinishedTaskPresenter;
import com.velvafen.mobile.android.order.operation.presenter.OrderOperationPresenter;
import com.velvafen.mobile.delivery.pojo.insurance.InsuranceCard;
import com.velvafen.mobile.android.view.PinnedSectionItemDecoration.PinnedHeaderItemDecoration;
import com.velvafen.mobile.android.view.LoadMoreFooter;
import com.velvafen.mobile.android.view.RefreshHeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityTaskFinished extends ImdadaActivity implements FinishedTaskView {
    /**
     * Filled by the component in initView; onCreate relies on it right after super.onCreate.
     */
    FinishedTaskPresenter presenter;
    @BindView
    RecyclerView rcvTaskFinished;
    @BindView
    SmartRefreshLayout srlTaskFinished;
    private View emptyView;
    /**
     * Inflated on the first showInsuranceCard and kept; the four card views below are looked up
     * then as well and stay null until that call.
     */
    private View insuranceView;
    /**
     * Set by createTodayCountHeader; showStatistics writes the count into it.
     */
    private TextView tvFinishedTodayCount;
    private ImageView ivInsuranceImg;
    private TextView tvInsuranceTitle;
    private TextView tvInsuranceContent;
    private TextView tvInsuranceOperate;
    /**
     * Created in initRefreshLayout; updateLoadMore uses it directly, so it expects onCreate to
     * have reached that point.
     */
    private LoadMoreFooter loadMoreFooter;

    @Override
    protected void initView() {
        getActivityComponent2().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title reads "Finished orders".
        setTitle("已完成订单");
        String workMode = getIntentExtras().getString("workMode");
        // The lifecycle is bound before any load is requested.
        this.presenter.bindLifecycle((LifecycleOwner) this);
        onFeedbackSent();
        // The header is created here and passed into the adapter setup, which must happen before
        // initRecyclerView attaches that adapter.
        this.presenter.setupAdapter(workMode, createTodayCountHeader());
        initRecyclerView();
        initRefreshLayout();
        // Two requests are made: the count for the header, then page one with the initial-load
        // flag set to true.
        this.presenter.loadStatistics();
        this.presenter.loadFirstPage(true);
    }

    private void onFeedbackSent() {
        // Built up front and only attached by setEmptyView, unlike the cancelled-orders screen,
        // which inflates its empty view on demand.
        this.emptyView = View.inflate(this, R.layout.view_empty, null);
        TextView text = (TextView) this.emptyView.findViewById(R.id.tv_empty);
        ImageView iv = (ImageView) this.emptyView.findViewById(R.id.iv_empty);
        TextView seeOrder = (TextView) this.emptyView.findViewById(R.id.tv_empty_operation);
        // The extra action under the empty message is made visible here; clicking it opens
        // ActivityMain and closes this screen.
        seeOrder.setVisibility(View.VISIBLE);
        seeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTaskFinished.this.startActivity(new Intent(ActivityTaskFinished.this, ActivityMain.class));
                ActivityTaskFinished.this.finish();
            }
        });
        text.setText(R.string.empty_finished_order);
        iv.setImageResource(R.drawable.icon_empty_no_order);
    }

    @Override
    protected int contentView() {
        return R.layout.activity_task_finished;
    }

    private View createTodayCountHeader() {
        View todayCountView = View.inflate(this, R.layout.header_finish_order, null);
        this.tvFinishedTodayCount = (TextView) todayCountView.findViewById(R.id.tv_finished_today_count);
        return todayCountView;
    }

    @Override
    public void showStatistics(String onlineDay, String avgbeat) {
        // The label reads "Orders finished today: ", followed by onlineDay as given.
        this.tvFinishedTodayCount.setText("今日完成订单数：" + onlineDay);
    }

    public static Intent getStartIntent(Activity activity, String workMode) {
        Intent intent = new Intent(activity, ActivityTaskFinished.class);
        intent.putExtra("workMode", workMode);
        return intent;
    }

    @Override
    public void onRefreshFinished(boolean isSuccess) {
        this.srlTaskFinished.c(isSuccess);
    }

    @Override
    public void showOrderDetail(long orderId) {
        OrderOperationPresenter.getInstance().toOrderDetail(getActivity(), orderId);
    }

    @Override
    public void showInsuranceCard(final InsuranceCard insuranceCard) {
        // The first call inflates the card and adds it as an adapter header; later calls reuse it,
        // so repeated calls never add a second header.
        if (this.insuranceView == null) {
            this.insuranceView = View.inflate(this, R.layout.header_insurance_card, null);
            this.ivInsuranceImg = (ImageView) this.insuranceView.findViewById(R.id.iv_insurance_img);
            this.tvInsuranceTitle = (TextView) this.insuranceView.findViewById(R.id.tv_insurance_title);
            this.tvInsuranceContent = (TextView) this.insuranceView.findViewById(R.id.tv_insurance_content);
            this.tvInsuranceOperate = (TextView) this.insuranceView.findViewById(R.id.tv_insurance_operate);
            this.presenter.addHeader(this.insuranceView);
        }
        // Made visible on every call, which undoes the hiding done by onCloseClicked2.
        this.insuranceView.setVisibility(View.VISIBLE);
        // Glide loads the icon URL into the card image, tied to this activity.
        Glide.with(getActivity()).load(insuranceCard.getIcon_url()).into(this.ivInsuranceImg);
        this.tvInsuranceTitle.setText(insuranceCard.getTitle());
        this.tvInsuranceContent.setText(insuranceCard.getDescription());
        this.tvInsuranceOperate.setText(insuranceCard.getButton_name());
        // A highlighted card gets the brand_danger colour on its title, others get black_dark;
        // both branches set a colour, so a reused card never keeps the previous one.
        if (insuranceCard.isHightLight()) {
            this.tvInsuranceTitle.setTextColor(getResources().getColor(R.color.brand_danger));
        } else {
            this.tvInsuranceTitle.setTextColor(getResources().getColor(R.color.black_dark));
        }
        // A new listener replaces the old one on each call, so the button opens the redirect URL
        // of the latest card in ActivityWebView.
        this.tvInsuranceOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTaskFinished.this.startActivity(ActivityWebView.createIntent(ActivityTaskFinished.this.getActivity(), insuranceCard.getRedirect_url()));
            }
        });
    }

    @Override
    public void onCloseClicked2() {
        // Hides the card without removing the header; nothing happens if no card was ever shown.
        if (this.insuranceView != null) {
            this.insuranceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEmptyView(BaseQuickAdapter adapter) {
        adapter.setEmptyView(this.emptyView);
    }

    private void initRecyclerView() {
        this.rcvTaskFinished.setLayoutManager(new LinearLayoutManager(this));
        this.rcvTaskFinished.setHasFixedSize(true);
        // Uses a pinned-section decoration with dividers instead of the divider decoration used by
        // the other order screens.
        this.rcvTaskFinished.addItemDecoration(new PinnedHeaderItemDecoration.Builder(1).setDividerEnabled(true).build());
        this.rcvTaskFinished.setAdapter(this.presenter.getAdapter());
    }

    private void initRefreshLayout() {
        this.srlTaskFinished.a(new RefreshHeaderView(this));
        // Pull-to-refresh reloads page one with false; the statistics are not requested again
        // here.
        this.srlTaskFinished.a(new com.scwang.smartrefresh.layout.d.c_2() {
            @Override
            public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                ActivityTaskFinished.this.presenter.loadFirstPage(false);
            }
        });
        this.srlTaskFinished.d(500);
        this.loadMoreFooter = new LoadMoreFooter(this);
        this.srlTaskFinished.a(this.loadMoreFooter);
        // Same gate as the other screens: the next page is requested only when the footer holds
        // true, and otherwise m() is called on the layout.
        this.srlTaskFinished.a(new com.scwang.smartrefresh.layout.d.a_2() {
            @Override
            public void a(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                if (ActivityTaskFinished.this.loadMoreFooter.isRealLoadRefresh()) {
                    ActivityTaskFinished.this.presenter.loadNextPage();
                    return;
                }
                ActivityTaskFinished.this.srlTaskFinished.m();
            }
        });
        this.srlTaskFinished.b(false);
    }

    @Override
    public void onCloseClicked() {
        this.srlTaskFinished.l();
    }

    @Override
    public void updateLoadMore(boolean hasNewData) {
        // Stores whether more pages exist; the load-more listener reads it back through
        // isRealLoadRefresh.
        this.loadMoreFooter.setRealLoadRefresh(hasNewData);
    }

    @Override
    public void onBackClicked() {
        this.srlTaskFinished.m();
    }
}
