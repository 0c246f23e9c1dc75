package app.event.gateway

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import app.common.permission.PermissionUtil
import app.common.toggle.PermissionSyncDialog
import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

/**
 * Location permission checks. requestFineLocationPermission returns true only when precise
 * location is already granted; otherwise it asks for it (with the given reason) and returns false,
 * so the caller acts on the next attempt.
 */
object LocationPermissionUtils {

    private const val KEY_REFUSE_FINE_LOCATION = "key_refuse_location_permission"
    private var alwaysDialogShown = false

    @JvmStatic
    fun requestFineLocationPermission(activity: Activity?, message: String): Boolean {
        if (PermissionUtil.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return true
        }
        PermissionUtil.requestPermission(
            activity, Manifest.permission.ACCESS_FINE_LOCATION, "定位权限", message,
            KEY_REFUSE_FINE_LOCATION,
            object : PermissionUtil.Companion.PermissionListener {
                override fun onGranted() {}
                override fun onDenied(dialog: PermissionSyncDialog?) {}
            }, true
        )
        return false
    }

    /** Before Android 10 foreground location also covers the background. */
    @JvmStatic
    fun hasBackgroundLocationPermission(): Boolean {
        val context = AppContextHolder.context
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            Manifest.permission.ACCESS_BACKGROUND_LOCATION else Manifest.permission.ACCESS_FINE_LOCATION
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun isAlwaysDialogShown(): Boolean = alwaysDialogShown

    /** Asks the user to allow location "all the time" in the app's settings. */
    @JvmStatic
    fun showForceOpenLocationDialog(activity: Activity?, title: String, message: String) {
        if (activity == null || activity.isFinishing) return
        alwaysDialogShown = true
        MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "forceOpenLocation")
            .setTitle(title)
            .setMessage(message)
            .setCancelText("取消")
            .setOtherButtons("去设置")
            .setItemClickListener(object : app.dialog.callback2.BaseDialogHelper() {
                override fun onDialogItemClick(item: Any, status: Int) {
                    alwaysDialogShown = false
                    if (status == 0) {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.fromParts("package", activity.packageName, null))
                        activity.startActivity(intent)
                    }
                }
            })
            .create()
            .show()
    }
}
