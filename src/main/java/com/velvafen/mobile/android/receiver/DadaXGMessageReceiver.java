/*
 * Handles the Tencent XG push callbacks: registration and unregistration results, tag changes,
 * notification display and clicks, and incoming text messages. A successful registration stores
 * the XG token and device id in a multi-process preferences file. Later calls read those values
 * back to report unregistration and to acknowledge each message to the server. Every server call
 * here is made only while a user is logged in. A text message becomes a PushMessage, which is
 * acknowledged, passed to a shared static handler and then saved to the local database.
 */
package com.velvafen.mobile.android.receiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.pelbeza.commons.pojo.PushMessage;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

import java.util.Date;

/**
 * 接收信鸽推送的注册、反注册、标签和消息回调
 */
public class DadaXGMessageReceiver extends XGPushBaseReceiver {
    public static final String LogTag = "DadaXGPushMsgReceiver";

    /**
     * Preference key under which the device id from a successful registration is stored.
     */
    private static final String REGISTER_DEVICE = "register_device";//注册成功后xg返回的设备id
    public static final String REGISTER_TOKE = "register_token";//xg注册返回的token

    /**
     * Returns the token saved by the last successful registration, or an empty string if none has
     * been saved.
     */
    public  static String getToken(){
      return   getMutliSharedPreferences().getString(REGISTER_TOKE,"");
    }

    /**
     * Static, so one handler is shared by every receiver instance; each accepted text message is
     * forwarded to it.
     */
    private static PushMessageHandler messageHandler = new PushMessageHandler();

