/*
 * Fetches alert-order details for a listen event and routes the result either to an alert page or
 * to the alert queue. fetchAlertOrders skips the request when the given fragment says it is
 * ignored. Otherwise it calls the land API with the event's log ids and subscribes an
 * AlertFetchCallback that observes on the main thread. Past the listener's veto, the callback
 * reports a dot for each outcome and marks the aggregate's cache status 30 on failure. On success
 * it posts an AlertDisplayTask, which enqueues the orders in OrderAlertManager when no fragment
 * reference was given, or else sends the first order to the page as an OrderAlertPayload.
 */
package land.listen;

import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.DotInfo;
import com.velvafen.mobile.delivery.pojo.LandDeliveryListenOrderEvent;
import com.velvafen.mobile.land.card.view.FragmentLandOrderAlert;
import com.velvafen.mobile.land.pojo.LandAlertOrderInfo;
import com.velvafen.mobile.land.pojo.LandAlertOrderResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.lidroid.xutils.exception.BaseException;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.dot.report.DotReporter;
import app.net.api.ApiContainer;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.RetryWithDelay;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.util3.RemoteConfig;

public class OrderAlertFetcher {

    public static void fetchAlertOrders(LandDeliveryListenOrderEvent event,
                                        AlertFetchListener listener,
                                        WeakReference<FragmentLandOrderAlert> alertFragmentRef) {
        // A null reference and a cleared reference both fall through to the request. Only a live
        // fragment whose isIgnored() returns true stops it here, and then the listener gets
        // onFinished without any dot being reported.
        if (alertFragmentRef != null && alertFragmentRef.get() != null &&
            alertFragmentRef.get().isIgnored()
        ) {
            listener.onFinished();
            return;
        }

        String aggreNo = event.getAggregateNo();
        List<Long> logIds = event.getLogIds();
        DotBundle dotBundle = event.getDotBundle();

        // Read on every call, so a remote config change applies to the next fetch.
        int retryTime = Integer.parseInt(RemoteConfig.getString("pull_task_retry_count", "1"));

        // The callback receives the event's fields rather than the event itself; observeOn
        // delivers its callbacks on the main thread.
        ApiContainer
                .getInstance().getLandApi().getPickupListenDetail(EventParams.of("logIds", logIds).getParams())
                .retryWhen(new RetryWithDelay(retryTime, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AlertFetchCallback(listener, dotBundle, alertFragmentRef, logIds, aggreNo));
    }

    /**
     * Turns the API result into dots, cache status and display. The failure paths end with
     * listener.onFinished(), while the success path never calls it and leaves the listener only
     * its shouldProceed hook.
     */
    public static class AlertFetchCallback extends LegacyApiSubscriber<ResponseBody> {

        private final AlertFetchListener listener;
        private final DotBundle dotBundle;
        private final WeakReference<FragmentLandOrderAlert> alertFragmentRef;
        private final List<Long> logIds;
        private final String aggreNo;

        public AlertFetchCallback(AlertFetchListener listener,
                                  DotBundle dotBundle,
                                  WeakReference<FragmentLandOrderAlert> alertFragmentRef,
                                  List<Long> logIds,
                                  String aggreNo) {
            this.listener = listener;
            this.dotBundle = dotBundle;
            this.alertFragmentRef = alertFragmentRef;
            this.logIds = logIds;
            this.aggreNo = aggreNo;
        }

        /**
         * Reports 202 with getResponseBody() as data, sets the aggregate's OrderListenCache status
         * to 30, then finishes. onError does the same with 203 and the throwable's message.
         */
        @Override
        public void showErrorToast(BaseException e) {
            // 记录接口失败事件埋点
            DotReporter.reportDot(new DotInfo(202, dotBundle).addExtra("data", getResponseBody()));
            OrderListenCache.obtain().setStatus(aggreNo, 30);
            if (listener != null) {
                listener.onFinished();
            }
        }

        @Override
        public void onSuccess(ResponseBody body) {
            // A listener that returns false stops everything: no dot, no parsing, no display. A
            // null listener never vetoes.
            if (listener != null && !listener.shouldProceed(body)) {
                return;
            }

            // 记录接口成功事件埋点
            DotReporter.reportDot(new DotInfo(200, dotBundle).addExtra("data", body.getContent()));

            // Only the first aggregate order decides between dot 204 and 201. For example, a list
            // whose first entry has ids [7, 8] writes 7 into dotBundle and reports 201, while an
            // empty list, or a first entry with no ids, reports 204. dotBundle is the event's own
            // object, and the display path later stamps it on queued alerts or puts it in the
            // payload.
            List<LandAlertOrderInfo> alertOrders = JsonUtil2.parseObject(body.getContent(), LandAlertOrderResponse.class).getAggreOrderList();

            if (CollectionUtils.isEmpty(alertOrders) || alertOrders.get(0).getOrderIdList().size() == 0) {
                // 记录订单为空或不存在埋点
                DotReporter.reportDot(new DotInfo(204, dotBundle).addExtra("data", body.getContent()));
            } else {
                // 记录有效订单结果埋点
                dotBundle.setOrderId(alertOrders.get(0).getOrderIdList().get(0));
                DotReporter.reportDot(new DotInfo(201, dotBundle).addExtra("data", body.getContent()));
            }

            // Display is posted even when no order was found; the enqueue path then adds nothing,
            // and the page path sends nothing.
            AppContextHolder.getMainHandler().post(new AlertDisplayTask(this, alertOrders));
        }

        /**
         * Posted rather than run inline, so display happens only after onSuccess has returned.
         */
        private class AlertDisplayTask implements Runnable {
            private final AlertFetchCallback owner;
            private final List<LandAlertOrderInfo> orders;

            AlertDisplayTask(AlertFetchCallback owner, List<LandAlertOrderInfo> orders) {
                this.owner = owner;
                this.orders = orders;
            }

            @Override
            public void run() {
                // 没有提醒页面时入队，否则直接推送给页面
                if (owner.alertFragmentRef == null) {
                    OrderAlertManager.getInstance().enqueue(orders, owner.dotBundle, owner.logIds);
                } else {
                    // A cleared reference or an ignored fragment drops the result entirely, and
                    // nothing is enqueued. Only the first order reaches the page, and any further
                    // orders are discarded on this path.
                    if (owner.alertFragmentRef.get() != null && !owner.alertFragmentRef.get().isIgnored()
                            && !CollectionUtils.isEmpty(orders)) {
                        // logIds are set here because this path bypasses
                        // OrderAlertManager.enqueue, which sets them on the queue path.
                        orders.get(0).setLogIds(owner.logIds);
                        OrderAlertPayload payload =
                                new OrderAlertPayload(orders.get(0), owner.dotBundle);
                        EventBus.getDefault().post(payload);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // 记录接口失败事件埋点
            DotReporter.reportDot(new DotInfo(203, dotBundle).addExtra("data", throwable.getMessage()));
            OrderListenCache.obtain().setStatus(aggreNo, 30);
            if (listener != null) {
                listener.onFinished();
            }
        }
    }
}
