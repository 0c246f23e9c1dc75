/*
 * Loads the courier's finished orders one page of 20 at a time and turns them into date-grouped
 * rows for LandDeliveryFinishedAdapter. When listType is 0, loading goes through orderPresenter;
 * any other value uses the task service's finished-order list. Both paths end in showOrderList for
 * the first page and appendPage for later pages. The orders list is given to the adapter when it
 * is built, and every later change to it is followed by notifyDataSetChanged. setupAdapter must
 * run before any load, and bindLifecycle connects the insurance-card show, timing and logging
 * handlers to the owner's resume, pause and destroy events.
 */
package com.velvafen.mobile.android.land.mytask.presenter;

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
import com.velvafen.mobile.android.common.log.AppLogHelper;
import com.velvafen.mobile.android.common.rxserver.ApiSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseCallback;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.common.rxserver.client.ApiClient;
import com.velvafen.mobile.android.immediately.mytask.presenter.OrderListRepository;
import com.velvafen.mobile.android.land.mytask.adapter.LandDeliveryFinishedAdapter;
import com.velvafen.mobile.android.land.mytask.contract.LandDeliveryTaskView;
import com.velvafen.mobile.android.order.operation.model.FinishTimeProvider;
import com.velvafen.mobile.land.pojo.FinishOrderList;
import com.velvafen.mobile.android.pojo.PinnedHeaderEntity;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.insurance.InsuranceCard;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.TimeUtils;
import com.lidroid.xutils.exception.BaseException;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.ConfigUtils;
import app.util3.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LandDeliveryFinishedTaskListPresenter extends BasePresenter<LandDeliveryTaskView> implements LifecycleObserver {
    /**
     * Starts at 0 and is read by loadFirstPage, loadNextPage and loadCounts to choose a data
     * source; it is also sent to the task service as its last argument.
     */
    public int listType;
    /**
     * Holds the last page requested. It is increased before a next-page request and decreased
     * again when that page comes back empty or fails.
     */
    private int pageNo = 1;
    private int supplierId;
    /**
     * Not assigned here; it must be set before any load with listType 0.
     */
    OrderListRepository orderPresenter;
    private LandDeliveryFinishedAdapter adapter;
    private long resumeTime;
    /**
     * Each entry is either a date header row or an order row, in display order, and the last entry
     * is always an order row.
     */
    private List<PinnedHeaderEntity<FinishTimeProvider, String>> orders = new ArrayList<>();

    public LandDeliveryFinishedTaskListPresenter() {
        listType = 0;
        pageNo = 1;
        supplierId = SharedPrefs.getDefault().getInt("luodi_current_supplier_id", -1);
    }

    public LandDeliveryFinishedAdapter getAdapter() {
        return this.adapter;
    }

    public void bindLifecycle(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    public void addHeaderView(View view) {
        this.adapter.addHeaderView(view);
    }

    public void setupAdapter(View headerView) {
        // Everything else that touches adapter depends on this call having run first.
        this.adapter = new LandDeliveryFinishedAdapter(this.orders);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only rows built with item type 2 hold an order; date headers are ignored.
                if (((PinnedHeaderEntity) LandDeliveryFinishedTaskListPresenter.this.adapter.getItem(position)).getItemType() != 2) {
                    return;
                }
                Order order = (Order) ((PinnedHeaderEntity) LandDeliveryFinishedTaskListPresenter.this.adapter.getItem(position)).getData();
                if (order == null) {
                    return;
                }
                LandDeliveryFinishedTaskListPresenter.this.getView().openOrderDetail(order.getId());
            }
        });
        this.adapter.addHeaderView(headerView);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void initInsuranceCard() {
        // Stores the resume moment so that sendInsuranceShowTime can log how long the screen was
        // shown.
        this.resumeTime = TimeUtils.now();
        // With the config value 0 (also the default) the card is hidden and no request is made.
        if (ConfigUtils.getInt("android_is_need_open_insurance", 0) == 0) {
            getView().hideInsuranceCard();
        } else {
            DadaApplication.getInstance().getApiV1().getInsuranceCard().execute(getView(), new RxCallback<InsuranceCard>(getView()) {
                @Override
                public void onSuccess(InsuranceCard insuranceCard) {
                    LandDeliveryFinishedTaskListPresenter.this.showInsuranceCard(insuranceCard);
                }
            });
        }
    }

    private void showInsuranceCard(InsuranceCard insuranceCard) {
        // A card without a button name is treated the same as no card at all.
        if (insuranceCard == null || TextUtils.isEmpty(insuranceCard.getButton_name())) {
            getView().hideInsuranceCard();
        } else {
            getView().showInsuranceCard(insuranceCard);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void sendInsuranceShowTime() {
        AppLogger.sendLog("10152", AppLogHelper.durationParams(TimeUtils.now() - this.resumeTime));
    }

    public void loadFirstPage(boolean isRefresh) {
        // A fresh load always restarts paging from page 1.
        this.pageNo = 1;
        int i = this.pageNo;
        if (listType == 0) {
            this.orderPresenter.loadOrders(getView(), Transporter.getUserId(),
                    String.valueOf(4), i, 20, isRefresh,
                    -1, createFirstPageCallback(isRefresh));
        } else {
            ApiClient.getInstance().getTaskService().getFinishedOrderList(9, i, 20, null, this.supplierId, this.listType).execute(getView(), new RxCallback<FinishOrderList>(getView()) {
                @Override
                public void onSuccess(FinishOrderList finishOrderList) {
                    LandDeliveryFinishedTaskListPresenter.this.showOrderList(finishOrderList.getOrderInfoList());
                    LandDeliveryFinishedTaskListPresenter.this.getView().showFinishedCount("" + finishOrderList.getTotalCount(), "0");
                }

                @Override
                public void onFailure(ApiResponse apiResponse) {
                    LandDeliveryFinishedTaskListPresenter.this.getView().finishRefresh();
                    // Error code "301" clears the list and shows the empty view; other failures
                    // only stop the refresh.
                    if ("301".equals(apiResponse.getErrorCode())) {
                        LandDeliveryFinishedTaskListPresenter.this.showEmpty();
                    }
                }

                @Override
                protected void onError(Throwable throwable) {
                    LandDeliveryFinishedTaskListPresenter.this.getView().finishRefresh();
                }
            });
        }
    }

    private ResponseCallback<ResponseBody> createFirstPageCallback(final boolean isRefresh) {
        // The view is passed to the subscriber only for a refresh, and null otherwise.
        return new ResponseSubscriber(isRefresh ? getView() : null) {
            @Override
            public void onSuccess(Object result) {
                onBodyReceived((ResponseBody) result);
            }

            public void onBodyReceived(ResponseBody responseBody) {
                LandDeliveryFinishedTaskListPresenter.this.showOrderList(LandDeliveryFinishedTaskListPresenter.this.parseOrders(responseBody));
            }

            @Override
            public void onFailure(BaseException exception) {
                super.onFailure(exception);
                LandDeliveryFinishedTaskListPresenter.this.getView().finishRefresh();
                // As in the task-service path, only error code "301" turns the failure into an
                // empty list.
                if ("301".equals(getResponse().getErrorCode())) {
                    LandDeliveryFinishedTaskListPresenter.this.showEmpty();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                LandDeliveryFinishedTaskListPresenter.this.getView().finishRefresh();
            }
        };
    }

    private List<? extends FinishTimeProvider> parseOrders(ResponseBody responseBody) {
        return responseBody.getContentChildsAs("orderInfoList", Order.class);
    }

    private void showOrderList(List<? extends FinishTimeProvider> list) {
        getView().finishRefresh();
        // An empty first page shows the empty view instead of keeping old rows.
        if (CollectionUtils.isEmpty(list)) {
            showEmpty();
            return;
        }
        replaceOrders(list);
    }

    private void replaceOrders(List<? extends FinishTimeProvider> list) {
        this.orders.clear();
        // start one day after the first order so that its date always gets a header
        long time = list.get(0).calculateFinishTime() * 1000L + 86400000L;
        this.orders.addAll(groupByDate(list, time));
        this.adapter.notifyDataSetChanged();
        // A full page of 20 means another page may exist; a shorter page turns load-more off.
        getView().setHasMore(list.size() == 20);
    }

    private void showEmpty() {
        this.orders.clear();
        this.adapter.notifyDataSetChanged();
        getView().showEmptyView(this.adapter);
        getView().setHasMore(false);
    }

    public void loadNextPage() {
        this.pageNo++;
        if (listType == 0) {
            this.orderPresenter.loadOrders(getView(), Transporter.getUserId(), String.valueOf(4),
                    this.pageNo, 20, false, lastOrderIdOfPage(), createNextPageCallback());
        } else {
            long lastOrderId = lastOrderIdOfPage();
            // When no order is loaded yet, null is sent instead of -1.
            ApiClient.getInstance().getTaskService().getFinishedOrderList(9, this.pageNo, 20,
                    lastOrderId == -1 ? null : Long.valueOf(lastOrderId), this.supplierId, this.listType).execute(getView(), new RxCallback<FinishOrderList>(getView()) {
                @Override
                public void onSuccess(FinishOrderList finishOrderList) {
                    LandDeliveryFinishedTaskListPresenter.this.appendPage(finishOrderList.getOrderInfoList());
                    LandDeliveryFinishedTaskListPresenter.this.getView().showFinishedCount("" + finishOrderList.getTotalCount(), "0");
                }

                @Override
                public void onFailure(ApiResponse apiResponse) {
                    LandDeliveryFinishedTaskListPresenter.this.handleLoadError(apiResponse.getErrorCode());
                }

                @Override
                protected void onError(Throwable throwable) {
                    LandDeliveryFinishedTaskListPresenter.this.handleLoadError("");
                }
            });
        }
    }

    private ResponseCallback<ResponseBody> createNextPageCallback() {
        return new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                onBodyReceived((ResponseBody) result);
            }

            public void onBodyReceived(ResponseBody responseBody) {
                LandDeliveryFinishedTaskListPresenter.this.appendPage(LandDeliveryFinishedTaskListPresenter.this.parseOrders(responseBody));
            }

            @Override
            public void onFailure(BaseException exception) {
                super.onFailure(exception);
                LandDeliveryFinishedTaskListPresenter.this.handleLoadError(getResponse().getErrorCode());
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                LandDeliveryFinishedTaskListPresenter.this.handleLoadError("");
            }
        };
    }

    private void appendPage(List<? extends FinishTimeProvider> list) {
        getView().finishLoadMore();
        if (CollectionUtils.isEmpty(list)) {
            // An empty page undoes the increase made in loadNextPage and turns load-more off.
            this.pageNo--;
            getView().setHasMore(false);
            return;
        }
        // Starting from the finish time of the last order already shown means a page whose first
        // order is on the same day gets no second header for that day.
        long time = this.orders.get(this.orders.size() - 1).getData().calculateFinishTime() * 1000L;
        List groupByDate = groupByDate(list, time);
        this.orders.addAll(groupByDate);
        this.adapter.notifyDataSetChanged();
        getView().setHasMore(list.size() == 20);
    }

    private void handleLoadError(String errorCode) {
        getView().finishLoadMore();
        // Restores pageNo so the next load-more asks for the same page again; for example, page 2
        // goes to 3 for the request and back to 2 on failure.
        this.pageNo--;
        // Only "301" stops further loading; other errors leave load-more enabled so the user can
        // retry.
        if ("301".equals(errorCode)) {
            getView().setHasMore(false);
        }
    }

    public void loadCounts() {
        // Counts are fetched only for listType 0; other list types get their totals from
        // showFinishedCount in the page callbacks.
        if (listType == 0) {
            this.orderPresenter.loadFinishedCount(getView(), Transporter.getUserId(), 1, new ApiSubscriber<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    int intValue = jsonObject.getIntValue("todayFinishedOrderCount");
                    int intValue2 = jsonObject.getIntValue("totalFinishedOrderCount");
                    // Locale.US keeps the digits ASCII whatever the device locale is.
                    String format = String.format(Locale.US, "%d", new Object[]{Integer.valueOf(intValue)});
                    String format2 = String.format(Locale.US, "%s", new Object[]{Integer.valueOf(intValue2)});
                    LandDeliveryFinishedTaskListPresenter.this.getView().showFinishedCount(format, format2);
                }
            });
        }
    }

    /**
     * latestTime is in milliseconds, while calculateFinishTime returns seconds, hence the
     * multiplication by 1000. A header row is added whenever an order's date differs from the
     * previous one. For example, two orders on one day followed by one on an earlier day give
     * header, order, order, header, order.
     */
    private List<PinnedHeaderEntity<FinishTimeProvider, String>> groupByDate(List<? extends FinishTimeProvider> list, long latestTime) {
        List<PinnedHeaderEntity<FinishTimeProvider, String>> pinned = new ArrayList();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        for (FinishTimeProvider provider : list) {
            String s = dateFormat.format(new Date(provider.calculateFinishTime() * 1000L));
            if (!dateFormat.format(new Date(latestTime)).equals(s)) {
                // A header for the current device day gets the today wording around the date.
                if (dateFormat.format(new Date(System.currentTimeMillis())).equals(s)) {
                    pinned.add(new PinnedHeaderEntity<>(1, String.format("今天（%s）", new Object[]{s})));
                } else {
                    pinned.add(new PinnedHeaderEntity<>(1, s));
                }
            }
            // Each order becomes the reference date for the next, so only date changes produce
            // headers.
            latestTime = provider.calculateFinishTime() * 1000L;
            pinned.add(new PinnedHeaderEntity<>(provider, 2));
        }
        return pinned;
    }

    private long lastOrderIdOfPage() {
        long id = -1;
        if (!CollectionUtils.isEmpty(this.orders)) {
            // The last entry is always an order row, because groupByDate ends every group with
            // one, so the cast to Order holds; an empty list returns -1.
            FinishTimeProvider data = ((PinnedHeaderEntity<FinishTimeProvider, String>) this.orders.get(this.orders.size() - 1)).getData();
            if (data != null) {
                id = ((Order) data).getId();
            }
        }
        return id;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void sendInsurancePv() {
        AppLogger.sendLog("10151", AppLogHelper.emptyParams());
    }
}
