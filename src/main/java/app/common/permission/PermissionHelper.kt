package app.common.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks, before a photo is taken or picked, for the camera and storage permissions that are not
 * granted yet. The callers go on at once; the result arrives in the activity's own
 * onRequestPermissionsResult.
 */
object PermissionHelper {

    private const val REQUEST_CODE = 0x1001

    private val PHOTO_PERMISSIONS = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    @JvmStatic
    fun request(activity: Activity?) {
        if (activity == null || activity.isFinishing) return
        val missing = PHOTO_PERMISSIONS.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
        }
    }

    @JvmStatic
    fun check(activity: Activity?) = request(activity)

    @JvmStatic
    fun checkPermission(activity: Activity?) = request(activity)

    @JvmStatic
    fun requestPermissions(activity: Activity?) = request(activity)
}
