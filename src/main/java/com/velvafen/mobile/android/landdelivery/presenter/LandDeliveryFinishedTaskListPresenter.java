/*
 * Pages through finished orders and turns them into one flat list of date-header rows and order
 * rows for an adapter with pinned headers. It also shows or hides an insurance card on each resume
 * and logs view-related events. refreshFirstPage rebuilds finishedItems from page 1, and
 * loadNextPage appends further pages after the last loaded order. finishedItems is the adapter's
 * own backing list, and it is changed in place before each notify call, so setupAdapter must run
 * before any load result arrives. pageIndex goes up before each load-more request and goes back
 * down when that page fails or comes back empty.
 */
package com.velvafen.mobile.android.landdelivery.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.activity.task.presenter.TaskOrderPresenter;
import com.velvafen.mobile.android.adapter.OrderEntity;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.common.log.AppLogContext;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.common.rxserver.OrderPhotoSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.common.utils.TimeUtils;
import com.velvafen.mobile.android.landdelivery.adapter.LandDeliveryFinishedAdapter;
import com.velvafen.mobile.android.landdelivery.contract.LandDeliveryFinishedView;
import com.velvafen.mobile.android.pojo.PinnedHeaderEntity;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.insurance.InsuranceCard;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.ConfigCenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LandDeliveryFinishedTaskListPresenter extends BasePresenter<LandDeliveryFinishedView> implements LifecycleObserver {

    /**
     * Sent as the page size on each request; the success paths treat a page of exactly 20 orders
     * as a sign that more may follow.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * One-based page counter: reset to 1 on refresh, raised before a load-more request and lowered
     * again on failure or an empty page, so the next attempt asks for the same page.
     */
    private int pageIndex = 1;
    private LandDeliveryFinishedAdapter adapter;
    /**
     * Shared with the adapter, so it must be cleared or extended in place and never replaced; it
     * holds header rows of type 1 and order rows of type 2.
     */
    private List<PinnedHeaderEntity<OrderEntity, String>> finishedItems = new ArrayList<>();
    /**
     * Start of the current visible period, set on each resume and used on pause to compute the
     * logged duration.
     */
    private long insuranceShowStartTime;

    TaskOrderPresenter taskLoader;

    public LandDeliveryFinishedAdapter getAdapter() {
        return adapter;
    }

    public void registerLifecycle(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    public void addHeaderView(View view) {
        adapter.addHeaderView(view);
    }

    /**
     * Must be called before refreshFirstPage or loadNextPage, because their callbacks call
     * notifyDataSetChanged on this adapter.
     */
    public void setupAdapter(View headerView) {
        adapter = new LandDeliveryFinishedAdapter(finishedItems);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only order rows (type 2) open a detail view; clicks on date headers are ignored.
                // The outer adapter field is named explicitly because the callback parameter
                // shadows it.
                if (LandDeliveryFinishedTaskListPresenter.this.adapter.getItem(position).getItemType() == 2) {
                    Order order = (Order) LandDeliveryFinishedTaskListPresenter.this.adapter.getItem(position).getData();
                    if (order != null) {
                        getView().showOrderDetail(order.getId());
                    }
                }
            }
        });
        adapter.addHeaderView(headerView);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void initInsuranceCard() {
        // Recorded before the config check, so the pause log has a start time even when the card
        // stays hidden.
        insuranceShowStartTime = TimeUtils.now();
        // A missing config value defaults to 0, which hides the card without a network call.
        if (ConfigCenter.getInt("android_is_need_open_insurance", 0) == 0) {
            getView().hideInsuranceCard();
            return;
        }
        DadaApplication.getInstance().getApiV1().getInsuranceCard()
                .observe(getView(), new ApiObserver<InsuranceCard>(getView()) {
                    @Override
                    public void onResult(InsuranceCard card) {
                        showInsuranceCard(card);
                    }
                });
    }



    private void showInsuranceCard(InsuranceCard card) {
        // A card with no button name is treated the same as no card at all.
        if (null == card || TextUtils.isEmpty(card.getButton_name())) {
            getView().hideInsuranceCard();
            return;
        }
        getView().showInsuranceCard(card);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void sendInsuranceShowTime() {
        // Elapsed milliseconds since the most recent ON_RESUME, which reset
        // insuranceShowStartTime.
        long popupDuration = TimeUtils.now() - insuranceShowStartTime;
        AppLogger.logEvent("10152", AppLogContext.withDuration(popupDuration));
    }

    public void refreshFirstPage(boolean showLoading) {
        pageIndex = 1;
        // The first page passes -1 as the last order id; showLoading also decides whether the
        // subscriber is given the view.
        taskLoader.loadOrders(getView(), Transporter.getUserId(), String.valueOf(4), pageIndex,
                PAGE_SIZE, showLoading, -1, createFirstPageCallback(showLoading));
    }

    private OrderPhotoSubscriber<ResponseBody> createFirstPageCallback(boolean showLoading) {
        return new ResponseSubscriber<ResponseBody>(showLoading ? getView() : null) {
            @Override
            public void onSuccess(ResponseBody response) {
                onFirstPageLoaded(extractOrders(response));
            }

            @Override
            public void onFailure(BaseException exception) {
                super.onFailure(exception);
                getView().finishRefresh();
                String errorCode = getResponse().getErrorCode();
                // Only error code 301 clears the list into the empty state; any other failure
                // keeps the rows already shown.
                if ("301".equals(errorCode)) {
                    showEmptyState();
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                getView().finishRefresh();
            }
        };
    }

    private List<? extends OrderEntity> extractOrders(ResponseBody response) {
        return response.getContentChildsAs("orderInfoList", Order.class);
    }

    private void onFirstPageLoaded(List<? extends OrderEntity> finishedOrders) {
        getView().finishRefresh();
        if (!CollectionUtil.isEmpty(finishedOrders)) {
            setFirstPage(finishedOrders);
        } else {
            showEmptyState();
        }
    }

    private void setFirstPage(List<? extends OrderEntity> finishedOrders) {
        finishedItems.clear();
        // The reference time is one day past the first order's finish time (seconds are converted
        // to milliseconds). This normally gives a different date from that order, so the rebuilt
        // list starts with a header row.
        long nextDayTime = finishedOrders.get(0).calculateFinishTime() * 1000L + 24L * 3600 * 1000;
        finishedItems.addAll(buildGroupedItems(finishedOrders, nextDayTime));
        adapter.notifyDataSetChanged();
        // Load-more is enabled only when the page was full; for example, 13 orders means there is
        // nothing more to fetch.
        getView().setLoadMoreEnabled(finishedOrders.size() == 20);
    }

    private void showEmptyState() {
        finishedItems.clear();
        adapter.notifyDataSetChanged();
        getView().showEmptyView(adapter);
        getView().setLoadMoreEnabled(false);
    }

    public void loadNextPage() {
        pageIndex ++;
        taskLoader.loadOrders(getView(), Transporter.getUserId(), String.valueOf(4), pageIndex,
                PAGE_SIZE, false, getLastOrderId(), createLoadMoreCallback());
    }

    private OrderPhotoSubscriber<ResponseBody> createLoadMoreCallback() {
        return new OrderPhotoSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                appendNextPage(extractOrders(response));
            }

            @Override
            public void onFailure(BaseException exception) {
                super.onFailure(exception);
                handleLoadMoreError(getResponse().getErrorCode());
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                handleLoadMoreError("");
            }
        };
    }

    private void appendNextPage(List<? extends OrderEntity> finishedOrders) {
        getView().finishLoadMore();
        if (!CollectionUtil.isEmpty(finishedOrders)) {
            int lastIndex = finishedItems.size() - 1;
            // The last row is always an order row, because buildGroupedItems adds an order after
            // every header. Using its finish time means new orders from the same day continue
            // under the existing header instead of repeating it.
            long nextDayTime = finishedItems.get(lastIndex).getData().calculateFinishTime() * 1000L;
            finishedItems.addAll(buildGroupedItems(finishedOrders, nextDayTime));
            adapter.notifyDataSetChanged();
            getView().setLoadMoreEnabled(finishedOrders.size() == 20);
        } else {
            // An empty page undoes the increment from loadNextPage and turns load-more off.
            pageIndex--;
            getView().setLoadMoreEnabled(false);
        }
    }

    private void handleLoadMoreError(String errorCode) {
        getView().finishLoadMore();
        // Failures always roll the page back, but only code 301 stops further loading; other
        // errors leave load-more on for a retry.
        pageIndex = pageIndex - 1;
        if ("301".equals(errorCode)) {
            getView().setLoadMoreEnabled(false);
        }
    }

    public void refreshOrderCounts() {
        taskLoader.loadOrderCount(getView(), Transporter.getUserId(), 1, new RxCallback<JSONObject>() {
            @Override
            public void onResult(JSONObject jsonObject) {
                int todayCount = jsonObject.getIntValue("todayFinishedOrderCount");
                int totalCount = jsonObject.getIntValue("totalFinishedOrderCount");
                // Both counts are formatted as plain decimal text with Locale.US, so digits stay
                // ASCII whatever the device locale.
                String todaySummary = String.format(Locale.US, "%d", todayCount);
                String totalSummary = String.format(Locale.US, "%s", totalCount);
                getView().showFinishedOrderCounts(todaySummary, totalSummary);
            }
        });
    }

    /**
     * Walks the orders in the given order and adds a header row whenever an order's finish date
     * differs from the date of the reference time. The reference then moves to that order's own
     * finish time. For example, two orders on one day followed by one on an earlier day give:
     * header, order, order, header, order.
     */
    private List<PinnedHeaderEntity<OrderEntity, String>> buildGroupedItems(List<? extends OrderEntity> orders, long nextDayTime) {
        List<PinnedHeaderEntity<OrderEntity, String>> result = new ArrayList<>();
        SimpleDateFormat simpleYearDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        for (OrderEntity order : orders) {
            String timeTitle = simpleYearDateFormat.format(new Date(order.calculateFinishTime() * 1000L));
            if (!simpleYearDateFormat.format(new Date(nextDayTime)).equals(timeTitle)) {
                // A header for the current calendar date gets the "today" wrapper around the
                // formatted date; other dates use the plain date text.
                if (simpleYearDateFormat.format(new Date(System.currentTimeMillis())).equals(timeTitle)) {
                    result.add(new PinnedHeaderEntity<OrderEntity, String>(1,
                            String.format("今天（%s）", timeTitle)));
                } else {
                    result.add(new PinnedHeaderEntity<OrderEntity, String>(1,
                            timeTitle));
                }
            }
            // Later orders are compared with this one, so consecutive orders on the same date
            // share one header.
            nextDayTime = order.calculateFinishTime() * 1000L;
            PinnedHeaderEntity<OrderEntity, String> finishedOrder = new PinnedHeaderEntity<OrderEntity, String>(order,
                    2);
            result.add(finishedOrder);
        }
        return result;
    }

    /**
     * Gives the id of the last loaded order, so the server can continue after it; returns -1 when
     * nothing is loaded yet.
     */
    private long getLastOrderId() {
        if (!CollectionUtil.isEmpty(finishedItems)) {
            OrderEntity lastOrder = finishedItems.get(finishedItems.size() - 1).getData();
            if (lastOrder != null) {
                return ((Order)lastOrder).getId();
            }
        }
        return -1;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void sendInsurancePv() {
        // Logged once, when the lifecycle owner is destroyed.
        AppLogger.logEvent("10151", AppLogContext.buildDefault());
    }
}
