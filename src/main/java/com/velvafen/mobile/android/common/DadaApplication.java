/*
 * Application entry point that sets up the app's libraries and dependency graph, with most of the
 * setup limited to the main process. attachBaseContext runs first and installs multidex, the
 * patching library with a reporter that logs patch errors and successes, and the performance
 * monitor. onCreate returns early in the quick-start process and otherwise initialises the device
 * secret manager. In the main process only, it then sets up the event bus, daemon, router,
 * background file setup, RxJava error handler, foreground tracking, activity tracking, patch
 * listener and frame-rate watcher. Finally, in every process that gets this far, it sets up the
 * network client, the Dagger component, push, permissions and login verification.
 */
package com.velvafen.mobile.android.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.multidex.MultiDex;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.a.a.f;
import com.alibaba.android.arouter.launcher.ARouter;
import com.argusapm.android.api.Client;
import com.argusapm.android.core.Config;
import com.argusapm.android.network.cloudrule.RuleSyncRequest;
import com.argusapm.android.network.upload.CollectDataSyncUpload;
import com.velvafen.binding.ActivityBinders;
import com.velvafen.binding.FragmentBinders;
import com.velvafen.devicesecretsdk.DeviceSecretManager;
import com.velvafen.fps.watcher.FpsWatcher;
import com.velvafen.fps.watcher.core.plugin.fps.FpsPlugin;
import com.velvafen.injectmvp.ActivityBinderProvider;
import com.velvafen.injectmvp.FragmentBinderProvider;
import com.velvafen.injectmvp.InjectBinder;
import com.velvafen.mobile.android.api.AlertTracker;
import com.velvafen.mobile.android.api.ActivityHelper;
import com.velvafen.mobile.android.api.OrderNavigator;
import com.velvafen.mobile.android.api.LoginSuccessHandler;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.velvafen.mobile.android.blacktech.utils.DaemonEnv;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.monitor.FpsConfigs;
import com.velvafen.mobile.android.common.monitor.FpsReportListener;
import com.velvafen.mobile.android.common.net.ApiClient;
import com.velvafen.mobile.android.di.activity.ActivityComponent;
import com.velvafen.mobile.android.di.app.AppComponent;
import com.velvafen.mobile.android.di.app.AppModule;
import com.velvafen.mobile.android.di.app.DaggerAppComponent;
import com.velvafen.mobile.android.di.fragment.FragmentComponent;
import com.velvafen.mobile.android.event.EventBusIndex;
import com.velvafen.mobile.android.event.ForegroundChangedEvent;
import com.velvafen.mobile.android.order.operation.presenter.PresenterInit;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.push.core.PushManager;
import com.velvafen.mobile.android.utils.AppStartHelper;
import com.velvafen.mobile.android.utils.AppInitializer;
import com.velvafen.mobile.android.utils.ProcessUtils;
import com.velvafen.mobile.android.utils.TaskSwitch;
import com.velvafen.mobile.android.utils.ApplicationHelper;
import com.velvafen.mobile.android.utils.AssignUtils;
import com.velvafen.mobile.android.utils.AsyncInitHelper;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.smart.user.SmartUser;
import com.velvafen.smart.user.core.param.ParamProvider;
import com.qw.soul.permission.SoulPermission;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.beta.tinker.TinkerApplicationLike;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.thread.ThreadPool;
import com.pelbeza.commons.tools.AppProcessUtils;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ConfigUtils;
import com.pelbeza.commons.tools.HandlerUtils;
import com.pelbeza.commons.tools.FileUtils;
import com.pelbeza.commons.tools.NetworkUtils;
import com.pelbeza.commons.tools.report.ErrorReporter;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DadaApplication extends Application implements ActivityBinderProvider, FragmentBinderProvider {
    private static final String LOAD_MULTI_DEX = "loadMultiDex";
    /**
     * Assigned in onCreate only after the quick-start check, so getInstance returns null in the
     * quick-start process and before onCreate has run.
     */
    private static DadaApplication instance;
    /**
     * Created by initActivityCycle, which runs only in the main process; in other processes it
     * stays null.
     */
    private ActivityLifecycleTracker activityLifecycle;

    private AppComponent appComponent;
    private ActivityComponent activityComponent;
    private FragmentComponent fragmentComponent;
    ActivityHelper apiV2;
    AlertTracker apiV1;
    OrderNavigator apiV3;
    AssignUtils assignUtils;

    @Override
    public InjectBinder<Activity> getActivitySupport() {
        return activityBinder;
    }
    InjectBinder<Activity> activityBinder = ActivityBinders.create();

    @Override
    public InjectBinder<Fragment> getFragmentSupport() {
        return fragmentBinder;
    }
    InjectBinder<Fragment> fragmentBinder = FragmentBinders.create();


    public static DadaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The quick-start process stops here, right after super.onCreate, so none of the setup
        // below runs in it.
        if (AppInitializer.isQuickStartProcess(this)) {
            DevUtil.d("loadMultiDex", "onCreate and return from multidexQuickStartCheck");
            return;
        }

        DeviceSecretManager.init(this);
        DeviceSecretManager.setDebug(DevUtil.isDebug());
        DeviceSecretManager.setLogEnabled(false);

        HandlerUtils.init(getApplicationContext());
        // Assigned before the background task below, because that task reads getInstance().
        instance = this;
        int pid = android.os.Process.myPid();

        // Everything in this block runs only in the main process, which is identified by the
        // current pid.
        if (AppProcessUtils.isMainProcess(this, pid)) {
            // installDefaultEventBus must run before the first EventBus.getDefault() call, such as
            // the task-switch posts below, or it throws.
            EventBus.builder().addIndex(new EventBusIndex()).installDefaultEventBus();
            DaemonEnv.initialize(this, AwsomeDaemonService.class, 180000);
            Transporter.get();
            PhoneInfo.init(this, PhoneInfo.APP_NAME_ANDROID_DADA);
            DevUtil.init(this, false);
            if (DevUtil.isDebug()) {
                ARouter.openLog();
                ARouter.openDebug();
            }

            ARouter.init(this);
            // File and async helpers are set up off the main thread, so the code below may run
            // before they finish. Their failures are printed and do not stop startup.
            ThreadPool.getInstance().execute(new Runnable() {
                public void run() {
                    try {
                        FileUtils.init(DadaApplication.getInstance());
                        AsyncInitHelper.init(DadaApplication.this.getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            ApplicationHelper.getInstance().init(this);
            // 解决RxJava全局异常问题
            RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable errorHandler) throws Exception {
                    // 全局捕获RxJava异常
                    handleError(errorHandler);
                }

                public void handleError(Throwable errorHandler) throws Exception {
                    ErrorReporter.report("RX_JAVA异常", errorHandler);

                }
            });

            // Every switch updates PhoneInfo.isForeGround and posts a ForegroundChangedEvent.
            // Coming to the foreground also refreshes the log session and flushes pending logs.
            TaskSwitch.init(this).setOnTaskSwitchListener(new TaskSwitch.OnTaskSwitchListener() {
                public void onTaskSwitchToForeground() {
                    PhoneInfo.isForeGround = true;
                    EventBus.getDefault().post(new ForegroundChangedEvent());
                    AppLogger.refreshSession();
                    AppLogger.flush();
                }

                public void onTaskSwitchToBackground() {
                    PhoneInfo.isForeGround = false;
                    EventBus.getDefault().post(new ForegroundChangedEvent());
                }
            });

            // These steps share one catch on Throwable, so a failure in one skips the rest of the
            // block; for example, an error in PresenterInit.init means SmartUser is never started.
            // initTinker and the steps after the catch still run.
            try {
                AppLogger.log("10003");
                initActivityCycle();
                PresenterInit.init();
                com.a.a.h config = com.a.a.h.a().a(false).a(0).a();
                f.a(new com.a.a.a_2(config) {
                    // The handler installed here returns false for every level and message.
                    public boolean a(int level, @Nullable String message) {
                        return false;
                    }
                });
                new SmartUser(DadaApplication.this, 1L, "https://smart-user.example", new DadaApplication.UserParamsProvider(), false).start();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // This only sets the flags and the listener. The patching library itself was already
            // installed in attachBaseContext.
            initTinker();
            AppStartHelper.init(DadaApplication.this);
            FpsPlugin fpsPlugin = new FpsPlugin(FpsConfigs.getConfig());
            new FpsWatcher.Builder(this).addPlugin(fpsPlugin, "FPS").setDebug(DevUtil.isDebug()).setLogEnabled(false).setReportListener(new FpsReportListener()).build();
        }

        // From here on, the steps run in every process that passed the quick-start check, not only
        // in the main one.
        ApiClient.init();

        // The component must exist before inject(this) and before getActivityComponent or
        // getFragmentComponent are called.
        createAppComponent();
        getAppComponent().inject(this);
        PushManager.init(this);
        SoulPermission.init(this);
        cn.com.belnovio.pki.api.android.a.b.a().a(this);
        // The callback only logs the result code and message, so a failed initialisation does not
        // change the rest of startup.
        JVerificationInterface.init(this, 5000, new RequestCallback<String>() {
            @Override
            public void onResult(int i, String s) {
                logResult(i, s);
            }

            public void logResult(int i, String s) {
                DevUtil.d("oneLogin init:", "code=" + i + "msg" + s);
            }
        });
        JVerificationInterface.setDebugMode(DevUtil.isDebug());
    }

    /**
     * Runs before onCreate. MultiDex.install comes before the calls that follow so their classes
     * can load from secondary dex files on devices without native multidex.
     */
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        PhoneInfo.setAppName(PhoneInfo.APP_NAME_ANDROID_DADA);
        MultiDex.install(this);
        DevUtil.d("loadMultiDex", "loadDexApp attachBaseContext ");
        AppInitializer.attach(context, this);
        Beta.installTinker(TinkerApplicationLike.getTinkerPatchApplicationLike(), null, new DefaultPatchReporter(this) {
            public void onPatchException(File patchFile, Throwable e) {
                super.onPatchException(patchFile, e);
                // e.getCause() may be null, and then the exception's own message is logged.
                AppLogger.logWithMessage("31000", (e.getCause() != null ? e.getCause() : e).getMessage());
            }

            public void onPatchResult(File file, boolean b, long aLong) {
                super.onPatchResult(file, b, aLong);
                // Only successful patch results, where b is true, are logged here.
                if (b) {
                    AppLogger.logWithMessage("32000", "");
                }

            }
        }, null, null, null);
        this.initArgusAPM();
    }

    /**
     * Turns off automatic patch download, restart on screen-off and automatic upgrade checks. When
     * a patch is announced, it is downloaded only if the useHotfix config value is non-zero, and
     * apply failures are reported.
     */
    private void initTinker() {
        Beta.canAutoDownloadPatch = false;
        Beta.setPatchRestartOnScreenOff = false;
        Beta.autoCheckUpgrade = false;
        Beta.upgradeCheckPeriod = 1200000L;
        Beta.betaPatchListener = new BetaPatchListener() {
            public void onPatchReceived(String path) {
                if (ConfigUtils.getInt("useHotfix", 0) != 0) {
                    Beta.downloadPatch();
                }

            }

            public void onDownloadReceived(long savedLength, long totalLength) {
            }

            public void onDownloadSuccess(String msg) {
            }

            public void onDownloadFailure(String msg) {
            }

            public void onApplySuccess(String msg) {
            }

            public void onApplyFailure(String msg) {
                ErrorReporter.reportMessage("热修复错误", "Apply patch failed:" + msg);
            }

            public void onPatchRollback() {
            }
        };
    }

    private void initArgusAPM() {
        // The main process is the one whose name equals the package name. In any other process,
        // several collectors are switched off by their flag values before the client starts.
        boolean isMainProcess = TextUtils.equals(this.getPackageName(), ProcessUtils.getProcessName());
        Config.ConfigBuilder builder = (new Config.ConfigBuilder())
                .setAppContext(this)
                .setRuleRequest(new RuleSyncRequest())
                .setUpload(new CollectDataSyncUpload())
                .setAppName("courier-app")
                .setAppVersion("10.15.0")
                .setApmid("YOUR_APM_ID");
        if (!isMainProcess) {
            builder.setDisabled(1).
                    setDisabled(4).
                    setDisabled(2).
                    setDisabled(16384).
                    setDisabled(8192).
                    setDisabled(16);
        }

        Client.attach(builder.build());
        Client.startWork();
    }

    private void createAppComponent() {
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this)).build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Created lazily on the first call from the app component and reused afterwards, so
     * appComponent must already be set, which happens in onCreate.
     */
    public ActivityComponent getActivityComponent() {
        if (activityComponent == null) {
            activityComponent = getAppComponent().activityComponent();
        }
        return activityComponent;
    }

    public FragmentComponent getFragmentComponent() {
        if (fragmentComponent == null) {
            fragmentComponent = getAppComponent().fragmentComponent();
        }
        return fragmentComponent;
    }

    private void initActivityCycle() {
        this.activityLifecycle = new ActivityLifecycleTracker();
        this.registerActivityLifecycleCallbacks(this.activityLifecycle);
    }

    /**
     * Returns the activity the tracker currently holds. This relies on initActivityCycle having
     * run, which happens only in the main process.
     */
    public Activity getNowContext() {
        return this.activityLifecycle.getCurrentActivity();
    }

    public ActivityLifecycleTracker getActivityLifecycle() {
        return this.activityLifecycle;
    }

    DialogUtil dialogUtil;

    public DialogUtil getDialogUtil() {
        return dialogUtil;
    }

    public AlertTracker getApiV1() {
        return apiV1;
    }

    public ActivityHelper getApiV2() {
        return apiV2;
    }

    public OrderNavigator getApiV3() {
        return apiV3;
    }

    LoginSuccessHandler apiV4;

    public LoginSuccessHandler getApiV4() {
        return apiV4;
    }

    public AssignUtils getAssignUtils() {
        return assignUtils;
    }

    /**
     * Supplies the parameters that SmartUser sends. Device id, version and city go at the top
     * level, while channel, user id, location, network type, OS, device and screen details are
     * packed into one JSON string under extra.
     */
    private class UserParamsProvider implements ParamProvider {
        private UserParamsProvider() {
        }

        public Map<String, Object> getParams() {
            HashMap<String, Object> params = new HashMap();
            params.put("deviceId", PhoneInfo.deviceId);
            params.put("appVersion", PhoneInfo.versionName);
            params.put("city", PhoneInfo.cityId);
            JSONObject extraJson = new JSONObject();

            try {
                extraJson.put("channel", PhoneInfo.channel);
                extraJson.put("userId", Transporter.getUserId());
                extraJson.put("lat", PhoneInfo.lat);
                extraJson.put("lng", PhoneInfo.lng);
                extraJson.put("network", NetworkUtils.getNetworkType(HandlerUtils.getContext()));
                extraJson.put("platform", "Android");
                extraJson.put("osVersion", PhoneInfo.osVersion);
                extraJson.put("imei", PhoneInfo.imei);
                extraJson.put("model", Build.MODEL);
                extraJson.put("brand", Build.BRAND);
                extraJson.put("screen", PhoneInfo.screen);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            params.put("extra", extraJson.toString());
            return params;
        }
    }
}
