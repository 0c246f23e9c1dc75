/*
 * Binds picture slots for goods photos: a slot flagged isTakePhoto shows the add area, and any
 * other slot loads its image and shows a delete button.
 */
package com.velvafen.mobile.delivery.order.operation.adapter

import android.view.View
import android.widget.ImageView
import app.image.target.ImageRequestBuilder
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.ItemPicInfo

class AddGoodsPicAdapter(layoutResId: Int, datas: List<ItemPicInfo>?) : EasyQuickAdapter<ItemPicInfo>(layoutResId, datas) {
    override fun convert(baseViewHolder: BaseViewHolder, itemPicInfo: ItemPicInfo) {

        // When isTakePhoto is true the image and delete views are hidden, only the add area is
        // shown, and no image is loaded.
        if (itemPicInfo.isTakePhoto) {
            baseViewHolder.setGone(R.id.iv_goods, false)
                    .setGone(R.id.iv_delete, false)
                    .setGone(R.id.ly_add_goods, true)
        } else {
            baseViewHolder.setGone(R.id.iv_goods, true)
                    .setGone(R.id.iv_delete, true)
                    .setGone(R.id.ly_add_goods, false)

            ImageRequestBuilder()
                    .context(baseViewHolder.convertView.context)
                    .url(itemPicInfo.orderPath)
                    .into(baseViewHolder.getView<View>(R.id.iv_goods) as ImageView)
        }

        // In both states, clicks on the delete icon and on the whole slot go to the adapter's
        // child-click listener.
        baseViewHolder.addOnClickListener(R.id.iv_delete)
                .addOnClickListener(R.id.goods_fl)
    }
}
