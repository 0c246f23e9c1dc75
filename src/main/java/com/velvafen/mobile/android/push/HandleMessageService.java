/*
 * Runs commands delivered by intent on the IntentService worker thread. Only command 1 does
 * anything: for a logged-in user it fetches urge-order data for the order in the intent's
 * serialized "urge_message" extra, copies the returned address onto that message and saves it
 * through UrgeMessageSaver. createIntent sets only the "command" extra, so a caller must add
 * "urge_message" itself.
 */
package com.velvafen.mobile.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.rxserver.ResponseCallback;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.UrgeOrderMessage;
import com.velvafen.mobile.delivery.pojo.UrgeOrderPushMessage;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.utils.UrgeMessageSaver;

import javax.inject.Inject;

public class HandleMessageService extends IntentService {
    /**
     * Injected in onCreate, which runs before any onHandleIntent call.
     */
    @Inject
    IDadaApiV1 urgeApi;

    public static Intent createIntent(Context context, int cmd) {
        Intent it = new Intent(context, HandleMessageService.class);
        it.putExtra("command", cmd);
        return it;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((DadaApplication) getApplication()).getActivityComponent().inject(this);

    }

    public HandleMessageService() {
        super("HandleMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // A missing command reads as 0 and is ignored, like every value other than 1.
        int cmd = intent.getIntExtra("command", 0);
        if (cmd == 1) {
            if (!Transporter.isLogin()) {
                return;
            }
            final int userId = Transporter.getUserId();
            final UrgeOrderPushMessage urgeMessage = (UrgeOrderPushMessage) intent
                    .getSerializableExtra("urge_message");
            // No view is passed to the transformer, and only success is handled, so a failed fetch
            // saves nothing.
            urgeApi.fetchUrgeOrder(userId, urgeMessage.getOrderId())
                    .compose(ResponseTransformer.transform(null, false))
                    .subscribe(new ResponseCallback() {
                        @Override
                        public void onSuccess(Object responseBody) {
                            UrgeOrderMessage urgeOrderMessage = ((ResponseBody) responseBody).getContentAs(UrgeOrderMessage.class);
                            urgeMessage.setAddress(urgeOrderMessage.getAddress());
                            new UrgeMessageSaver().save(urgeMessage);
                        }
                    });
        }
    }
}
