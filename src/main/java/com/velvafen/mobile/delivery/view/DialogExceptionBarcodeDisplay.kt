/*
 * Shows a barcode string in a bottom-sheet dialog, which is built lazily from MultiDialogView
 * around this layout. The user can close the dialog or save an image of the barcode area to the
 * shared image store. Saving first asks for the storage permission through PermissionUtil. Once
 * the permission is granted, it draws the container view into a bitmap and writes it as a JPEG
 * through MediaStore. highlightKnowButton changes colours and lets an outside touch close the
 * dialog, and it returns this so that it can be chained before showBarcode.
 */
package com.velvafen.mobile.delivery.view

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.MediaStore
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast
import com.pelbeza.commons.tools.Container
import app.core.click.ClickGuard
import app.common.permission.PermissionUtil
import app.common.toggle.PermissionSyncDialog
import java.io.FileNotFoundException

class DialogExceptionBarcodeDisplay(val mContext: Context?, attrs: AttributeSet?) : LinearLayout(mContext!!, attrs) {
    /**
     * Created on first use. The cast needs mContext to be an Activity.
     */
    private val dialogView by lazy {
        MultiDialogView.Builder(mContext as Activity)
            .setIconType(0)
            .setStyle(MultiDialogView.Style.CustomBottom)
            .setCustomView(this)
            .create()
            .setTouchOutsideCancel(false)

    }
    init {
        inflate(context, R.layout.dialog_exception_barcode, this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            dismiss()
        }
        findViewById<TextView>(R.id.tv_i_know).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            dismiss()
        }
        // This button takes a screenshot of the code area instead of closing the dialog.
        findViewById<TextView>(R.id.tv_store_pic).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            saveScreenshot()
        }
    }

    fun dismiss() {
        dialogView.dismiss()
    }

    /**
     * The text is set before show, so the dialog already holds the new barcode when it first
     * appears.
     */
    fun showBarcode(barcode: String) {
        findViewById<TextView>(R.id.tv_barcode).text = barcode
        dialogView.show()
    }

    /**
     * This casts context to ImdadaActivity, so the view must be hosted by one. The two strings are
     * the title and description shown with the permission request.
     */
    fun saveScreenshot() {
        val storageTitle = Container.context.getString(R.string.permission_storage_dialog_title)
        val materialTitle = Container.context.getString(R.string.permission_storage_dialog_desc)
        PermissionUtil.requestPermission(
            context as ImdadaActivity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            storageTitle,
            materialTitle,
            "key_refuse_storage_permission",
            object : PermissionUtil.Companion.PermissionListener {
                // When the permission is denied, nothing is saved and no message is shown.
                override fun onDenied(dialog: PermissionSyncDialog?) {}
                override fun onGranted() {
                    // 截取条码区域
                    val screenshot = Bitmap.createBitmap(findViewById<LinearLayout>(R.id.ll_code_container).width, findViewById<LinearLayout>(R.id.ll_code_container).height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(screenshot)
                    findViewById<LinearLayout>(R.id.ll_code_container).draw(canvas)
                    // The name is the prefix followed by the current epoch milliseconds, so saves
                    // made at different times do not share a display name.
                    val fileName = "screenshot_${System.currentTimeMillis()}"
                    val resolver = (mContext as ImdadaActivity).contentResolver
                    val values = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        put(MediaStore.MediaColumns.WIDTH, screenshot.width)
                        put(MediaStore.MediaColumns.HEIGHT, screenshot.height)
                    }
                    // If insert returns null, the method ends quietly without writing anything and
                    // without a toast.
                    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    if (uri != null) {
                        try {
                            // A null stream skips the write, and use closes the stream even when
                            // compress throws.
                            resolver.openOutputStream(uri)?.use { fos ->
                                // The toast is shown only when compress reports success.
                                if (screenshot.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                                    // The safe cast makes the message null when mContext is not an
                                    // Activity.
                                    DDToast.showMessage((mContext as? Activity)?.getString(R.string.save_success))
                                }
                            }

                        } catch (e: FileNotFoundException) {
                            // Only FileNotFoundException is caught here, so other exceptions from
                            // the write propagate.
                            e.printStackTrace()
                        }
                    }

                }
            }, true
        )
    }

    /**
     * Calling this also creates the lazy dialog, because it changes the dialog's touch-outside
     * setting.
     */
    fun highlightKnowButton(): DialogExceptionBarcodeDisplay {
        findViewById<TextView>(R.id.tv_barcode).setTextColor(ContextCompat.getColor(context, R.color.orange_ff6600))
        findViewById<TextView>(R.id.tv_i_know).apply {
            background = null
            setBackgroundResource(R.drawable.bg_ff6600_round_4)
        }
        dialogView.setTouchOutsideCancel(true)
        return this
    }
}
