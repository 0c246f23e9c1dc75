/*
 * Lists goods grouped by order: title rows show the order id and a fetched-status view, and info
 * rows show each goods name and quantity.
 */
package com.velvafen.mobile.delivery.order.operation.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.GoodsListInfo
import com.velvafen.mobile.delivery.pojo.GoodsListTitle

class GoodsListAdapter(data: MutableList<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    companion object {
        private const val TYPE_TITLE = 1
        private const val TYPE_INFO = 2
    }

    /**
     * Item types 1 and 2 map to these layouts, and convert casts each item according to that type.
     */
    init {
        addItemType(TYPE_TITLE, R.layout.item_goods_list_title)
        addItemType(TYPE_INFO, R.layout.item_goods_list_info)
    }

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        if (helper == null || item == null) return
        when (item.itemType) {
            TYPE_TITLE -> {
                val title = item as GoodsListTitle
                helper.setText(R.id.tv_order_no, "订单：${title.id}")
                // BaseViewHolder.setVisible makes the view invisible rather than gone, so an
                // unfetched title row keeps the space of the status view.
                helper.setVisible(R.id.tv_fetch_status, title.isFetched)
            }
            TYPE_INFO -> {
                val goods = item as GoodsListInfo
                helper.setText(R.id.tv_goods_name, goods.name)
                // A null quantity leaves the text empty; otherwise it reads, for example, x 3.
                helper.setText(R.id.tv_goods_num, if (goods.num != null) "x ${goods.num}" else "")
            }
        }
    }

}
