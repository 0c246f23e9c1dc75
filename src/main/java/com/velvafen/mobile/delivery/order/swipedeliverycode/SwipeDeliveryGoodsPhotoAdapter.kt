/*
 * Binds a list of photo URL strings to grid cells, loading each URL into the cell's image view
 * with the loading icon as both placeholder and error image. It also keeps a column count that
 * callers read and set, and a real change to that count rebinds every row.
 */
package com.velvafen.mobile.delivery.order.swipedeliverycode

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import app.ui.binding.SwipeDeliveryGoodsPhotoBinding as ItemSwipeDeliveryGoodsPhotoBinding
import app.image.target.ImageRequestBuilder

class SwipeDeliveryGoodsPhotoAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_swipe_delivery_goods_photo) {
    private var columnCount = 3

    fun getColumnCount(): Int = columnCount

    fun setColumnCount(spanCount: Int) {
        // Values below 1 are clamped, so setColumnCount(0) stores 1, and an unchanged value skips
        // the full rebind.
        val target = spanCount.coerceAtLeast(1)
        if (columnCount == target) return
        columnCount = target
        notifyDataSetChanged()
    }

    override fun convert(
        helper: BaseViewHolder,
        item: String,
    ) {
        val adapterItem = ItemSwipeDeliveryGoodsPhotoBinding.bind(helper.itemView)
        ImageRequestBuilder()
            .context(adapterItem.goodsPhoto.context)
            .url(item)
            .error(R.drawable.icon_loading)
            .placeholder(R.drawable.icon_loading)
            .into(adapterItem.goodsPhoto)
    }
}
