/*
 * Wraps the permission library for requests that show an explanatory PermissionSyncDialog.
 * requestPermission checks state in order: a granted permission goes straight to the listener; a
 * rationale key already recorded leads to the settings error dialog or a denial, without asking
 * again; otherwise the sync dialog is shown and the system is asked, with
 * PermissionRequestCallback handling the reply. Rationale state lives in SharedPrefs as a boolean
 * under the key and a time under key_time, both written by recordRationaleShown. When a config
 * switch is on, the callback is wrapped so it forwards one result and then drops its reference.
 */
package app.common.permission

import android.app.Activity
import android.content.Context
import app.common.toggle.PermissionSyncDialog
import app.config.ConfigKeys
import app.util3.SharedPrefs
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import lib.permission.PermissionManager
import lib.permission.callback.PermissionCallback
import lib.permission.entity.PermissionItem
import lib.permission.entity.Permissions

    class PermissionUtil {


        companion object {

            interface PermissionListener {
                fun onGranted()
                fun onDenied(dialog: PermissionSyncDialog?)
            }

            // 使用 @JvmStatic 以便在 Java 中作为静态方法调用
            @JvmStatic
            fun getPermissionLabel(permission: String): String {
                val gatewayPermission = Permissions.build(permission)
                val permissionList = gatewayPermission.permissions
                // Only the first permission in the built group supplies the label.
                return permissionList[0].permissionNameDesc
            }

            @JvmStatic
            fun wasRationaleShown(permission: String): Boolean {
                val prefs = SharedPrefs.getInstance()
                return prefs.getBoolean(permission, false)
            }

            @JvmStatic
            fun isGranted(permission: String): Boolean {
                val permissionItem = PermissionManager.getInstance().check(permission)
                // A null check result counts as not granted.
                return permissionItem?.isGranted() == true
            }

            /** InitTask's check: whether the location permission, which the courier's work needs, is granted. */
            @JvmStatic
            fun checkPermissions(): Boolean = isGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)

            @JvmStatic
            fun isRationaleExpired(permission: String): Boolean {
                val prefs = SharedPrefs.getInstance()
                val lastShownTime = prefs.getLong("${permission}_time", 0L)
                // Two days is 172,800,000 ms; with no stored time lastShownTime is 0, so the
                // difference exceeds it.
                val expirationTime = 2 * 24 * 60 * 60 * 1000L
                val currentTime = System.currentTimeMillis()
                return (currentTime - lastShownTime) > expirationTime
            }

            @JvmStatic
            fun requestPermission(
                activity: Activity?,
                permission: String,
                title: String,
                content: String,
                rationaleKey: String,
                listener: PermissionListener,
                showSettingDialog: Boolean? = true   // 带默认值
            ) {
                // For a missing, finishing or destroyed activity it returns without calling the
                // listener.
                if (activity == null || activity.isFinishing || activity.isDestroyed) {
                    return
                }

                // The dialog is built before the state checks, but it is not shown when the
                // permission is already granted.
                val dialog = PermissionSyncDialog(activity, title, content)

                when {
                    isGranted(permission) -> listener.onGranted()
                    wasRationaleShown(rationaleKey) -> {
                        if (showSettingDialog == true) {
                            showPermissionErrorDialog(activity, permission, dialog)
                        } else {
                            listener.onDenied(dialog)
                        }
                    }
                    // This condition is the negation of the previous branch, so it acts as the
                    // else case.
                    !wasRationaleShown(rationaleKey) -> {
                        dialog.show()
                        val callback = PermissionRequestCallback(dialog, listener, rationaleKey, showSettingDialog, activity)
                        PermissionManager.getInstance().requestPermission(permission, wrapCallback(callback))
                    }
                }
            }


            /* 开关开启时包装回调，回调一次后释放原回调引用 */
            fun wrapCallback(callback: PermissionCallback): PermissionCallback =
                if (ConfigKeys.isRequestPermissionProtectedUsed()) {
                    ForwardingCallback(callback)
                } else callback

            class ForwardingCallback(@JvmField var delegate: PermissionCallback?) : PermissionCallback {
                override fun onDenied(item: PermissionItem) {
                    // After the first result the delegate is null, so any later call does nothing
                    // and the wrapped callback is no longer referenced.
                    delegate?.onDenied(item)
                    clearDelegate()
                }

                override fun onGranted(item: PermissionItem?) {
                    delegate?.onGranted(item)
                    clearDelegate()
                }

                fun clearDelegate() {
                    delegate = null
                }
            }


            @JvmStatic
            fun recordRationaleShown(permission: String) {
                // The time and the flag are written in one edit, so isRationaleExpired and
                // wasRationaleShown read the same event.
                SharedPrefs.getInstance().getSharedPreferences()
                    .edit()
                    .putLong("${permission}_time", System.currentTimeMillis())  // 记录时间
                    .putBoolean(permission, true)
                    .apply()
            }

            @JvmStatic
            fun showPermissionErrorDialog(context: Context?, permission: String, dialog: PermissionSyncDialog?) {
                if (context == null) return

                // The sync dialog is shown as well; DialogItemClickListener dismisses it when an
                // item is clicked.
                dialog?.show()

                // The single item "go to settings" sits at position 0, which
                // DialogItemClickListener maps to opening the settings page.
                val multiDialogView = MultiDialogView(
                    permission,
                    null,
                    getPermissionLabel(permission) + "异常，请开启权限：设置>应用>飞快跑腿>权限中打开" + getPermissionLabel(permission) + "，或重新启动手机。",
                    context.getString(R.string.cancel),
                    null,
                    arrayOf(context.getString(R.string.go_to_setting)),
                    context,
                    MultiDialogView.Style.Alert,
                    1,
                    DialogItemClickListener(dialog)
                )
                // Touching outside the dialog cancels it.
                multiDialogView
                    .setTouchOutsideCancel(true)
                    .setOutsideTouchMode(false)
                    .show()
            }
        }

    }
