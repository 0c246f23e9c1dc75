package com.velvafen.mobile.android.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.delivery.pojo.UrgeOrderMessage;
import com.velvafen.mobile.delivery.pojo.UrgeOrderPushMessage;

import javax.inject.Inject;

import app.common.permission.UrgeOrderNotification;

/**
 * Runs push commands on its worker thread. Command 1: an urged order's address is fetched and the
 * urge notice ("urge_message" extra) is shown with it.
 */
public class HandleMessageService extends IntentService {
    @Inject
    IDadaApiV1 dadaApiV1;

    public static Intent getStartIntent(Context context, int command) {
        return new Intent(context, HandleMessageService.class).putExtra("command", command);
    }

    public HandleMessageService() {
        super("HandleMessageService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DadaApplication.getInstance().getActivityComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent.getIntExtra("command", 0) != 1 || !Transporter.isLogin()) {
            return;
        }
        final UrgeOrderPushMessage message = (UrgeOrderPushMessage) intent.getSerializableExtra("urge_message");
        ResponseBody body = dadaApiV1.urgeOrderMessageSync(Transporter.get().getId(), message.getOrderId());
        if (body == null || !body.isOk()) {
            return;
        }
        message.setAddress(body.getContentAs(UrgeOrderMessage.class).getAddress());
        new Handler(Looper.getMainLooper()).post(() -> new UrgeOrderNotification().show(message));
    }
}