    public DadaXGMessageReceiver() {
        // Boolean.FALSE unboxes to false, so this body never runs; it only puts a reference to
        // AntilazyLoad in the constructor.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onRegisterResult(final Context context, int i,
                                 final XGPushRegisterResult xgPushRegisterResult) {
        // Returns silently on missing input, so nothing is stored or reported.
        if (context == null || xgPushRegisterResult == null) return;
        String text = "";
        if (i == XGPushBaseReceiver.SUCCESS) {//注册成功后通知服务器
            text = xgPushRegisterResult + "注册成功";
            DevUtil.d(LogTag, JSON.toJSONString(xgPushRegisterResult));
            // Token and device id are saved before any server call, so getToken, the unregister
            // path and the message acknowledgement can read them even if the report below fails.
            getMutliSharedPreferences().edit().putString(REGISTER_TOKE, xgPushRegisterResult.getToken()).apply();
            getMutliSharedPreferences().edit().putString(REGISTER_DEVICE, xgPushRegisterResult.getDeviceId()).apply();
            // Only a logged-in user's binding is reported; the account, token and device id come
            // straight from the XG result.
            if (User.isLogin())
                DadaApi.pushClientV1_0()
                        .xgRegistCallbackV2(PushMessageHandler.PROVIDER_XG,
                                xgPushRegisterResult.getAccount(),
                                xgPushRegisterResult.getToken(),
                                xgPushRegisterResult.getDeviceId(),
                                new ResponseCallback() {
                                    @Override
                                    public void onOk(ResponseBody obj) {
                                        DevUtil.d(LogTag, "registerMsg callback success");
                                        // Records the time of the last successful server
                                        // registration in a static field of the handler.
                                        PushMessageHandler.registerTime = new Date().getTime();
                                    }

                                    @Override
                                    public void onFailed(ResponseBody obj) {
                                    }
                                });
        } else {
            text = xgPushRegisterResult + "注册失败，错误码：" + i;
        }
        DevUtil.d(LogTag, text);
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
        //在这里通知服务器解绑 信鸽的account 和 token
        if (context == null) return;
        String text = "";
        if (i == XGPushBaseReceiver.SUCCESS) {
            //处理成功
            text = "反注册成功";
            if (User.isLogin()) {
                // These literal keys equal REGISTER_TOKE and REGISTER_DEVICE, so the values saved
                // on registration are sent back here; both default to empty strings.
                String token = getMutliSharedPreferences().getString("register_token", "");
                String device = getMutliSharedPreferences().getString("register_device", "");
                // The account id comes from PushMessageHandler, because this callback receives no
                // result object that could supply it.
                DadaApi.pushClientV1_0()
                        .xgUnRegistCallbackV2(PushMessageHandler.PROVIDER_XG, PushMessageHandler.getAccountId(),
                                token, device, new ResponseCallback() {
                                    @Override
                                    public void onOk(ResponseBody obj) {
                                        DevUtil.d("lrj", "反注册成功回调了");
                                    }
                                });
            }
        } else {
            text = "反注册失败" + i;
        }
        DevUtil.d(LogTag, text);
    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {
        if (context == null) return;
        String text = "";
        if (i == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + s + "\"设置成功";
        } else {
            text = "\"" + s + "\"设置失败,错误码：" + i;
        }
        DevUtil.d(LogTag, text);
    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {
        if (context == null) return;
        String text = "";
        if (i == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + s + "\"删除成功";
        } else {
            text = "\"" + s + "\"删除失败,错误码：" + i;
        }
        DevUtil.d(LogTag, text);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        DevUtil.d(LogTag, xgPushTextMessage);

        // Messages are processed only for a logged-in user who is not on the blacklist; otherwise
        // they are dropped after the debug log.
        if (User.isLogin() && !User.get().isIs_in_black_list()) {
            // 获取消息内容

            try {
                String message = xgPushTextMessage.getContent();
                if (message != null) {
                    PushMessage pushMessage = new PushMessage();
                    pushMessage.setMessageTitle(xgPushTextMessage.getTitle());
                    pushMessage.setMessageContent(xgPushTextMessage.getContent());
                    // 获取自定义key-value
                    if (xgPushTextMessage.getCustomContent() != null) {

                        String customContentStr = xgPushTextMessage.getCustomContent();
                        // The custom content must parse to a JSON object; anything else throws
                        // here and the outer catch drops the whole message. getIntValue yields 0
                        // for a missing key.
                        JSONObject jsonObject = (JSONObject) JSON.parse(customContentStr);
                        pushMessage.setMessageType(jsonObject.getIntValue("messageType"));
                        pushMessage.setId(jsonObject.getIntValue("id"));
                        pushMessage.setHashVal(jsonObject.getString("hash"));
                        pushMessage.setPushId(jsonObject.getString("pushId"));
                    }
                    if (DevUtil.isDebug()) {
                        Toasts.shortToast(context, "来自信鸽推送");
                    }
                    // The acknowledgement has its own try, so a failure while sending it still
                    // lets the handler and the database save run.
                    try {
                        String deviceId = getMutliSharedPreferences().getString(REGISTER_DEVICE, "");
                        // Sends the stored token and device id, the push id or "0" when that is
                        // empty, and the time in whole seconds; for example 12345678 ms becomes
                        // 12345.
                        DadaApi.pushClientV2_0().xgMsgCallback(PushMessageHandler.PROVIDER_XG,
                                getToken(),
                                TextUtils.isEmpty(pushMessage.getPushId()) ? "0" : pushMessage.getPushId(),
                                System.currentTimeMillis() / 1000,
                                deviceId,
                                new ResponseCallback() {
                                    @Override
                                    public void onOk(ResponseBody obj) {
                                        DevUtil.d(LogTag, "回调成功了");
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The handler receives the JSON form while it still carries the id from the
                    // message, before the fields below change.
                    messageHandler.onMessageReceive(context, JSON.toJSONString(pushMessage), LogTag);
                    pushMessage.setCreateLocateTime(System.currentTimeMillis());
                    // The stored copy gets the local receive time and id 0, unlike the copy
                    // already passed to the handler.
                    pushMessage.setId(0);
                    DBInstance.saveMessage(pushMessage);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult xgPushClickedResult) {
        if (context == null || xgPushClickedResult == null)
            return;

        if (xgPushClickedResult.getActionType() == 0) return;
    }

    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult xgPushShowedResult) {
        if (context == null || xgPushShowedResult == null) {
            return;
        }
        DevUtil.d(LogTag, "onNotifactionShowedResult");
    }

    /**
     * Opens "register_push_info" with MODE_MULTI_PROCESS so a value written in one process is
     * reloaded when read in another; it uses the context from Container, so static methods can
     * call it.
     */
    private static SharedPreferences getMutliSharedPreferences() {
        return Container.getContext().getSharedPreferences("register_push_info",
                Context.MODE_MULTI_PROCESS);
    }
}
