/*
 * Handles callbacks from the push SDK. A new client id is saved in shared preferences under
 * "getui_client_id" and registered with the server through the V1.0 push client;
 * PushMessageHandler.registerTime is stamped only when that call reports onOk. A transmitted
 * payload is first acknowledged to the SDK, then parsed into a PushMessage, passed to
 * PushMessageHandler and reported back through the V2.0 push client. The pid, online-state,
 * command and notification callbacks are left empty.
 */
package com.velvafen.mobile.android.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.receiver.PushMessageHandler;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.pojo.PushMessage;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.pelbeza.commons.tools.DevUtil;

import java.util.Date;

public class GeTuiIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        DevUtil.d("GTIntentService", clientId);
        // The id is stored before the network call, so it is kept even when the server
        // registration does not succeed.
        SharedPreferencesHelper.getDefaultInstance().putString("getui_client_id", clientId);

        DadaApi.pushClientV1_0().xgRegistCallbackV2(PushMessageHandler.PROVIDER_GT,
                PushMessageHandler.getAccountId(), clientId, PhoneInfo.uniqueDeviceId, new ResponseCallback() {
                    @Override
                    public void onOk(ResponseBody responseBody) {
                        DevUtil.d("GTIntentService", "个推回调成功了");
                        // The value is milliseconds since the epoch, taken from Date.getTime.
                        PushMessageHandler.registerTime = new Date().getTime();
                    }
                });
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        String taskId = msg.getTaskId();
        String messageId = msg.getMessageId();

        // The acknowledgement is sent before the payload is checked, so every message is
        // acknowledged, including one with a null payload; the boolean result is only logged.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
        DevUtil.d("GTIntentService", "第三方回执接口调用" + (result ? "成功" : "失败"));

        if (payload != null) {
            try {
                // The payload is parsed twice: once into PushMessage and once as a generic object.
                // The hash key is read from the second parse and copied in with setHashVal. A
                // payload that is not a JSON object makes the cast fail, and the outer catch drops
                // the message.
                PushMessage message = JSON.parseObject(payload, PushMessage.class);
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) JSON.parse(payload, Feature.IgnoreNotMatch);
                message.setHashVal(jsonObject.getString("hash"));
                // The message is serialised back to a JSON string, so the handler receives the
                // copied hash along with the other fields.
                PushMessageHandler.onMessageReceive(context, JSON.toJSONString(message), "GTIntentService");
                try {
                    // This nested try keeps a failed server report from affecting the delivery
                    // that has already happened. An empty or null push id is sent as "0", and the
                    // time is sent in whole seconds, so 12345 ms becomes 12.
                    DadaApi.pushClientV2_0().xgMsgCallback(
                            PushMessageHandler.PROVIDER_GT,
                            PushManager.getInstance().getClientid(context),
                            TextUtils.isEmpty(message.getPushId()) ? "0" : message.getPushId(),
                            System.currentTimeMillis() / 1000, PhoneInfo.uniqueDeviceId, new ResponseCallback() {
                                @Override
                                public void onOk(ResponseBody responseBody) {
                                    DevUtil.d("GTIntentService", "回调成功了");
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable throwable) {
                // Any failure in parsing or handling, errors included, is only printed, and the
                // message is not retried.
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    // Notification messages are shown by the SDK itself; only transmitted data is handled here.
    @Override
    public void onNotificationMessageArrived(Context context, com.igexin.sdk.message.GTNotificationMessage message) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, com.igexin.sdk.message.GTNotificationMessage message) {
    }
}
