/*
 * Shows a titled horizontal strip of images on the order detail screen. setUrls sets the title,
 * builds a new PictureGalleryAdapter over the urls and installs it. Tapping an item opens
 * ActivityImageGallery at that position with the full list and logs the order id, the tapped url
 * and the finished flag. The adapter sets each item's margins by its position and loads each url
 * with a loading placeholder.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import app.ui.binding.PictureListBinding
import app.util3.DisplayUtils
import app.util3.EventParams
import app.image.target.ImageRequestBuilder

class OrderDetailPictureListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val binding = PictureListBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Set once here, so each setUrls call only swaps the adapter.
        binding.photoList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    }

    fun setUrls(finished: Boolean, title: String, orderId: Long, urls: List<String>) {
        binding.pictureName.text = title
        // A fresh adapter on every call replaces whatever list was shown before.
        val pictureAdapter = PictureGalleryAdapter(context, urls)
        pictureAdapter.setOnItemClickListener { _, _, i ->
            val info = ActivityImageGallery.GalleryInfo()
            info.setListPosition(i).setImageList(pictureAdapter.data)
            // Requires the view's context to be an Activity, because the cast is unchecked.
            context.startActivity(ActivityImageGallery.newIntent(context as Activity, info))
            AppLogSender.setRealTimeLog("1006454",
                EventParams.factory
                    .of("orderId",orderId)
                    .put("url",pictureAdapter.data[i])
                    .put("finished",if (finished) 1 else 0)
                    .put("listVersion",1).params)
        }
        binding.photoList.adapter = pictureAdapter
    }

    class PictureGalleryAdapter(private val context: Context, data: List<String>) : EasyQuickAdapter<String>(R.layout.layout_order_detail_image_view, data) {
        override fun convert(helper: BaseViewHolder?, item: String?) {
            // Margins are skipped when there is no holder or position.
            val bindingAdapterPosition = helper?.bindingAdapterPosition
            if (helper != null && bindingAdapterPosition != null) {
                val view = helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
                // With three items the dp margins are 16/0, 8/0 and 8/16. A single item takes only
                // the first branch, so it gets 16/0.
                if (bindingAdapterPosition == 0) {
                    view.marginStart = DisplayUtils.dip2px(context, 16f)
                    view.marginEnd = DisplayUtils.dip2px(context, 0f)
                } else if (bindingAdapterPosition == data.size-1) {
                    view.marginStart = DisplayUtils.dip2px(context, 8f)
                    view.marginEnd = DisplayUtils.dip2px(context, 16f)
                    helper.itemView.layoutParams = view
                } else {
                    view.marginStart = DisplayUtils.dip2px(context, 8f)
                    view.marginEnd = DisplayUtils.dip2px(context, 0f)
                }
                // Reassigning the params applies the new margins to recycled views too.
                helper.itemView.layoutParams = view
            }
            ImageRequestBuilder()
                .context(context)
                .url(item)
                .placeholder(R.drawable.icon_loading)
                .into(helper?.getView<ImageView>(R.id.iv_item))
        }
    }
}
