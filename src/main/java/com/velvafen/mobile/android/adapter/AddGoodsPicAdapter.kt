/*
 * Binds each goods picture to an item_goods row. A row shows either an add-photo placeholder, or
 * the loaded image with a delete button. It also registers the child clicks that the adapter's
 * item-child click callback receives.
 */
package com.velvafen.mobile.android.adapter

import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.pojo.ItemPicInfo

class AddGoodsPicAdapter(goodsPics: List<ItemPicInfo>?)
    : EasyQuickAdapter<ItemPicInfo>(R.layout.item_goods, goodsPics) {

    override fun convert(baseViewHolder: BaseViewHolder, itemPicInfo: ItemPicInfo) {
        bindGoodsItem(baseViewHolder, itemPicInfo)
    }

    protected fun bindGoodsItem(baseViewHolder: BaseViewHolder, itemPicInfo: ItemPicInfo) {
        // BaseViewHolder.setGone shows a view for true and makes it GONE for false, so an entry
        // flagged isTakePhoto shows only the add layout.
        if (itemPicInfo.isTakePhoto) {
            baseViewHolder.setGone(R.id.iv_goods, false)
                    .setGone(R.id.iv_delete, false)
                    .setGone(R.id.ly_add_goods, true)
        } else {
            baseViewHolder.setGone(R.id.iv_goods, true)
                    .setGone(R.id.iv_delete, true)
                    .setGone(R.id.ly_add_goods, false)
            Glide.with(baseViewHolder.getView<View>(R.id.iv_goods).context)
                    .load(itemPicInfo.orderPath)
                    .into(baseViewHolder.getView<View>(R.id.iv_goods) as ImageView)
        }
        // Registered in both states; the delete icon can only be tapped while it is visible.
        baseViewHolder.addOnClickListener(R.id.iv_delete)
                .addOnClickListener(R.id.goods_fl)
    }
}
