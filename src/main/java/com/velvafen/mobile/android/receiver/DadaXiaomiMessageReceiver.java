/*
 * Handles Xiaomi push callbacks. Messages that arrive for a logged-in, non-blacklisted user are
 * parsed from JSON into a PushMessage and saved to the local database; selected types are then
 * forwarded to XiaoMiPushMessageHandler. Clicked notifications are forwarded without saving. A
 * successful registration reports the push id to the server, and registerTime in
 * PushMessageHandler is set on the server's OK.
 */
package com.velvafen.mobile.android.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.pelbeza.commons.pojo.PushMessage;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.AudioPlayer;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Date;
import java.util.List;

public class DadaXiaomiMessageReceiver extends PushMessageReceiver {

    /**
     * Pass-through messages are ignored; only notification messages are handled.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        // Users who are logged out or blacklisted get nothing forwarded.
        if (!User.isLogin() || User.get().isIs_in_black_list()) {
            return;
        }
        String content = miPushMessage.getContent();
        if (!TextUtils.isEmpty(content)) {
            try {
                // getIntValue yields 0 for a missing key. Any parse failure lands in the catch and
                // the message is dropped.
                JSONObject jsonObject = JSON.parseObject(content);
                PushMessage pushMessage = new PushMessage();
                pushMessage.setId(jsonObject.getIntValue("id"));
                pushMessage.setHashVal(jsonObject.getString("hash"));
                pushMessage.setMessageContent(jsonObject.getString("messageContent"));
                pushMessage.setMessageTitle(miPushMessage.getTitle());
                pushMessage.setPushId(jsonObject.getString("pushId"));
                pushMessage.setMessageType(jsonObject.getIntValue("messageType"));
                if (DevUtil.isDebug()) {
                    Toasts.shortToast("来自小米推送");
                }
                // Clicks are forwarded for every message type, unlike arrivals, which are filtered
                // by type below.
                XiaoMiPushMessageHandler.onMessageReceiver(context, pushMessage);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        if (!User.isLogin() || User.get().isIs_in_black_list()) {
            return;
        }

        String content = miPushMessage.getContent();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = JSON.parseObject(content);
                PushMessage pushMessage = new PushMessage();
                pushMessage.setId(jsonObject.getIntValue("id"));
                pushMessage.setHashVal(jsonObject.getString("hash"));
                pushMessage.setMessageContent(jsonObject.getString("messageContent"));
                pushMessage.setMessageTitle(miPushMessage.getTitle());
                pushMessage.setPushId(jsonObject.getString("pushId"));
                pushMessage.setMessageType(jsonObject.getIntValue("messageType"));
                if (DevUtil.isDebug()) {
                    Toasts.shortToast("来自小米推送");
                }
                // The payload id is overwritten with 0 before saving, and the local receipt time
                // is recorded.
                pushMessage.setId(0);
                pushMessage.setCreateLocateTime(System.currentTimeMillis());
                DBInstance.saveMessage(pushMessage);

                // Listed types are forwarded as is. Type 19 needs an expiry check first. Any other
                // type is only saved.
                switch (pushMessage.getMessageType()) {
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 21:
                        XiaoMiPushMessageHandler.onMessageReceiver(context, pushMessage);
                        break;
                    case 19:
                        // 铃声消息：仅在未过期时播放
                        AudioPlayer.getInstance().setVibrateEnabled(true);
                        try {
                            PushMessage.RingContent ringContent = JSON.parseObject(pushMessage.getMessageContent(), PushMessage.RingContent.class);
                            if (ringContent != null) {
                                // Times are in seconds. With timestamp 1000 and expireTime 60, now
                                // 1050 leaves 10 and the ring plays; at now 1060 the result is 0
                                // and nothing plays or is forwarded.
                                long time = new Date().getTime() / 1000;
                                if ((ringContent.getTimestamp() + ringContent.getExpireTime()) - time > 0) {
                                    AudioPlayer.getInstance().playUrlRing(context, ringContent.getRingUrl());
                                    XiaoMiPushMessageHandler.onMessageReceiver(context, pushMessage);
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // The first command argument is taken as the registration id sent to the server; it stays
        // null when there are no arguments.
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String strAccountId = null;
        if (arguments != null && arguments.size() > 0) {
            strAccountId = arguments.get(0);
        }

        // The server is only told about a register command that reports result code 0.
        if ("register".equals(command) && miPushCommandMessage.getResultCode() == 0) {
            DadaApi.pushClientV1_0().xgRegistCallbackV2(PushMessageHandler.PROVIDER_XM, PushMessageHandler.getAccountId(), strAccountId, PhoneInfo.sdcardId, new ResponseCallback() {
                @Override
                public void onOk(ResponseBody body) {
                    DevUtil.d("lrj", "小米推送回调成功了");
                    // registerTime is updated only when the server replies OK.
                    PushMessageHandler.registerTime = new Date().getTime();
                }
            });
        }
    }
}
