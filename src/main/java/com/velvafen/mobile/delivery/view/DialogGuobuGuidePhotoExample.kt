/*
 * Shows a bottom dialog with a photo guide: descriptive text, an optional example image and an
 * optional take-photo button. show binds the content, wires the take-photo button to dismiss and
 * then run the caller's callback, and shows the dialog. Tapping the image opens a one-image
 * gallery; the I-know button, the close icon and outside taps dismiss. The context must be an
 * Activity for the dialog.
 */
package com.velvafen.mobile.delivery.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.text.HtmlCompat
import com.bumptech.glide.load.DecodeFormat
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.core.click.ClickGuard
import app.ui.binding.GuobuPhotoExampleDialogBinding
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.image.target.ImageRequestBuilder

/**
 * The constructor asserts a non-null context.
 */
class DialogGuobuGuidePhotoExample(val mContext: Context?, attrs: AttributeSet?) : LinearLayout(mContext!!, attrs) {

    private val binding = GuobuPhotoExampleDialogBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Built lazily on first show or dismiss; tapping outside cancels it.
     */
    private val dialogView by lazy {
        MultiDialogView.Builder(mContext as Activity)
                .setIconType(0)
                .setStyle(MultiDialogView.Style.CustomBottom)
                .setCustomView(this@DialogGuobuGuidePhotoExample)
                .create()
                .setTouchOutsideCancel(true)
    }

    init {
        mContext?.let {
            // Caps the layout at 90% of screen height, e.g. 2000 px gives 1800 px.
            binding.scanDialogLayout.maxHeight = (DisplayUtils.screenHeight(mContext) * .9).toInt()
        }

        binding.cblIKnow.setOnClickListener {
            if (!ClickGuard.isFastClick(it))
                dismiss()
        }

        binding.ivDialogClose.setOnClickListener {
            if (!ClickGuard.isFastClick(it))
                dismiss()
        }
    }

    /**
     * Shared by the I-know button and the close icon.
     */
    private fun dismiss() {
        dialogView.dismiss()
    }

    fun bindGuide(tips: String?, imageUrl: String?, canTakePhoto: Boolean) {
        binding.cblToTakePhoto.visibility = if (canTakePhoto) View.VISIBLE else View.GONE
        // The title always comes from the same string resource, whatever tips holds.
        binding.tvDialogTitle.text = AppContextHolder.instance.context().getString(R.string.take_photo_guide)
        // An exception while parsing the HTML is printed and the rest of the binding continues.
        try {
            if (tips != null) {
                binding.tvTakePhotoGuideDes.visibility = View.VISIBLE
                binding.tvTakePhotoGuideDes.text = HtmlCompat.fromHtml(tips, HtmlCompat.FROM_HTML_MODE_COMPACT)
            } else {
                binding.tvTakePhotoGuideDes.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A null or empty url hides the image, and no tap handler is set for it.
        if (imageUrl.isNullOrEmpty()) {
            binding.ivGuide.visibility = View.GONE
        } else {
            binding.ivGuide.visibility = View.VISIBLE
            ImageRequestBuilder().context(mContext)
                    .url(imageUrl)
                    .decodeFormat(DecodeFormat.PREFER_RGB_565)
                    .into(binding.ivGuide)
            binding.ivGuide.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                mContext?.apply {
                    // The intent is built with the top activity from the application's lifecycle
                    // tracker, but started from this dialog's context.
                    val mApp = DadaApplication.getInstance()
                    val mL = mApp.activityLifecycleTracker
                    val top = mL.topActivity
                    val info = ActivityImageGallery.GalleryInfo()
                    info.setImageList(arrayListOf(imageUrl))
                    startActivity(ActivityImageGallery.newIntent(top, info))
                }
            }
        }
    }

    fun show(tips: String?, imageUrl: String?, canTakePhoto: Boolean, onTakePhoto: () -> Unit) {
        bindGuide(tips, imageUrl, canTakePhoto)
        // Set here rather than in bindGuide so each show replaces the callback; the dialog is
        // dismissed before the callback runs.
        binding.cblToTakePhoto.setOnClickListener {
            if (!ClickGuard.isFastClick(it)) {
                dialogView.dismiss()
                onTakePhoto.invoke()
            }
        }
        // Shown after binding, so the content is ready when it appears.
        dialogView.show()
    }
}
