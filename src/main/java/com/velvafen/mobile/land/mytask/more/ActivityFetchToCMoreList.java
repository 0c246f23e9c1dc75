/*
 * Lists one category of orders in a RecyclerView inside a SmartRefreshLayout, with the adapter and
 * data owned by LandCollectMoreListPresenter. The category arrives as an Intent int extra set by
 * start; it picks the title and is handed to the presenter. onLayoutReady creates the presenter,
 * which onCreate needs right after super.onCreate to build the empty view, header, list and
 * refresh layout before asking for the first refresh. The presenter then drives the screen through
 * callbacks: setTabIndex shows the daily count header, and showInsuranceCard adds a card header
 * once and updates its contents on every call.
 */
package com.velvafen.mobile.land.mytask.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.insurance.InsuranceCard;
import com.velvafen.mobile.delivery.view.WavePullRefreshFooter;
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader;
import com.velvafen.mobile.land.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.order.barcode.SignFlowPresenter;
import app.image.target.ImageRequestBuilder;
import app.webview.contract.ValueProvider;
import com.velvafen.mobile.delivery.view.recyclerview.DividerItemDecoration;
import app.core.click.ClickGuard;
import k.i.g.i.i.view.InsuranceCheckView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.jetbrains.annotations.NotNull;

@Route(path = "/land/jd/fetchToCMoreList")
public class ActivityFetchToCMoreList extends ImdadaActivity implements ValueProvider, InsuranceCheckView {
    private static final String KEY_TYPE = "collect_more_type";
    public LandCollectMoreListPresenter presenter;
    /**
     * Category codes stored under KEY_TYPE. setTitleByType maps each code to a title; any other
     * value, such as -1 for a missing extra, leaves the title unchanged.
     */
    public static final int TYPE_FINISH = 0x02;
    public static final int TYPE_CANCEL = 0x01;
    public static final int TYPE_EXCEPTION = 0x03;
    public static final int TYPE_RETURN = 0x04;
    /**
     * Read from the Intent in onCreate and copied into presenter.tabType.
     */
    public int collectType;
    @BindView(R.id.rcv_task_finished) public RecyclerView rcvTaskFinished;
    @BindView(R.id.srl_task_finished) public SmartRefreshLayout srlTaskFinished;
    public View headerView;
    public WavePullRefreshFooter refreshFooter;
    public View emptyView;
    public TextView finishedCountView;
    public View insuranceView;
    public ImageView insuranceImage;
    public TextView insuranceTitle;
    public TextView insuranceContent;
    public TextView insuranceOperate;

