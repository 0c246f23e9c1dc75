/*
 * Sets up the app at process start. attachBaseContext installs multidex. onCreate then starts
 * shared services, but only in the process whose name has no colon. Every process that gets past
 * the multidex check then refreshes the API host and builds the Dagger app component. Other code
 * reaches everything through the static instance: the API getters, an activity component built on
 * first use, the activity stack and a single order handler. The class also acts as the XLog proxy
 * and sets up console and file logging the first time initXLog is called.
 */
package com.velvafen.mobile.android;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import androidx.multidex.MultiDex;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.DefaultFlattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.velvafen.mobile.android.Presenter.OrderAlertVibratorSoundPresenter;
import com.velvafen.mobile.android.di.activity.ActivityComponent;
import com.velvafen.mobile.android.di.activity.ActivityModule;
import com.velvafen.mobile.android.di.app.AppComponent;
import com.velvafen.mobile.android.di.app.AppModule;
import com.velvafen.mobile.android.di.app.DaggerAppComponent;
import app.core.base.service.keepalive.state.KeepAliveState;
import app.navigation.ActivityStack;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.server.IDadaApiV4;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.velvafen.mobile.android.utils.DadaUncaughtExceptionHandler;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.android.utils.TaskSwitchHelper;
import com.velvafen.mobile.library.applog.v3.AppLogSender;
import com.velvafen.mobile.library.netty.model.PushUploadDataManager;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.AliHttpDNSUtils;
import com.velvafen.mobile.library.utils.BugtagsUtil;
import com.velvafen.mobile.library.utils.MultidexUtil;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.velvafen.mobile.library.utils.ThreadPoolManager;
import com.velvafen.mobile.library.utils.XLogProxy;
import com.pelbeza.commons.tools.AppUtil;
import com.pelbeza.commons.tools.Container;
import android.content.SharedPreferences;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.FileUtil;
import com.pelbeza.commons.tools.TrafficStatsUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;


import timber.log.Timber;

public class DadaApplication extends Application implements XLogProxy.IXLog {

    /**
     * Log tag shared by the multidex start-up messages in attachBaseContext and onCreate.
     */
    private static final String LOAD_MULTI_DEX = "loadMultiDex";
    /**
     * Set in onCreate, but only after the multidex check; if that check returns early it stays
     * null for the whole process.
     */
    private static DadaApplication instance;
    private AppComponent appComponent;
    private ActivityComponent activityComponent;

    /**
     * These fields are package-private and never assigned in this class; the getters below return
     * whatever they hold when called.
     */
    IDadaApiV1 apiV1;
    IDadaApiV2 apiV2;
    IDadaApiV3 apiV3;
    IDadaApiV4 apiV4;
    // 生命周期
    private ActivityStack activityLifecycle;
    /*Utils*/
    IDialogUtil dialogUtil;
    IAssignUtils assignUtils;

    /**
     * Makes initXLog configure XLog only on its first call; later calls do nothing.
     */
    private boolean xlogInitionalized = false;

    /** The app's default preferences. */
    public SharedPreferences getPreference() {
        // Reads Container's preference; onCreate calls Container.init before any other start-up
        // step, so calling this earlier means Container has not been initialised.
        return Container.getPreference();
    }

