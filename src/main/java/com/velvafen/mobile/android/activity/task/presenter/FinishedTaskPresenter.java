/*
 * Drives the finished-task list screen: it fetches finished orders page by page, turns them into a
 * flat list of date header rows and order rows that backs one adapter, and loads the
 * finished-order counts. refresh replaces the list from the first page, and loadNextPage appends
 * pages using the offset the server sent last, with pageNumber rolled back when a load fails or
 * returns nothing. Lifecycle callbacks, once bindLifecycle has run, load or hide an insurance card
 * on resume and send a visible-time event on pause and a page event on destroy. init must run
 * before any method that touches the adapter.
 */
package com.velvafen.mobile.android.activity.task.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.activity.task.contract.FinishedTaskView;
import com.velvafen.mobile.android.adapter.BaseFinishedTaskAdapter;
import com.velvafen.mobile.android.adapter.FinishedTaskAdapter;
import com.velvafen.mobile.android.adapter.OrderEntity;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.common.stat.AppLogContext;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.common.rxserver.OrderPhotoSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.library.utils.TimeUtils;
import com.velvafen.mobile.android.pojo.PinnedHeaderEntity;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.insurance.InsuranceCard;
import com.velvafen.mobile.delivery.pojo.mytask.instant.InstantCardOrderFinished;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.ConfigCenter;
import com.pelbeza.commons.tools.KeyValueCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FinishedTaskPresenter extends BasePresenter<FinishedTaskView> implements LifecycleObserver {


    /**
     * Used by refresh, loadNextPage and loadCounts and never assigned here, so it must be set
     * before any of them is called.
     */
    TaskRepository taskRepository;
    private BaseFinishedTaskAdapter adapter;

    private long pageStartTime;
    /**
     * Reset to 1 by refresh, raised before each next-page request and lowered again when that
     * request fails or brings no orders.
     */
    private int pageNumber = 1;
    /**
     * Offset of the next page as last reported by the server; -1 until a page arrives, and refresh
     * always asks with -1.
     */
    private int offset = -1;
    /**
     * Shared backing list of the adapter; every change is followed by notifyDataSetChanged.
     */
    private List<PinnedHeaderEntity<OrderEntity, String>> items = new ArrayList<>();

    /**
     * Parsed as an int by loadCounts, so it must hold digits by then.
     */
    private String workMode = "";

    public BaseFinishedTaskAdapter getAdapter() {
        return adapter;
    }

    public void bindLifecycle(LifecycleOwner owner) {
        owner.getLifecycle().a(this);
    }

    public void addHeaderView(View headView) {
        adapter.addHeaderView(headView);
    }

    public void init(String workMode, View headView) {
        // An empty argument falls back to the cached "work_mode" value, or "0" when none is
        // cached.
        if (TextUtils.isEmpty(workMode)){
            this.workMode = KeyValueCache.getInstance().getString("work_mode", "0");
        }else {
            this.workMode = workMode;
        }
        adapter = new FinishedTaskAdapter(items);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PinnedHeaderEntity entity = (PinnedHeaderEntity) FinishedTaskPresenter.this.adapter.getItem(
                        position);
                // Only rows of type 2, the order rows built by buildItemsWithHeaders, open a
                // detail screen; taps on type 1 header rows do nothing.
                if (entity.getItemType() == 2) {
                    InstantCardOrderFinished task =
                            (InstantCardOrderFinished) ((PinnedHeaderEntity) FinishedTaskPresenter.this.adapter
                                    .getItem(position)).getData();
                    if (task != null) {
                        FinishedTaskPresenter.this.getView().openOrderDetail(task.getId());
                    }
                }
            }
        });
        // init already adds this header view, so addHeaderView is only for further headers.
        adapter.addHeaderView(headView);

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void initInsuranceCard() {
        // Every resume restarts the timer that sendInsuranceShowTime reads on pause.
        this.pageStartTime = TimeUtils.now();
        // A config value of 0, the default, hides the card without any request.
        if (ConfigCenter.getInt("android_is_need_open_insurance", 0) == 0) {
            getView().hideInsuranceCard();
        } else {
            DadaApplication.getInstance().getApiV1()
                    .getInsuranceCard()
                    .subscribe(getView(), new ApiObserver<InsuranceCard>(getView()) {
                        @Override
                        public void onData(InsuranceCard insuranceCard) {
                            FinishedTaskPresenter.this.showInsuranceCard(insuranceCard);
                        }
                    });
        }
    }

    private void showInsuranceCard(InsuranceCard card) {
        // A card with no button name is hidden, the same as a missing card.
        if (card == null || TextUtils.isEmpty(card.getButton_name())) {
            getView().hideInsuranceCard();
        } else {
            getView().showInsuranceCard(card);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void sendInsuranceShowTime() {
        // The duration is the time since the last resume; for example resumed at 1000 and paused
        // at 6000 in TimeUtils.now units gives 5000.
        AppLogger.sendEvent("10152", AppLogContext.durationParams(TimeUtils.now() - pageStartTime));
    }

    public void refresh(boolean showLoading) {
        pageNumber = 1;
        // The -1 sits in the position where loadNextPage passes the stored offset, so this always
        // asks for the start of the list.
        taskRepository.getFinishedOrders(getView(), 6, -1, showLoading, createFirstPageCallback(showLoading));
    }

    private OrderPhotoSubscriber<ResponseBody> createFirstPageCallback(boolean showLoading) {
        // The view reaches the subscriber only when showLoading is true.
        return new ResponseSubscriber<ResponseBody>(showLoading ? getView() : null) {
            @Override
            public void onSuccess(ResponseBody data) {
                this.handleFirstPage(data);
            }


            public void handleFirstPage(ResponseBody data) {
                FinishedTaskPresenter.this.handleFirstPage(data);
                FinishedTaskPresenter.this.getView().onRefreshComplete(true);
            }

            @Override
            public void onFailure(BaseException error) {
                // Both failure paths first run the superclass handling, then end the refresh state
                // and report failure with onRefreshComplete(false).
                super.onFailure(error);
                FinishedTaskPresenter.this.getView().finishRefresh();
                FinishedTaskPresenter.this.getView().onRefreshComplete(false);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                FinishedTaskPresenter.this.getView().finishRefresh();
                FinishedTaskPresenter.this.getView().onRefreshComplete(false);
            }
        };
    }

    private void handleFirstPage(ResponseBody data) {
        getView().finishRefresh();
        List<InstantCardOrderFinished> orders = data.getContentChildsAs("orders", InstantCardOrderFinished.class);

        int hasNext = data.getContentChildAs("has_next", Integer.class);
        // The offset is stored before the list is shown so the next loadNextPage continues from
        // this page.
        offset = data.getContentChildAs("offset", Integer.class);
        showOrders(orders, hasNext != 0);
    }

    private void handleNextPage(ResponseBody data) {
        FinishedTaskPresenter.this.getView().finishLoadMore();
        List<InstantCardOrderFinished> orders = data.getContentChildsAs("orders", InstantCardOrderFinished.class);
        int hasNext = data.getContentChildAs("has_next", Integer.class);
        offset = data.getContentChildAs("offset", Integer.class);
        boolean hasNextInt = hasNext != 0;
        if (!CollectionUtil.isEmpty(orders)) {
            // If the list is empty no anchor row exists, so the page is dropped and setHasMore is
            // not called.
            int lastIndex = this.items.size() - 1;
            if (lastIndex >= 0) {
                // The last row is always an order row, because every header is followed by its
                // order, so this cast reads the finish time of the last order shown; new orders on
                // the same date then get no repeated header.
                long lastFinishTime = ((OrderEntity) ((PinnedHeaderEntity) this.items.get(lastIndex))
                        .getData()).calculateFinishTime() * 1000L;
                List<PinnedHeaderEntity<OrderEntity, String>> newOrders = this.buildItemsWithHeaders(orders, lastFinishTime);
                this.items.addAll(newOrders);
                this.adapter.notifyDataSetChanged();
                FinishedTaskPresenter.this.getView().setHasMore(hasNextInt);
            }
        } else {
            // An empty page undoes the raise made in loadNextPage and stops further loading.
            --FinishedTaskPresenter.this.pageNumber;
            FinishedTaskPresenter.this.getView().setHasMore(false);
        }
    }

    private void showOrders(List<? extends OrderEntity> orders, boolean hasNext) {
        if (CollectionUtil.isEmpty(orders)) {
            this.showEmpty();
        } else {
            this.items.clear();
            // One day after the first order, so the first order always gets a date header
            long lastFinishTime = (orders.get(0)).calculateFinishTime() * 1000L + 86400000L;
            List<PinnedHeaderEntity<OrderEntity, String>> newItems = this.buildItemsWithHeaders(orders, lastFinishTime);
            this.items.addAll(newItems);
            this.adapter.notifyDataSetChanged();
            getView().setHasMore(hasNext);
        }

    }

    private void showEmpty() {
        this.items.clear();
        this.adapter.notifyDataSetChanged();
        FinishedTaskPresenter.this.getView().showEmpty(this.adapter);
        FinishedTaskPresenter.this.getView().setHasMore(false);
    }

    public void loadNextPage() {
        // Raised before the request so a concurrent count is already advanced; onLoadMoreFailed
        // and an empty page lower it again.
        ++this.pageNumber;
        this.taskRepository.getFinishedOrders(getView(), 6, this.offset, false,
                this.createNextPageCallback());
    }

    private OrderPhotoSubscriber<ResponseBody> createNextPageCallback() {
        // Unlike the first-page callback, this one receives no view.
        return new OrderPhotoSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody data) {
                this.handleNextPage(data);
            }

            public void handleNextPage(ResponseBody data) {
                FinishedTaskPresenter.this.handleNextPage(data);
            }

            @Override
            public void onFailure(BaseException error) {
                super.onFailure(error);
                FinishedTaskPresenter.this.onLoadMoreFailed();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                FinishedTaskPresenter.this.onLoadMoreFailed();
            }
        };
    }

    private void onLoadMoreFailed() {
        FinishedTaskPresenter.this.getView().finishLoadMore();
        --this.pageNumber;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void sendInsurancePv() {
        AppLogger.sendEvent("10151", AppLogContext.defaultParams());
    }


    public void loadCounts() {
        taskRepository.getFinishedOrderCount(getView(), Transporter.getUserId(), Integer.parseInt(workMode),
                new RxCallback<JSONObject>() {
            @Override
            public void onResult(JSONObject data) {
                // getIntValue gives 0 for a missing key, so absent counts show as zero rather than
                // failing.
                int todayFinish = data.getIntValue("todayFinishedOrderCount");
                int totalFinish = data.getIntValue("totalFinishedOrderCount");
                // Both counts are formatted with Locale.US so digits do not depend on the device
                // locale.
                String today = String.format(Locale.US, "", todayFinish);
                String total = String.format(Locale.US, "", totalFinish);
                FinishedTaskPresenter.this.getView().showFinishedCounts(today, total);
            }
        });
    }

    // Inserts a date header before each order whose finish day differs from the previous one
    private List<PinnedHeaderEntity<OrderEntity, String>> buildItemsWithHeaders(List<? extends OrderEntity> orders, long lastFinishTime) {
        // Traced: with lastFinishTime on another date, orders A and B on date X and C on date Y
        // give header X, A, B, header Y, C. Finish times are in seconds and are multiplied by 1000
        // for Date.
        List<PinnedHeaderEntity<OrderEntity, String>> newItems = new ArrayList<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("");

        OrderEntity entity;
        // The update clause adds the order row after the loop body, so a header added in the body
        // always lands just before its order.
        for (Iterator iterator = orders.iterator(); iterator.hasNext(); newItems.add(new PinnedHeaderEntity<>(entity, 2))) {
            entity = (OrderEntity) iterator.next();
            String today = dateFormat.format(new Date(entity.calculateFinishTime() * 1000L));
            String lastDate = dateFormat.format(new Date(lastFinishTime));
            if (!lastDate.equals(today)) {
                // A header for the current date goes through String.format; other dates use the
                // formatted date text as it is.
                if (dateFormat.format(new Date(System.currentTimeMillis())).equals(today)) {
                    newItems.add(new PinnedHeaderEntity<>(1, String.format("",today)));
                } else {
                    newItems.add(new PinnedHeaderEntity<>(1, today));
                }
            }

            // Each order becomes the anchor for the next one, so headers appear only where
            // consecutive orders differ in formatted date.
            lastFinishTime = entity.calculateFinishTime() * 1000L;
        }

        return newItems;
    }

}
