/*
 * Shows a captured photo in a full-screen editor where the user may draw a circle on it, then
 * returns the result. onCreate sets up the window and layout before loadIntentData and
 * bindListeners, because both look views up by id. On finish, a drawn circle is captured and
 * saved; that path, or the original path when nothing was drawn or saving failed, goes through
 * optional compression and ends in submitResult, which posts a CaptureRecord and finishes with
 * EditActionType 3. Cancel and back report EditActionType 1.
 */
package com.velvafen.mobile.camera.edit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.camera.CaptureRecord
import app.camera.save.ChainHandler
import app.camera.save.SaveResultListener
import app.camera.util.CacheManager
import app.camera.util.EventTracker
import app.util3.FontResolver
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import org.greenrobot.eventbus.EventBus
import com.velvafen.mobile.camera.R

class EditPicActivity : AppCompatActivity() {

    /**
     * Passed or merged into the EventTracker calls; null when the intent has no TRACK_PARAMS
     * bundle.
     */
    private var trackParams: Bundle? = null
    /**
     * Mirrors whether drawing is enabled on the editable view; toggled by the clDrag button.
     */
    private var isEdit = false
    /**
     * When false, processPhoto skips ChainHandler and submits the path unchanged.
     */
    private var compress = true
    private var imagePath: String = ""
    private var editedBitmap: Bitmap? = null
    /**
     * Both must be positive for Glide to load at this size; otherwise default target sizing is
     * used.
     */
    private var previewWidth = 0
    private var previewHeight = 0
    private var recordId = 0L

    /**
     * Reads the launch extras and loads the image into the editable view; a missing image path
     * becomes an empty string.
     */
    fun loadIntentData() {
        val intent = intent ?: return
        imagePath = intent.getStringExtra(IMAGE_PATH) ?: ""
        trackParams = intent.getBundleExtra(TRACK_PARAMS)
        compress = intent.getBooleanExtra("compress", true)
        recordId = intent.getLongExtra("rid", 0)
        previewWidth = intent.getIntExtra(PREVIEW_WIDTH, 0)
        previewHeight = intent.getIntExtra(PREVIEW_HEIGHT, 0)
        if (previewWidth > 0 && previewHeight > 0) {
            // Disk caching is off, so Glide decodes the file at imagePath rather than a
            // disk-cached copy from an earlier load.
            Glide.with(this).load(imagePath).override(previewWidth, previewHeight)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(findViewById<EditableCircleImageView>(R.id.ivEditable))
        } else {
            Glide.with(this).load(imagePath).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(findViewById<EditableCircleImageView>(R.id.ivEditable))
        }
    }

