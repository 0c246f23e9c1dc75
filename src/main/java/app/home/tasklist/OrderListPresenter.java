/*
 * Loads the orders of one task-list tab by joining a server page request with offline orders read
 * from a local database, and passes the merged list to the GrabOrderListView. loadOrders first
 * reads the offline orders on an io thread, with a 3-second fallback, and zips that read with the
 * page request, so that offlineOrderMap is filled before hideOrderWithOffline merges the two. A
 * successful page is also written to the local order database. When the app is in the background,
 * or the request fails with a retryable error, loadOfflineDbOrders shows the orders cached in that
 * database instead. Every subscription goes into disposables, and refreshOffset carries the paging
 * state from one call to the next.
 */
package app.home.tasklist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.home.HomeAllTabType;
import com.velvafen.mobile.delivery.newprocess.MainProcessManager;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.delivery.pojo.RealTimeResult;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderDbInfo;
import com.velvafen.mobile.delivery.pojo.v2.OrderOfflineInfo;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.timely.event.RefreshExpressTabEvent;
import com.velvafen.mobile.timely.pojo.SchedulingAndRestrictionData;
import com.lidroid.xutils.exception.BaseException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.api.ApiContainer;
import app.common.permission.OrderDbUtils;
import app.common.permission.WorkModeUtils;
import home.grab.GrabOrderListView;
import app.common.offline.OfflineControl;
import app.timely.api.TimelyApi;
import app.plugin2.PluginStatus;
import k.i.g.f.m.homead.HomeAdView;
import app.util3.RemoteConfig;
import app.util3.CollectionUtils;
import app.util3.AppStateUtil;
import app.util3.EventParams;
import app.base.mvp.BasePresenter;

public class OrderListPresenter extends BasePresenter<GrabOrderListView> {
    /**
     * Stays -1 until restoreArguments runs. The value 4 picks the fetched-tasks request, any other
     * value picks accepted tasks, 2 picks the dispatch offline map, and the value is also the key
     * string for database reads and writes.
     */
    public int orderStatus = -1;
    /**
     * -1 marks a fresh first-page load and is set by doRefresh. After each network success it
     * holds the server's "offset", and after a database fallback it holds 1. shouldShowOfflineTip
     * needs it below 2, and hideOrderWithOffline only prepends offline orders when it is -1 or 1.
     */
    public int refreshOffset = -1;
    /**
     * Assigned on an io thread inside orderLoadFlowable and read on the main thread after that
     * flowable has emitted.
     */
    public Map<String, OrderOfflineInfo> offlineOrderMap;
    /**
     * Stays 0 until the first network load succeeds; updateTimeLimitProtect does nothing while it
     * is 0.
     */
    public long lastRefreshTime = 0L;
    /**
     * Lets only one count request run at a time; every callback of fetchAcceptedAndFetchedCounts
     * resets it.
     */
    public boolean isFetchingCounts = false;

    public Flowable orderLoadFlowable;
    public Flowable<ResponseBody> orderListFlowable;
    public Flowable offlineLoadFlowable;
    /**
     * Remote switch read in restoreArguments; only the value 1 turns it on, and the default 0
     * leaves it off.
     */
    public boolean offlineLoadingEnabled = false;
    /**
     * Written on an io thread by loadOfflineDbOrders and read on the main thread in its onNext.
     */
    public List<OrderDbInfo> dbOrders;

    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * loadOfflineOrders replaces both maps on each load. They are keyed by order id as a string:
     * offline order type 1 goes to the normal map, types 2 and 3 go to the dispatch map, and any
     * other type is left out.
     */
    public Map<String, OrderOfflineInfo> normalOfflineOrders = new HashMap<>();
    public Map<String, OrderOfflineInfo> dispatchOfflineOrders = new HashMap<>();

    /**
     * Must run before loadOrders. Until then orderStatus is -1, which selects the accepted-tasks
     * request and the normal offline map.
     */
    public void restoreArguments(Bundle arguments) {
        orderStatus = arguments.getInt("extra_order_status");
        offlineLoadingEnabled = RemoteConfig.getInt("a_dadaOfflineLoadingOrder", 0) == 1;
    }

