/*
 * Binds each image URL string into the row's iv_ticket_image through ImageRequestBuilder, showing
 * a placeholder while loading and applying rounded corners. The layout passed to the constructor
 * must contain a view with that id.
 */
package com.velvafen.mobile.delivery.home.servicecenter.adapter

import android.widget.ImageView
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter

class TicketImagesAdapter(layoutResId: Int) : EasyQuickAdapter<String>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        ImageRequestBuilder()
                .context(mContext)
                .url(item)
                .placeholder(R.drawable.icon_default_holder)
                .transform(RoundedCornersTransformation(mContext))
                .into(helper?.getView<ImageView>(R.id.iv_ticket_image))
    }
}
