package com.velvafen.mobile.delivery.common

import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.velvafen.mobile.delivery.blacktech.worker.AppColdBootInitRegistrar
import app.finisher.QueuedWorkHook
import app.im.init.ImInitializer
import app.interceptor.gateway.TrafficEventListener
import app.task.callback.UpgradeManager
import app.touch.monitor.TouchLifecycleCallbacks
import app.util3.AppContextHolder
import io.reactivex.plugins.RxJavaPlugins
import lib.base.biz.main.common.AppStateManager

/**
 * SDK setup of the application, in two stages: what the main process needs at once (the app
 * component and the activity tracker), and what may only start once the user has agreed to the
 * privacy policy (router, notification channels, permissions, system config, log SDK). The welcome screen runs the second
 * stage itself when the agreement comes after the application started.
 */
object SDKInit {

    private const val TAG = "SDKInit"

    /** Delay after the app went to the background before the background work runs. */
    private const val BACKGROUND_TASK_DELAY_MS = 30_000L

    private var application: DadaApplication? = null

    /**
     * Runs when the app has stayed in the background for BACKGROUND_TASK_DELAY_MS; a return to the
     * foreground removes it first (AppLifecycleCallback.onForeground).
     */
    private val backgroundTask = Runnable {
        DevUtil.d(TAG, "background task")
        TrafficEventListener.flushDailyTraffic()
    }

    /**
     * Main process only, from DadaApplication.onCreate: reads the device and app version into PhoneInfo (as the
     * older applications' main process does), builds the app component (AppComponent2), injects the application and
     * starts tracking activities.
     */
    @JvmStatic
    fun initInMainProcess(app: DadaApplication) {
        application = app
        PhoneInfo.init(app, PhoneInfo.APP_NAME_ANDROID_DADA)
        app.initAppComponent()
        app.getAppComponent().inject(app)
        // The activity and fragment components are created here, so code that reads the
        // application's fields directly (activityComponent, presenterComponent) finds them set.
        app.getActivityComponent()
        app.getPresenterComponent()
        app.initActivityTracker()
        app.registerActivityLifecycleCallbacks(AppStateManager(AppLifecycleCallback()))
        // Wraps each resumed activity's window callback while SafeMonitorConfig allows screen-touch
        // monitoring (checked on every resume), so PhoneInfo.hasOperatePhone reaches SafeUploadCoordWorker.
        app.registerActivityLifecycleCallbacks(TouchLifecycleCallbacks())
        // NoOpStringCallback (this package) is the listener QueuedWorkHook.start takes: SharedPreferences
        // work queued by apply() no longer blocks activity pause and stop.
        QueuedWorkHook.start(NoOpStringCallback())
        DevUtil.d(TAG, "initInMainProcess")
    }

    /**
     * From the welcome screen once the privacy policy is agreed, when the application has not run
     * the SDK setup yet.
     */
    @JvmStatic
    fun init(app: DadaApplication) {
        DadaApplication.privacyAgreed = true
        initAfterPrivacyAgreed(app)
    }

    /**
     * Runs once per process: sdkInitialized is set first, so the application and the welcome
     * screen cannot both start it.
     */
    @JvmStatic
    fun initAfterPrivacyAgreed(app: DadaApplication) {
        if (DadaApplication.sdkInitialized) {
            return
        }
        DadaApplication.sdkInitialized = true
        application = app
        // Errors that reach RxJava after a subscriber is gone are dropped instead of crashing.
        RxJavaPlugins.setErrorHandler(IgnoreErrorConsumer)
        SdkModulesInitTask(app).run()
        // The IM module: its switch, settings and listeners (the chat logs in once IMManager has a token).
        ImInitializer.start()
        // The upgrade SDK: the settings' version check (UpgradeManager.checkUpdate) asks it.
        UpgradeManager.initUpgrade()
        initSdk()
        // Sentry and ShenDun start as the log sender's init task (five seconds later with the cold boot
        // optimization on); logs sent before it are queued.
        AppColdBootInitRegistrar()
        // Device id, crash report tag, camera module, H5 preload and JMA, after the start's own work.
        AppContextHolder.getHandler().post(LazyPrivacyInitTask(app))
    }

    /** Log SDK; also run by SdkInitTask from a task runner. */
    @JvmStatic
    fun initSdk() {
        val app = application ?: DadaApplication.getInstance() ?: return
        try {
            LogConfigure.initLogSdk(app)
        } catch (e: Exception) {
            DevUtil.d(TAG, "initLogSdk failed: " + e.message)
        }
    }

    @JvmStatic
    fun getBackgroundTask(): Runnable = backgroundTask

    @JvmStatic
    fun onEnterBackground() {
        val handler = AppContextHolder.getHandler()
        handler.removeCallbacks(backgroundTask)
        handler.postDelayed(backgroundTask, BACKGROUND_TASK_DELAY_MS)
    }
}
