/*
 * Shows goods grouped by order, with type 1 entities as order title rows and type 2 as goods
 * lines. The init block registers a layout for each type, and bindGoodsItem tells them apart by
 * the entity's item type.
 */
package com.velvafen.mobile.android.order.operation.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.pojo.GoodsListInfo
import com.velvafen.mobile.android.pojo.GoodsListTitle

class GoodsListAdapter(list: List<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {
    override fun convert(holder: BaseViewHolder?, multiItemEntity: MultiItemEntity?) {
        bindGoodsItem(holder, multiItemEntity)
    }

    protected fun bindGoodsItem(holder: BaseViewHolder?, multiItemEntity: MultiItemEntity?) {
        // Null holders or entities are skipped, and an item type other than 1 or 2 is left
        // unbound.
        if (holder == null || multiItemEntity == null) {
            return
        }
        when (multiItemEntity.getItemType()) {
            1 -> {
                val title = multiItemEntity as GoodsListTitle
                holder.setText(R.id.tv_order_num, "订单：" + title.id)
                // setVisible switches between visible and invisible, so the fetch status keeps its
                // space in the row when hidden.
                holder.setVisible(R.id.tv_fetch_status, title.isFetched())
            }
            2 -> {
                val list = multiItemEntity as GoodsListInfo
                holder.setText(R.id.tv_goods_name, list.name)
                // A quantity of 3 shows as "x 3"; a null quantity leaves the text empty.
                holder.setText(
                    R.id.tv_goods_num,
                    if (list.num != null) "x " + list.num else ""
                )
            }
        }
    }

    companion object {
    }

    init {
        addItemType(1, R.layout.item_goods_list_title)
        addItemType(2, R.layout.item_goods_list_info)
    }
}