    fun bindListeners() {

        // Tracks the tap and disables the button so repeated taps cannot start a second save, then
        // resolves which path to submit.
        findViewById<TextView>(R.id.tvFinish).setOnClickListener {
            EventTracker.track("1202079", "", trackParams)
            with(findViewById<TextView>(R.id.tvFinish)) {
                isEnabled = false
            }
            var isError = false
            var isCircle = false
            val path = with(findViewById<EditableCircleImageView>(R.id.ivEditable)) {
                val imgUrl: String?
                if (isCircleDrawn()) {
                    editedBitmap = captureBitmap()
                    imgUrl = CacheManager.saveEditedBitmap(this@EditPicActivity, editedBitmap)
                    if (imgUrl.isNullOrEmpty()) {
                        isError = true
                    } else {
                        isCircle = true
                    }
                } else {
                    imgUrl = null
                }
                imgUrl
            }
            // Reports isCircle true only when the edited image was saved, and adds isError 1 only
            // when saving failed.
            EventTracker.track("1006374", "", Bundle().also {
                // A missing TRACK_PARAMS extra is skipped, leaving only the
                // flags.
                trackParams?.let { p -> it.putAll(p) }
                it.putBoolean("isCircle", isCircle)
                if (isError) it.putInt("isError", 1)
            })
            // Example: with no circle drawn, path is null, so imagePath is processed unchanged.
            processPhoto(if (path.isNullOrEmpty()) imagePath else path)
        }

        // Toggles drawing mode: swaps the button's background, pen icon and text color, shows or
        // hides the undo button, and flips enableEdit on the view, keeping isEdit in step.
        findViewById<View>(R.id.clDrag).setOnClickListener {

            if (isEdit) {
                with(findViewById<ConstraintLayout>(R.id.clDrag)) {
                    setBackgroundResource(R.drawable.shape_camera_btn_edit_end)
                }
                with(findViewById<ImageView>(R.id.ivDragPen)) {
                    setImageResource(R.drawable.ic_camera_edit_gray_pen)
                }
                with(findViewById<TextView>(R.id.tvDrag)) {
                    setTextColor(Color.parseColor("#FF666666"))
                }
                with(findViewById<ImageView>(R.id.ivRevoke)) {
                    visibility = View.INVISIBLE
                }
                with(findViewById<EditableCircleImageView>(R.id.ivEditable)) {
                    enableEdit = false
                }
                isEdit = false
            } else {
                with(findViewById<ConstraintLayout>(R.id.clDrag)) {
                    setBackgroundResource(R.drawable.shape_camera_btn_edit_start)
                }
                with(findViewById<ImageView>(R.id.ivDragPen)) {
                    setImageResource(R.drawable.ic_camera_edit_blue_pen)
                }
                with(findViewById<TextView>(R.id.tvDrag)) {
                    setTextColor(Color.parseColor("#FF008CFF"))
                }
                with(findViewById<ImageView>(R.id.ivRevoke)) {
                    visibility = View.VISIBLE
                }
                with(findViewById<EditableCircleImageView>(R.id.ivEditable)) {
                    enableEdit = true
                }
                isEdit = true
            }
            // Tracked after the toggle, so isEdit carries the new state.
            EventTracker.track(
                "1006372",
                "",
                Bundle().also {
                    trackParams?.let { p -> it.putAll(p) }
                    it.putBoolean("isEdit", isEdit)
                })
        }
        findViewById<EditableCircleImageView>(R.id.ivEditable)
            .setEditFinishListener(object : EditableCircleImageView.EditableTouchListener {
                // Switches undo to its white icon once a stroke ends.
                override fun onEditFinished(event: MotionEvent?) {
                    findViewById<ImageView>(R.id.ivRevoke).setImageResource(R.drawable.ic_camera_white_undo)
                }

            })
        // Undo clears the drawing on the view and returns the icon to gray until the next finished
        // edit.
        findViewById<ImageView>(R.id.ivRevoke).setOnClickListener {
            EventTracker.track("1006373", "", trackParams)
            findViewById<EditableCircleImageView>(R.id.ivEditable).reset()
            findViewById<ImageView>(R.id.ivRevoke)
                .setImageResource(R.drawable.ic_camera_gray_undo)
        }
        // Cancel reports EditActionType 1 with RESULT_OK and finishes without posting any
        // CaptureRecord.
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            EventTracker.track("1202078", "", trackParams)
            val resultData = Intent()
            resultData.putExtra("EditActionType", 1)
            setResult(Activity.RESULT_OK, resultData)
            finish()
        }
    }

    /**
     * With compression on, the result arrives through SaveResultListener; onError still submits,
     * passing the listener's filePath, which may be null.
     */
    fun processPhoto(path: String) {
        if (!compress) {
            submitResult(path)
            return
        }
        ChainHandler.dispatch(this, path, object : SaveResultListener {
            override fun onError(filePath: String?, detail: String?, error: Exception?) {
                EventTracker.track("1202027",
                    "$filePath-$detail-${error?.let { FontResolver.getStackTraceString(it) }}", trackParams)
                submitResult(filePath)
            }

            override fun onSuccess(filePath: String) {
                EventTracker.track("1202026", filePath, trackParams)
                submitResult(filePath)
            }

        })
    }

    /**
     * The record's timestamp is the intent's rid extra, 0 when absent; setResult comes before
     * finish so the caller receives EditActionType 3.
     */
    fun submitResult(photoPath: String?) {
        val eventBus = EventBus.getDefault()
        val record = CaptureRecord().apply {
            path = photoPath
            timestamp = intent.getLongExtra("rid", 0L)
        }
        eventBus.post(record)

        val resultData = Intent()
        resultData.putExtra("EditActionType", 3)
        setResult(Activity.RESULT_OK, resultData)
        finish()
    }

    companion object {
        private const val IMAGE_PATH = "image_path"
        private const val PREVIEW_WIDTH = "preview_width"
        private const val PREVIEW_HEIGHT = "preview_height"
        private const val TRACK_PARAMS = "track_params"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.decorView.setBackgroundColor(Color.BLACK)
        setContentView(R.layout.activity_camera_edit_pic)
        loadIntentData()
        bindListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        recycleBitmap()
    }

    /**
     * Recycles the captured bitmap and drops the reference, so a second call does nothing.
     */
    fun recycleBitmap() {
        editedBitmap?.recycle()
        editedBitmap = null
    }

    /**
     * Back sets the same result as tvCancel, then lets the default key handling run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventTracker.track("1202078", "", trackParams)
            val resultData = Intent()
            resultData.putExtra("EditActionType", 1)
            setResult(Activity.RESULT_OK, resultData)
        }
        return super.onKeyDown(keyCode, event)
    }
}
