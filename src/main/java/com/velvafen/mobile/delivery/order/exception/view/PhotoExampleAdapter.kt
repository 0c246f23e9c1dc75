/*
 * Binds photo example items, each a pair of tip text and an optional image url, into tiles. The
 * tip shows only when it is non-empty, the close icon is always hidden, and the image loads
 * center-cropped with 8-pixel rounded corners. Tapping a tile opens ActivityImageGallery over the
 * urls of all items, starting at the tapped one.
 */
package com.velvafen.mobile.delivery.order.exception.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.core.click.ClickGuard

/**
 * 异常图片示例的 Adapter
 */
class PhotoExampleAdapter(private val activity: Activity?)
    : EasyQuickAdapter<Pair<String, String?>>(R.layout.item_take_photo_common) {

    override fun convert(helper: BaseViewHolder?, item: Pair<String, String?>?) {
        val content = helper?.getView<ImageView>(R.id.iv_take_photo_common_content)
        val close = helper?.getView<ImageView>(R.id.iv_take_photo_common_close)
        val container = helper?.getView<ConstraintLayout>(R.id.cl_take_photo_common)

        val tip = helper?.getView<TextView>(R.id.tv_take_photo_common_tip)

        val text = item?.first
        val url = item?.second

        // 初始化提示文本的UI
        if (text == null || text.isEmpty()) {
            tip?.visibility = View.GONE
        } else {
            // A background alpha of 200 out of 255 keeps the tip slightly see-through.
            tip?.background?.alpha = 200
            tip?.visibility = View.VISIBLE
            helper?.setText(R.id.tv_take_photo_common_tip, text)
        }

        // 初始化关闭图标
        close?.visibility = View.GONE

        url?.let {
            // Nothing is loaded unless there is both a url and an activity.
            activity?.let { activity ->
                ImageRequestBuilder()
                    .context(activity)
                    .url(url)
                    .placeholder(R.drawable.icon_default_holder)
                    .transforms(arrayListOf(
                        CenterCrop(activity),
                        RoundedCornersTransformation(activity, 8)))
                    .into(content)
            }
        }

        container?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener

            activity?.let { activity ->
                val position = (helper?.adapterPosition ?: -1)
                // A holder that is no longer bound to a position reports -1, and the tap is
                // ignored.
                if (position == -1) {
                    return@let
                }

                // Items without a url are dropped, so listPosition counts only the items with a url
                // before the tapped one.
                val uriList = data?.mapNotNull { it.second } ?: emptyList()

                val info = ActivityImageGallery.GalleryInfo()
                // Example: items (a,u1), (b,null), (c,u2) and a tap at position 2 give imageList
                // [u1, u2] and listPosition 1.
                info.listPosition = data?.take(position)?.count { it.second != null } ?: position
                info.imageList = uriList
                activity.startActivity(ActivityImageGallery.newIntent(activity, info))
            }
        }
    }
}
