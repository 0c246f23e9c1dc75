package app.safety.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import app.dialog.callback2.BaseDialogHelper
import k.i.g.f.z.notification.PushNotifier
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import app.util3.SystemLogger
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.immortal.AbstractFloatingWindowService
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.blacktech.AwesomeDaemonService
import com.velvafen.mobile.delivery.blacktech.FloatingWindowService
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.weltetia.sdk.baseinfo.BaseInfo
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import java.util.Locale
import kotlin.jvm.JvmStatic

object FloatingWindowPermission {
    
    /**
     * Cached remote value, refreshed only while logged in. Logged-out calls reuse the last value
     * seen, which is "0" before any refresh.
     */
    private var floatingWindowState = "0"

    @JvmStatic
    fun showFloatingWindowPrompt(activity: Activity) {
        // Settings.canDrawOverlays and the overlay settings screen need API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        
        if (Transporter.isLogin()) {
            floatingWindowState = RemoteConfig.accessor.getString("is_floating_window_open", "0")
        }
        
        if ("1" != floatingWindowState) return

        val prefs = SharedPrefs.factory
        // Defaults to true: until the user confirms in this dialog, the window counts as closed.
        val isClosed = prefs.getDefaultInstance().getBoolean("close_floating_window", true)
        
        // Skips the prompt only when the user opted in and overlay permission is still granted. A
        // revoked permission triggers a prompt again.
        if (!isClosed && canDrawOverlays(activity)) {
            return
        }
        
        // Prompt at most once a week
        val lastTime = prefs.getDefaultInstance().getLong("last_time_floating_window", 0L)
        // 604,800,000 = 7 × 86,400,000 ms.
        if (System.currentTimeMillis() - lastTime <= 604800000L) {
            return
        }

        val dialog = MultiDialogView.Builder(activity)
            .setStyle(MultiDialogView.Style.Alert)
            .setIconType(1)
            .setTag("showOpenFloatingWindowDialog")
            .setTitle(AppContextHolder.holder.requireContext().getString(R.string.friend_notice))
            .setMessage(AppContextHolder.holder.requireContext().getString(R.string.open_floating_window_tips))
            .setDestructiveButtons(AppContextHolder.holder.requireContext().getString(R.string.confirm))
            .setCancelText(AppContextHolder.holder.requireContext().getString(R.string.cancel))
            .setCancelable(false)
            .create()
            .setTouchOutsideCancel(false)

        dialog.setOnItemClickListener(object : BaseDialogHelper() {
            override fun onDialogItemClick(item: Any, position: Int) {
                // Position 0 is the only button handled. Cancel just closes the dialog.
                if (position == 0) {
                    if (!canDrawOverlays(activity)) {
                        DDToast.showShortToast(
                            AppContextHolder.holder.requireContext().getString(R.string.no_floating_window_auth)
                        )
                        val intent = Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + AppContextHolder.holder.requireContext().getPackageName())
                        )
                        if (intent.resolveActivity(AppContextHolder.holder.requireContext().getPackageManager()) != null) {
                            // The dialog is not cancelable and stays open, so the user can press
                            // confirm again after returning from settings.
                            activity.startActivityForResult(intent, 0)
                        } else {
                            DDToast.showShortToast(
                                AppContextHolder.holder.requireContext().getString(R.string.no_floating_window_auth_no_intent)
                            )
                            dialog.forceDismiss()
                        }
                    } else {
                        dialog.forceDismiss()
                        PushNotifier.startNotificationService(
                            AppContextHolder.holder.requireContext(),
                            Intent(AppContextHolder.holder.requireContext(), FloatingWindowService::class.java)
                        )
                        // Recording the opt-in lets startFloatingWindowIfNeeded start the service
                        // on later calls.
                        SharedPrefs.factory.getDefaultInstance().putBoolean2("close_floating_window", false)
                    }
                }
            }
        })
        dialog.show()
        // Stored when the dialog is shown, whatever the user picks, so the weekly limit counts
        // from display.
        prefs.getDefaultInstance().putLong4("last_time_floating_window", System.currentTimeMillis())
    }

    @JvmStatic
    fun canDrawOverlays(context: Context?): Boolean {
        if (context == null) return false
        return try {
            Settings.canDrawOverlays(context)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun onAppBackground() {
        // Counts and starts the window only while the app is not in the foreground.
        if (!PhoneInfo.isForeGround) {
            val prefs = SharedPrefs.factory
            val count = prefs.getDefaultInstance().getInt("back_floating_window_count", 0)
            prefs.getDefaultInstance().putInt3("back_floating_window_count", count + 1)
            startFloatingWindowIfNeeded()
        }
    }

    @JvmStatic
    fun startFloatingWindowIfNeeded() {
        if (Transporter.isLogin()) {
            floatingWindowState = RemoteConfig.accessor.getString("is_floating_window_open", "0")
        }
        if ("1" != floatingWindowState || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }

        val isClosed = SharedPrefs.factory.getDefaultInstance().getBoolean("close_floating_window", true)
        // Without overlay permission the service is never started, whatever the stored flag says.
        if (!canDrawOverlays(DadaApplication.getInstance())) {
            return
        }
        // Continues only if the service is already running or the user opted in through the
        // dialog.
        if (!AbstractFloatingWindowService.running && isClosed) {
            return
        }

        if (BaseInfo.getDeviceBrand() != null) {
            val brand = BaseInfo.getDeviceBrand().lowercase(Locale.getDefault())
            // On Redmi in background, only report the daemon state when the floating service is not running
            if ("redmi" == brand && !PhoneInfo.isForeGround) {
                // When this branch applies, it reports and returns without starting the service.
                if (!SystemLogger.isServiceRunning(
                        DadaApplication.getInstance(),
                        FloatingWindowService::class.java.getCanonicalName()
                    )
                ) {
                    val isDaemonRunning = SystemLogger.isServiceRunning(
                        DadaApplication.getInstance(),
                        AwesomeDaemonService::class.java.getCanonicalName()
                    )
                    AppLogSender.setRealTimeLog(
                        "1202086",
                        EventParams.factory.of("daemonServiceRunning", isDaemonRunning).getParams()
                    )
                    return
                }
            }
        }
        
        // Reached only when the remote switch is on, API is 23 or higher, and overlay permission
        // is granted.
        PushNotifier.startNotificationService(
            DadaApplication.getInstance(),
            Intent(DadaApplication.getInstance(), FloatingWindowService::class.java)
        )
    }
}
