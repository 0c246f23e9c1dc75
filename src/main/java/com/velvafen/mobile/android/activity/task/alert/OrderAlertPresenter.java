package com.velvafen.mobile.android.activity.task.alert;

import android.content.Context;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.log.AppLogContext;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.manager.AlertSoundPlayer;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.ConfigCenter;

import java.util.List;

/**
 * The order alert list's work: its sounds and pages, the app-log of each card action, and turning
 * down a unique or in-shop order (after a confirmation that shows the free refusals left or the
 * deduction) through the assign reject API.
 */
public class OrderAlertPresenter {
    private final ActivityOrderAlertList activity;
    private final IDadaApiV1 api;

    public OrderAlertPresenter(ActivityOrderAlertList activity, IDadaApiV1 api) {
        this.activity = activity;
        this.api = api;
    }

    /** The asset to play for a new alert; a unique order has its own sound unless turned off. */
    public String getVoiceFile(boolean uniqueOrder) {
        int voiceFlag = ConfigCenter.getInt("uniqueOrderVoiceType", 1);
        return uniqueOrder && voiceFlag == 1 ? "unique_order.mp3" : "task_come_dada.aac";
    }

    public OrderAlertPagerAdapter.OrderAlertPage createPage(Context context, TaskSystemAssign assign,
                                                            int beforeAcceptTime, int afterAcceptTime) {
        return OrderAlertPagerAdapter.createPage(assign, FragmentOrderAlert.class.getName(), context,
                beforeAcceptTime, afterAcceptTime);
    }

    public void logOrderAction(String appId, long uniqueCardId, List<OrderAlertPagerAdapter.OrderAlertPage> pages) {
        AppLogger.logEvent(appId, AppLogContext.build(uniqueCardId, Transporter.getUserId()));
    }

    /** Asks before turning down a unique order: free refusals left, or else what it costs. */
    public void updateDistance(ActivityOrderAlertList activity, long cardId, int freeCancelTimes, double deduct) {
        updateDistance(activity, cardId, freeCancelTimes, true, deduct);
    }

    /** As above for an in-shop order; the deduction is shown only where earnings are shown. */
    public void updateDistance(final ActivityOrderAlertList activity, final long cardId, int freeCancelTimes,
                               boolean showDeduct, double deduct) {
        String message = freeCancelTimes > 0 ? "今日还可免费拒单" + freeCancelTimes + "次"
                : showDeduct && deduct > 0 ? "拒单将扣除" + deduct + "元" : "确定拒绝该订单吗？";
        new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 1, "refuseAlertOrder")
                .setTitle("拒绝订单")
                .setMessage(message)
                .setCancelTitle("取消")
                .setOtherTitles(new String[] {"确定拒绝"})
                .setOnItemClickListener2(new DialogItemClickListener(activity) {
                    @Override public void onDialogItemClick(Object item, int position) {
                        if (position == 0) {
                            cancelOrder(cardId);
                        }
                    }
                })
                .build()
                .setCancelable(true)
                .show();
    }

    /** Turns the card's order down; the card leaves the list once the server agrees. */
    public void cancelOrder(final long cardId) {
        int index = activity.getPagerAdapter().indexOfCardId(cardId);
        if (index < 0) {
            return;
        }
        TaskSystemAssign assign = activity.getPagerAdapter().getAssign(index);
        List<Order> orders = assign.orders();
        long orderId = orders == null || orders.isEmpty() ? 0 : orders.get(0).getId();
        api.rejectAssign(Transporter.getUserId(), assign.getTask_Id(), orderId, 0, PhoneInfo.lat, PhoneInfo.lng)
                .compose(RxTransformers.<ResponseBody>applySchedulers(activity, true))
                .subscribe(new ResponseSubscriber<ResponseBody>(activity) {
                    @Override public void onSuccess(ResponseBody body) {
                        activity.handleOrderAction("10137", cardId);
                        activity.onOrderResolved(cardId, true);
                    }
                });
    }

    public void cancelVoice(long cardId) {
        AlertSoundPlayer.stop();
    }

    /**
     * The page to show after a card is removed: the one before it when a card before the shown one
     * went, the previous one when the last page itself went, else the same index.
     */
    public int computeNextPosition(int current, int removed, int oldSize) {
        int next = current;
        if (removed < current || (removed == current && current == oldSize - 1)) {
            next = current - 1;
        }
        return Math.max(next, 0);
    }
}
