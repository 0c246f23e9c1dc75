/*
 * Base activity that runs shared lifecycle work for each screen. onCreate checks device setup,
 * binds views, the image loader and the default EventBus, then calls the subclass hook. Map
 * navigation location, view and keep-screen-on are started in onResume and stopped in onPause. A
 * MultiDialogManager holds stacked dialogs and one progress dialog, so back presses close the top
 * dialog first and the progress dialog is dismissed on stop and destroy. The companion fields
 * pendingTransition and exitAnimation carry the chosen slide animation from a launch to the next
 * finish call, and failures in onCreate and startActivity are caught and logged.
 */
package com.velvafen.mobile.delivery.common.base

import android.app.Activity
import android.app.ProgressDialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.os.Process
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import butterknife.ButterKnife
import app.executor.TaskExecutor
import app.mvp.BaseView
import app.util3.DeviceUtils
import app.util3.EventParams
import app.util3.ImageLoader
import app.logging.Logger2
import com.velvafen.basic.module.applog.v3.AppLogSender
import app.lifecycle2.ActivityCallbackProvider as ActivitySupporter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.jdsdk.JdSDKInitManager
import app.navigation.RouteNavigator
import app.dialog.DialogHost
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeChangeReceiver
import app.navigation2.ActivityNavigator
import navi.guide.NaviGuideView
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.pelbeza.commons.tools.Dialogs
import app.common.permission.OrderDialogs
import app.dialog.callback.MultiDialogListener
import com.velvafen.mobile.delivery.utils.ui.DecorViewUtils
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.dialog.callback2.MultiDialogManager
import jma.touch.OrderTaskTracker.TrackingUploader
import com.jd.stat.security.jma.JMA
import com.weltetia.sdk.jdcrashreport.JdCrashReport
import com.pelbeza.commons.base.ToolbarActivity
import com.pelbeza.commons.tools.ClickInterceptor
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import org.greenrobot.eventbus.EventBus

abstract class ImdadaActivity : ToolbarActivity(), BaseView, DialogHost, NaviGuideView {

    /**
     * Owns stacked multi-dialogs and the progress dialog; back handling, getDialog and the stop
     * and destroy hooks all go through it.
     */
    private var dialogManager = MultiDialogManager()
    /**
     * Set only in initViewsAndBus, so onDestroy checks isInitialized in case onCreate threw before
     * that step.
     */
    lateinit var eventBus: EventBus

    /**
     * Keeps DecorViewUtils.setup to the first onResume of each instance.
     */
    private var hasSetFlagSecure = false

    val activityComponent: ActivityNavigator
        get() = (application as DadaApplication).activityComponent

    open val currentProgressDialog: ProgressDialog?
        get() = dialogManager.getProgressDialog()

    val contentLayout: ViewGroup
        get() = findViewById<View>(android.R.id.content) as ViewGroup

    /**
     * Subclasses return true to keep back presses that no dialog consumed from reaching the
     * default handling.
     */
    open fun isBackBlocked(): Boolean = false

    /** The launching intent's extras, or an empty bundle when there are none. */
    fun getIntentExtras(): Bundle = intent?.extras ?: Bundle()


    /** This activity, for the helpers and dialogs that take an Activity. */
    fun getActivity3(): Activity = this

    /** The same, under the name the screens that want a context call. */
    fun getActivityContext(): Activity = this

    open val isMapNaviActive: Boolean
        get() = MapNaviManager.isNavigating()

    open val naviCallback: BaseView
        get() = this

    /**
     * Returning false skips the DeviceUtils check in checkLocationService, so the screen opens
     * even when DeviceUtils is not initialized.
     */
    open fun shouldCheckLocation(): Boolean {
        return true
    }

    open fun findMultiDialog(tag: String?): MultiDialogView? {
        return dialogManager.findMultiDialogView(tag)
    }

    fun initViewsAndBus() {
        ButterKnife.bind(this)
        ImageLoader.init(this)
        eventBus = EventBus.getDefault()
    }

    open fun onLayoutReady() {}

    private fun openAppSettings() {
        // Opens this app's system details page; 100005 is the request code its result comes back
        // under.
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.data = Uri.fromParts("package", packageName, null)
        startActivityForResult(intent, 100005)
    }

    fun registerActivitySupport() {
        val provider = application as ActivitySupporter
        val registry = provider.getActivityCallback()
        if (registry != null) {
            registry.onDetach(this)
        }
    }

    fun checkLocationService() {
        if (!shouldCheckLocation()) {
            return
        }

        // finish only schedules closing, so onCreate still goes on with its later steps after this
        // redirect.
        if (!DeviceUtils.isInitialized) {
            RouteNavigator.openWelcome()
            finish()
        }
    }

    fun showBluetoothPermissionDialog() {
        // Both callbacks dismiss the dialog; only onViewShown also opens the app settings page.
        OrderDialogs.showPermissionDialog(this, "您已经拒绝了蓝牙权限，为了正常使用应用，请打开【蓝牙权限】及【连接附近设备】权限。", object : MultiDialogListener {
            override fun onViewShown(dialogView: MultiDialogView, anchor: View) {
                openAppSettings()
                dialogView.dismiss()
            }

            override fun onViewHidden(dialogView: MultiDialogView, anchor: View) {
                dialogView.dismiss()
            }
        })
    }