    /**
     * Clearing the composite cancels the order and offline-database loads still in flight.
     * The fields are nulled so the next load builds fresh ones.
     */
    public void releaseSubscriptions() {
        if (disposables != null) {
            // clear() disposes what the composite holds but keeps the composite usable, so later
            // loads can add to it again.
            disposables.clear();

            orderLoadFlowable = null;
            orderListFlowable = null;
            offlineLoadFlowable = null;
        }
    }

    /**
     * Changes the given list in place and returns it. When orderStatus is 2, server orders that
     * also exist offline are removed and the offline copies are prepended. Otherwise matching
     * server orders receive the offline bean, type and info. An exception is printed, and the list
     * is returned as far as it was changed.
     */
    public final List<Order> hideOrderWithOffline(List<Order> orderList, Map<String, OrderOfflineInfo> offlineOrder) {
        try {
            if (orderStatus == 2) {
                Iterator<Order> iterator = orderList.iterator();
                Order order;
                while (iterator.hasNext()) {
                    order = iterator.next();
                    // Ids are compared as strings through "" + id, matching the keys built in
                    // loadOfflineOrders.
                    if (offlineOrder.keySet().contains("" + order.getId())) {
                        iterator.remove();
                    }
                }

                // Offline orders are only prepended on a first-page load. Each one is inserted at
                // index 0, so the final order is the reverse of the map's iteration order.
                // Example: server list [5, 7] with offline keys 7 and 9 loses 7, then gains the
                // offline 7 and 9 ahead of 5.
                if (refreshOffset == -1 || refreshOffset == 1) {
                    for (OrderOfflineInfo offlineInfo : offlineOrder.values()) {
                        if (offlineInfo.orderOfflineDataEntity != null)
                            orderList.add(0, offlineInfo.obtainConstructedOrder());
                    }
                }
            } else {

                // Merging only runs when both the list and the map are non-empty; otherwise the
                // list is returned unchanged.
                if (orderList != null && orderList.size() > 0 && offlineOrder != null
                        && offlineOrder.keySet() != null && offlineOrder.keySet().size() > 0) {
                    for (int i = 0; i < orderList.size(); i++) {
                        if (orderList.get(i) != null && offlineOrder.keySet().contains("" + orderList.get(i).getId())) {
                            OrderOfflineInfo offlineInfo = offlineOrder.get("" + orderList.get(i).getId());
                            if (offlineInfo != null) {
                                Order offlineOrder1 = offlineInfo.obtainConstructedOrder();
                                orderList.get(i).setOfflineBean(offlineOrder1.getOfflineBean());
                                if (offlineInfo.orderOfflineDataEntity != null) {
                                    orderList.get(i).setOfflineOrderType(offlineInfo.orderOfflineDataEntity.getOrderType());
                                    orderList.get(i).setOrderOfflineInfo(offlineInfo);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return orderList;
    }

    public final Flowable<ResponseBody> requestOrderPage(int offset) {
        Flowable<ResponseBody> request = null;
        // The offset is passed through as is, so -1 asks for a fresh first page.
        if (orderStatus != 4) {
            request = ApiContainer.getInstance().getNewTaskApi().getAcceptedTasks(offset,GrayscaleUtil.isNewProcessEnabled());
        } else {
            request = ApiContainer.getInstance().getNewTaskApi().getFetchedTasks(offset,GrayscaleUtil.isNewProcessEnabled());
        }
        return request;
    }

    /**
     * Requires all of these: the view is a Fragment, refreshOffset is below 2, the remote switch
     * is on, and the crowd or full-time work mode is active. loadOrders relies on the Fragment
     * check before it casts the view.
     */
    public boolean shouldShowOfflineTip() {
        return getView() instanceof Fragment && refreshOffset < 2
                && offlineLoadingEnabled
                && WorkModeUtils.isCrowdOrFullTimeMode();
    }

    public final void loadOfflineOrders() {
        // New maps are created instead of clearing the old ones, so a map already assigned to
        // offlineOrderMap keeps its contents.
        normalOfflineOrders = new HashMap<>();
        dispatchOfflineOrders = new HashMap<>();
        try {
            List<OrderOfflineInfo> offlineOrders = OrderDbUtils.getAllOfflineOrder();
            if (offlineOrders != null && offlineOrders.size() > 0) {
                for (int i = 0; i < offlineOrders.size(); i++) {
                    if (offlineOrders.get(i) != null) {

                        // decodeByStr runs before orderOfflineDataEntity is read; entries that
                        // still have no entity afterwards are skipped. An exception stops the loop
                        // and keeps whatever entries were stored up to that point.
                        offlineOrders.get(i).decodeByStr();
                        if (offlineOrders.get(i).orderOfflineDataEntity != null) {
                            if (offlineOrders.get(i).orderOfflineDataEntity.getOrderType() == 1) {
                                normalOfflineOrders.put("" + offlineOrders.get(i).getId(), offlineOrders.get(i));
                            } else if (offlineOrders.get(i).orderOfflineDataEntity.getOrderType() == 2 || offlineOrders.get(i).orderOfflineDataEntity.getOrderType() == 3) {
                                dispatchOfflineOrders.put("" + offlineOrders.get(i).getId(), offlineOrders.get(i));
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("CheckResult")
    public void fetchRealTimeInfo(Order order) {
        if (order == null) {
            return;
        }

        ApiContainer.getInstance().getRealTimeApi()
                .getRealTimeInfo(order.getId())
                .subscribeWithView(getView(), new DadaApiSubscriber<RealTimeResult>() {
                    @Override
                    public void onDadaSuccess(RealTimeResult data) {
                        if (data != null) {
                            if (!TextUtils.isEmpty(data.getOrder_time_limit_string())) {
                                order.setOrder_time_limit_string(data.getOrder_time_limit_string());
                            }
                            order.setOrder_status(data.getOrder_status());
                            if (!TextUtils.isEmpty(data.getOrder_status_string())) {
                                order.setOrder_status_string(data.getOrder_status_string());
                            }
                            if (data.getOrder_time_limit_protect_info() != null) {
                                order.setOrder_time_limit_protect_info(data.getOrder_time_limit_protect_info());
                            }
                            getView().showOrder(order);
                        }
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        super.onDadaError(e);
                        // On error or failure the time-limit string is blanked and the order is
                        // still shown, so stale limit text is not left on screen.
                        order.setOrder_time_limit_string("");
                        getView().showOrder(order);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        super.onDadaFailure(response);
                        order.setOrder_time_limit_string("");
                        getView().showOrder(order);
                    }
                });
    }

    /**
     * Shows the progress dialog, prepares the offline read, then takes one of two paths: the
     * database-only path while the app is in the background, or the zipped network path. The
     * network path also starts a count request.
     */
    public final void loadOrders(final boolean alertOnFailure) {
        if (this.getView() != null) {
            this.getView().getDialog(2, "").show();
        }

        // Emits a single placeholder whether the read succeeds or throws. Only the timing matters:
        // downstream work waits until offlineOrderMap has been assigned. The source never
        // completes.
        orderLoadFlowable = Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {
                try {
                    loadOfflineOrders();
                    offlineOrderMap = orderStatus == 2 ? dispatchOfflineOrders : normalOfflineOrders;
                    e.onNext("1");
                } catch (Exception e1) {
                    e.onNext("1");
                    e1.printStackTrace();
                }
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).timeout(3, TimeUnit.SECONDS,
                // emit the placeholder anyway if reading offline orders takes too long
                new Publisher<String>() {
                    @Override
                    public void subscribe(Subscriber<? super String> s) {
                        // After 3 seconds without an item this fallback emits the placeholder, so
                        // the load goes on with offlineOrderMap still holding its previous value.
                        Flowable.just("1").subscribe(s);
                    }
                }
        );

        // Captured before any async work, so the callbacks compare against the offset this request
        // was sent with, even if refreshOffset changes meanwhile. startRefreshTime gives the
        // elapsed times passed to showOrdersWithTime and updateCountdown.
        final int offset = refreshOffset;
        final long startRefreshTime = System.currentTimeMillis();
        // While the app is in the background and the offline tip applies, this skips the network
        // and lists orders from the local database; state 0 means no load-failure log is sent.
        // orderLoadFlowable is read first on this path, so offlineOrderMap is the fresh one.
        if (this.getView() != null && shouldShowOfflineTip() && !AppStateUtil.isAppForeground(((Fragment) getView()).getContext())) {
            getView().getDialog(2, "").dismiss();
            // take(1) keeps only the first placeholder, so the database list is built once per
            // call.
            disposables.add(orderLoadFlowable.take(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object s) {
                    loadOfflineDbOrders(startRefreshTime, 0, offlineOrderMap);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable t) {
                    t.printStackTrace();
                }
            }));
            return;
        }
        // Built here only on the network path; the background path has already returned, so it
        // sends no page request and no count request.
        orderListFlowable = requestOrderPage(offset).subscribeOn(Schedulers.io());

        // zip emits once both the offline read (or its timeout fallback) and the page response
        // have arrived, and passes on only the response. This ordering lets hideOrderWithOffline
        // see the fresh offlineOrderMap.
        Flowable.zip(orderLoadFlowable, orderListFlowable, new BiFunction<String, ResponseBody, ResponseBody>() {
            @Override
            public ResponseBody apply(String s, ResponseBody responseBody) throws Exception {
                return responseBody;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) {
                        // Registers the upstream subscription so that releaseSubscriptions can
                        // cancel a page request that is still in flight.
                        disposables.add(Disposables.fromSubscription(subscription));
                    }
                })
                .subscribe(new LegacyProgressSubscriber<ResponseBody>(alertOnFailure ? getView() : null) {
                    @Override
                    public void onSuccess(ResponseBody orderBody) {
                        // The view can be gone by the time the response arrives; everything below
                        // calls into it.
                        if (getView() == null) {
                            return;
                        }
                        getView().getDialog(2, "").dismiss();
                        lastRefreshTime = System.currentTimeMillis();
                        getView().onDataRefresh();

                        List<Order> orderList = orderBody.getContentChildsAs("orders", Order.class);
                        List<Order> orderListHide = hideOrderWithOffline(orderList, offlineOrderMap);
                        // Only a fresh load (-1) replaces the list and reports the elapsed time.
                        // Example: a response 800 ms after the start calls
                        // showOrdersWithTime(list, 800). Any other offset appends through
                        // showOrderList.
                        if (offset == -1) {
                            getView().setRefreshing(CollectionUtils.isEmpty(orderListHide));
                            getView().showOrdersWithTime(orderListHide, System.currentTimeMillis() - startRefreshTime);
                        } else {
                            getView().showOrderList(orderListHide);
                        }

                        // A non-zero has_next means more pages follow, so only this page is
                        // inserted into the database. On the last page, the database rows for this
                        // orderStatus are replaced with every item the view now holds.
                        boolean loading = orderBody.getContentChildAs("has_next", Integer.class) != 0;
                        if (loading) {
                            OrderDbUtils.insertLocalOrders(orderListHide);
                        } else {
                            OrderDbUtils.deleteAndInsertAllOrderInfo("" + orderStatus, getView().getItems(),false);
                        }

                        if (!CollectionUtils.isEmpty(orderListHide)) {
                            for (Order order : orderListHide) {
                                try {
                                    // Turns the relative timeout into an absolute end time: 90
                                    // seconds gives now + 90000 ms. An exception, for example from
                                    // an order without transfer info, is printed and the loop goes
                                    // on.
                                    order.getTransferToHallOrderInfo().setTransferEndTime(order.getTransferToHallOrderInfo().getTimeOutSecond() * 1000 + System.currentTimeMillis());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The multiplier 1000L keeps the arithmetic in long, so large
                                // second counts cannot overflow int.
                                order.setOrder_time_limit_second_mill(order.getOrder_time_limit_second() * 1000L + System.currentTimeMillis());
                            }
                            getView().showOrders(orderListHide);
                        }

                        // The server's offset becomes the offset of the next page request.
                        refreshOffset = orderBody.getContentChildAs("offset", Integer.class);
                        getView().clearOrders();
                        getView().setLoading(loading);
                    }

                    @Override
                    public void showErrorToast(BaseException ex) {

                        // The base handling runs first, before the view check, so the toast
                        // appears even when the view is gone. The server error code is then passed
                        // to showDemotionDialog.
                        super.showErrorToast(ex);
                        if (getView() == null) {
                            return;
                        }
                        getView().getDialog(2, "").dismiss();
                        getView().onDataRefresh();
                        getView().updateCountdown(System.currentTimeMillis() - startRefreshTime);
                        MainProcessManager.Companion.getInstance().showDemotionDialog(getResponseBody().getErrorCode(), null);
                    }

                    @Override
                    public void onError(Throwable ex) {

                        if (getView() == null) {
                            return;
                        }
                        getView().getDialog(2, "").dismiss();
                        // fall back to the orders cached in the local database
                        if (OfflineControl.isRetryableError(ex)) {
                            if (shouldShowOfflineTip()) {
                                dismissDialog();
                                loadOfflineDbOrders(startRefreshTime, ex instanceof SocketTimeoutException ? 2 : 1, offlineOrderMap);
                                return;
                            }
                        }
                        super.onError(ex);
                        getView().onDataRefresh();
                        getView().updateCountdown(System.currentTimeMillis() - startRefreshTime);
                    }
                });
        // Runs next to every network load; isFetchingCounts drops the call if a count request is
        // still pending.
        fetchAcceptedAndFetchedCounts();
    }

    public void loadSchedulingRestriction() {
        // Only success is handled: the schedule data is passed straight to the view.
        ApiContainer.getInstance().getApi(TimelyApi.class).getShowcaseOnWorkbench()
                .subscribeWithView(getView(), new DadaApiSubscriber<SchedulingAndRestrictionData>(false) {
                    @Override
                    public void onDadaSuccess(SchedulingAndRestrictionData data) {
                        getView().showSchedule(data);
                    }
                });
    }

    /**
     * Sets isFetchingCounts before the request and clears it in each of the three callbacks, so a
     * second call only proceeds after the first has finished. The accepted count goes to
     * NORMAL_PICKUP and the fetched count to NORMAL_DISPATCHING.
     */
    public final void fetchAcceptedAndFetchedCounts() {
        if (isFetchingCounts) {
            return;
        }
        isFetchingCounts = true;
        ApiContainer.getInstance().getNewTaskApi()
                .getTaskCount()
                .subscribeWithView(getView(), new DadaProgressSubscriber<JSONObject>(getView()) {
                    @Override
                    public void onDadaSuccess(JSONObject data) {
                        isFetchingCounts = false;
                        int accepted = data.getIntValue("accepted");
                        int fetched = data.getIntValue("fetched");
                        getView().onTabSelected(HomeAllTabType.NORMAL_PICKUP, accepted);
                        getView().onTabSelected(HomeAllTabType.NORMAL_DISPATCHING, fetched);
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        isFetchingCounts = false;
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        isFetchingCounts = false;
                    }
                });
    }

    /**
     * Does nothing unless logged in. With the plugin disabled in full-time mode it first posts
     * RefreshExpressTabEvent, then loads orders and shows the ad.
     */
    public final void refreshWithLoginCheck(boolean showAlert) {
        if (!Transporter.isLogin()) {
            return;
        }
        if (!PluginStatus.isEnabled() && WorkModeUtils.isFullTimeMode()) {
            EventBus.getDefault().post(new RefreshExpressTabEvent());
        }
        loadOrders(showAlert);
        HomeAdView.showAd();
    }

    /**
     * Unlike doRefresh, this keeps refreshOffset, so it requests the page at the current offset
     * with no failure alert.
     */
    public void refresh() {
        refreshWithLoginCheck(false);
    }

    /**
     * Reads the cached rows for orderStatus, together with the offline map, on an io thread. A
     * read that takes longer than 3 seconds goes to onError. Rows are turned into orders, and only
     * those with an id above 0 are kept.
     */
    public final void loadOfflineDbOrders(long startRefreshTime, final int state, final Map<String, OrderOfflineInfo> offlineOrderMap1) {


        (offlineLoadFlowable = Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {
                dbOrders = OrderDbUtils.getAllOrderInfoByDb("" + orderStatus, offlineOrderMap1);
                e.onNext("1");
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .timeout(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(new DisposableSubscriber<String>() {
                    @Override
                    protected void onStart() {
                        // Added to disposables before super.onStart requests items, so
                        // releaseSubscriptions can cancel the database read.
                        disposables.add(this);
                        super.onStart();
                    }

                    @Override
                    public void onNext(String s) {
                        if (getView() == null) {
                            return;
                        }
                        List orders = new ArrayList<>();
                        if (dbOrders != null && dbOrders.size() > 0) {
                            for (int i = 0; i < dbOrders.size(); i++) {
                                if (dbOrders.get(i) != null) {
                                    BaseOrder orderTmp = dbOrders.get(i).obtainOrder();
                                    if (orderTmp != null && orderTmp.getId() > 0) {
                                        orders.add(orderTmp);
                                    }
                                }
                            }
                        }


                        // Setting the offset to 1 makes the next load count as a first page for
                        // hideOrderWithOffline, and keeps shouldShowOfflineTip true because 1 is
                        // below 2. setLoading(false) shows that no further pages exist.
                        refreshOffset = 1;
                        getView().onDataRefresh();
                        getView().setRefreshing(CollectionUtils.isEmpty(orders));
                        getView().showOrdersWithTime(orders, System.currentTimeMillis() - startRefreshTime);
                        getView().clearOrders();
                        getView().setLoading(false);
                        try {
                            // State 0 comes from the background path and is not logged. Otherwise
                            // the event id depends on whether orderStatus is 2. Example: a socket
                            // timeout with three cached orders logs status 2, count 3.
                            if (state == 0) {
                                return;
                            }
                            AppLogSender.sendLogNew(orderStatus == 2 ? 10510 : 10512, EventParams.create()
                                    .put("status", state)
                                    .put("count", orders.size())
                                    .getParams());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On an error or a timeout the shown list is left as it is; only the
                        // refresh and loading indicators are reset.
                        if (getView() == null) {
                            return;
                        }
                        getView().onDataRefresh();
                        getView().setLoading(false);
                    }

                    @Override
                    public void onComplete() {


                    }
                });

    }


    /**
     * Always asks for failure alerts. Any exception thrown during the refresh ends the view's
     * refresh state through onDataRefresh.
     */
    public void safeRefresh(boolean isRefreshing) {
        try {
            doRefresh(true, isRefreshing);
        } catch (Exception ex) {
            getView().onDataRefresh();
        }
    }

    /**
     * Skipped while a refresh is already running. Otherwise refreshOffset goes back to -1 so the
     * load is treated as a fresh first page.
     */
    public void doRefresh(boolean showAlert, boolean isRefreshing) {
        if (isRefreshing) {
            return;
        }
        getView().onDataRefresh();
        refreshOffset = -1;
        refreshWithLoginCheck(showAlert);
    }

    public void submitOrderIds(Order order) {
        // The single order id is sent as a one-element array under "orderIds"; the result is
        // ignored.
        HashMap<String, Object> params = EventParams.of("orderIds", new Long[]{order.getId()}).getParams();
        ApiContainer.getInstance().getApi(TimelyApi.class).postOrderExposure(params)
                .subscribeWithView(getView(), new DadaApiSubscriber<String>(false) {
                    @Override
                    public void onDadaSuccess(String data) {
                    }
                });
    }

    /**
     * Only runs on resume after at least one network load. Subtracts the whole seconds since
     * lastRefreshTime from every protect threshold whose status is not 1. Example: 75.4 s elapsed
     * and threshold 300 gives delta 75 and threshold 225.
     */
    public void updateTimeLimitProtect(boolean isResume) {
        if (lastRefreshTime == 0 || !isResume) {
            return;
        }
        List<Order> orders = getView().getItems();
        if (CollectionUtils.isEmpty(orders)) {
            return;
        }
        int delta = (int) ((System.currentTimeMillis() - lastRefreshTime) / 1000);

        // Reset before the loop, so the next resume only subtracts the new interval. An empty list
        // returns earlier and keeps the old time.
        lastRefreshTime = System.currentTimeMillis();
        for (Order order : orders) {
            OrderTimeLimitProtectInfo info = order.getOrder_time_limit_protect_info();
            if (info != null && info.getStatus() != 1) {
                info.setThreshold(info.getThreshold() - delta);
            }
        }
        getView().showEmptyOrders();
    }
}
