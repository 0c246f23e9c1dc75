/*
 * Builds a bottom-sheet dialog offering take photo, pick photo, pick video, pick audio and cancel,
 * and turns each choice into a runtime permission request. When camera permission is granted, the
 * activity and result listener go to the camera launcher. When storage permission is granted, a
 * picker is started for result with request code 10, 20 or 30, so the calling activity must handle
 * those codes in its result callback. The constructor flags affect only the three pick buttons;
 * take photo is never disabled by them. Denied requests do nothing here.
 */
package app.service.photoselect

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.camera.launch.CameraLauncher
import app.camera.launch.ResultListener
import app.core.click.ClickGuard
import app.common.permission.PermissionUtil
import app.common.toggle.PermissionSyncDialog
import app.util3.AppContextHolder
import app.util3.ViewUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

/**
 * All three flags default to true, so an instance built with no arguments passes true for every
 * pick button.
 */
class PhotoSelectDialog(private var photoEnabled: Boolean = true, private var videoEnabled: Boolean = true, private var audioEnabled: Boolean = true) {

    companion object

    /**
     * 动态申请拍照权限
     */
    fun requestCameraPermission(activity: Activity, listener: ResultListener?) {
        // The camera request reads its title and description from the activity, while the storage
        // request reads them from the application context.
        val permissionTitle = activity.getString(R.string.permission_camera_dialog_title)
        val permissionDesc = activity.getString(R.string.permission_camera_dialog_desc)
        PermissionUtil.requestPermission(activity, Manifest.permission.CAMERA, permissionTitle, permissionDesc,
                "key_refuse_camera_permission", object : PermissionUtil.Companion.PermissionListener {
            override fun onGranted() {
                // The result listener is passed on unchanged to the camera launcher, together with
                // the activity.
                CameraLauncher.getInstance().bindCamera(activity, listener)
            }

            // Denial is left entirely to PermissionUtil: nothing is launched and the listener is
            // not called.
            override fun onDenied(dialog: PermissionSyncDialog?) {

            }
        }, true)
    }

    /**
     * 动态申请访问外部存储权限
     *
     * @param requestCode 申请照片-图片：10，申请照片-视频：20， 申请照片-音频：30
     */
    fun requestStoragePermission(activity: Activity, requestCode: Int) {
        val permissionTitle = AppContextHolder.context.getString(R.string.permission_storage_dialog_title)
        val permissionDesc = AppContextHolder.context.getString(R.string.permission_storage_dialog_desc)
        PermissionUtil.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE,
                permissionTitle, permissionDesc, "key_refuse_storage_permission",
                object : PermissionUtil.Companion.PermissionListener {
                    override fun onGranted() {
                        // A code other than 10, 20 or 30 matches no branch, so permission is
                        // requested but no picker starts.
                        when (requestCode) {
                            10 -> try {
                                activity.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode)
                            } catch (e: Exception) {
                                val intent = Intent("android.intent.action.GET_CONTENT")
                                intent.type = "*/*"
                                intent.addCategory("android.intent.category.OPENABLE")
                                activity.startActivityForResult(intent, requestCode)
                            }
                            20 -> try {
                                activity.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), requestCode)
                            } catch (e: Exception) {
                                val intent = Intent("android.intent.action.GET_CONTENT")
                                intent.type = "*/*"
                                intent.addCategory("android.intent.category.OPENABLE")
                                activity.startActivityForResult(intent, requestCode)
                            }
                            30 -> try {
                                activity.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI), requestCode)
                            } catch (e: Exception) {
                                val intent = Intent("android.intent.action.GET_CONTENT")
                                intent.type = "*/*"
                                intent.addCategory("android.intent.category.OPENABLE")
                                activity.startActivityForResult(intent, requestCode)
                            }
                        }
                    }

                    override fun onDenied(dialog: PermissionSyncDialog?) {

                    }

                }, true)
    }

    fun showMediaDialog(activity: Activity?, listener: ResultListener?) {
        // Returns without building anything when the activity is null, finishing or destroyed,
        // since the dialog would have no window to attach to.
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        val contentView = LayoutInflater.from(activity).inflate(R.layout.multimedia_select_dialog, null)
        // 灰度开关开启时使用新的按钮样式
        if (GrayscaleUtil.isNewDialogStyle()) {
            // Recolors the four action buttons blue and bold, and sets the cancel button to the
            // black_333333 color. When the switch is off, the layout's own styles stay.
            val buttons = listOf<TextView>(
                    contentView.findViewById(R.id.btTakePhoto),
                    contentView.findViewById(R.id.btPickPhoto),
                    contentView.findViewById(R.id.btPickVideo),
                    contentView.findViewById(R.id.btPickAudio))
            for (button in buttons) {
                button.setTextColor(AppContextHolder.context.resources.getColor(R.color.blue_008cff))
                button.setTypeface(null, Typeface.BOLD)
            }
            contentView.findViewById<TextView>(R.id.btCancel)
                    .setTextColor(AppContextHolder.context.resources.getColor(R.color.black_333333))
        }
        val dialog = MultiDialogView.Builder(activity)
                .setStyle(MultiDialogView.Style.CustomBottom)
                .setIconType(0)
                .setCustomView(contentView)
                .create().setTouchOutsideCancel(true)
        contentView.findViewById<TextView>(R.id.btTakePhoto).setOnClickListener { v: View ->
            if (ClickGuard.isFastClick(v)) return@setOnClickListener
            requestCameraPermission(activity, listener)
            dialog.dismiss()
        }
        contentView.findViewById<TextView>(R.id.btPickPhoto).setOnClickListener { v: View ->
            if (ClickGuard.isFastClick(v)) return@setOnClickListener
            // Code 10 selects the image picker branch in requestStoragePermission; 20 and 30 below
            // select video and audio.
            requestStoragePermission(activity, 10)
            dialog.dismiss()
        }
        contentView.findViewById<TextView>(R.id.btPickVideo).setOnClickListener { v: View ->
            if (ClickGuard.isFastClick(v)) return@setOnClickListener
            requestStoragePermission(activity, 20)
            dialog.dismiss()
        }
        contentView.findViewById<TextView>(R.id.btPickAudio).setOnClickListener { v: View ->
            if (ClickGuard.isFastClick(v)) return@setOnClickListener
            requestStoragePermission(activity, 30)
            dialog.dismiss()
        }
        contentView.findViewById<TextView>(R.id.btCancel).setOnClickListener { v: View ->
            if (ClickGuard.isFastClick(v)) return@setOnClickListener
            dialog.dismiss()
        }
        // The enabled state comes from the constructor flags and is applied after the click
        // listeners are set. The take-photo and cancel buttons are not affected.
        ViewUtils.setEnabledState(photoEnabled, contentView.findViewById<TextView>(R.id.btPickPhoto))
        ViewUtils.setEnabledState(videoEnabled, contentView.findViewById<TextView>(R.id.btPickVideo))
        ViewUtils.setEnabledState(audioEnabled, contentView.findViewById<TextView>(R.id.btPickAudio))
        dialog.show()
    }
}