    /**
     * Callers pass one of the TYPE_ constants, which travels as the KEY_TYPE extra.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ActivityFetchToCMoreList.class);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_finished;
    }

    @Override
    public void onLayoutReady() {
        ARouter.getInstance().inject(this);

        // onCreate uses the presenter immediately after super.onCreate, so it must be created here
        // first.
        presenter = new LandCollectMoreListPresenter();
        presenter.attachView(this);
    }

    @Override
    public void setAdapter(BaseQuickAdapter adapter) {
        // Uses emptyView, so it relies on initEmptyView having run before the presenter calls
        // this.
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void setTaskId(long task_id) {
        SignFlowPresenter.getInstance().grabTask(getActivity(), task_id);
    }

    @Override
    public void setTabIndex(int count) {
        // The header starts hidden in createHeaderView and first appears when the presenter
        // reports a count.
        headerView.setVisibility(View.VISIBLE);
        finishedCountView.setText("今日完成订单数：" + count);
    }

    public final void initEmptyView() {
        emptyView = View.inflate(this, R.layout.view_empty, null);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty);
        TextView tvButton = emptyView.findViewById(R.id.tv_empty_operation);
        // With the action button hidden, the empty view shows only its message and image.
        tvButton.setVisibility(View.GONE);
        tvEmpty.setText("暂无订单信息\n快去接一单吧");
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
    }

    public final View createHeaderView() {
        headerView  = View.inflate(this, R.layout.header_finish_order, null);
        finishedCountView = headerView.findViewById(R.id.tv_finished_today_count);
        // Stays hidden until setTabIndex supplies a count.
        headerView.setVisibility(View.GONE);
        return headerView;
    }

    public final void initRecyclerView() {
        rcvTaskFinished.setLayoutManager(new LinearLayoutManager(this));
        rcvTaskFinished.setHasFixedSize(true);
        // setShowLastDivider(true) draws a divider after the final row as well.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration.Builder(this, 1, RecyclerView.VERTICAL)
                .setShowLastDivider(true)
                .build();
        rcvTaskFinished.addItemDecoration(itemDecoration);
        // The adapter comes from the presenter, so initAdapter must run before this.
        rcvTaskFinished.setAdapter(presenter.getAdapter());
    }

    public final void initRefreshLayout() {
        WavePullRefreshHeader refreshHeader = new WavePullRefreshHeader(this);
        srlTaskFinished.setRefreshHeader(refreshHeader);
        srlTaskFinished.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull refresh passes false; the initial refresh in onCreate passes true.
                presenter.refresh(false);
            }
        });
        srlTaskFinished.setReboundDuration(500);
        refreshFooter = new WavePullRefreshFooter(this);
        TextView tvFooterTip = refreshFooter.findViewById(R.id.tv_refresh);
        tvFooterTip.setText(R.string.list_load_finish_tip);
        srlTaskFinished.setRefreshFooter(refreshFooter);
        srlTaskFinished.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A load-more gesture fetches only when the footer flag set through
                // setRefreshEnabled is true. Otherwise the load-more state is closed at once.
                if (refreshFooter.isRealLoadRefresh()) {
                    presenter.loadMore();
                } else {
                    srlTaskFinished.finishLoadMore();
                }
            }
        });
        // Loading does not start on its own at the list end; it needs a pull.
        srlTaskFinished.setEnableAutoLoadMore(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which matches no TYPE_ case.
        collectType = getIntent().getIntExtra(KEY_TYPE, -1);
        presenter.tabType = collectType;
        setTitleByType();

        // The order matters. The empty view and header must exist before initAdapter receives the
        // header, the adapter must exist before initRecyclerView attaches it, and the listeners
        // must be set before the first refresh.
        presenter.bindLifecycle(this);
        initEmptyView();
        // Reads the extra again instead of using collectType; both hold the same value.
        presenter.initAdapter(createHeaderView(), getIntent().getIntExtra(KEY_TYPE, -1));
        initRecyclerView();

        initRefreshLayout();
        presenter.refresh(true);
    }

    public final void setTitleByType() {
        switch (collectType) {
            case TYPE_EXCEPTION:
                setTitle("个人揽件异常处理完成订单");
                break;
            case TYPE_FINISH:
                setTitle("个人揽件已完成订单");
                break;
            case TYPE_CANCEL:
                setTitle("个人揽件已取消订单");
                break;
            case TYPE_RETURN:
                setTitle("个人揽件已退货订单");
                break;
            default:
                break;
        }
    }

    @Override
    public void showEmptyView() {
        // For this screen, an empty result only ends the load-more state.
        srlTaskFinished.finishLoadMore();
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        // Stores the flag that the load-more listener checks before it calls presenter.loadMore.
        refreshFooter.setRealLoadRefresh(enable);
        if (rcvTaskFinished.getAdapter() != null &&
                ((LandCollectMoreAdapter) rcvTaskFinished.getAdapter()).getData().isEmpty()) {
        }
    }

    @Override
    public void hideLoading() {
        // Ends a refresh started either by a pull or by onCreate.
        srlTaskFinished.finishRefresh();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the activity finishes being destroyed, so later results
        // no longer call into it.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showInsuranceCard(final InsuranceCard card) {
        // The card view is inflated and added as a header only on the first call. Later calls
        // reuse it and change only its contents.
        if (insuranceView == null) {
            insuranceView = View.inflate(this, R.layout.header_insurance_card, null);
            insuranceImage = insuranceView.findViewById(R.id.iv_insurance_img);
            insuranceTitle = insuranceView.findViewById(R.id.tv_insurance_title);
            insuranceContent = insuranceView.findViewById(R.id.tv_insurance_content);
            insuranceOperate = insuranceView.findViewById(R.id.tv_insurance_operate);

            presenter.addHeaderView(insuranceView);
        }
        insuranceView.setVisibility(View.VISIBLE);
        new ImageRequestBuilder()
                .context(getActivity())
                .url(card.getIcon())
                .into(insuranceImage);
        insuranceTitle.setText(card.getTitle());
        insuranceContent.setText(card.getDescription());
        insuranceOperate.setText(card.getBtnText());

        if (card.isTitleHighlight()) {
            insuranceTitle.setTextColor(getResources().getColor(R.color.red_ea413a));
        } else {
            insuranceTitle.setTextColor(getResources().getColor(R.color.black_3d4552));
        }

        // Each call sets a new listener in place of the old one, so a tap always opens the link of
        // the latest card.
        insuranceOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickGuard drops rapid repeat taps, so only one web view opens.
                if (ClickGuard.isFastDoubleClick(v)) return;
                startActivity(ActivityWebView.createIntent(getActivity(), card.getLink()));
            }
        });
    }

    @Override
    public void showInsuranceError(String message) {
    }

    @Override
    public void showNoInsurance() {
        // The header is hidden, not removed, so a later showInsuranceCard can show it again.
        if (insuranceView != null) {
            insuranceView.setVisibility(View.GONE);
        }
    }

    @NotNull @Override public String getValue2() {
        // Returns this class's simple name as a fixed string.
        return "ActivityFetchToCMoreList";
    }
}
