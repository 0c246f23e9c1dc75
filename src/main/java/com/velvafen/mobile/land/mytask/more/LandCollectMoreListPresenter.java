/*
 * Loads finished land package orders for one of four tabs in pages of 20 and groups them by day
 * into header and row entries for the list adapter. refresh restarts at page 1 and replaces the
 * list. loadMore advances the page, passes the last order's id as a cursor and appends. Both go
 * through the callbacks built at the bottom. initAdapter must run before either, because it sets
 * tabType and creates the adapter. For tab 2, bindLifecycle lets the private hooks show an
 * insurance card on resume and send page-view and show-time logs on pause and destroy.
 */
package com.velvafen.mobile.land.mytask.more;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.adapter.BaseHeaderAdapter;
import com.velvafen.mobile.delivery.pojo.PinnedHeaderEntity;
import com.velvafen.mobile.delivery.pojo.insurance.InsuranceCard;
import com.velvafen.mobile.delivery.pojo.landdelivery.LandPackageOrder;
import com.velvafen.mobile.delivery.pojo.landdelivery.PackageTaskListResult;

import io.reactivex.subscribers.DisposableSubscriber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.net.subscriber.DadaProgressSubscriber;
import app.mqtt.push.SettingsClient;
import app.navigation.RouteNavigator;
import app.common.permission.DateUtils2;
import app.task.presenter.TaskRequester;
import k.i.g.f.w.p.delivery.TimeCalculator;
import app.net.api.ApiContainer;
import land.api.LandApiService;
import k.i.g.i.i.view.InsuranceCheckView;
import app.base.mvp.BasePresenter;
import app.util3.RemoteConfig;
import app.util3.CollectionUtils;

public class LandCollectMoreListPresenter extends BasePresenter<InsuranceCheckView> implements LifecycleObserver {

