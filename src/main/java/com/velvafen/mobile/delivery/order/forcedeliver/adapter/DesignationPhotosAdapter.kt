/*
 * Binds each ImageData row into item_take_photo_common by putting desc in the tip text and loading
 * url into the image view through ImageRequestBuilder, with a rounded-corner placeholder drawable.
 */
package com.velvafen.mobile.delivery.order.forcedeliver.adapter

import android.widget.ImageView
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.ImageData
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class DesignationPhotosAdapter(images: MutableList<ImageData>) : EasyQuickAdapter<ImageData>(R.layout.item_take_photo_common, images)  {

    override fun convert(helper: BaseViewHolder, item: ImageData) {
        helper.setText(R.id.tv_take_photo_common_tip, item.desc)

        val view = helper.getView<ImageView>(R.id.iv_take_photo_common_content);

        // A new Glide CenterCrop is built on each bind from the view's context and listed ahead of
        // the RoundedCornersTransformation, which gets mContext and the value 8.
        val baseTransformation = CenterCrop(view.context)

        ImageRequestBuilder().context(view.context)
                .url(item.url)
                .placeholder(R.drawable.image_placeholder_corner_8dp)
                .transforms(arrayListOf(baseTransformation, RoundedCornersTransformation(mContext, 8)))
                .into(view)
    }
}