    public static DadaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // When the quick-start check reports true, onCreate stops here: Container, instance, the
        // API host and the app component are never set up in this process, so getInstance and
        // getAppComponent return null.
        if (MultidexUtil.multidexQuickStartCheck(this)) {
            Log.d(LOAD_MULTI_DEX, "onCreate and return from multidexQuickStartCheck");
            return;
        }
        Container.init(getApplicationContext());
        // Retrofit 1.9's Defaults timeouts are final and package-private; the OkHttp clients of
        // OkHttpClientProviderModule set their own timeouts instead.
        // instance is set before the background task is queued because that task reads it through
        // getInstance().
        instance = this;
        // A process name containing ':' means a secondary process, which skips this whole block;
        // the API host update and component build after the block still run there.
        if (!AppUtil.getProcessName(this, android.os.Process.myPid()).contains(":")) {
            // Library setup runs on a pool thread so onCreate can return sooner. One try covers
            // every step, so a throw stops the rest: if ARouter.init fails, keep-alive, logging,
            // DNS and user loading never run, and the error is only printed.
            ThreadPoolManager.getThreadPollProxy().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Router logging and the Timber debug tree are only switched on in debug
                        // builds.
                        if (DevUtil.isDebug()) {
                            ARouter.openLog();
                            ARouter.openDebug();
                            Timber.plant(new Timber.DebugTree());
                        }
                        ARouter.init(DadaApplication.this);
                        KeepAliveState.initialize(DadaApplication.this, AwsomeDaemonService.class, 180000);
                        AppLogSender.sendMockLocationLog();
                        FileUtil.picassoDiskCache(DadaApplication.getInstance());
                        AliHttpDNSUtils.init(getApplicationContext());
                        BugtagsUtil.startBugtags(DadaApplication.this);
                        User.get();
                        Transporter.get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // Installed on the main thread right after the background task is queued, so it does
            // not wait for that task.
            DadaUncaughtExceptionHandler.getInstance().init(this);
            // Swallow otherwise undeliverable Rx errors
            RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            });
            // The foreground flag is kept in PhoneInfo for other code to read. Each switch also
            // queues an accumulated log under "21009", with 1 for foreground and 0 for background.
            TaskSwitchHelper.init(this).setOnTaskSwitchListener(new TaskSwitchHelper.OnTaskSwitchListener() {
                @Override
                public void onTaskSwitchToForeground() {
                    PhoneInfo.isForeGround = true;
                    AppLogSender.setAccumulateLog("21009", PushUploadDataManager.makeAppSwitchMsg(1));
                }

                @Override
                public void onTaskSwitchToBackground() {
                    PhoneInfo.isForeGround = false;
                    AppLogSender.setAccumulateLog("21009", PushUploadDataManager.makeAppSwitchMsg(0));
                }
            });
            // Catching Throwable keeps onCreate going, but a failure skips the later steps: if
            // PhoneInfo.init throws, initActivityCycle never runs and activityLifecycle stays
            // null.
            try {
                PhoneInfo.init(this, PhoneInfo.APP_NAME_ANDROID_DADA);
                DevUtil.init(this, false);
                AppLogSender.sendInstalledPackageAsyn("10003");
                initActivityCycle();
                OrderAlertVibratorSoundPresenter.getInstance();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The component must be built before inject, because getAppComponent only returns the
        // field that createAppComponent sets.
        DadaApi.updateApiHost();
        createAppComponent();
        getAppComponent()
                .inject(this);

    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Runs for every trim level the system reports, not just severe ones, so traffic stats are
        // saved often.
        TrafficStatsUtils.getInstance().persistent();
    }

    /**
     * The argument is a preference key, and the notification id is read from it; a missing key
     * gives id 0. The count under "order_notification_num" is reset to 0 either way, and any
     * exception is silently dropped.
     */
    public void cancelNotification(String order_notification_id) {
        try {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(SharedPreferencesHelper.getDefaultInstance().getInteger(order_notification_id, 0));
            SharedPreferencesHelper.getDefaultInstance().putInteger("order_notification_num", 0);
        } catch (Exception e) {
        }
    }

    /**
     * tab_item and extra_reopen are passed to this app's launcher activity.
     */
    public void reOpenApp(int tab_item) {
        DevUtil.d("zqt", "reOpenApp");
        // Targets this package's launcher activity. NEW_TASK is required when starting from the
        // application context, and CLEAR_TOP drops the activities above the launcher if it is
        // already in the task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(getPackageName());
        intent.putExtra("tab_item", tab_item);
        intent.putExtra("extra_reopen", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so appName is set even in a process where onCreate returns early.
        // MultiDex.install must come before any class from a secondary dex file is used.
        PhoneInfo.appName = PhoneInfo.APP_NAME_ANDROID_DADA;
        MultiDex.install(this);
        Log.d(LOAD_MULTI_DEX, "loadDexApp attachBaseContext ");
        MultidexUtil.multidexCheckOrWait4Dexopt(base, this);
    }

    private void createAppComponent() {
        // AppModule receives this application; the resulting component also serves as the parent
        // of the activity component.
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public ActivityComponent getActivityComponent() {
        // Built once from the app component and shared by every caller, including
        // getFragmentComponent; calling this before onCreate has built the app component throws
        // NullPointerException.
        if (activityComponent == null) {
            activityComponent = getAppComponent().plus(new ActivityModule());
        }
        return activityComponent;
    }

    private void initActivityCycle() {
        activityLifecycle = new ActivityStack();
        this.registerActivityLifecycleCallbacks(activityLifecycle);
    }

    public Activity getNowContext() {
        // Throws NullPointerException in a secondary process, or wherever initActivityCycle did
        // not run, because activityLifecycle is still null there.
        return activityLifecycle.getCurrentActivity();
    }

    public ActivityStack getActivityLifecycle() {
        return activityLifecycle;
    }

    @Override
    public void initXLog() {
        if (!xlogInitionalized) {
            // A level of Integer.MIN_VALUE lets every message through. Each message goes both to
            // logcat and to a "DADALog" folder on external storage, with files named by date.
            XLog.init(new LogConfiguration.Builder()
                    .logLevel(Integer.MIN_VALUE)
                    .tag("dadaLog")
                    .build(), new AndroidPrinter(), new FilePrinter
                    .Builder(new File(Environment.getExternalStorageDirectory(), "DADALog")
                    .getPath())
                    .fileNameGenerator(new DateFileNameGenerator())
                    .logFlattener(new DefaultFlattener())
                    .build());
            xlogInitionalized = true;
        }
    }

    @Override
    public void e(String msg) {
        XLog.e(msg);
    }

    @Override
    public void d(String msg) {
        XLog.d(msg);
    }

    public IDialogUtil getDialogUtil() {
        return dialogUtil;
    }

    public IDadaApiV1 getApiV1() {
        return apiV1;
    }

    public IDadaApiV2 getApiV2() {
        return apiV2;
    }

    private com.velvafen.mobile.android.activity.jdorder.IJDHandler jdHandler;

    /** The older express order handler: one for the app, so that screens share the order it loads. */
    public com.velvafen.mobile.android.activity.jdorder.IJDHandler getJDHandler() {
        // Built on the first call from the values apiV1 and apiV2 hold at that moment, then
        // reused; later changes to those fields never reach it.
        if (jdHandler == null) {
            jdHandler = new com.velvafen.mobile.android.activity.jdorder.JDHandler(apiV1, apiV2);
        }
        return jdHandler;
    }

    public IDadaApiV3 getApiV3() {
        return apiV3;
    }

    public IDadaApiV4 getApiV4() {
        return apiV4;
    }

    public IAssignUtils getAssignUtils() {
        return assignUtils;
    }

    /**
     * The fragments inject through the same shared activity component (it holds their inject
     * methods); the older fragments ask for it under this name.
     */
    public ActivityComponent getFragmentComponent() {
        // Returns the same object as getActivityComponent, so fragments and activities share one
        // component.
        return getActivityComponent();
    }
}
