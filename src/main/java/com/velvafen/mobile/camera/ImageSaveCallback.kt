/*
 * Handles CameraX's result for one takePicture call started by ShutterClickListener; the callbacks
 * run on the activity's single-thread executor. On success it clears the busy flag, resolves the
 * saved path, sets an EXIF model value on front-camera photos and posts the next step to the main
 * thread. That step is direct compression when preview is skipped, EditPicActivity for portrait
 * circle-mark shots outside free-photo mode, or the review layout otherwise. On failure it clears
 * the flag, tracks the stack trace and rebinds if the camera was not bound.
 */
package com.velvafen.mobile.camera

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri

import androidx.camera.core.ImageCaptureException

import app.camera.util.EventTracker
import app.camera.util.ExifEditor
import app.util3.FontResolver
import com.velvafen.mobile.camera.edit.EditPicActivity
import androidx.camera.core.ImageCapture

import java.io.File

class ImageSaveCallback(
    private val file: File, private val shutter: ShutterClickListener
) : ImageCapture.OnImageSavedCallback {

    override fun onImageSaved(outputResults: ImageCapture.OutputFileResults) {
        val activity = shutter.activity
        activity.takingPicture = false
        // Falls back to the requested output file when CameraX gives no saved URI.
        val savedUri = outputResults.savedUri ?: Uri.fromFile(file)
        if (savedUri.path?.isNotEmpty() == true) {
            val path = savedUri.path
            EventTracker.track("1202025", path.toString(), activity.trackParams)
            // Only front-camera photos have their EXIF model rewritten; runCatching swallows any
            // EXIF failure, so the photo still moves on.
            if (activity.facing == 0) {
                runCatching {
                    val exifFacing = ExifEditor()
                    exifFacing.loadExifReader(path)
                    exifFacing.readAttributes()
                    val model = if (activity.facing == 0) {
                        "ACME_CAM_FRONT"
                    } else {
                        "ACME_CAM_RARE"
                    }
                    exifFacing.setModel(model)
                    exifFacing.loadExifWriter(path)
                    exifFacing.writeAttributes()
                }
            }
            // Posting to the decor view moves the UI and navigation work off the capture executor
            // onto the main thread.
            activity.window.decorView.post {
                when {
                    activity.skipPreviewPhoto -> {
                        activity.compressAndSave(savedUri.path!!)
                    }
                    // The editor gets all of the activity's extras plus the path and the preview
                    // size; the camera is unbound while the editor is open, and its result returns
                    // to onActivityResult.
                    activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            && activity.addCircleMark
                            && activity.mode != CameraActivity.EXTRA_KEY_WORK_TYPE_FREE_PHOTO -> {
                        EventTracker.track("1202077", "", activity.trackParams)
                        val intent = Intent(activity, EditPicActivity::class.java)
                        intent.putExtra("image_path", savedUri.path)
                        intent.putExtra("preview_width", activity.previewWidth)
                        intent.putExtra("preview_height", activity.previewHeight)
                        activity.intent?.extras?.let { intent.putExtras(it) }
                        activity.startActivityForResult(intent, CameraActivity.EDIT_PIC_ACTIVITY)
                        activity.unbindAllCameras("onImageSaved")
                    }
                    else -> {
                        EventTracker.track("1202076", "", activity.trackParams)
                        activity.toPhotoTakenUi(savedUri.path!!)
                    }
                }
            }
        } else {
            // An empty path is only tracked; the flag is already cleared, so the user can shoot
            // again.
            EventTracker.track("1202024", savedUri.path.toString(), activity.trackParams)
        }
    }

    override fun onError(e: ImageCaptureException) {
        val activity = shutter.activity
        activity.takingPicture = false
        val stackTrace = FontResolver.getStackTraceString(e)
        val errorTag = "1202023"
        val what = "takePicture:\n$stackTrace"
        EventTracker.track(errorTag, what, activity.trackParams)
        // Rebinding happens only for the "Not bound to a valid Camera" message; other errors only
        // clear the flag and get tracked.
        if (stackTrace.contains("androidx.camera.core.ImageCaptureException: Not bound to a valid Camera")) {
            activity.bindCameraUseCases()
        }
    }
}
