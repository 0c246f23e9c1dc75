/*
 * Turns push traffic for a logged-in user into app actions. It starts the Getui SDK and binds its
 * stored client id to the user's account on the server, retrying the bind a bounded number of
 * times. Each incoming payload is parsed and checked against a hash of its type, title and
 * content; a mismatch drops it. A payload that passes is dispatched on its message type to a
 * notification, an alert screen, a local broadcast, a delayed dialog, a task pull, a service start
 * or a log upload. State shared between calls lives in static fields: the bind retry budget that
 * startPushService sets before calling registerPush, and the time of the last successful bind.
 */
package com.velvafen.mobile.android.receiver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.PowerManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityAlert;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.delivery.user.auth.ActivityIdCert;
import com.velvafen.mobile.android.activity.welcome.ActivityNewWelcome;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.http.RestClientV1_0New;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.delivery.pojo.UrgeOrderPushMessage;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.delivery.common.router.RouterManagerActivity;
import com.velvafen.mobile.android.pojo.RouterMessage;
import com.velvafen.mobile.android.rxserver.BaseSubscriber2;
import com.velvafen.mobile.android.rxserver.RetrofitManager;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.velvafen.mobile.android.service.GeTuiIntentService;
import com.velvafen.mobile.delivery.push.getui.GetuiPushService;
import com.velvafen.mobile.android.service.HandleMessageService;
import com.velvafen.mobile.android.utils.DadaRouter;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.NotificationUtil;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.mobile.library.http.ApiClient;
import com.velvafen.mobile.library.http.UrlHelper;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.mobile.library.netty.model.TransPack;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.pojo.PushMessage;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.pojo.SignatureInfoV2;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.exception.BaseException;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.tools.BaseAsyncTask;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.json.JSONObject;
import org.reactivestreams.Subscriber;

import retrofit.RetrofitError;

/**
 * Holds only static members and is never instantiated here, so callers reach every entry point
 * through the class name.
 */
public class PushMessageHandler {
    private static final String TAG = "pushService";
    private static final String gu_MASTERSECRET = "YOUR_GETUI_MASTER_SECRET";
    /**
     * Provider codes sent with the server bind call; registerPush sends PROVIDER_GT. They are
     * public static but not final, so any caller can reassign them.
     */
    public static int PROVIDER_BD = 1;
    public static int PROVIDER_XG = 2;
    public static int PROVIDER_AP = 3;
    public static int PROVIDER_XM = 4;
    public static int PROVIDER_GT = 5;
    /**
     * registerTime is the epoch-millisecond time of the last successful bind, written in
     * registerPush's onOk; it stays 0 until one succeeds.
     */
    public static long registerTime = 0;
    public static long unregisterTime = 0;
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static long intertime = 60 * 60 * 1000;
    private static final String xmAppId = "YOUR_XM_APP_ID";
    private static final String xmAppKey = "YOUR_XM_APP_KEY";

    /**
     * Builds the account id sent with the bind and with the failure log: "" when logged out,
     * otherwise an environment prefix plus the user id, e.g. user id 123 gives "online_123" online
     * and "dev_123" otherwise.
     */
    public static String getAccountId() {
        if (!User.isLogin())
            return "";

        else if (DadaApi.isOnline())
            return "online_" + User.get().getUserid();

        else
            return "dev_" + User.get().getUserid();
    }

    /**
     * Returns null when logged out, otherwise the stored Getui client id. The ctx argument is not
     * read.
     */
    public static String getPushToken(Context ctx) {
        if (!User.isLogin())
            return null;

        // The fallback here is a single space, unlike the "" fallback in startPushService, so an
        // absent key yields a non-empty value from this method.
        String regId = SharedPreferencesHelper.getDefaultInstance().getString(
                "getui_client_id", " ");
        return regId;
    }

