/*
 * Handles an incoming push message: it checks the message's hash, looks up its push id in the
 * local database, and for a message not yet handled runs the action chosen by its message type,
 * then stores it with the handled flag set. The actions open activities (a web page, the alert
 * screen, the welcome or certification screens), send a local broadcast, refresh configs or start
 * a service. The message is stored as handled after the switch even when its type matches no case
 * or its action fails. The one path that returns early and stores nothing is type 1 with order
 * notifications turned off.
 */
package com.velvafen.mobile.android.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityAlert;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.welcome.ActivityNewWelcome;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.delivery.user.auth.ActivityIdCert;
import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.delivery.pojo.UrgeOrderPushMessage;
import com.velvafen.mobile.android.service.HandleMessageService;
import com.velvafen.mobile.android.utils.NotificationUtil;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.http.UrlHelper;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.pojo.PushMessage;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.pelbeza.commons.tools.Container;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoMiPushMessageHandler {
    /**
     * Read once when the class loads and shared by every call; type 1 handling reads and writes
     * order settings through it.
     */
    private static SharedPreferences preferences = Container.getPreference();

    public static void onMessageReceiver(Context context, PushMessage pushMessage) {
        // The hash covers type, title and content joined as strings, so type 5 with title "a" and
        // content "b" hashes "5ab"; when the result differs from the hash the message carries, the
        // message is dropped without being stored.
        if (HttpInterceptor.getHash(pushMessage.getMessageType() + pushMessage.getMessageTitle() + pushMessage.getMessageContent(), Container.getContext()).equals(pushMessage.getHashVal())) {
            PushMessage message = DBInstance.getMessage(pushMessage.getPushId());
            // A stored record already flagged handled stops processing here; a stored record not
            // yet handled is processed and then has its flag set below.
            if (message == null || !message.isHasDeal()) {
                switch (pushMessage.getMessageType()) {
                    case 5:
                        try {
                            // The content must be JSON with a url field; a parse failure is caught
                            // below, and the message is still stored as handled.
                            Intent intent = ActivityWebView.createIntent(context, JsonSerializer.fromJson(pushMessage.getMessageContent(), PushMessage.UrlContent.class).getUrl());
                            intent.putExtra("source_from", "from_notification");
                            intent.putExtra("push_id", pushMessage.getPushId());
                            // A new task is needed because the context here may not be an
                            // activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            break;
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            break;
                        }
                    case 10:
                    case 20:
                        // Types 10 and 20 show the push in the alert activity with a centered
                        // fade; the next group of types does exactly the same.
                        BaseToolbarActivity.startActivityWithAnim(context, ActivityAlert.createIntent(context, pushMessage), R.anim.fade_in_center, R.anim.fade_out_center);
                        break;
                    case 12:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        BaseToolbarActivity.startActivityWithAnim(context, ActivityAlert.createIntent(context, pushMessage), R.anim.fade_in_center, R.anim.fade_out_center);
                        break;
                    case 15:
                        JSONObject jObject;
                        try {
                            jObject = new JSONObject(pushMessage.getMessageContent());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            jObject = new JSONObject();
                        }
                        // If the content is not valid JSON, jObject is empty here and the status
                        // reads as 0.
                        int statuscode = jObject.optInt("status");
                        jObject.optString("messageInfo");
                        Intent intent = new Intent();
                        // A status outside 1 to 5 leaves the intent without a target class, and
                        // it is then not started.
                        switch (statuscode) {
                            case 1:
                                // Statuses 1 and 4 both open the certification screen, and
                                // statuses 3 and 5 both open the main screen.
                                intent.setClass(context, ActivityIdCert.class);
                                break;
                            case 2:
                                // Status 2 replaces the blank intent with a web view intent for a
                                // URL built from the current transporter's id.
                                intent = ActivityWebView.createIntent(context, UrlHelper.buildTransporterUrl(Transporter.get().getId()));
                                break;
                            case 3:
                                intent.setClass(context, ActivityMain.class);
                                break;
                            case 4:
                                intent.setClass(context, ActivityIdCert.class);
                                break;
                            case 5:
                                intent.setClass(context, ActivityMain.class);
                                break;
                        }
                        // setFlags overwrites any flags the web view intent already had, leaving
                        // only NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("source_from", "from_notification");
                        intent.putExtra("push_id", pushMessage.getPushId());
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                        // a status push also refreshes the configs
                        ConfigUtil.updateConfigs(60000);
                        break;
                    case 17:
                        Intent updateNoticeIntent = new Intent();
                        updateNoticeIntent.setAction("update_notice");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(updateNoticeIntent);
                        break;
                    case 14:
                        ConfigUtil.updateConfigs(60000);
                        break;
                    case 1:
                        // Defaults to true, so order notifications stay on until the setting is
                        // stored as false.
                        if (preferences.getBoolean("setting_order_notification", true)) {
                            NotificationUtil.updateFrequentPush();
                            int orderNotification = Container.getPreference().getInt("order_notification_num", 0);
                            // The counter rises by one for each accepted order push: a stored 2
                            // becomes 3, and a missing value starts at 0 and becomes 1.
                            orderNotification++;
                            // Each edit is committed synchronously and on its own, so the counter
                            // and the fixed 1001 value are written in two separate commits.
                            preferences.edit().putInt("order_notification_num", orderNotification).commit();
                            preferences.edit().putInt("order_notification", 1001).commit();
                            Intent intent1 = new Intent(context, ActivityNewWelcome.class);
                            intent1.putExtra("source_from", "from_notification");
                            intent1.putExtra("push_id", pushMessage.getPushId());
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);
                        } else {
                            // Returning here skips the save below, so this message is never stored
                            // as handled.
                            return;
                        }
                        break;
                    case 19:
                        try {
                            PushMessage.RingContent content = JSON.parseObject(pushMessage.getMessageContent(), PushMessage.RingContent.class);
                            // A null parse result shows nothing but still falls through to the
                            // save.
                            if (content != null) {
                                // The end time is the message timestamp plus its expiry, compared
                                // with the current time in seconds, so both content values are
                                // read as seconds; a timestamp of 1000 with an expiry of 300 gives
                                // 1300, so the alert shows at 1299 and the toast shows at 1300.
                                long end = content.getTimestamp() + content.getExpireTime();
                                long current = (new Date().getTime()) / 1000;
                                if (end - current > 0) {
                                    BaseToolbarActivity.startActivityWithAnim(context, ActivityAlert.createIntent(context, pushMessage), R.anim.fade_in_center, R.anim.fade_out_center);
                                } else {
                                    Toast.makeText(context, "\u8be5\u6d88\u606f\u5df1\u5931\u6548\u4e86", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        break;
                    case 21:
                        // If the content does not parse, message1 may be null and the message is
                        // then saved without starting the service.
                        UrgeOrderPushMessage message1 = JSON.parseObject(pushMessage.getMessageContent(), UrgeOrderPushMessage.class);
                        if (message1 == null) {
                            break;
                        }
                        // The push title is copied onto the parsed content before the content is
                        // passed to the service as an extra.
                        message1.setTitle(pushMessage.getMessageTitle());
                        Intent i = HandleMessageService.getStartIntent(context, 1);
                        i.putExtra("urge_message", message1);
                        context.startService(i);
                        break;
                    case 4:
                        // Type 4 opens the welcome screen the same way type 1 does, but without
                        // the setting check or the counter updates.
                        Intent intent1 = new Intent(context, ActivityNewWelcome.class);
                        intent1.putExtra("source_from", "from_notification");
                        intent1.putExtra("push_id", pushMessage.getPushId());
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                        break;
                }
                // Types that match no case also reach here and are stored as handled.
                if (message != null) {
                    message.setHasDeal(true);
                    DBInstance.saveMessage(message);
                } else {
                    // A new record is stored with id 0, the local receive time in milliseconds and
                    // the handled flag set.
                    pushMessage.setId(0);
                    pushMessage.setCreateLocateTime(System.currentTimeMillis());
                    pushMessage.setHasDeal(true);
                    DBInstance.saveMessage(pushMessage);
                }
            }
        }
    }
}
