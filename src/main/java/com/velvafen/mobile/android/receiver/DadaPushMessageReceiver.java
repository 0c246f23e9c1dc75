/*
 * Receives the push SDK's callbacks. A bind stores the push user and channel ids in static fields
 * and reports them to the server together with the logged-in user's id. A message is parsed from
 * JSON into a PushMessage and, for a logged-in user not on the black list, is routed by its
 * message type to a notification, a local broadcast plus notification, or an alert activity. A
 * successful unbind clears the saved bind flag, and the remaining callbacks have empty bodies.
 */
package com.velvafen.mobile.android.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.ActivityAlert;
import com.velvafen.mobile.android.activity.welcome.ActivityNewWelcome;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.utils.BaiduPushUtils;
import com.velvafen.mobile.android.utils.NotificationUtil;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.pelbeza.commons.pojo.PushMessage;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.tools.BaseAsyncTask;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.List;

public class DadaPushMessageReceiver extends PushMessageReceiver {

    public static final String TAG = "DadaPushMessageReceiver";
    /**
     * Read once when the class is initialised and shared by every receiver instance, so onMessage
     * checks the notification setting without another lookup.
     */
    private static SharedPreferences preferences = Container.getPreference();

    /**
     * Kept static so the public static uploadBaiduId can send the ids again later without waiting
     * for a new bind callback.
     */
    public static String baiduUserId;
    public static String channelId;

    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        DevUtil.d(DadaPushMessageReceiver.TAG, "onBind errorCode=" + errorCode
                + " appid=" + appid + " userId=" + userId + " channelId="
                + channelId + " requestId=" + requestId);
        // Both ids are stored whatever errorCode is, and uploadBaiduId then skips the request only
        // when one of them is empty.
        baiduUserId = userId;
        DadaPushMessageReceiver.channelId = channelId;

        uploadBaiduId();

    }

    /**
     * Sends nothing until both push ids are non-empty. dadaUserid is 0 when no user is logged in,
     * so a later call made while logged in sends the same ids with the real user id. platform is
     * always 3.
     */
    public static void uploadBaiduId() {
        if (! TextUtils.isEmpty(baiduUserId) && ! TextUtils.isEmpty(channelId)) {
            int dadaId = 0;
            if (User.isLogin()) {
                dadaId = User.get().getUserid();
            }
            ChainMap map = ChainMap.create("baiduUserid", baiduUserId)
                    .put("channelid", channelId)
                    .put("dadaUserid", dadaId)
                    .put("platform", 3);

            // Both callbacks are empty, so success and failure look the same to the caller and a
            // failed upload is not retried.
            DadaApi.v1_0().saveOrUpdateUserId(map.map(),
                    new RestOkCallback() {

                        @Override
                        public void onOk(ResponseBody response) {

                        }

                        @Override
                        public void onFailed(ResponseBody error) {

                        }
                    });
        }
    }

    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = message ;

        //解析推送消息
        DevUtil.d(DadaPushMessageReceiver.TAG,messageString);
        // Every message is dropped without a trace while no user is logged in or while the user is
        // flagged as being on the black list.
        if (!User.isLogin())
            return;
        DevUtil.d(DadaPushMessageReceiver.TAG,"1");
        boolean inBlack = User.get().isIs_in_black_list();
        if(inBlack)return;
        DevUtil.d(DadaPushMessageReceiver.TAG,"2");
        // Any exception thrown while parsing or dispatching is caught and logged here, so a badly
        // formed payload only loses that one message.
        try{
            PushMessage info = JsonSerializer.fromJson(messageString, PushMessage.class);
            DevUtil.d("qw",info.getMessageContent());
            // Types not listed below, such as 2 or 3, match no case and are dropped.
            switch (info.getMessageType()) {
                case 1:
                    // Order notifications honour the setting_order_notification preference, which
                    // counts as on when it has never been set.
                    if (preferences.getBoolean("setting_order_notification",true)){
                        DevUtil.d(DadaPushMessageReceiver.TAG,"3");
                        NotificationUtil.showTakeOrderNotification(info.getMessageTitle(), info.getMessageContent(), context);
                    }
                    break;
                case 4:
                    // Tapping this general notice opens the welcome activity.
                    Intent noticeIntent = new Intent(context, ActivityNewWelcome.class);
                    NotificationUtil.showCommonMsgNotification(info.getMessageTitle(), info.getMessageContent(), null, context, noticeIntent);
                    break;
                case 5:
                    // The local "updata" broadcast goes out before the content is parsed, so it is
                    // sent even when the second parse below fails. For type 5, messageContent is
                    // itself JSON for a UrlContent.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("updata"));
                    final PushMessage.UrlContent content = JsonSerializer.fromJson(info.getMessageContent(), PushMessage.UrlContent.class);
                    final String icon = content.getIcon();
                    // With no icon the notification is shown at once without an image. Otherwise
                    // the icon is fetched first and the notification is shown after the fetch,
                    // with no image if the fetch returned null.
                    if (TextUtils.isEmpty(icon)) {
                        NotificationUtil.showOpenUrlNotification(info.getMessageTitle(), content.getContent(), content.getUrl(), null, context);
                    } else {
                        new BaseAsyncTask<Void, Void, Bitmap>() {

                            @Override
                            protected Bitmap workInBackground(Void... voids) {
                                try {
                                    // Picasso's get() blocks until the image is loaded, which is
                                    // why this runs in workInBackground rather than on the
                                    // receiver's thread.
                                    return Picasso.with(context).load(icon).get();
                                } catch (IOException err) {
                                    err.printStackTrace();
                                }
                                return null;
                            }

                            @Override
                            protected void onPostWork(Bitmap result) {
                                if (result != null)
                                    NotificationUtil.showOpenUrlNotification(info.getMessageTitle(), content.getContent(), content.getUrl(), result, context);
                                else
                                    NotificationUtil.showOpenUrlNotification(info.getMessageTitle(), content.getContent(), content.getUrl(), null, context);
                            }
                        }.exec();
                    }
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 11:
                case 12:
                case 13:
                    // These types open ActivityAlert straight away, passing the whole parsed
                    // message, instead of posting a notification.
                    context.startActivity(ActivityAlert.createIntent(context, info));
                    break;
                case 10:
                    // Order detail notification built from the whole message, with no image.
                    NotificationUtil.showOrderDetailNotification(info, null, context);
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
            DevUtil.d("zqt","解析推送消息失败！格式错误");
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {

    }

    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {

    }

    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags,
                          String requestId) {

    }

    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags,
                          String requestId) {
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        // The bind flag is cleared only when the unbind succeeded, so after a failed unbind the
        // app still records itself as bound.
        if (errorCode == 0) {
            BaiduPushUtils.setBind(context, false);
        }
    }

}
