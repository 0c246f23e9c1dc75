/*
 * Handles push commands in the background: createIntent packs a command number into an intent, and
 * onHandleIntent, which IntentService runs on its worker thread one intent at a time, acts only on
 * command 1. For that command it fetches the order named in the attached push message, copies the
 * returned address onto the message and shows it as a notification. The api field is injected in
 * onCreate, which runs before any intent is handled.
 */
package com.velvafen.mobile.delivery.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.pojo.UrgeOrderMessage;
import com.velvafen.mobile.delivery.pojo.UrgeOrderPushMessage;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;

import javax.inject.Inject;

import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.RxHelper;
import app.delivery.api.TaskOperationApi;
import app.common.permission.UrgeOrderNotification;

public class HandleMessageService extends IntentService {

    @Inject
    public TaskOperationApi api;

    public static Intent createIntent(Context context, int msgId) {
        // Only the command is set here. For command 1 the caller must also add a Serializable
        // UrgeOrderPushMessage under "urge_message", or the handler fails on a null message.
        Intent in = new Intent(context, HandleMessageService.class);
        in.putExtra("command", msgId);
        return in;
    }

    public HandleMessageService() {
        super("HandleMessageService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((DadaApplication) getApplication()).getActivityComponent().openMessageService(this);

    }

    @Override
    public void onHandleIntent(Intent intent) {
        int command = intent.getIntExtra("command", 0);
        if (command == 1) {
            // When no user is logged in, the command is dropped silently and no request is made.
            if (!Transporter.isLogin()) return;

            int userId = Transporter.getUserId();
            final UrgeOrderPushMessage pushMessage = (UrgeOrderPushMessage) intent.getSerializableExtra("urge_message");
            api.fetchSupplierOrders(userId, pushMessage.getOrderId())
                    .compose(RxHelper.<ResponseBody>retryAndShowDialog(null, false))
                    .subscribe(new LegacyApiSubscriber<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody data) {
                            UrgeOrderMessage urgeOrderMessage = data.getContentAs(UrgeOrderMessage.class);
                            pushMessage.setAddress(urgeOrderMessage.getAddress());
                            UrgeOrderNotification notification = new UrgeOrderNotification();
                            notification.show(pushMessage);
                        }
                    });
        }

    }


}
