/*
 * Shows a paged list of finished delivery orders grouped under day headers, and shows or hides an
 * insurance card as the screen's lifecycle changes. refresh and loadNextPage pick a data source by
 * taskType. A value of 0 goes through TaskRequester with legacy callbacks that parse
 * "orderInfoList"; any other value goes to LandApiService's finished-order list. Both paths feed
 * showOrders or appendOrders, which rebuild the shared items list that the adapter displays, so
 * setupAdapter must run before any result arrives. The page counter is raised before each
 * next-page request and lowered again when that request fails or returns nothing.
 */
package com.velvafen.mobile.land.mytask.presenter;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.pojo.PinnedHeaderEntity;
import com.velvafen.mobile.delivery.pojo.insurance.InsuranceCard;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.land.mytask.adapter.LandDeliveryFinishedAdapter;
import com.velvafen.mobile.land.pojo.FinishOrderList;
import com.lidroid.xutils.exception.BaseException;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.mqtt.push.SettingsClient;
import app.common.permission.DateUtils2;
import app.task.presenter.TaskRequester;
import k.i.g.f.w.p.delivery.FinishTimeCalculator;
import land.api.LandApiService;
import app.common.delivery.land.task.view.LandFinishedTaskListView;
import app.base.mvp.BasePresenter;
import app.util3.SharedPrefs;
import app.util3.RemoteConfig;
import app.util3.CollectionUtils;
import app.net.api.ApiContainer;

public class LandDeliveryFinishedTaskListPresenter extends BasePresenter<LandFinishedTaskListView> implements LifecycleObserver {
    private LandDeliveryFinishedAdapter adapter;
    /**
     * Backing list shared with the adapter: type 1 entries are day headers and type 2 entries
     * carry an order; the presenter mutates it in place and then notifies the adapter.
     */
    public List<PinnedHeaderEntity<FinishTimeCalculator, String>> items;
    public TaskRequester dataModel;

    /**
     * 0 selects the TaskRequester path and enables loadTodayCount; any other value is sent as the
     * last argument of getFinishOrderList.
     */
    public int taskType = 0;
    /**
     * One-based page number; refresh resets it to 1 and each page asks for 20 orders.
     */
    public int page = 1;
    /**
     * Falls back to -1 when the preference has never been stored.
     */
    public int supplierId;

    /**
     * Epoch seconds taken at the last resume, used on pause to measure how long the card was
     * visible.
     */
    public long insuranceStartTime;

    public LandDeliveryFinishedTaskListPresenter() {
        // Read once at construction, so later changes to the preference are not picked up by this
        // instance.
        supplierId = SharedPrefs.getDefault()
                .getInt("luodi_current_supplier_id", -1);
        items = new ArrayList<>();
        dataModel = new TaskRequester();
    }

