/*
 * Handles commands one by one on the IntentService worker thread, and command 1 is the only one
 * handled. For that command it reads the serialized urge push from the intent and asks the
 * injected API for that order's urge info for the logged-in user. It then copies the returned
 * address into the push and passes the push to MessageSender. The API is injected in onCreate,
 * which runs before any intent is handled.
 */
package com.velvafen.mobile.android.common.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.velvafen.mobile.android.api.DadaApiV1;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.rxserver.OrderPhotoSubscriber;
import com.velvafen.mobile.android.common.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.utils.MessageSender;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.UrgeOrderMessage;
import com.velvafen.mobile.delivery.pojo.UrgeOrderPushMessage;
import com.velvafen.mobile.android.pojo.netty.Transporter;

import javax.inject.Inject;

public class HandleMessageService extends IntentService {


    /**
     * Carries only the command code; the caller adds what the command needs, such as urge_message
     * for command 1.
     */
    public static Intent createIntent(Context context, int command) {
        Intent intent = new Intent(context, HandleMessageService.class);
        intent.putExtra("command", command);

        return intent;
    }

    private static final int ACTION_GET_ORDER_ADDRESS = 1;

    @Inject DadaApiV1 urgeService;

    @Override public void onCreate() {
        super.onCreate();
        DadaApplication application = (DadaApplication) getApplication();

        application.getActivityComponent().inject(this);
    }

    public HandleMessageService() {
        super("HandleMessageService");
    }

    public HandleMessageService(String name) {
        super(name);
    }

    @Override protected void onHandleIntent(Intent intent) {
        // A missing command reads as 0, matches no case and is dropped.
        int command = intent.getIntExtra("command", 0);
        switch (command) {
            case ACTION_GET_ORDER_ADDRESS: {
                // When no user is logged in, the push is dropped and no request is made.
                if (Transporter.isLogin()) {
                    int userId = Transporter.getUserId();
                    final UrgeOrderPushMessage message =
                            (UrgeOrderPushMessage) intent.getSerializableExtra("urge_message");
                    // The request runs asynchronously, and only onSuccess is overridden here, so
                    // the message is sent only after a successful reply.
                    urgeService.getUrgeOrderInfo(userId, message.getOrderId())
                            .compose(RxTransformers.apply(null, false))
                            .subscribe(new OrderPhotoSubscriber<ResponseBody>() {
                                @Override public void onSuccess(ResponseBody response) {
                                    UrgeOrderMessage urgeMessage = response.getContentAs(
                                            UrgeOrderMessage.class);
                                    message.setAddress(urgeMessage.getAddress());

                                    MessageSender sender = new MessageSender();
                                    sender.send(message);
                                }
                            });
                }
            }
            break;
        }
    }
}