    override fun addMultiDialogView(dialogView: MultiDialogView) {
        dialogManager.addMultiDialogView(dialogView)
    }

    /**
     * Streams converted with this are disposed when the activity reaches ON_DESTROY.
     */
    override fun <T> bindAutoDisposable(): AutoDisposeConverter<T> {
        return AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(
                this,
                Lifecycle.Event.ON_DESTROY
            )
        )
    }

    override fun dismissDialog() {
        dialogManager.dismissProgressDialog()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Events go to JMA only while the tracking switch reads 1; every event still reaches
        // super.
        if (TrackingUploader.trackSwitch() == 1) {
            JMA.handleTouchEvent(this, ev)
        }
        // Only ACTION_UP passes, so one tap reaches the interceptor once rather than for its down
        // and move events too.
        if (shouldInterceptClick() && ev.action == MotionEvent.ACTION_UP) {
            DevUtil.d("ClickInterceptor", ev.action)
            clickInterceptor.interceptClick(contentLayout)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Runs after super.finish so the override replaces the default exit transition; for example,
     * after startActivityWithAnimation with exitAnim 0 the close slides out right, and both
     * companion fields are then reset for the next finish.
     */
    override fun finish() {
        super.finish()
        if (pendingTransition) {
            var animation = exitAnimation
            if (animation == 0) {
                animation = R.anim.slide_out_right
            }
            overridePendingTransition(0, animation)
        }
        exitAnimation = 0
        pendingTransition = false
    }

    override fun getDialog(): ProgressDialog {
        // Reuses the managed progress dialog when one is set; otherwise it returns a new dialog
        // that this method does not store, so setProgressDialog is how it gets dismissed later.
        return currentProgressDialog ?: Dialogs.progressDialog(this)
    }

    override fun getDialog(style: Int, content: String?): ProgressDialog {
        return currentProgressDialog ?: Dialogs.progressDialog(this, style, content)
    }

    /**
     * Ends navigation and drops the keep-screen-on that onResume set.
     */
    override fun onArriveDestination() {
        MapNaviManager.stopNavigation()
        //关闭屏幕常亮
        MapNaviManager.clearKeepScreenOn(window)
    }

    override fun onBackPressed() {
        // dismissTopDialog runs first; the activity goes back only when no dialog was closed and
        // isBackBlocked is false.
        if (!dialogManager.dismissTopDialog() && !isBackBlocked()) {
            super.onBackPressed()
        }
    }

    /**
     * Order matters: the location check, then view and bus setup, the subclass hook, and last the
     * registration.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            checkLocationService()
            initViewsAndBus()
            onLayoutReady()
            registerActivitySupport()
        } catch (e: Exception) {
            val params = EventParams.empty()
                .put("pageName", javaClass.canonicalName)
                .put("bundleS", savedInstanceState?.toString())
                .put("type", "onCreate1")
                .put("errorMessage", e.message ?: "")

            AppLogSender.sendLogNew(1202059, params.getParams())
            Logger2.logMessage("SaveRestoreException-onCreate1", e.message)

            if (DevUtil.isDebug()) {
                DevUtil.d("ImdadaActivity", "onCreate Exception: ${params.getParams()}")
                Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
            }
            Process.killProcess(Process.myPid())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        try {
            super.onCreate(savedInstanceState, persistentState)
        } catch (e: Exception) {
            // Creation is retried without restored state before the failure is logged with both
            // bundles.
            super.onCreate(null, null)

            val params = EventParams.empty()
                .put("pageName", javaClass.canonicalName)
                .put("bundleS", savedInstanceState?.toString())
                .put("bundleP", persistentState?.toString())
                .put("type", "onCreate2")
                .put("errorMessage", e.message ?: "")

            AppLogSender.sendLogNew(1202059, params.getParams())
            Logger2.logMessage("SaveRestoreException-onCreate2", e.message)

            if (DevUtil.isDebug()) {
                Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // unregister runs only when the bus was set up and this activity registered itself as a
        // subscriber.
        if (this::eventBus.isInitialized && eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }

        val provider = application as ActivitySupporter
        val registry = provider.getActivityCallback()
        registry?.onAttach(this)

        dialogManager.dismissProgressDialog()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Volume keys show the volume guide and are still passed to super.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            VolumeChangeReceiver.showVolumeGuideDialog(this)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Location, the navigation view and keep-screen-on stop if either the overridable flag or
        // the manager reports activity.
        if (isMapNaviActive || MapNaviManager.isActive()) {
            MapNaviManager.stopLocation()
            MapNaviManager.hideNaviView()
            //关闭屏幕常亮
            MapNaviManager.clearKeepScreenOn(window)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only request code 10005 is handled; an empty result, as for a cancelled request, counts
        // as denied, and one denied entry fails the set, e.g. [GRANTED, DENIED] leads to the
        // dialog.
        if (requestCode == 10005) {
            var isGranted = true
            if (grantResults.isNotEmpty()) {
                for (i in grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false
                        break
                    }
                }
            } else {
                isGranted = false
            }

            if (isGranted) {
                // Enabling Bluetooth runs through TaskExecutor rather than directly in this
                // callback.
                TaskExecutor.getInstance().execute(BluetoothEnabler)
                AppLogSender.sendLogNew(1102016, "1")
            } else {
                AppLogSender.sendLogNew(1102015, "1")
                DDToast.showMessage(getString(R.string.must_has_bluetooth_printer_permission))
                showBluetoothPermissionDialog()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!hasSetFlagSecure) {
            hasSetFlagSecure = true
            DecorViewUtils.setup(window.decorView)
        }

        // Mirrors onPause: location, the navigation view and keep-screen-on are restarted on each
        // resume while isMapNaviActive holds.
        if (isMapNaviActive) {
            //开启定位服务
            MapNaviManager.startLocation(this)
            //显示导航图
            MapNaviManager.showNaviView(contentLayout)
            //开启屏幕常亮
            MapNaviManager.keepScreenOn(window)
        }
    }

    override fun onStop() {
        super.onStop()
        dialogManager.dismissProgressDialog()
    }

    override fun popMultiDialog(tag: String?) {
        dialogManager.popMultiDialog(tag)
    }

    override fun setProgressDialog(dialog: ProgressDialog) {
        dialogManager.setProgressDialog(dialog)
    }

    /**
     * The slide-in runs and pendingTransition is set only after super succeeds, so the next finish
     * slides out; a failed launch is reported, not thrown, and leaves the flag as it was.
     */
    override fun startActivity(intent: Intent) {
        try {
            super.startActivity(intent)
            pendingTransition = true
            overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no)
        } catch (e: Exception) {
            JdCrashReport.postCaughtException(e, "startActivity")
        }
    }

    /**
     * This overload applies no transition and leaves pendingTransition unchanged;
     * ContextCompat.startActivity with options reaches it too.
     */
    override fun startActivity(intent: Intent?, options: Bundle?) {
        try {
            super.startActivity(intent, options)
        } catch (e: Exception) {
            JdCrashReport.postCaughtException(e, "startActivity")
        }
    }

    //************************************************以下为导航SDK相关***********************************************************

    override fun updateDistToNextPoint(stepRetainDistance: Int) {
        MapNaviManager.updateDistToNextPoint(stepRetainDistance)
    }

    override fun updateGuideIcon(drawable: Drawable?) {
        MapNaviManager.updateGuideIcon(drawable)
    }

    override fun updateRemainingTrafficLights(iconType: Int) {
        MapNaviManager.updateRemainingTrafficLights(iconType)
    }

    /**
     * Created lazily on the first ACTION_UP that passes shouldInterceptClick.
     */
    val clickInterceptor: ClickInterceptor by lazy {
        ClickInterceptor()
    }

    open fun shouldInterceptClick(): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Same switch as dispatchTouchEvent, but this path sees only events that no view consumed.
        if (TrackingUploader.trackSwitch() == 1) {
            TrackingUploader.recordTouchEvent(event)
        }
        return super.onTouchEvent(event)
    }

    /**
     * 授权后打开蓝牙
     */
    object BluetoothEnabler : Runnable {
        /**
         * getDefaultAdapter returns null on devices without Bluetooth, in which case nothing is
         * done.
         */
        override fun run() {
            BluetoothAdapter.getDefaultAdapter()?.enable()
        }
    }

    companion object {
        /**
         * Exit animation for the next finish; 0 means the slide-out-right default, and JvmField
         * makes it a plain static field for Java callers.
         */
        @JvmField
        var exitAnimation = 0
        /**
         * Shared by all instances: set by a launch that applied a transition, then read and
         * cleared by finish.
         */
        private var pendingTransition = false

        /*
        * 带自定义进入动画启动页面，非Activity上下文时以新任务启动
        * @param context 跳转的挂载点
        * @param intent 跳转的参数
        * @param startAnimation 目标页面的进入动画
        * @param exitAnim 目标页面的退出动画
        * */
        @JvmStatic
        fun startActivityWithAnimation(
            context: Context,
            intent: Intent,
            startAnimation: Int,
            exitAnim: Int
        ) {
            // An Activity context gets the custom enter animation, with animo_no on the outgoing
            // screen, and records exitAnim; the flag is set before the try, so it stays true when
            // the launch only writes an accumulated log.
            if (context is Activity) {
                pendingTransition = true
                exitAnimation = exitAnim
                try {
                    val option =
                        ActivityOptionsCompat.makeCustomAnimation(context, startAnimation, R.anim.animo_no)
                    ContextCompat.startActivity(
                        context, intent, option.toBundle()
                    )
                } catch (e: Exception) {
                    AppLogSender.setAccumulateLog(
                        "1010101",
                        "startWithNewAnimation:$intent"
                    )
                }
            } else {
                // Cleared so the next finish keeps the system exit animation.
                pendingTransition = false
                // A non-activity context has no task of its own, so a new task is needed; this
                // is added to any flags the intent already had, and no custom animation is applied.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }
}
