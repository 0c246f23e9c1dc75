/*
 * Runs app-wide startup work and hosts a repeating task-pull loop driven by commands. When
 * created, it injects its two helpers, starts update, location, logging, network-monitor,
 * promotion and HTTP DNS setup, and puts itself in the foreground. Each start intent may carry an
 * integer command and an integer period in seconds: start replaces any loop with a new one, stop
 * removes it, and check restarts it only when the last pull is too old. The loop, the time of the
 * last pull and the in-flight flag are static fields on one shared Handler, so they outlive any
 * single service instance.
 */
package com.velvafen.mobile.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.receiver.UpdateReceiver;
import com.velvafen.mobile.android.utils.AlertUtil;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.IQRPromoteUtil;
import com.velvafen.mobile.android.utils.NotificationUtil;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.applog.v2.AppLogClient;
import com.velvafen.mobile.library.http.NetMonitor;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.AliHttpDNSUtils;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.FileUtil;

public class InitService extends Service {

    /**
     * Both helpers are filled by the application component's inject call in onCreate and stay null
     * until then.
     */
    IQRPromoteUtil qrPromoteUtil;
    IAssignUtils assignUtils;

    /**
     * Command codes read from ASSIGN_COMMAND_EXTRAS; an absent extra reads as 0, which matches no
     * case, so nothing happens.
     */
    public static final int ASSIGN_COMMAND_START = 1;

    public static final int ASSIGN_COMMAND_STOP = 2;

    public static final int ASSIGN_COMMAND_CHECK = 3;

    public static String ASSIGN_COMMAND_EXTRAS = "ASSIGN_COMMAND_EXTRAS";

    /**
     * Period in seconds used by the start and check commands; it defaults to 0 when absent.
     */
    public static String ASSIGN_DATA_EXTRAS = "ASSIGN_DATA_EXTRAS";

    /**
     * Wall-clock milliseconds at which the last pull began; 0 means no pull yet, so a check
     * command always restarts the loop.
     */
    static long lastTime = 0;

    static Handler mHandler = Container.getHandler();

    /**
     * The scheduled loop, or null when stopped; run() reposts whatever this field holds, and
     * stopPullHandler removes it by reference.
     */
    static Runnable runnable = null;

    /**
     * False while a pull is in flight; one of the pull listener's two callbacks sets it back to
     * true, so pulls never overlap.
     */
    static boolean requestble = true;

    /**
     * The intent carries no ASSIGN_COMMAND_EXTRAS, so starting it runs onCreate if needed but
     * sends no pull command.
     */
    public static Intent getLaunchIntent(Context context, boolean isOpen) {
        return new Intent(context, InitService.class)
                .putExtra("isOpen", isOpen);
    }

    private void startPullHandler(final int autoPulltime) {
        DevUtil.d("qw", autoPulltime + " auto");
        // Removing the old loop first keeps exactly one runnable scheduled, even when start is
        // sent twice.
        stopPullHandler();
        runnable = new Runnable() {

            @Override
            public void run() {
                DevUtil.d("qw", "轮循" + requestble);
                // Fires when at least autoPulltime - 1 seconds have passed since the last pull;
                // the one-second slack keeps handler jitter from skipping a cycle. With
                // autoPulltime 30, a run 29.4 s after the last pull still pulls. Without a city
                // code no pull is made and lastTime is not updated, so the next run tries again.
                if ((System.currentTimeMillis() - lastTime) / 1000 >= autoPulltime - 1 &&
                        requestble && !TextUtils.isEmpty(PhoneInfo.cityCode)) {
                    // The time is recorded when the pull begins, not when it ends, so the period
                    // counts from pull start.
                    lastTime = System.currentTimeMillis();
                    requestble = false;
                    assignUtils.pullTask(1, new IAssignUtils.OnPullListener() {

                        @Override
                        public void onSuccess() {
                            requestble = true;
                        }

                        @Override
                        public void onFiler() {
                            requestble = true;
                        }
                    }, 0);
                }

                // The next run is scheduled whether or not this run pulled; the delay is
                // autoPulltime * 1000 computed in int.
                mHandler.postDelayed(runnable, autoPulltime * 1000);
            }
        };

        // The first run is posted with no delay, so a start command can pull at once.
        mHandler.post(runnable);
    }

    private void stopPullHandler() {
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
            runnable = null;
        }
    }

    /**
     * Restarts only if more than autoPulltime seconds have passed: with 30, a last pull 45 s ago
     * gives 45 > 30 and restarts, while 20 s ago leaves the running loop alone.
     */
    private void checkPullHandler(int autoPulltime) {
        if ((System.currentTimeMillis() - lastTime) / 1000 > autoPulltime) {
            startPullHandler(autoPulltime);
        }
    }

    public InitService() {
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) System.out.println(AntilazyLoad.class);
    }

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public void onCreate() {
        super.onCreate();
        ((DadaApplication) getApplication()).getAppComponent().inject(this);
        UpdateReceiver.alertUpdate();
        AlertUtil.startLocationUpdate();
        assignUtils.toggleTaskAssignPull();

        AppLogClient.sendInstalledPackageAsyn("10003");
        AppLogClient.sendMockLocationLog();

        // Uses notification id 1000, the same id LocationService passes to startForeground.
        startForeground(1000, NotificationUtil.appNotification());
        FileUtil.picassoDiskCache(DadaApplication.getInstance());

        if (NetMonitor.getInstance().isOpen()) {
            NetMonitor.getInstance().start();
            // Passes 10000 when NetMonitor.getInstance().isSampled() is true, otherwise 0.
            NetMonitor.getInstance().reportFor(NetMonitor.getInstance().isSampled() ? 10000 : 0);
        }
        qrPromoteUtil.initNetPromote();

        //初始化httpdns 服务
        AliHttpDNSUtils.init(getApplicationContext());
    }

    /**
     * Leaves the static pull loop posted; only a stop command removes it.
     */
    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent with no extras, including a null intent, sends no command.
        if (intent != null && intent.getExtras() != null) {
            int assignCommand = intent.getExtras().getInt(ASSIGN_COMMAND_EXTRAS, 0);
            int assignData = intent.getExtras().getInt(ASSIGN_DATA_EXTRAS, 0);
            switch (assignCommand) {
                case ASSIGN_COMMAND_START:
                    startPullHandler(assignData);
                    break;
                case ASSIGN_COMMAND_STOP:
                    stopPullHandler();
                    break;
                case ASSIGN_COMMAND_CHECK:
                    checkPullHandler(assignData);
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


}
