/*
 * Binds each cell of a goods photo grid from an ItemPicInfo. An entry flagged isTakePhoto shows
 * only the add tile. Any other entry loads its orderPath with Glide and shows the image with its
 * delete button.
 */
package com.velvafen.mobile.android.order.operation.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.DrawableTypeRequest
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.android.pojo.ItemPicInfo

class AddGoodsPicAdapter(list: List<ItemPicInfo>?) :
    EasyQuickAdapter<ItemPicInfo>(R.layout.item_goods, list) {
    override fun convert(holder: BaseViewHolder, entity: ItemPicInfo) {
        bindPicItem(holder, entity)
    }

    protected fun bindPicItem(
        baseViewHolder: BaseViewHolder,
        itemPicInfo: ItemPicInfo
    ) {
        // In this library setGone(id, true) makes a view visible and false makes it gone, so this
        // branch hides the image and delete icon and shows the add tile.
        if (itemPicInfo.isTakePhoto) {
            baseViewHolder.setGone(R.id.iv_goods, false)
                .setGone(R.id.iv_delete, false)
                .setGone(R.id.ly_add_goods, true)
        } else {
            baseViewHolder.setGone(R.id.iv_goods, true)
                .setGone(R.id.iv_delete, true)
                .setGone(R.id.ly_add_goods, false)
            val builder: DrawableTypeRequest<String> =
                Glide.with(baseViewHolder.getView<View>(R.id.iv_goods).context).load(itemPicInfo.orderPath)
            builder.into(baseViewHolder.getView<View>(R.id.iv_goods) as ImageView)
        }
        // Both listeners are registered on every bind, in either branch, so taps on the delete
        // icon or the frame reach the adapter's child click listener whatever state the cell is
        // in.
        baseViewHolder.addOnClickListener(R.id.iv_delete).addOnClickListener(R.id.goods_fl)
    }
}
