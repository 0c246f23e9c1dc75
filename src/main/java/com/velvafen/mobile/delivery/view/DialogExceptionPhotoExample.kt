/*
 * Shows a description and a vertical list of example photos in a bottom-sheet dialog, which is
 * built lazily from MultiDialogView around this layout. The constructor inflates the layout, caps
 * the content height at 80% of the screen, and makes both the close and confirm buttons dismiss
 * the dialog. show fills the content first and then opens the dialog, so the dialog is never shown
 * with stale images.
 */
package com.velvafen.mobile.delivery.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.DecodeFormat
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.util3.DisplayUtils
import app.image.target.ImageRequestBuilder
import app.core.click.ClickGuard

class DialogExceptionPhotoExample(val mContext: Context?, attrs: AttributeSet?) : LinearLayout(mContext!!, attrs) {

    /**
     * The dialog is created on the first show or dismiss, and mContext must be an Activity.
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
        inflate(context, R.layout.dialog_exception_photo_example, this)
        findViewById<MaxWidthOrHeightLinearLayout>(R.id.ll_root_content).apply {
            // This is a maximum, not a fixed height: a 2000 px screen caps the content area at
            // 1600 px.
            maxHeight = (DisplayUtils.getScreenHeight(mContext!!) * 0.8).toInt()
        }
        findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            dismiss()
        }
    }

    fun dismiss() {
        dialogView.dismiss()
    }

    fun fillContent(desc: String, images: List<String>) {
        findViewById<TextView>(R.id.tv_example_desc).text = desc
        // Clearing the container first keeps repeated calls from piling up images, and an empty
        // list leaves the container empty.
        findViewById<LinearLayout>(R.id.ll_image_container).removeAllViews()
        images.forEach {
            findViewById<LinearLayout>(R.id.ll_image_container).addView(
                ImageView(mContext).apply {
                    // Each image fills the width and takes whatever height its content needs.
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    ImageRequestBuilder()
                        .context(mContext)
                        .url(it)
                        .decodeFormat(DecodeFormat.PREFER_RGB_565)
                        .into(this)
                })
        }
    }

    fun show(desc: String, images: List<String>) {
        fillContent(desc, images)
        dialogView.show()
    }
}