    public TaskRequester taskRequester = new TaskRequester();
    /**
     * Stays -1 until initAdapter runs. With -1 the lifecycle hooks return early, and refresh and
     * loadMore match no case and send no request.
     */
    public int tabType = -1;
    /**
     * Page currently shown. loadMore increments it before requesting, and each failed or empty
     * load-more decrements it, so the next attempt asks for the same page again.
     */
    public int pageNo = 1;
    public BaseHeaderAdapter<PinnedHeaderEntity<TimeCalculator, String>> adapter;
    /**
     * This is the list handed to the adapter's constructor. It is only changed in place, and each
     * change is followed by notifyDataSetChanged.
     */
    public List<PinnedHeaderEntity<TimeCalculator, String>> items = new ArrayList<>();
    /**
     * Set in seconds on resume and read on pause, so the logged show time covers a single
     * foreground period.
     */
    public long pageStartTime;

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void initInsuranceCard() {
        if (tabType != 2) {
            return;
        }

        pageStartTime = DateUtils2.currentTimeSeconds();
        // A remote flag of 0, which is also the default, skips the network fetch and shows the
        // no-insurance state.
        if (RemoteConfig.getInt("android_is_need_open_insurance", 0) == 0) {
            getView().showNoInsurance();
            return;
        }
        DadaApplication.getInstance().getSessionManager().fetchInsuranceCard()
                .execute(getView(), new DadaProgressSubscriber<InsuranceCard>(getView()) {
                    @Override
                    public void onDadaSuccess(InsuranceCard card) {
                        handleInsuranceCard(card);
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void sendInsurancePv() {
        if (tabType != 2) {
            return;
        }

        AppLogSender.setAccumulateLog("10151", SettingsClient.buildPvLog());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void sendInsuranceShowTime() {
        if (tabType != 2) {
            return;
        }

        long t = DateUtils2.currentTimeSeconds() - pageStartTime;
        AppLogSender.setAccumulateLog("10152", SettingsClient.buildShowTimeLog(t));
    }

    /**
     * Walks orders newest first and opens a header whenever an order's calendar day differs from
     * the previous time. The header label is finalised only when the next day starts or the loop
     * ends. Example: lastTaskCreate on day D+1 and orders on D, D and D-1. The first order opens
     * header D, the second raises the count to 2, and the third relabels D as "D（共2单）" and opens
     * D-1. The final block then labels D-1 with count 1.
     */
    public final List<PinnedHeaderEntity<TimeCalculator, String>> buildSections(List<? extends TimeCalculator> landOtherOrders, long lastTaskCreate) {
        List<PinnedHeaderEntity<TimeCalculator, String>> sectionList = new ArrayList<>();
        PinnedHeaderEntity<TimeCalculator, String> lastHeadEntity = null;
        int itemCount = 0;
        // This uses the default time zone, so day boundaries follow the device setting.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        for (TimeCalculator order : landOtherOrders) {
            String curDate = format.format(new Date(order.calculateTime(tabType) * 1000L));
            // lastTaskCreate is already in milliseconds, while calculateTime returns seconds and
            // is scaled by 1000.
            if (!format.format(new Date(lastTaskCreate)).equals(curDate)) {
                if (lastHeadEntity != null) {
                    lastHeadEntity.setPinnedHeader(format.format(new Date(lastTaskCreate)) + "（共" + itemCount + "单）");
                }
                lastHeadEntity = new PinnedHeaderEntity<>(1, curDate);
                sectionList.add(lastHeadEntity);
                itemCount = 0;
            }
            lastTaskCreate = order.calculateTime(tabType) * 1000L;
            itemCount++;
            sectionList.add(new PinnedHeaderEntity<>(order, 2));
        }

        //处理最后一个头部的label
        if (lastHeadEntity != null) {
            lastHeadEntity.setPinnedHeader(format.format(new Date(lastTaskCreate)) + "（共" + itemCount + "单）");
        }

        return sectionList;
    }

    public BaseHeaderAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns the id of the last order row, used as the load-more cursor. It returns -1 when the
     * list is empty or the last entry carries no data.
     */
    public final long getLastItemId() {
        if (!CollectionUtils.isEmpty(items)) {
            PinnedHeaderEntity<TimeCalculator, String>  item = items.get(items.size() - 1);
            TimeCalculator timeCalculator = item.getData();
            if (null != timeCalculator) {
                return ((LandPackageOrder)timeCalculator).getId();
            }
        }

        return -1;
    }

    /**
     * Fetches the finished-order count for the tab index. Stream errors are swallowed, so a failed
     * count leaves the tab unchanged.
     */
    public final void loadTabCount() {
        LandApiService apiService = ApiContainer.getInstance().create(LandApiService.class);
        apiService.getOrderFinishNum().execute(getView(), new DisposableSubscriber<JSONObject>() {
            @Override
            public void onComplete() {
            }
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // The cast throws if "num" is absent or not an Integer, and the catch below
                    // absorbs that.
                    getView().setTabIndex((Integer) jsonObject.get("num"));
                } catch (Exception e) {
                    // a missing or malformed count is ignored
                }
            }
        });
    }

    /**
     * Undoing the page increment lets the next loadMore retry the same page. Only error code "301"
     * also stops further loading.
     */
    public final void onLoadFailed(String error) {
        getView().showEmptyView();
        --pageNo;
        if ("301".equals(error)) {
            getView().setRefreshEnabled(false);
        }
    }

    public final void onMoreLoaded(List<? extends TimeCalculator> orders) {
        getView().showEmptyView();
        // An empty page means there is nothing more to load, so the page counter is rolled back
        // and paging is disabled.
        if (CollectionUtils.isEmpty(orders)) {
            --pageNo;
            getView().setRefreshEnabled(false);
        } else {
            // This needs a non-empty items list whose last entry holds an order. Orders on the
            // same day as that entry are appended under its existing header without a new one.
            long lastTaskCreate = items.get(items.size() - 1).getData().calculateTime(tabType) * 1000L;
            items.addAll(buildSections(orders, lastTaskCreate));
            adapter.notifyDataSetChanged();
            // A page shorter than 20 is treated as the last one.
            getView().setRefreshEnabled(orders.size() == 20);
        }
    }

    public final void onRefreshed(List<? extends TimeCalculator> orders) {
        getView().hideLoading();
        if (CollectionUtils.isEmpty(orders)) {
            clearList();
        }else {
            replaceList(orders);
        }
    }

    public void initAdapter(View header, int tabType) {
        this.tabType = tabType;
        // The adapter receives the shared items list and the tab type that decides its income
        // column.
        adapter = new LandCollectMoreAdapter(items, tabType);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null == adapter.getItem(position)) {
                    return;
                }

                // Taps on headers, the footer or rows without an order are ignored. Only type 2
                // rows open the detail screen.
                if (2 != ((PinnedHeaderEntity) adapter.getItem(position)).getItemType()) {
                    return;
                }
                LandPackageOrder item = (LandPackageOrder)
                        (((PinnedHeaderEntity) adapter.getItem(position)).getData());
                if (null == item) {
                    return;
                }
                RouteNavigator.openLandCollectDetail(view.getContext(), item);
            }

        });
        // The insurance header view is only attached on tab 2, matching the lifecycle hooks that
        // fill it.
        if (tabType == 2) {
            adapter.addHeaderView(header);
        }
    }

    public void loadMore() {
        ++pageNo;
        switch (tabType) {
            case 1 :
                // Each tab maps to a status filter string and a trailing flag: 1 uses "5"/"0", 2
                // uses "4"/"0", 3 uses "10,41"/"0" and 4 uses "4"/"1". loadMore never shows the
                // loading indicator.
                taskRequester.fetchPackageTasks(getView(), String.valueOf(5), pageNo, 20, false, getLastItemId(),
                        "0" , createLoadMoreCallback());
                break;
            case 2 :
                taskRequester.fetchPackageTasks(getView(), String.valueOf(4), pageNo, 20, false, getLastItemId(),
                        "0" , createLoadMoreCallback());
                break;
            case 3 :
                taskRequester.fetchPackageTasks(getView(), "10,41", pageNo, 20, false, getLastItemId(),
                        "0" , createLoadMoreCallback());
                break;
            case 4 :
                taskRequester.fetchPackageTasks(getView(), String.valueOf(4), pageNo, 20, false, getLastItemId(),
                        "1" , createLoadMoreCallback());
                break;
        }

    }

    /**
     * A refresh always restarts at page 1 with no cursor (-1). Tab 3 asks for two statuses here,
     * as loadMore does.
     */
    public void refresh(boolean showLoading) {
        // The tab count is reloaded on every refresh, independently of the list request.
        loadTabCount();
        pageNo = 1;
        switch (tabType) {
            case 1 :
                taskRequester.fetchPackageTasks(getView(), String.valueOf(5), pageNo, 20, showLoading, -1,
                        "0" , createRefreshCallback());
                break;
            case 2 :
                taskRequester.fetchPackageTasks(getView(), String.valueOf(4), pageNo, 20, showLoading, -1,
                        "0" , createRefreshCallback());
                break;
            case 3 :
                taskRequester.fetchPackageTasks(getView(), "10,41", pageNo, 20, showLoading, -1,
                        "0" , createRefreshCallback());
                break;
            case 4 :
                taskRequester.fetchPackageTasks(getView(), String.valueOf(4), pageNo, 20, showLoading, -1,
                        "1" , createRefreshCallback());
                break;
        }
    }

    public final void clearList() {
        items.clear();
        adapter.notifyDataSetChanged();
        // Sets the adapter on the view again and disables paging, so an empty result leaves an
        // empty list with no load-more.
        getView().setAdapter(adapter);
        getView().setRefreshEnabled(false);
    }

    public final void replaceList(List<? extends TimeCalculator> orders) {
        items.clear();

        // Adding one day to the first order's time guarantees that its date differs inside
        // buildSections, so the list always begins with a header. Example: 1,700,000,000 s becomes
        // 1,700,000,000,000 ms plus 86,400,000. This requires non-empty orders, which onRefreshed
        // ensures.
        long lastTaskCreate = orders.get(0).calculateTime(tabType) * 1000L;
        lastTaskCreate +=  24 * 3600 * 1000;

        items.addAll(buildSections(orders, lastTaskCreate));
        adapter.notifyDataSetChanged();
        getView().setRefreshEnabled(orders.size() == 20);
    }

    public final void handleInsuranceCard(InsuranceCard card) {
        // A null card, or a card marked not to show, falls back to the no-insurance state.
        if (null != card && card.isShow()) {
            getView().showInsuranceCard(card);
        } else {
            getView().showNoInsurance();
        }
    }

    public final DadaProgressSubscriber<PackageTaskListResult> createLoadMoreCallback() {
        return new DadaProgressSubscriber<PackageTaskListResult>(getView()) {
            @Override
            public void onDadaSuccess(PackageTaskListResult response) {
                onMoreLoaded(response.getOrderInfoList());
            }
            @Override
            public void onDadaError(Throwable t) {
                super.onDadaError(t);
                // A transport error passes an empty code. That rolls back the page but keeps
                // paging enabled, unlike the "301" failure below.
                onLoadFailed("");
            }
            @Override
            public void onDadaFailure(ApiResponse apiResponse) {
                super.onDadaFailure(apiResponse);
                onLoadFailed(apiResponse.getErrorCode());
            }
        };
    }

    public final DadaProgressSubscriber<PackageTaskListResult> createRefreshCallback() {
        return new DadaProgressSubscriber<PackageTaskListResult>(getView()) {
            @Override
            public void onDadaSuccess(PackageTaskListResult response) {
                onRefreshed(response.getOrderInfoList());
            }
            @Override
            public void onDadaError(Throwable t) {
                super.onDadaError(t);
                // A refresh error only hides the loading indicator and keeps the current list.
                // Only a "301" failure clears it.
                getView().hideLoading();

            }
            @Override
            public void onDadaFailure(ApiResponse apiResponse) {
                super.onDadaFailure(apiResponse);
                getView().hideLoading();
                if ("301".equals(apiResponse.getErrorCode())) {
                    clearList();
                }
            }
        };
    }

    /**
     * This needs initAdapter to have created the adapter first.
     */
    public void addHeaderView(View header) {
        adapter.addHeaderView(header);
    }

    public void bindLifecycle(LifecycleOwner provider) {
        // Registering the presenter as an observer is what makes the annotated private methods run
        // on resume, pause and destroy.
        provider.getLifecycle().addObserver(this);
    }
}
