/*
 * Asks for the camera permission through a shared permission helper and calls the given confirm
 * callback only once the permission is granted.
 */
package app.camera.callback

import android.Manifest
import android.app.Activity
import app.common.permission.PermissionUtil as PermissionHelper2
import app.common.toggle.PermissionSyncDialog
import app.dialog.callback.ConfirmCallback
import app.order.precondition.submit.PreConditionPresenter
import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.R

class CameraPermissionHandler : PreConditionPresenter() {

    fun requestCameraPermission(confirmCallback: ConfirmCallback) {
        try {
            // The helper gets a null activity when the presenter's view is not an Activity. A
            // denial does nothing here, and any exception from the request is caught and dropped,
            // so the callback is not called.
            PermissionHelper2.requestPermission(
                activity = getView() as? Activity,
                permission = Manifest.permission.CAMERA,
                title = AppContextHolder.context.getString(R.string.permission_camera_dialog_title),
                content = AppContextHolder.context.getString(R.string.permission_camera_dialog_desc),
                rationaleKey = "key_refuse_camera_permission",
                listener = object : PermissionHelper2.Companion.PermissionListener {
                    override fun onDenied(dialog: PermissionSyncDialog?) {
                    }

                    override fun onGranted() {
                        confirmCallback.onConfirm()
                    }
                },
                showSettingDialog = true
            )
        } catch (e: Exception) {
        }
    }
}
