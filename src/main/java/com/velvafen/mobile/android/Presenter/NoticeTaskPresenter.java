/*
 * Drives the screen for one urge-order message, tied to an order id and a message id. start
 * registers on the EventBus, requests the urge message while the view shows progress, and reports
 * the message id through noticeUpdate with category 0. Replies arrive as UrgeOrderEvent: action 1
 * carries the message and action 2 the result of a reply. contactReceiver dials the phone number
 * from the cached message, and reply sends the chosen reply type for the order.
 */
package com.velvafen.mobile.android.Presenter;

import android.content.Context;

import com.velvafen.mobile.android.activity.task.NoticeTaskContact;
import com.velvafen.mobile.android.event.UrgeOrderEvent;
import com.velvafen.mobile.delivery.pojo.UrgeOrderMessage;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.pelbeza.commons.tools.PhoneUtil;
import com.pelbeza.commons.tools.Toasts;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoticeTaskPresenter implements NoticeTaskContact.Presenter {
    private NoticeTaskContact.View taskView;
    private EventBus eventBus;
    private long orderId;
    private int msgId;
    private IDadaApiV1 service;

    /**
     * Stays null until action 1 succeeds, so until then contactReceiver shows a toast instead of
     * dialing.
     */
    private UrgeOrderMessage urgeMessage;

    public NoticeTaskPresenter(NoticeTaskContact.View taskView,
                               EventBus eventBus, long orderId, int msgId, IDadaApiV1 service) {
        this.taskView = taskView;
        this.eventBus = eventBus;
        this.orderId = orderId;
        this.msgId = msgId;
        this.service = service;
    }

    @Override
    public void start() {
        eventBus.register(this);
        loadUrgeMessage();
        service.noticeUpdate(User.get().getUserid(), 0, msgId);
    }

    @Override
    public void stop() {
        eventBus.unregister(this);
        taskView = null;
    }

    @Override
    public void loadUrgeMessage() {
        taskView.showProgress();
        // The result is handled in case 1 of onHandleUrgeTaskEvent.
        service.urgeOrderMessage(AwsomeDaemonService.getId(), orderId);
    }

    @Override
    public void contactReceiver(Context context) {
        if (urgeMessage == null) {
            Toasts.shortToast("信息不完整，请退出后重试");
        } else {
            PhoneUtil.callSysPhoneUI(context, urgeMessage.getPhone());
        }
    }

    @Override
    public void reply(int type) {
        taskView.showProgress();
        // The view keeps showing progress until case 2 of the event handler reports the outcome.
        service.replyUrgeOrder(orderId, type);
    }

    @Subscribe
    public void onHandleUrgeTaskEvent(UrgeOrderEvent event) {
        // In both cases a status of 1 means success, and any other status shows the failed state.
        switch (event.getAction()) {
            case 1:
                // The received message is cached so that contactReceiver can read its phone number
                // later.
                if (event.getStatus() == 1) {
                    taskView.showContent();
                    urgeMessage = event.getBody().getContentAs(UrgeOrderMessage.class);
                    taskView.showUrgeMessage(urgeMessage);
                } else {
                    taskView.showFailed();
                    // Status 2 shows the overdue view whatever the body status is; other failing
                    // statuses only show failure.
                    if (event.getStatus() == 2) {
                        if ("351".equals(event.getBody().getStatus())) {
                            taskView.showUrgeOverdue();
                        } else {
                            taskView.showUrgeOverdue();
                        }
                    }

                }
                break;
            case 2:
                if (event.getStatus() == 1) {
                    taskView.showContent();
                    taskView.successReply();
                } else {
                    taskView.showFailed();
                    taskView.failReply();
                }
                break;
        }
    }
}
