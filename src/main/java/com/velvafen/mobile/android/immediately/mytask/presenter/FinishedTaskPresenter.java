/*
 * Loads a paged list of finished orders and flattens it into one list shared with
 * FinishedTaskAdapter, with date header rows (type 1) placed before order rows (type 2).
 * setupAdapter must run before addHeader or any load, because those use the adapter it creates;
 * orderService must be set before loading. loadFirstPage replaces the list and stores the offset
 * returned by the server, and loadNextPage sends that offset back and appends to the list. As a
 * lifecycle observer it fetches the insurance card on resume, logs the time since resume on pause,
 * and logs a page view on destroy. loadStatistics separately fetches today's and total
 * finished-order counts for the current work mode.
 */
package com.velvafen.mobile.android.immediately.mytask.presenter;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.tracking.AppLogHelper;
import com.velvafen.mobile.android.common.rxserver.ApiSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseCallback;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.immediately.mytask.contract.FinishedTaskView;
import com.velvafen.mobile.android.order.operation.adapter.BaseFinishedTaskAdapter;
import com.velvafen.mobile.android.order.operation.adapter.FinishedTaskAdapter;
import com.velvafen.mobile.android.order.operation.model.FinishTimeProvider;
import com.velvafen.mobile.android.pojo.PinnedHeaderEntity;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.insurance.InsuranceCard;
import com.velvafen.mobile.delivery.pojo.mytask.instant.InstantCardOrderFinished;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.utils.TimeUtils;
import com.lidroid.xutils.exception.BaseException;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.ConfigUtils;
import app.util3.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FinishedTaskPresenter extends BasePresenter<FinishedTaskView> implements LifecycleObserver {

    OrderListRepository orderService;
    /**
     * Same list object the adapter was built with, so it is changed in place and then followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<PinnedHeaderEntity<FinishTimeProvider, String>> items;
    private BaseFinishedTaskAdapter adapter;
    private String workMode = "0";
    /**
     * Counts the pages loaded; it is not sent with requests, which page by offset alone.
     */
    private int pageIndex = 1;
    /**
     * -1 until the first response arrives; each first-page or next-page response overwrites it.
     */
    private int offset = -1;
    /**
     * Set on each resume and read on pause to get how long the screen was shown.
     */
    private long openTime;

    public BaseFinishedTaskAdapter getAdapter() {
        return adapter;
    }

    public FinishedTaskPresenter() {
        items = new ArrayList<>();
    }

    public void bindLifecycle(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    public void addHeader(View header) {
        adapter.addHeaderView(header);
    }

    public void setupAdapter(String workMode, View header) {
        if (TextUtils.isEmpty(workMode)) {
            // An empty argument falls back to the stored work_mode value, or "0" when none is
            // stored. loadStatistics parses this value with Integer.parseInt, so a non-numeric
            // value throws there.
            this.workMode = SharedPrefs.getInstance().getString("work_mode", "0");
        } else {
            this.workMode = workMode;
        }
        adapter = new FinishedTaskAdapter(items);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows are ignored; only order rows (type 2) hold an
                // InstantCardOrderFinished to open.
                if (FinishedTaskPresenter.this.adapter.getItem(position).getItemType() != 2) {
                    return;
                }
                InstantCardOrderFinished finishedOrder = (InstantCardOrderFinished) FinishedTaskPresenter.this.adapter.getItem(position).getData();
                if (finishedOrder != null) {
                    getView().openOrderDetail(finishedOrder.getId());
                }
            }
        });
        adapter.addHeaderView(header);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void initInsuranceCard() {
        openTime = TimeUtils.getCurrentTime();
        // When the remote switch is 0, the card is hidden and no request is sent.
        if (ConfigUtils.getInt("android_is_need_open_insurance", 0) == 0) {
            getView().hideInsuranceCard();
            return;
        }
        DadaApplication.getInstance()
                .getApiV1()
                .getInsuranceCard()
                .subscribe(getView(), new RxCallback<InsuranceCard>(getView()) {
                    @Override
                    public void onSuccess(InsuranceCard card) {
                        showInsuranceCard(card);
                    }
                });
    }

    private void showInsuranceCard(InsuranceCard cardInfo) {
        // A card with no button name is treated as absent.
        if (cardInfo == null || TextUtils.isEmpty(cardInfo.getButton_name())) {
            getView().hideInsuranceCard();
        } else {
            getView().showInsuranceCard(cardInfo);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void sendInsurancePv() {
        AppLogger.logEvent("10151", AppLogHelper.getPvParams());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void sendInsuranceShowTime() {
        // Duration is the current time minus the time recorded on the last resume.
        AppLogger.logEvent("10152",
                AppLogHelper.getDurationParams(TimeUtils.getCurrentTime() - openTime));
    }

    public void loadFirstPage(boolean showProgressDialog) {
        pageIndex = 1;
        // The first page always asks with offset -1, whatever offset the previous pages left.
        orderService.loadOrders(getView(), 6, -1, showProgressDialog,
                createFirstPageCallback(showProgressDialog));
    }

    private ResponseCallback<ResponseBody> createFirstPageCallback(final boolean showProgressDialog) {
        // The view gets the progress dialog only when one was asked for; otherwise null is passed.
        return new ResponseSubscriber<ResponseBody>(showProgressDialog ? getView() : null) {

            @Override
            public void onSuccess(ResponseBody body) {
                handleResponse(body);
            }

            public void handleResponse(ResponseBody body) {
                handleFirstPage(body);
                getView().setRefreshing(true);
            }

            @Override
            public void onFailure(BaseException bException) {
                super.onFailure(bException);
                getView().stopRefreshing();
                getView().setRefreshing(false);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                getView().stopRefreshing();
                getView().setRefreshing(false);
            }
        };
    }

    private void handleFirstPage(ResponseBody body) {
        // Stops the refresh indicator even when the page comes back empty.
        getView().stopRefreshing();
        List<InstantCardOrderFinished> orders = body.getContentChildsAs("orders", InstantCardOrderFinished.class);
        int hasNext = body.getContentChildAs("has_next", Integer.class);
        offset = body.getContentChildAs("offset", Integer.class);
        showOrders(orders, hasNext != 0);
    }

    private void handleNextPage(ResponseBody body) {

        getView().stopLoadingMore();
        List<InstantCardOrderFinished> orders = body.getContentChildsAs(
                "orders", InstantCardOrderFinished.class);
        int hasNext = body
                .getContentChildAs("has_next", Integer.class);
        offset = body.getContentChildAs("offset", Integer.class);
        boolean hasMore = hasNext != 0;
        if (!CollectionUtils.isEmpty(orders)) {

            // Index of the last row; an empty list (for example after showEmpty) makes the page be
            // dropped without calling setHasMore.
            int itemsSize = items.size() - 1;
            if (itemsSize < 0) {
                return;
            }
            // The last row is always an order, since buildOrderItems ends each group with one, so
            // getData is an order here. Its finish time, multiplied by 1000 into milliseconds, is
            // the reference date, so a next page that starts on the same day adds no duplicate
            // header.
            long itemsLastTime = items.get(itemsSize).getData()
                    .calculateFinishTime() * 1000L;

            items.addAll(buildOrderItems(orders, itemsLastTime));
            adapter.notifyDataSetChanged();
            getView().setHasMore(hasMore);
        } else {
            // An empty next page undoes the increment made in loadNextPage and turns off further
            // loading.
            pageIndex--;
            getView().setHasMore(false);
        }
    }


    private void showOrders(List<? extends FinishTimeProvider> data, boolean hasMore) {
        // Empty or null data clears the list and lets the view show its empty state for this
        // adapter.
        if (CollectionUtils.isEmpty(data)) {
            showEmpty();
            return;
        }
        items.clear();
        // 参考时间取首单完成时间的后一天，保证首单前一定插入日期头
        long nextPageFirstTime = data.get(0).calculateFinishTime() * 1000L + 24 * 60
                * 60 * 1000L;
        items.addAll(buildOrderItems(data, nextPageFirstTime));
        adapter.notifyDataSetChanged();
        getView().setHasMore(hasMore);
    }

    private void showEmpty() {
        items.clear();
        adapter.notifyDataSetChanged();
        getView().showEmpty(adapter);
        getView().setHasMore(false);
    }

    public void loadNextPage() {
        // Incremented before the request; onNextPageFailed or an empty page decrements it back.
        pageIndex++;
        orderService.loadOrders(getView(), 6, offset, false,
                createNextPageCallback());
    }

    private ResponseCallback<ResponseBody> createNextPageCallback() {
        // No progress-dialog owner is given, so loading the next page shows no dialog.
        return new ResponseCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                handleResponse(body);
            }

            public void handleResponse(ResponseBody body) {
                handleNextPage(body);
            }

            @Override
            public void onFailure(BaseException exception) {
                super.onFailure(exception);
                onNextPageFailed();
            }

            @Override
            public void onError(Throwable exception) {
                super.onError(exception);
                onNextPageFailed();
            }
        };
    }

    private void onNextPageFailed() {
        getView().stopLoadingMore();
        // Restores the count, so that after a failed request the next attempt asks for the same
        // page again.
        pageIndex--;
    }

    private List<PinnedHeaderEntity<FinishTimeProvider, String>> buildOrderItems(
            List<? extends FinishTimeProvider> orders, long prevOrderTime) {
        List<PinnedHeaderEntity<FinishTimeProvider, String>> items = new ArrayList<>();
        // Formats in the device's default time zone and locale, so whether two times are the same
        // day depends on the device. The formatter is made per call and is not shared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        for (FinishTimeProvider order : orders) {
            String currentTime = sdf.format(new Date(order.calculateFinishTime() * 1000L));
            // A header is added each time an order's date differs from the previous one. Orders on
            // the 3rd, 3rd and 2nd give header, order, order, header, order. If a later order goes
            // back to an earlier date, that date gets a second header.
            if (!sdf.format(new Date(prevOrderTime)).equals(currentTime)) {
                String nowDateStr = sdf.format(new Date(System.currentTimeMillis()));
                // When the date equals today's formatted date, the header shows it wrapped in a
                // today label; otherwise it shows the plain date.
                if (nowDateStr.equals(currentTime)) {
                    items.add(new PinnedHeaderEntity<FinishTimeProvider, String>(
                            1, String.format("今天（%s）", currentTime)));
                } else {
                    items.add(new PinnedHeaderEntity<FinishTimeProvider, String>(
                            1, currentTime));
                }

            }
            // The reference moves to this order, so the next order is compared with its immediate
            // predecessor.
            prevOrderTime = order.calculateFinishTime() * 1000L;
            items.add(new PinnedHeaderEntity<>(order, 2));
        }
        return items;
    }

    public void loadStatistics() {
        orderService.loadStatistics(getView(), Transporter.getUserId(),
                Integer.parseInt(workMode), new ApiSubscriber<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        int todayFinishedOrderCount = result
                                .getIntValue("todayFinishedOrderCount");
                        int totalFinishedOrderCount = result
                                .getIntValue("totalFinishedOrderCount");
                        // Both counts are turned into strings for the view; %d and %s give the
                        // same digits for an int.
                        String todayCount = String.format(Locale.US, "%d",
                                todayFinishedOrderCount);
                        String totalCount = String.format(Locale.US, "%s",
                                totalFinishedOrderCount);
                        getView().showStatistics(todayCount, totalCount);
                    }
                });
    }
}
