/*
 * Loads a courier's finished card orders page by page through TaskRequester and turns each batch
 * into date header rows (type 1) and order rows (type 2). These rows are kept in the items list
 * that setupAdapter passes to a FinishedTaskAdapter. setupAdapter must run before refresh or
 * loadNextPage, because both response paths update the adapter. refresh asks for the first page
 * with offset -1 and rebuilds items. Each response stores the server's offset, which loadNextPage
 * sends so the next page's orders are appended. Once registerLifecycle is called, resume, pause
 * and destroy events fetch the insurance card and record log entries.
 */
package com.velvafen.mobile.delivery.order.mytask.presenter;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.order.operation.adapter.BaseFinishedTaskAdapter;
import com.velvafen.mobile.delivery.order.operation.adapter.FinishedTaskAdapter;
import com.velvafen.mobile.delivery.pojo.PinnedHeaderEntity;
import com.velvafen.mobile.delivery.pojo.insurance.InsuranceCard;
import com.velvafen.mobile.delivery.pojo.mytask.instant.BaseInstantCardOrder;
import com.velvafen.mobile.delivery.pojo.mytask.instant.InstantCardOrderFinished;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.lidroid.xutils.exception.BaseException;

import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;

import app.mqtt.push.SettingsClient;
import app.common.permission.DateUtils2;
import app.common.permission.WorkModeUtils;
import app.task.view.InsuranceView;
import app.task.presenter.TaskRequester;
import k.i.g.f.w.p.delivery.FinishTimeCalculator;
import app.base.mvp.BasePresenter;
import app.util3.RemoteConfig;
import app.util3.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FinishedTaskPresenter extends BasePresenter<InsuranceView> implements LifecycleObserver {

    /**
     * Seconds timestamp taken on each resume; the pause handler subtracts it to get how long the
     * screen was shown.
     */
    public long enterTime;

    public BaseFinishedTaskAdapter adapter;
    /**
     * Tracks the requested page: incremented before each next-page request, decremented again on
     * failure or on an empty page, and reset to 1 on refresh.
     */
    public int pageIndex = 1;
    /**
     * Paging cursor copied from each response's offset field and sent by loadNextPage; it stays -1
     * until the first response, and refresh requests always send -1 instead.
     */
    public int offset = -1;
    /**
     * Header and order rows in display order; after setupAdapter hands it to the adapter it is
     * only changed in place with clear and addAll, each change followed by notifyDataSetChanged.
     */
    public List<PinnedHeaderEntity<FinishTimeCalculator, String>> items = new ArrayList<>();
    /**
     * Parsed with Integer.parseInt in loadTodayFinishedCount, so it must hold a whole number.
     */
    public String cityId = "0";
    public TaskRequester taskModel = new TaskRequester();

    public void addHeader(View view) {
        adapter.addHeaderView(view);
    }

    public void registerLifecycle(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void initInsuranceCard() {
        enterTime = DateUtils2.currentTimeSeconds();
        // With the remote flag at its default 0, the card is hidden without any network request.
        if (RemoteConfig.getInt("android_is_need_open_insurance", 0) == 0) {
            getView().hideInsuranceCard();
            return;
        }
        DadaApplication.getInstance().getSessionManager().fetchInsuranceCard()
                .subscribe(getView(), new DadaProgressSubscriber<InsuranceCard>(getView()) {
                    @Override
                    public void onDadaSuccess(InsuranceCard insuranceCard) {
                        applyInsuranceCard(insuranceCard);
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void sendInsuranceShowTime() {
        // Elapsed seconds since the last resume; for example, resumed at 1000 and paused at 1045
        // logs 45.
        long showTime = DateUtils2.currentTimeSeconds() - enterTime;
        AppLogSender.setAccumulateLog("10152", SettingsClient.buildShowTimeLog(showTime));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void sendInsurancePv() {
        AppLogSender.setAccumulateLog("10151", SettingsClient.buildPvLog());
    }

    public BaseFinishedTaskAdapter getAdapter() {
        return adapter;
    }

    /**
     * Next-page callback: success appends the page, and both error paths undo loadNextPage's page
     * increment through revertPage.
     */
    public final LegacyApiSubscriber<ResponseBody> loadMoreCallback() {
        return new LegacyApiSubscriber<ResponseBody>() {
            @Override
            public void showErrorToast(BaseException e) {
                super.showErrorToast(e);
                revertPage();
            }

            @Override
            public void onSuccess(ResponseBody body) {
                appendPage(body);
            }

            @Override
            public void onError(Throwable th) {
                super.onError(th);
                revertPage();
            }
        };
    }

    public final void revertPage() {
        getView().hideLoading();
        pageIndex--;
    }

    /**
     * When progress is false the subscriber gets a null view; the error paths call showLoading and
     * setRefreshing(false), while success calls setRefreshing(true) after rebuilding the rows.
     */
    public final LegacyApiSubscriber<ResponseBody> refreshCallback(boolean progress) {
        return new LegacyProgressSubscriber<ResponseBody>(progress ? getView() : null) {
            @Override
            public void showErrorToast(BaseException e) {
                super.showErrorToast(e);
                FinishedTaskPresenter.this.getView().showLoading();
                FinishedTaskPresenter.this.getView().setRefreshing(false);
            }

            @Override
            public void onSuccess(ResponseBody body) {
                showFirstPage(body);
                FinishedTaskPresenter.this.getView().setRefreshing(true);
            }

            @Override
            public void onError(Throwable th) {
                super.onError(th);
                FinishedTaskPresenter.this.getView().showLoading();
                FinishedTaskPresenter.this.getView().setRefreshing(false);
            }
        };
    }

    public final void appendPage(ResponseBody body) {
        getView().hideLoading();
        List<InstantCardOrderFinished> orders = body.getContentChildsAs("orders", InstantCardOrderFinished.class);
        // has_next is read as an Integer and unboxed; any non-zero value leaves load-more enabled.
        int hasNext = body.getContentChildAs("has_next", Integer.class);
        offset = body.getContentChildAs("offset", Integer.class);

        boolean shouldNext = hasNext != 0;
        // An empty page undoes the page increment and turns load-more off whatever has_next says.
        if (CollectionUtils.isEmpty(orders)) {
            pageIndex--;
            getView().setLoadMoreEnabled(false);
        } else {
            // With no rows yet there is no previous order to compare dates against, so the page is
            // not added.
            int index = items.size() - 1;
            if (index < 0) {
                return;
            }
            // The last row is always an order row, because groupByDate ends every batch with one;
            // its finish time in ms seeds the day comparison, so a next page that starts on the
            // same day gets no repeated header.
            long nextTime = items.get(index).getData().calculateFinishTime() * 1000L;
            items.addAll(groupByDate(orders, nextTime));
            adapter.notifyDataSetChanged();
            getView().setLoadMoreEnabled(shouldNext);
        }
    }

    public final void showFirstPage(ResponseBody body) {
        getView().showLoading();
        List<InstantCardOrderFinished> orders = body.getContentChildsAs("orders", InstantCardOrderFinished.class);
        int hasNext = body.getContentChildAs("has_next", Integer.class);
        offset = body.getContentChildAs("offset", Integer.class);

        boolean shouldNext = hasNext != 0;
        replaceItems(orders, shouldNext);
    }

    public void setupAdapter(String cityId, View headerView) {
        // An empty or null cityId falls back to the current work mode value.
        if (TextUtils.isEmpty(cityId)) {
            this.cityId = WorkModeUtils.getCurrentWorkMode();
        } else {
            this.cityId = cityId;
        }
        adapter = new FinishedTaskAdapter(items);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Header rows are skipped; only type 2 rows carry an order whose id opens the
                // detail view.
                if (adapter.getItem(i) != null) {
                    if (adapter.getItem(i).getItemType() == 2) {
                        BaseInstantCardOrder order = ((InstantCardOrderFinished) adapter.getItem(i).getData());
                        if (order != null) {
                            getView().openOrderDetail(order.getId());
                        }
                    }
                }
            }
        });
        adapter.addHeaderView(headerView);
    }

    // Puts a date header (type 1) before the first order (type 2) of each new day.
    public final List<PinnedHeaderEntity<FinishTimeCalculator, String>> groupByDate(
            List<? extends FinishTimeCalculator> list, long next) {
        List<PinnedHeaderEntity<FinishTimeCalculator, String>> ret = new ArrayList<>();
        long stamp = next;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        for (FinishTimeCalculator item : list) {
            // Finish times are in seconds and Date wants milliseconds; formatting uses the default
            // time zone, so days split at local midnight.
            String dateString = dateFormat.format(new Date(item.calculateFinishTime() * 1000L));
            String preString = dateFormat.format(new Date(stamp));
            // Example: stamp on 3 May and item on 2 May format differently, so a 2 May header is
            // added; a following 2 May item compares equal and gets none.
            if (!preString.equals(dateString)) {
                String dateCurrent = dateFormat.format(new Date(System.currentTimeMillis()));
                // The header for the current date is wrapped in the today label around the date
                // string.
                if (dateCurrent.equals(dateString)) {
                    ret.add(new PinnedHeaderEntity<FinishTimeCalculator, String>(1,
                            String.format("今天（%s）", dateString)));
                } else {
                    ret.add(new PinnedHeaderEntity<FinishTimeCalculator, String>(1, dateString));
                }
            }
            // stamp moves to each item in turn, so every comparison is against the previous order,
            // not the first.
            stamp = item.calculateFinishTime() * 1000L;
            ret.add(new PinnedHeaderEntity<FinishTimeCalculator, String>(item, 2));
        }
        return ret;
    }

    public void loadNextPage() {
        // Incremented before the request so that revertPage or an empty page can undo it.
        pageIndex++;
        taskModel.fetchCardOrders(getView(), 6, offset, false, loadMoreCallback());
    }

    public void refresh(boolean freshOnly) {
        pageIndex = 1;
        // freshOnly is sent with the request and also decides whether refreshCallback shows
        // progress on the view.
        taskModel.fetchCardOrders(getView(), 6, -1, freshOnly, refreshCallback(freshOnly));
    }

    public final void showEmpty() {
        // Clears every row, headers included, sets the adapter on the view again and disables
        // load-more.
        items.clear();
        adapter.notifyDataSetChanged();
        getView().setAdapter(adapter);
        getView().setLoadMoreEnabled(false);
    }

    public void loadTodayFinishedCount() {
        // Integer.parseInt throws NumberFormatException before any request if cityId is not
        // numeric.
        taskModel.fetchTodayFinishedCount(getView(), Transporter.getUserId(), Integer.parseInt(cityId),
                new DadaApiSubscriber<JSONObject>() {
            @Override
            public void onDadaSuccess(JSONObject data) {
                int todayFinishedOrderCount = data.getIntValue("todayFinishedOrderCount");
                // Locale.US keeps the digits ASCII whatever the device locale; the text goes to
                // the view's showError.
                String text = String.format(Locale.US, "%d", todayFinishedOrderCount);
                FinishedTaskPresenter.this.getView().showError(text);
            }
        });
    }

    public final void replaceItems(List<? extends FinishTimeCalculator> data, boolean shouldNext) {
        // Null or empty data goes to showEmpty instead of a rebuild with headers.
        if (CollectionUtils.isEmpty(data)) {
            showEmpty();
            return;
        }

        items.clear();
        // Start one day after the first order so its date header is always added.
        long next = data.get(0).calculateFinishTime() * 1000L + 24 * 60 * 60 * 1000L;
        items.addAll(groupByDate(data, next));
        adapter.notifyDataSetChanged();
        getView().setLoadMoreEnabled(shouldNext);
    }

    public final void applyInsuranceCard(InsuranceCard card) {
        // A null card is handled the same as one marked not to be shown.
        if (card == null || !card.isShow()) {
            getView().hideInsuranceCard();
        } else {
            getView().showInsuranceCard(card);
        }
    }
}