    /**
     * The annotated resume, pause and destroy hooks fire only after this registration.
     */
    public void bindLifecycle(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    public void setupAdapter(View header) {
        // The adapter holds the same items list, so later in-place edits plus notifyDataSetChanged
        // are enough to update the screen.
        adapter = new LandDeliveryFinishedAdapter(items);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (LandDeliveryFinishedTaskListPresenter.this.adapter.getItem(position) != null) {
                    // Header rows do nothing on click; only type 2 rows open a detail screen.
                    if (LandDeliveryFinishedTaskListPresenter.this.adapter.getItem(position).getItemType() != 2) {
                        return;
                    }
                    // For type 2 rows the data is the order object that buildPinnedItems stored.
                    BaseOrder order = (Order) LandDeliveryFinishedTaskListPresenter.this.adapter.getItem(position).getData();
                    if (order == null) {
                        return;
                    }
                    getMvpView().openOrderDetail(order.getId());
                }
            }
        });
        adapter.addHeaderView(header);
    }

    public LandDeliveryFinishedAdapter getAdapter() {
        return adapter;
    }

    public void addHeader(View header) {
        adapter.addHeaderView(header);
    }

    /**
     * The first page has no cursor, so every refresh restarts at page 1.
     */
    public void refresh(boolean showProgress) {
        page = 1;

        if (taskType == 0) {
            // Passes -1 as the cursor for the first page and forwards showProgress to the request.
            dataModel.fetchOrders(getMvpView(), Transporter.getUserId(), String.valueOf(4), page, 20,
                    showProgress, -1,
                    createRefreshCallback(showProgress));
        } else {
            ApiContainer.getInstance()
                    .create(LandApiService.class)
                    .getFinishOrderList(9, page, 20, null, supplierId, taskType)
                    .subscribe(getMvpView(), new DadaProgressSubscriber<FinishOrderList>(getMvpView()) {
                        @Override
                        public void onDadaSuccess(FinishOrderList detailResponse) {
                            showOrders(detailResponse.getOrderInfoList());
                            // The total from the response replaces the count shown by the view.
                            getMvpView().setFinishedCount(detailResponse.getTotalCount() + "");
                        }

                        @Override
                        public void onDadaError(Throwable throwable) {
                            getMvpView().finishRefresh();
                        }

                        @Override
                        public void onDadaFailure(ApiResponse response) {
                            getMvpView().finishRefresh();
                            // Error code "301" clears the list, shows the empty view and disables
                            // load-more.
                            if ("301".equals(response.getErrorCode())) {
                                resetList();
                            }
                        }
                    });
        }
    }

    /**
     * The increment happens before the request; handleLoadError and appendOrders undo it on
     * failure or an empty page, so a retry asks for the same page.
     */
    public void loadNextPage() {
        page++;

        if (taskType == 0) {
            dataModel.fetchOrders(getMvpView(), Transporter.getUserId(), String.valueOf(4), page, 20,
                    false, lastOrderId(),
                    createPageCallback());
        } else {
            long lastOrderId = lastOrderId();
            // lastOrderId returns -1 when there is no order to continue from, and that case is
            // sent as a null cursor.
            Long cursor = lastOrderId == -1 ? null : lastOrderId;
            ApiContainer.getInstance()
                    .create(LandApiService.class)
                    .getFinishOrderList(9, page, 20, cursor, supplierId, taskType)
                    .subscribe(getMvpView(), new DadaProgressSubscriber<FinishOrderList>(getMvpView()) {
                        @Override
                        public void onDadaSuccess(FinishOrderList detailResponse) {
                            appendOrders(detailResponse.getOrderInfoList());
                            getMvpView().setFinishedCount(detailResponse.getTotalCount() + "");
                        }

                        @Override
                        public void onDadaError(Throwable t) {
                            handleLoadError("");
                        }

                        @Override
                        public void onDadaFailure(ApiResponse apiResp) {
                            handleLoadError(apiResp.getErrorCode());
                        }
                    });
        }
    }

    public void loadTodayCount() {
        // Other task types get their count from the list response's totalCount instead.
        if (taskType != 0) {
            return;
        }
        ApiContainer.getInstance().getLandDeliveryApi().getTodayFinishedCount(9, supplierId).execute(getMvpView(),
                new DadaApiSubscriber<JSONObject>() {
                    @Override
                    public void onDadaSuccess(JSONObject data) {
                        int todaycount = data.getIntValue("todayCount");
                        // Locale.US keeps the digits ASCII whatever the device locale is.
                        String count = String.format(Locale.US, "%d", todaycount);

                        getMvpView().setFinishedCount(count);
                    }
                });
    }

    /**
     * Runs on every resume, so each pause measures only the time since the latest resume; a
     * missing remote flag defaults to 0 and hides the card.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void initInsuranceCard() {
        insuranceStartTime = DateUtils2.currentTimeSeconds();
        if(RemoteConfig.getInt("android_is_need_open_insurance",0)==0){
            getMvpView().hideInsuranceCard();
        }else {
            DadaApplication.getInstance().getSessionManager().fetchInsuranceCard().subscribe(getMvpView(), new DadaProgressSubscriber<InsuranceCard>(getMvpView()) {
                @Override
                public void onDadaSuccess(InsuranceCard insuranceCard) {
                    applyInsuranceCard(insuranceCard);
                }
            });
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void sendInsurancePv() {
        AppLogSender.setAccumulateLog("10151", SettingsClient.buildPvLog());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void sendInsuranceShowTime() {
        // Seconds between the latest resume and this pause.
        long thisInsuranceShowTime = DateUtils2.currentTimeSeconds() - insuranceStartTime;
        AppLogSender.setAccumulateLog("10152", SettingsClient.buildShowTimeLog(thisInsuranceShowTime));
    }

    private void applyInsuranceCard(InsuranceCard card) {
        // A null card, or one not marked to show, hides the card.
        if (card != null && card.isShow()) {
            getMvpView().showInsuranceCard(card);
        } else {
            getMvpView().hideInsuranceCard();
        }
    }

    /**
     * Used both for an empty first page and for error code "301", leaving an empty view with
     * paging turned off.
     */
    private void resetList() {
        items.clear();
        adapter.notifyDataSetChanged();
        getMvpView().showEmptyView(adapter);
        getMvpView().setLoadMoreEnabled(false);
    }

    /**
     * Built with no progress view, unlike the refresh callback, so paging shows no progress
     * dialog.
     */
    private LegacyApiSubscriber<ResponseBody> createPageCallback() {
        return new LegacyApiSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                appendOrders(parseOrders(response));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                handleLoadError("");
            }

            @Override
            public void showErrorToast(BaseException exception) {
                super.showErrorToast(exception);
                // Passes the server error code so that "301" stops further paging.
                handleLoadError(getResponseBody().getErrorCode());
            }
        };
    }

    private LegacyApiSubscriber<ResponseBody> createRefreshCallback(boolean showProgress) {
        // The view is handed to the progress subscriber only when showProgress is true.
        return new LegacyProgressSubscriber<ResponseBody>(showProgress ? getMvpView() : null) {
            @Override
            public void onSuccess(ResponseBody response) {
                showOrders(parseOrders(response));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                getMvpView().finishRefresh();
            }

            @Override
            public void showErrorToast(BaseException exception) {
                super.showErrorToast(exception);
                getMvpView().finishRefresh();
                if ("301".equals(getResponseBody().getErrorCode())) {
                    resetList();
                }
            }
        };
    }

    /**
     * An empty string, used for network errors, only ends the loading state and rolls back the
     * page; "301" also turns load-more off.
     */
    private void handleLoadError(String errorCode) {
        getMvpView().finishLoadMore();
        page--;
        if ("301".equals(errorCode)) {
            getMvpView().setLoadMoreEnabled(false);
        }
    }

    private void appendOrders(List<? extends FinishTimeCalculator> orders) {
        getMvpView().finishLoadMore();
        if (!CollectionUtils.isEmpty(orders)) {
            // The last entry is always an order row, because buildPinnedItems ends every batch
            // with an order; starting from its finish time means the new page gets a header only
            // when it begins on a different day.
            long t = items.get(items.size() - 1).getData().calculateFinishTime() * 1000L;
            items.addAll(buildPinnedItems(orders, t));
            adapter.notifyDataSetChanged();
            // Only a full page of 20 hints at more data; a page of 13 turns load-more off.
            getMvpView().setLoadMoreEnabled(orders.size() == 20);
        } else {
            // An empty page undoes the increment made in loadNextPage.
            page--;
            getMvpView().setLoadMoreEnabled(false);
        }
    }

    private void showOrders(List<? extends FinishTimeCalculator> orders) {
        getMvpView().finishRefresh();
        if (!CollectionUtils.isEmpty(orders)) {
            replaceWithOrders(orders);
        } else {
            resetList();
        }
    }

    /**
     * Reads the "orderInfoList" child of the legacy response as Order objects.
     */
    private List<? extends FinishTimeCalculator> parseOrders(ResponseBody body) {
        List<? extends FinishTimeCalculator> orders = body
                .getContentChildsAs("orderInfoList", Order.class);

        return orders;
    }

    public final void replaceWithOrders(List<? extends FinishTimeCalculator> orders) {
        items.clear();
        // Start one day after the first order so that its day always gets a header.
        long t = orders.get(0).calculateFinishTime() * 1000L + 24 * 60 * 60 * 1000L;
        items.addAll(buildPinnedItems(orders, t));
        adapter.notifyDataSetChanged();
        // Same full-page rule as in appendOrders: exactly 20 orders keeps load-more enabled.
        getMvpView().setLoadMoreEnabled(orders.size() == 20);
    }

    // Puts a day header before every order whose finish day differs from the previous one.
    public final List<PinnedHeaderEntity<FinishTimeCalculator, String>> buildPinnedItems(List<? extends FinishTimeCalculator> orders, long lat) {
        List<PinnedHeaderEntity<FinishTimeCalculator, String>> pinnedItems = new ArrayList<>();
        // Uses the device's default time zone, so day boundaries follow local time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        long lastFinishTime = lat;
        for (FinishTimeCalculator order : orders) {
            // Finish times are in seconds and are scaled to milliseconds for Date. For orders
            // finishing on days A, A, B the output is header A, order, order, header B, order.
            String currentFinishDay = format.format(new Date(order.calculateFinishTime() * 1000L));
            if (!format.format(new Date(lastFinishTime)).equals(currentFinishDay)) {
                // A header for the current day gets the today label wrapped around the date.
                if (format.format(new Date(System.currentTimeMillis())).equals(currentFinishDay)) {
                    pinnedItems.add(new PinnedHeaderEntity<FinishTimeCalculator, String>(1, String.format("今天（%s）", currentFinishDay)));
                } else {
                    pinnedItems.add(new PinnedHeaderEntity<FinishTimeCalculator, String>(1, currentFinishDay));
                }
            }
            // Stored in milliseconds, the same unit as the lat parameter.
            lastFinishTime = order.calculateFinishTime() * 1000L;
            pinnedItems.add(new PinnedHeaderEntity<FinishTimeCalculator, String>(order, 2));
        }
        return pinnedItems;
    }

    /**
     * Returns the id of the last order row, or -1 when the list is empty or its last entry carries
     * no data; callers treat -1 as having no cursor.
     */
    public final long lastOrderId() {
        if (!CollectionUtils.isEmpty(items)) {
            FinishTimeCalculator order = items.get(items.size() - 1).getData();

            if (order != null) {
                return ((Order) order).getId();
            }
        }
        return -1;
    }
}