    /**
     * Registers MiPush on a Xiaomi ROM with the app's MiPush id and key; the reg id comes back to
     * DadaXiaomiMessageReceiver, which binds it with PROVIDER_XM.
     */
    public static void init(Context context) {
        // MiPush is registered only on MIUI; other ROMs skip it entirely.
        if (com.pelbeza.commons.tools.AndroidUtils.isMIUI()) {
            com.xiaomi.mipush.sdk.MiPushClient.registerPush(context, xmAppId, xmAppKey);
        }
    }

    /**
     * Does nothing when logged out. Otherwise it starts the Getui SDK with GetuiPushService, turns
     * push on and registers GeTuiIntentService for SDK events, then binds any client id already
     * stored from an earlier session.
     */
    public static void startPushService(Context context) {
        if (User.isLogin()) {
            try {
                PushManager.getInstance().initialize(context, GetuiPushService.class);
                PushManager.getInstance().turnOnPush(context);
                PushManager.getInstance().registerPushIntentService(context, GeTuiIntentService.class);
                String getClientId = SharedPreferencesHelper.getDefaultInstance().getString(
                        "getui_client_id", "");
                DevUtil.d(TAG, getClientId);
                // With no stored client id, no bind happens from this call.
                if (!TextUtils.isEmpty(getClientId)) {
                    // The budget must be reset before registerPush because that method decrements
                    // first. With 3: attempt one leaves 2, a failure retries and leaves 1, another
                    // leaves 0, and a third failure finds 0 and logs instead, so three requests at
                    // most.
                    retryBindTimes = 3;
                    registerPush(getClientId);
                }
            } catch (Throwable e) {
                // Any Throwable from the SDK or the preference read is only printed, so a push
                // setup failure does not propagate to the caller.
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by every bind attempt and never reset by registerPush itself. A call made without
     * setting it first starts from its default 0, drops to -1 and logs on the first failure
     * without retrying.
     */
    static int retryBindTimes;

    /**
     * Sends the provider code, account id, Getui client id and device id to the server. Each
     * failure path re-enters this method until retryBindTimes runs out.
     */
    public static void registerPush(final String clientId) {
        retryBindTimes--;
        DadaApi.pushClientV1_0().xgRegistCallbackV2(PROVIDER_GT, getAccountId(), clientId,
                PhoneInfo.uniqueDeviceId, new ResponseCallback() {
                    @Override
                    public void onOk(ResponseBody res) {
                        DevUtil.d(TAG, "个推回调成功了");
                        // Records the successful bind time in registerTime.
                        registerTime = new Date().getTime();
                    }

                    @Override
                    public void onFailed(ResponseBody res) {
                        super.onFailed(res);
                        // Server-reported failure: retry while budget remains, otherwise record an
                        // accumulated log entry carrying the account id.
                        if (retryBindTimes > 0)
                            registerPush(clientId);
                        else
                            AppLogSender.setAccumulateLog("33211", getAccountId());// 记录日志
                    }

                    @Override
                    protected void onError(RetrofitError error) {
                        super.onError(error);
                        // Transport errors follow the same retry-then-log rule as server failures.
                        if (retryBindTimes > 0)
                            registerPush(clientId);
                        else
                            AppLogSender.setAccumulateLog("33211", getAccountId());// 记录日志
                    }

                });
    }

    /**
     * The TAG parameter shadows the class constant, so the debug logs inside use the caller's tag.
     * Any Throwable in parsing or dispatch is caught at the end, so one bad payload cannot break
     * the push receiver.
     */
    public static void onMessageReceive(final Context context, String messsage, String TAG) {
        try {
            final PushMessage pushMessage = JsonSerializer.fromJson(messsage, PushMessage.class);
            // The hash input is the type, title and content joined as text; type 1, title "A" and
            // content "B" hash the string "1AB". It is compared with the payload's hashVal.
            String verify = HttpInterceptor.getHash(pushMessage.getMessageType() + pushMessage.getMessageTitle() + pushMessage.getMessageContent(), Container.getContext());
            boolean boolean_verify = verify.equals(pushMessage.getHashVal());
            DevUtil.d("qw", messsage + " verify=" + boolean_verify);

            // Unverified messages are dropped silently, before any type is looked at.
            if (!boolean_verify)
                return;
            switch (pushMessage.getMessageType()) {
                case 1:
                    // New-order pushes respect the user's "setting_order_notification" preference,
                    // which counts as on when never set.
                    boolean isopen = SharedPreferencesHelper.getDefaultInstance()
                            .getBoolean("setting_order_notification", true);
                    if (isopen) {
                        DevUtil.d(TAG, "3");
                        NotificationUtil.showTakeOrderNotification(pushMessage.getMessageTitle(),
                                pushMessage.getMessageContent(), context, pushMessage.getPushId());
                    }
                    break;
                // Types 10 and 20 share the order-detail notification.
                case 10:
                case 20:
                    NotificationUtil.showOrderDetailNotification(pushMessage, null, context);
                    break;
                case 4:
                    // Tapping opens the welcome screen; the source_from and push_id extras mark
                    // that the launch came from this push.
                    Intent info = new Intent(context, ActivityNewWelcome.class);
                    info.putExtra("source_from", "from_notification");
                    info.putExtra("push_id", pushMessage.getPushId());
                    NotificationUtil.showCommonMsgNotification(pushMessage.getMessageTitle(),
                            pushMessage.getMessageContent(), null, context, info);
                    break;
                case 14:
                    // Config refresh only, with no user-visible effect; 60 * 1000 = 60,000 is
                    // passed through.
                    ConfigUtil.updateConfigs(60 * 1000);
                    break;
                case 5:
                    // For type 5 the content field is itself JSON carrying the icon, body text and
                    // target URL.
                    final PushMessage.UrlContent urlContent = JsonSerializer.fromJson(pushMessage.getMessageContent(), PushMessage.UrlContent.class);
                    final String icon = urlContent.getIcon();
                    if (!TextUtils.isEmpty(icon)) {
                        // The icon download runs off the main thread. An IOException leaves the
                        // bitmap null, and onPostWork then shows the same notification without an
                        // image.
                        new BaseAsyncTask<Void, Void, Bitmap>() {

                            @Override
                            protected Bitmap workInBackground(Void... params) {
                                Bitmap s = null;
                                try {
                                    s = Picasso.with(context).load(icon).get();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return s;
                            }

                            @Override
                            protected void onPostWork(Bitmap s) {
                                if (s != null) {
                                    NotificationUtil.showOpenUrlNotification(pushMessage.getMessageTitle(),
                                            urlContent.getContent(), urlContent.getUrl(), pushMessage.getPushId(), s, context);
                                } else {
                                    NotificationUtil.showOpenUrlNotification(pushMessage.getMessageTitle(),
                                            urlContent.getContent(), urlContent.getUrl(), pushMessage.getPushId(), null, context);
                                }
                            }
                        }.exec();
                        // Returning here keeps the no-icon notification below from also showing
                        // while the download is in flight.
                        return;
                    }
                    NotificationUtil.showOpenUrlNotification(pushMessage.getMessageTitle(), urlContent.getContent(),
                            urlContent.getUrl(), pushMessage.getPushId(), null, context);
                    return;
                case 15:
                    // For type 15 the content is JSON with a numeric status and a messageInfo text
                    // that becomes the notification body.
                    JSONObject statusContent = new JSONObject(pushMessage.getMessageContent());
                    int status = statusContent.optInt("status");
                    String statusInfo = statusContent.optString("messageInfo");
                    Intent statusIntent = new Intent();
                    switch (status) {
                        // Statuses 1 and 4 open ID certification, 2 opens the transporter page in
                        // a web view, 3 and 5 open the main screen, and 6 opens the city user
                        // page. Any other status keeps a blank intent.
                        case 1:
                        case 4:
                            statusIntent.setClass(context, ActivityIdCert.class);
                            break;
                        case 2:
                            statusIntent = ActivityWebView.createIntent(context,
                                    UrlHelper.buildTransporterUrl(Transporter.get().getId()));
                            break;
                        case 3:
                        case 5:
                            statusIntent.setClass(context, ActivityMain.class);
                            // For statuses 3 and 5 the body is cleared, so the notification shows
                            // only the title.
                            statusInfo = "";
                            break;
                        case 6:
                            statusIntent = ActivityWebView.createIntent(context,
                                    UrlHelper.buildCityUserUrl(PhoneInfo.cityId, User.get().getUserid(), 5));
                            break;
                        default:
                            break;
                    }
                    // Flags and extras are applied after the switch because cases 2 and 6 replace
                    // statusIntent with a new object.
                    statusIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    statusIntent.putExtra("source_from", "from_notification");
                    statusIntent.putExtra("push_id", pushMessage.getPushId());
                    NotificationUtil.showCommonMsgNotification(pushMessage.getMessageTitle(), statusInfo,
                            null, context, statusIntent);
                    // A status change also triggers the same config refresh as type 14.
                    ConfigUtil.updateConfigs(60 * 1000);
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 12:
                    // Types 6, 7, 8, 9 and 12 open ActivityAlert directly, built from the whole
                    // push message, with a centered fade.
                    BaseToolbarActivity.startActivityWithAnim(context,
                            ActivityAlert.createIntent(context, pushMessage),
                            R.anim.fade_in_center, R.anim.fade_out_center);
                    break;
                case 17:
                    Intent refreshNotice = new Intent();
                    // In-process broadcast only; receivers registered with LocalBroadcastManager
                    // for "update_notice" get it. A send failure is caught here so the case still
                    // completes.
                    refreshNotice.setAction("update_notice");
                    try {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(refreshNotice);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 16:
                    // The insurance dialog is posted with a delay read from the
                    // "insurance_delayed" config, 1500 ms by default.
                    Container.getHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            int transporterId = AwsomeDaemonService.getId();
                            // A transporter id of 0 means nothing is shown.
                            if (transporterId == 0) {
                                return;
                            }
                            // The opt-out flag is per transporter, e.g. id 42 uses key
                            // "sp_auto_insurance42", so another transporter on the same device
                            // still sees the dialog.
                            final String spAutoInsuranceKey = "sp_auto_insurance" + transporterId;
                            boolean existSpKeySendShowAlertDialog = SharedPreferencesHelper
                                    .getDefaultInstance().getBoolean(spAutoInsuranceKey, false);
                            if (existSpKeySendShowAlertDialog) {
                                return;
                            } else {
                                View view = LayoutInflater.from(context).inflate(
                                        R.layout.custom_view_insurance, null);
                                final CheckBox checkBox = (CheckBox) view
                                        .findViewById(R.id.checkBox);

                                // The dialog is attached to the top activity from the lifecycle
                                // tracker, since a dialog needs an activity window; the custom
                                // view itself is inflated from the receiver's context.
                                new MultiDialogView.Builder(
                                        DadaApplication.getInstance().getActivityLifecycle().getTopContext(),
                                        MultiDialogView.Style.Alert, 4,
                                        "haveBuyedInsurance")
                                        .setTitle(pushMessage.getMessageTitle())
                                        .setMessage(
                                                pushMessage.getMessageContent())
                                        .setOtherTitles(new String[]{context.getString(R.string.i_know)})
                                        .setCustomView(view)
                                        .setOnItemClickListener2(new DialogItemClickListener() {
                                            @Override
                                            public void onDialogItemClick(Object object, int which) {
                                                // The only button is index 0, "i_know". Pressing it
                                                // with the checkbox ticked stores the flag, so later
                                                // type 16 pushes return early for this transporter.
                                                switch (which) {
                                                    case 0:
                                                        if (checkBox.isChecked()) {
                                                            SharedPreferencesHelper
                                                                    .getDefaultInstance()
                                                                    .putBoolean(spAutoInsuranceKey, true);
                                                        }
                                                        break;
                                                }
                                            }
                                        })
                                        .build()
                                        .setCancelable(true)
                                        .show();
                            }
                        }
                    }, ConfigUtil.getIntParamValue("insurance_delayed", 1500));
                    break;
                case 22:
                    Intent intent = new Intent();
                    intent.setClass(context, RouterManagerActivity.class);
                    // For type 22 the content is a RouterMessage. RouterManagerActivity receives
                    // its router URI and toolbar flag, and its messageInfo becomes the body.
                    RouterMessage commonContent = JsonSerializer.fromJson(pushMessage.getMessageContent(),
                            RouterMessage.class);
                    intent.putExtra("router_uri", commonContent.getRouterURI());
                    intent.putExtra("router_use_toorbar_in_webview", commonContent.getUseToolbarInWebView());
                    NotificationUtil.showCommonMsgNotification(pushMessage.getMessageTitle(), commonContent.getMessageInfo(),
                            null, context, intent);
                    break;
                case 24:
                    // Type 24 shows the alert screen only while the app is in the foreground;
                    // otherwise it falls back to the order-detail notification.
                    if (PhoneInfo.isForeGround) {
                        BaseToolbarActivity.startActivityWithAnim(context,
                                ActivityAlert.createIntent(context, pushMessage),
                                R.anim.fade_in_center, R.anim.fade_out_center);
                    } else
                        NotificationUtil.showOrderDetailNotification(pushMessage, null, context);
                    break;
                case 23:
                    // Three nested parses: the content becomes a RouterMessage, its messageInfo
                    // becomes a TransPack, and that pack's transData actionData becomes a JSON
                    // object holding taskId.
                    com.alibaba.fastjson.JSONObject data = JSON.parseObject(JsonSerializer.fromJson(JsonSerializer.fromJson(pushMessage
                            .getMessageContent(), RouterMessage.class).getMessageInfo(), TransPack.class)
                            .getTransData().getActionData());
                    // orderId stays 0 when the action data parses to null.
                    int orderId = 0;
                    if (data != null) {
                        orderId = data.getInteger("taskId");
                    }
                    //拉取指定任务
                    DadaApplication.getInstance().getAssignUtils().pullTask(2, new IAssignUtils.OnPullListener() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFiler() {
                        }
                    }, orderId);
                    break;
                case 21:
                    // For type 21 the content is an UrgeOrderPushMessage. The push title is copied
                    // into it before it is handed to HandleMessageService as the "urge_message"
                    // extra under start code 1.
                    UrgeOrderPushMessage message = JSON.parseObject(pushMessage.getMessageContent(),
                            UrgeOrderPushMessage.class);
                    message.setTitle(pushMessage.getMessageTitle());
                    Intent serviceIntent = HandleMessageService.getStartIntent(context, 1);
                    serviceIntent.putExtra("urge_message", message);
                    context.startService(serviceIntent);

                    PowerManager powerManager = (PowerManager) context.getApplicationContext()
                            .getSystemService(Context.POWER_SERVICE);
                    // The service is started on every urge push; the extra notification is added
                    // only while the screen is off.
                    if (!powerManager.isScreenOn()) {
                        Intent startIntent = DadaRouter.getInstance()
                                .getLaunchIntent(context, message.getUrl()+"&msg_id="+message.getMsgId());
                        NotificationUtil.showCommonMsgNotification(pushMessage.getMessageTitle(),
                                pushMessage.getMsgBody(), null, context, startIntent);
                    }
                    break;
                case 99:
                    //收到上传log的消息
                    try {
                        JSONObject jsonObject1 = new JSONObject(pushMessage.getMessageContent());
                        // Type 99 names a file to upload from the DADALog folder on external
                        // storage.
                        final String fileName = jsonObject1.optString("fileName");
                        final String filePath = Environment.getExternalStorageDirectory()
                                + File.separator + "DADALog" + File.separator + fileName;
                        File logDir = new File(Environment.getExternalStorageDirectory(), "DADALog");
                        // An empty name, or one that resolves outside DADALog (such as
                        // "../other"), ends the case without any upload.
                        if (TextUtils.isEmpty(fileName) || !isInsideFolder(logDir, new File(filePath)))
                            break;
                        // The upload signature is fetched on the web scheduler. Nothing is emitted
                        // when the response is not OK, so the upload consumer does not run.
                        Observable.create(new ObservableOnSubscribe<SignatureInfoV2>() {
                            @Override
                            public void subscribe(ObservableEmitter<SignatureInfoV2> emitter) throws Exception {
                                ResponseBody res = ApiClient.getApi().signFileV2("log");
                                if (res.isOk())
                                    emitter.onNext(res.getContentAs(SignatureInfoV2.class));
                            }
                        }).subscribeOn(RxSchedulers.web()).subscribe(new Consumer<SignatureInfoV2>() {
                            @Override
                            public void accept(SignatureInfoV2 signatureInfo) throws Exception {
                                // logUrl stays "" unless one of the two uploads succeeds.
                                String logUrl = "";
                                // A useful value of 0 or 1 tries Upyun first and falls back to
                                // Qiniu; any other value reverses the order.
                                if (signatureInfo.getUseful() == 1 || signatureInfo.getUseful() == 0){
                                    SignatureInfoV2.Upyun upyun = signatureInfo.getUpyun();
                                    if (ApiClient.uploadToUpyun(upyun, filePath))
                                        logUrl = upyun.getUrl();
                                    if (TextUtils.isEmpty(logUrl)){
                                        SignatureInfoV2.Qiniu qiniu = signatureInfo.getQiniu();
                                        if (ApiClient.uploadToQiniu(qiniu, filePath))
                                            logUrl = qiniu.getUrl();
                                    }
                                } else {
                                    SignatureInfoV2.Qiniu qiniu = signatureInfo.getQiniu();
                                    if (ApiClient.uploadToQiniu(qiniu, filePath))
                                        logUrl = qiniu.getUrl();
                                    if (TextUtils.isEmpty(logUrl)){
                                        SignatureInfoV2.Upyun upyun = signatureInfo.getUpyun();
                                        if (ApiClient.uploadToUpyun(upyun, filePath))
                                            logUrl = upyun.getUrl();
                                    }
                                }

                                // The server is told about the log only when an upload produced a
                                // URL. The report carries the transporter id, the file name and
                                // that URL.
                                if (!TextUtils.isEmpty(logUrl)){
                                    RetrofitManager
                                            .getInstance(RestClientV1_0New.class)
                                            .create(RestClientV1_0New.class)
                                            .uploadXLog(ChainMap.<String, Object>create("transporter_id", AwsomeDaemonService.getId())
                                                    .put("error_log_name", fileName)
                                                    .put("error_log_url", logUrl).map())
                                            .onErrorResumeNext(new Flowable<ResponseBody>() {
                                                @Override
                                                protected void subscribeActual(Subscriber<? super ResponseBody> s) {
                                                    s.onError(new BaseException("upload error"));
                                                }
                                            }).subscribeWith(new BaseSubscriber2<ResponseBody>() {
                                        @Override
                                        public void onSuccess(ResponseBody body) {
                                        }
                                    });
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors from the signature request or from the upload consumer
                                // land here and are only printed.
                                throwable.printStackTrace();
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            // Catches everything from parsing through dispatch, including JSON errors in the
            // nested content fields, and logs a parse-failure message under "zqt".
            e.printStackTrace();
            DevUtil.d("zqt", "解析推送消息失败！格式错误");
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * separator appended to the folder path stops a sibling such as "DADALogX/a.log" from passing
     * the prefix test for "DADALog".
     */
    private static boolean isInsideFolder(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Only turns Getui push off on the device, and only if it is currently on; no server unbind is
     * sent from here.
     */
    public static void unregisterPush(Context context) {
        if (PushManager.getInstance().isPushTurnedOn(context)) {
            PushManager.getInstance().turnOffPush(context);
        }
    }
}
