/*
 * A developer menu for a debug build. showDialog lists every item in ITEMS in an AlertDialog and
 * sends each tap to a helper: switching the API or mp host, toggling mock mode, sample
 * notifications, crash and traffic log uploads, config and traffic listings, and launching test
 * screens. Host and mock changes are saved to preferences. Mock and API-host changes then restart
 * the app by starting ActivityMain in a cleared task and killing the current process, so static
 * host state is built again from the saved values.
 */
package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Process;
import android.text.TextUtils;
import android.widget.EditText;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityIntroduce;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.activity.ActivityNoticeAgain;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.delivery.home.debug.TestCustomLocationActivity;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.activity.base.DrawerToggleActivity;
import com.velvafen.mobile.delivery.user.auth.ActivityIdCert;
import com.velvafen.mobile.android.activity.jdorder.JDBarcodeCaptureV2;
import com.velvafen.mobile.android.activity.orderfilter.ActivityNewOrderFilterSetting;
import com.velvafen.mobile.android.activity.packagelist.jdorderset.ActivityJdCollectOrders;
import com.velvafen.mobile.android.activity.protocol.ActivityInsuranceProtocol;
import com.velvafen.mobile.android.activity.tiro.TiroHelper;
import com.velvafen.mobile.android.activity.welcome.ActivityNewWelcome;
import com.velvafen.mobile.android.di.BaseHostUrl;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.Confirm2ConfigRule;
import com.velvafen.mobile.delivery.pojo.CrashInfo;
import com.velvafen.mobile.delivery.pojo.UrgeOrderPushMessage;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.delivery.view.progressBar.TvSmoothProgressBar;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.library.http.ApiClient;
import com.velvafen.mobile.library.http.ApiRequester;
import com.velvafen.mobile.library.http.HostConfig;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.pojo.Config;
import com.velvafen.config.ConfigManager;
import com.velvafen.config.been.ConfigResult;
import com.velvafen.mobile.library.pojo.DailyTrafficStats;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.db.TrafficStatsDb;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.velvafen.mobile.library.utils.DebugUtil;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.velvafen.mobile.library.utils.UpgradeDownloadUtils;
import com.pelbeza.commons.progress.TranProgress;
import com.pelbeza.commons.tools.AppUtil;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DateUtil;
import com.pelbeza.commons.tools.TrafficStatsUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DadaDebugUtil {
    /**
     * Mock flag shared by this class. This initializer runs first, then the ITEMS initializer
     * below overwrites it with the saved "can_mock" preference when the class loads.
     */
    static boolean canMock = false;
    private static SoundPool voicePool;
    /**
     * Menu labels are built once, when the class initializes, so the mock state, hosts and city
     * code they show are those at load time. The process restart after a mock or host change is
     * what refreshes them. The order here must match the case numbers in showDialog, shifted by
     * one.
     */
    private static final String[] ITEMS = new String[]{
            "Mock 状态 ： " + ((canMock = SharedPreferencesHelper.getDefaultInstance().getBoolean("can_mock", false)) ? "开" : "关"),
            "切换api" + "(" + DadaApi.getApiHost() + ")", "切换mpapi" + "(" + HostConfig.getMpHost() + ")", "切换位置" + "(" + PhoneInfo.cityCode + ")",
            "悬浮框测试", "WebView测试", "下载框显示", "app upload", "扫码", "配置", "网络监控", "测试回复", "查看流量使用并上传", "语音电话测试", "崩溃日志上传",
            "UI规范", "集包取件", "OCR test2", "voice test", "test 2 Confirm", "体验单dialog", "交通", "埋点", "路由", "介绍页",
            "欢迎页", "保险"
    };

    /**
     * Each row tapped in the list is matched to an action by its index. The activity has to be a
     * DrawerToggleActivity because some actions call its refreshDadaDetail and
     * switchEasyBuriedView.
     */
    public static void showDialog(final DrawerToggleActivity activity) {
        new AlertDialog.Builder(activity).setTitle("测试工具")
                .setItems(ITEMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The menu is dismissed before the action runs, so any dialog the action
                        // opens appears on its own.
                        dialog.dismiss();
                        Intent intent;
                        // The index is shifted down by one, so the first row (mock, which 0) maps
                        // to case -1 and the second row ("切换api", which 1) maps to case 0. Rows
                        // whose shifted index has no case only dismiss the menu.
                        switch (which - 1) {
                            case 0:
                                showApiDialog(activity);
                                break;
                            case 1:
                                showMpDialog(activity);
                                break;
                            case 2:
                                showCustomLocationDialog(activity);
                                break;
                            case 3:
                                showUrgeOrderPushMessage(activity);
                                break;
                            case 4:
                                activity.startActivity(ActivityWebView.createIntent(activity,
                                        "file:///android_asset/activity.html"));
                                break;
                            case 5:
                                showUpgradeDownload(activity);
                                break;
                            // The "app upload" row sends the installed-package list, serialized as
                            // JSON, to the accumulated app log under type "10003".
                            case 6:
                                AppLogSender.setAccumulateLog("10003",
                                        JsonSerializer.toJson(AppUtil.getInstalledPackage(Container.getContext())));
                                break;

                            // The mock toggle flips the flag, saves it under "can_mock" and
                            // refreshes the activity. It then restarts ActivityMain in a cleared
                            // task and kills this process, so the new process reads the saved flag
                            // when this class initializes again.
                            case -1:
                                final SharedPreferencesHelper defaultInstance = SharedPreferencesHelper.getDefaultInstance();
                                DadaDebugUtil.canMock =  !DadaDebugUtil.canMock;
                                defaultInstance.putBoolean("can_mock", DadaDebugUtil.canMock);
                                activity.refreshDadaDetail(true);
                                Intent mainintent = new Intent(activity, ActivityMain.class);
                                mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(mainintent);
                                Process.killProcess(Process.myPid());
                                break;
                            case 7:
                                intent = JDBarcodeCaptureV2.getLaunchIntent(activity);
                                activity.startActivity(intent);
                                break;
                            case 8:
                                showConfigDialog(activity);
                                break;
                            case 11:
                                showTrafficStatsDialog(activity);
                                break;
                            case 13:
                                testCrashInfo();
                                break;
                            case 15:
                                intent = new Intent(activity,
                                        ActivityJdCollectOrders.class);
                                activity.startActivity(intent);
                                break;
                            case 16:
                                intent = new Intent(activity,
                                        ActivityIdCert.class);
                                // The ID-cert screen's result comes back to the activity with
                                // request code 1000.
                                activity.startActivityForResult(intent, 1000);
                                break;

                            case 17:
                                testVoice();
                                break;
                            case 18:
                                testConfirActivity(activity);
                                break;
                            case 19:
                                TiroHelper.getInstance().checkTiroNew(activity);
                                break;
                            case 20:
                                intent = new Intent(activity, ActivityNewOrderFilterSetting.class);
                                activity.startActivity(intent);
                                break;
                            case 21:
                                activity.switchEasyBuriedView();
                                break;
                            case 22:
                                intent = ActivityWebView.createIntent(activity,
                                        "file:///android_asset/schame-test.html");
                                activity.startActivity(intent);
                                break;
                            case 23:
                                intent = ActivityIntroduce.getLaunchIntent(activity);
                                activity.startActivity(intent);
                                break;
                            case 24:
                                intent = new Intent(activity, ActivityNewWelcome.class);
                                activity.startActivity(intent);
                                break;
                            case 25:
                                intent = ActivityInsuranceProtocol.newIntent(activity, 1, HostConfig.getInsuranceUrl());
                                activity.startActivity(intent);
                                break;
                        }
                    }

                    // Shows a TranProgress with a smooth bar and fakes an upload by posting one
                    // Runnable seven times at rising delays. The finish listener then closes the
                    // dialog with a success message.
                    private void showSmoothProgressBar() {
                        final TranProgress progress = new TranProgress(activity);
                        final TvSmoothProgressBar bar = new TvSmoothProgressBar(activity);
                        progress.setMessage("正在上传...");
                        progress.addProgressView(bar);
                        progress.setProgressBar(bar);
                        progress.showProgress();
                        bar.setOnFinishListener(new TvSmoothProgressBar.OnProgressFinishListener() {

                            @Override
                            public void onFinish() {
                                progress.finishDismiss("上传成功了", null, null);
                            }
                        });
                        // One Runnable instance is posted every time, so sendCount is shared and
                        // counts up 1 to 7 across the posts, which run in delay order on the
                        // handler.
                        Runnable task = new Runnable() {

                            int sendCount = 1;

                            @Override
                            public void run() {
                                // Float division avoids integer truncation to 0: sendCount 1 gives
                                // 14, 4 gives 57, and the seventh run gives exactly 100.
                                int rate = (int) (sendCount / 7f * 100f);
                                progress.setProgress(rate);
                                sendCount++;
                            }
                        };

                        Container.getHandler().postDelayed(task, 700);
                        Container.getHandler().postDelayed(task, 1400);
                        Container.getHandler().postDelayed(task, 2040);
                        Container.getHandler().postDelayed(task, 2800);
                        Container.getHandler().postDelayed(task, 3499);
                        Container.getHandler().postDelayed(task, 4199);
                        Container.getHandler().postDelayed(task, 4893);
                    }
                }).create().show();
    }

    /**
     * Opens ActivityNoticeAgain for a fresh, default Confirm2ConfigRule with the given slide
     * animations.
     */
    static void testConfirActivity(DrawerToggleActivity activity) {
        BaseToolbarActivity.startActivityWithAnim(activity, ActivityNoticeAgain.getStartIntentWithCancel(activity, new Confirm2ConfigRule(), false), R.anim.slide_in_bottom, R.anim.slide_in_top);
    }

    /**
     * Uses a single-stream SoundPool on the music stream. The load-complete callback plays the
     * loaded sample.
     */
    static void testVoice() {
        // Releases the pool from any earlier test before creating a new one, so repeated taps do
        // not keep old pools and their native resources alive.
        if (voicePool != null) {
            voicePool.release();
        }
        SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        voicePool = soundPool;
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Status 0 means the sample loaded. It is then played once at full left and right
                // volume, priority 0, no loop (0) and normal rate (1).
                if (status == 0) {
                    soundPool.play(sampleId, 1, 1, 0, 0, 1);
                }
            }
        });
        // Loading is asynchronous. Playback happens only in the listener above, never directly
        // after this call.
        soundPool.load(Container.getContext(), R.raw.voice_assign_notice_2, 0);

    }

    /**
     * Builds and logs a CrashInfo from a real NullPointerException, to check the crash-log upload
     * path.
     */
    static void testCrashInfo() {


        try {
            // deliberately throws to produce a crash report
            String test = null;
            int length = test.length();
        } catch (Throwable e) {
            // currentThrowable starts as the caught exception and only moves to a cause that has a
            // non-empty stack trace. This keeps the class, method and line fields filled when
            // deeper causes lack frames.
            Throwable currentThrowable = e;
            String message = e.getClass().getName();

            Throwable parent = e;
            // Walks the full cause chain, so message ends as the class name of the deepest cause.
            // For this NullPointerException there is no cause, so message stays its class name.
            while (parent.getCause() != null) {
                parent = parent.getCause();
                if (parent.getStackTrace() != null && parent.getStackTrace().length > 0) {
                    currentThrowable = parent;
                }
                String parentMessage = parent.getClass().getName();
                // An empty class name falls back to the previous message, so the message is never
                // replaced by an empty string.
                if (TextUtils.isEmpty(parentMessage)) parentMessage = message;
                message = parentMessage;
            }

            CrashInfo crashInfo = new CrashInfo();
            crashInfo.setMessage(message);
            crashInfo.setDetail(currentThrowable.toString());
            // The first stack frame, the throw site, supplies the class, method and line. Without
            // frames these fields stay unset.
            if (currentThrowable.getStackTrace().length > 0) {
                StackTraceElement stack = currentThrowable.getStackTrace()[0];
                crashInfo.setClassName(stack.getClassName());
                crashInfo.setMethod(stack.getMethodName());
                crashInfo.setLine(stack.getLineNumber()+"");
            }
            crashInfo.setUpload(false);
            // The time is stored in seconds, not milliseconds.
            crashInfo.setTime(System.currentTimeMillis() / 1000L);
            if (crashInfo != null) {
                ChainMap chainMap = ChainMap.create("crashInfo", crashInfo);
                List<Object> maps = new ArrayList<Object>();
                maps.add(chainMap.map());
                // The log is one JSON array holding a single map with key "crashInfo", sent under
                // type "10125".
                AppLogSender.setAccumulateLog("10125", JsonSerializer.toJson(maps));
            }
        }

    }

    /**
     * Persists traffic counters, lists every stored daily record from time 0 to now, starts the
     * debug upload and shows one row per day.
     */
    static void showTrafficStatsDialog(DrawerToggleActivity activity) {
        // Runs before the query, so anything it writes to TrafficStatsDb is included in the rows.
        TrafficStatsUtils.getInstance().persistent();
        List<DailyTrafficStats> statses = TrafficStatsDb.query(0L, new Date().getTime());
        CharSequence[] items = new CharSequence[statses.size()];
        for (int i = 0; i < statses.size(); i++) {
            DailyTrafficStats stats = statses.get(i);
            // Integer division truncates to whole kilobytes: 1500 bytes shows as 1 kb. The total
            // adds these truncated values.
            long rx = stats.getUidRxBytes() / 1024;
            long tx = stats.getUidTxBytes() / 1024;
            // An empty query result gives an empty array, and the dialog then shows no rows.
            items[i] = DateUtil.FORMAT6.format(new Date(stats.getTime())) + " rx: " + rx + "kb tx: " + tx + "kb total : " + (rx + tx);
        }
        TrafficStatsUtils.getInstance().debugUploadTrafficStats();

        new AlertDialog.Builder(activity).setItems(items, null).create().show();
    }

    /**
     * Lists each config entry from ConfigManager as name=value. The dialog has no click handler,
     * so it only shows the values.
     */
    static void showConfigDialog(DrawerToggleActivity activity) {
        List<ConfigResult.ResultBean> configs = ConfigManager.getInstance().getConfigs();
        // A null config list shows nothing at all. An empty list shows an empty dialog.
        if (configs != null) {
            CharSequence[] items = new CharSequence[configs.size()];
            for (int index = 0; index < configs.size(); index++) {
                ConfigResult.ResultBean config = configs.get(index);
                items[index] = config.getParamName() + "=" + config.getParamValue();
            }
            new AlertDialog.Builder(activity).setItems(items, null).create().show();
        }
    }

    /**
     * Starts the upgrade download flow for a fixed test URL through a dialog-style command, so the
     * download dialog can be checked.
     */
    static void showUpgradeDownload(DrawerToggleActivity activity) {
        String url = "http://downloads.example/pkg-new.signed2.apk";
        UpgradeDownloadUtils.DownloadCommand command = UpgradeDownloadUtils.DownloadCommandFactory.createDialogCommand(url, activity, "测试发单", true);
        UpgradeDownloadUtils.getInstance().sendDownloadCommand(command);
    }

    /**
     * Builds a sample urge-order message with fixed title, address and IDs and shows it as an
     * UrgeOrderNotification.
     */
    static void showUrgeOrderPushMessage(DrawerToggleActivity activity) {
        UrgeOrderPushMessage msg = new UrgeOrderPushMessage();
        msg.setTitle("催单提醒");
        msg.setAddress("测试路100号");
        msg.setMsgId(1123444);
        msg.setOrderId(20485738L);
        // The order_id in this URL matches the orderId set above, so the link and the message
        // refer to the same order.
        msg.setUrl("dada://urging_order_message/?order_id=20485738");
        UrgeOrderNotification notification = new UrgeOrderNotification(activity);
        notification.show(msg);
    }

    /**
     * The dialog is titled with the current API host and lists BaseHostUrl.API_HOST. The first
     * entry opens a custom-host prompt, and any other entry is saved and the app restarts at once.
     */
    static void showApiDialog(final DrawerToggleActivity activity) {
        final String[] titles = BaseHostUrl.API_HOST;
        new AlertDialog.Builder(activity).setTitle(DadaApi.getApiHost())
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The API state is cleared, the user is logged out and the requester and
                        // client are reset as soon as a row is tapped. This happens before the
                        // custom prompt is shown or confirmed.
                        DadaApi.clear();
                        User.logout(activity, true);

                        ApiRequester.reset();
                        ApiClient.reset();
                        SharedPreferences.Editor editor = DebugUtil.apiPreferences.edit();
                        switch (which) {

                            // Index 0 asks for a host, prefilled with the current one. Confirming
                            // saves the text both as "dev_api_host" and as "custom_base_host",
                            // then restarts.
                            case 0:
                                final EditText text = new EditText(activity);
                                text.setText(DadaApi.getApiHost());
                                new AlertDialog.Builder(activity)
                                        .setTitle("请输入api地址").setView(text)
                                        .setPositiveButton("确定",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        SharedPreferences.Editor editor = DebugUtil.apiPreferences.edit();
                                                        String value = text.getText().toString();
                                                        editor.putString("dev_api_host", value);
                                                        editor.apply();
                                                        SharedPreferencesHelper.getDefaultInstance().putString("custom_base_host", value);
                                                        // This which is the positive button's value,
                                                        // DialogInterface.BUTTON_POSITIVE (-1), not the row
                                                        // index. So a custom host is stored under
                                                        // "base_host" as -1.
                                                        restartApp(activity, which);
                                                    }
                                                }).create().show();
                                break;

                            default:
                                // A preset host is saved by its text, and its row index goes to
                                // restartApp as the "base_host" value.
                                editor.putString("dev_api_host", titles[which]);
                                editor.apply();
                                restartApp(activity, which);
                                break;
                        }
                    }
                }).create().show();
    }

    /**
     * Saves the chosen host index, refreshes the activity and updates DadaApi's host. It then
     * starts ActivityMain as a new, cleared task and kills this process, so everything starts
     * again with the saved host settings.
     */
    static void restartApp(DrawerToggleActivity activity, int which) {
        SharedPreferencesHelper.getDefaultInstance().putInteger("base_host", which);
        activity.refreshDadaDetail(true);
        DadaApi.updateApiHost();
        Intent mainintent = new Intent(activity, ActivityMain.class);
        mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(mainintent);
        Process.killProcess(Process.myPid());
    }

    /**
     * Like showApiDialog but for the mp host: it only writes "dev_mp_api_host". It does not reset
     * clients, log out or restart, so no new host is used until the app restarts.
     */
    static void showMpDialog(final DrawerToggleActivity activity) {
        final String[] titles = new String[]{
                "自定义",
                "https://mp.example",
                "https://mp.dev.example",
                "https://mp.qa.example"
        };
        new AlertDialog.Builder(activity).setTitle(HostConfig.getMpHost())
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The first row opens the custom-host prompt, and the other rows save
                        // their own text straight away.
                        SharedPreferences.Editor editor = DebugUtil.apiPreferences.edit();
                        switch (which) {

                            case 0:
                                final EditText text = new EditText(activity);
                                // The prompt is prefilled with the current mp host.
                                text.setText(HostConfig.getMpHost());
                                new AlertDialog.Builder(activity)
                                        .setTitle("请输入mp地址").setView(text)
                                        .setPositiveButton("确定",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        SharedPreferences.Editor editor = DebugUtil.apiPreferences.edit();

                                                        // Saves whatever text is in the prompt as the mp
                                                        // host when the positive button is pressed.
                                                        editor.putString("dev_mp_api_host", text.getText().toString());
                                                        editor.apply();
                                                    }
                                                }).create().show();
                                break;

                            default:
                                editor.putString("dev_mp_api_host", titles[which]);
                                editor.apply();
                                break;
                        }
                    }
                }).create().show();
    }

    /**
     * Opens the test location screen directly (no dialog), starting it at the current PhoneInfo
     * coordinates.
     */
    static void showCustomLocationDialog(Activity activity) {
        activity.startActivity(TestCustomLocationActivity.createIntent(activity, PhoneInfo.lat, PhoneInfo.lng));
    }
}
