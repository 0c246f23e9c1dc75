/*
 * Shows a bottom dialog of example photos that only its close button dismisses, since outside
 * touches do not cancel it. Callers chain setPhotos, which stores the list, with bindPhotos, which
 * fills the views and then shows the dialog. The first item supplies a title, description and one
 * image; the second supplies a title, description and up to three images from its url list, each
 * slot hidden when its url is absent. Items after the second are ignored.
 */
package com.velvafen.mobile.delivery.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.velvafen.mobile.delivery.pojo.v2.PhotoDemoItem
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.core.click.ClickGuard
import app.ui.binding.FindStorePhotoExampleBinding
import app.util3.DisplayUtils
import app.util3.ViewUtils
import app.image.target.RoundedCornersTransformation
import app.image.target.ImageRequestBuilder

@SuppressLint("ViewConstructor")
class DialogFindStorePhotoExample(val mContext: Context?, attrs: AttributeSet?) : LinearLayout(mContext!!, attrs) {
    private val binding = FindStorePhotoExampleBinding.inflate(LayoutInflater.from(mContext), this, true)
    /**
     * Built lazily on first show or close; outside touches do not cancel it.
     */
    private val dialogView by lazy {
        MultiDialogView.Builder(mContext as Activity)
                .setIconType(0)
                .setStyle(MultiDialogView.Style.CustomBottom)
                .setCustomView(this@DialogFindStorePhotoExample)
                .create()
                .setTouchOutsideCancel(false)
    }
    /**
     * Empty until setPhotos; bindPhotos shows nothing while it stays empty.
     */
    private var photos = listOf<PhotoDemoItem>()

    init {
        // Fixes the content height at 80% of the screen, e.g. 2000 px gives 1600 px; reassigning
        // layoutParams makes the view apply it.
        binding.contentLayout.layoutParams.apply {
            height = (DisplayUtils.screenHeight(mContext!!) * 0.8).toInt()
        }.let {
            binding.contentLayout.layoutParams = it
        }

        binding.dialogClose.setOnClickListener {
            if (!ClickGuard.isFastClick(it))
                dialogView.dismiss()
        }
    }

    fun bindPhotos() {
        // Returns without showing the dialog when there is no context or no photo.
        if (mContext == null || photos.isEmpty()) return
        binding.firstTitle.text = photos.first().title
        binding.firstDesc.text = photos.first().tips
        // Only the first url of the first item is used; a null or empty list passes null.
        ImageRequestBuilder().context(mContext)
                .url(photos.first().urls?.firstOrNull())
                .into(binding.rightImage)
        if (photos.size > 1) {
            val item = photos[1]
            binding.secondTitle.text = item.title
            binding.secondDesc.text = item.tips

            // Second title and description are hidden when null or empty; the first item's views
            // are never toggled.
            ViewUtils.setVisible(binding.secondDesc, !item.tips.isNullOrEmpty())
            ViewUtils.setVisible(binding.secondTitle, !item.title.isNullOrEmpty())

            val urls = item.urls
            // Without urls, all three image slots are hidden.
            if (urls.isNullOrEmpty()) {
                binding.wrongImage1.visibility = View.GONE
                binding.wrongImage2.visibility = View.GONE
                binding.wrongImage3.visibility = View.GONE
            } else {
                // Each image gets corners rounded with radius 12.
                ImageRequestBuilder().context(mContext)
                        .url(urls.firstOrNull())
                        .transform(RoundedCornersTransformation(mContext, 12))
                        .into(binding.wrongImage1)
                binding.wrongImage1.visibility = View.VISIBLE
                // Images two and three are shown when their url exists and hidden otherwise.
                if ((urls.size) > 1) {
                    ImageRequestBuilder().context(mContext)
                            .url(urls[1])
                            .transform(RoundedCornersTransformation(mContext, 12))
                            .into(binding.wrongImage2)

                    binding.wrongImage2.visibility = View.VISIBLE
                } else {
                    binding.wrongImage2.visibility = View.GONE
                }
                if ((urls.size) > 2) {
                    ImageRequestBuilder().context(mContext)
                            .url(urls[2])
                            .transform(RoundedCornersTransformation(mContext, 12))
                            .into(binding.wrongImage3)

                    binding.wrongImage3.visibility = View.VISIBLE
                } else {
                    binding.wrongImage3.visibility = View.GONE
                }
            }
        } else {
            // With a single item the three slots are hidden, while the second title and
            // description views keep their previous state.
            binding.wrongImage1.visibility = View.GONE
            binding.wrongImage2.visibility = View.GONE
            binding.wrongImage3.visibility = View.GONE
        }
        // Shown only after binding, so the dialog opens filled.
        dialogView.show()
    }

    /**
     * Only stores the list; bindPhotos must be called afterwards to fill and show.
     */
    fun setPhotos(photos: List<PhotoDemoItem>): DialogFindStorePhotoExample {
        this.photos = photos
        return this
    }
}
