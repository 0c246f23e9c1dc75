/*
 * Fills each list row for a BizModule with its name, description, a red dot and an icon picked
 * from the module type. convert hands each item to bindModule, which sets the texts and the dot,
 * then calls setModuleIcon.
 */
package com.velvafen.mobile.android.landdelivery.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.land.pojo.BizModule

class LandDeliveryAdapter(layout: Int, data: List<BizModule>?) : EasyQuickAdapter<BizModule>(layout, data) {

    protected fun bindModule(viewHolder: BaseViewHolder, item: BizModule) {
        viewHolder.setText(R.id.tv_module_name, item.name)
        viewHolder.setText(R.id.tv_module_description, item.desc)
        // The dot shows when unfinishedCount is non-zero (for example 3) and is gone when it is 0.
        viewHolder.setGone(R.id.tv_red_point, item.unfinishedCount != 0)
        setModuleIcon(viewHolder, item)
    }

    override fun convert(viewHolder: BaseViewHolder?, item: BizModule?) {
        // The non-null assertions throw if the adapter is handed a null holder or item.
        bindModule(viewHolder!!, item!!)
    }

    private fun setModuleIcon(viewHolder: BaseViewHolder, item: BizModule) {
        // Any type not listed below keeps this default icon, for example type 11.
        var id = R.drawable.icon_wait_more
        when (item.type) {
            10 -> id = R.drawable.icon_fetch
            18 -> id = R.drawable.icon_accurate_fetch
            15 -> id = R.drawable.icon_after_sale
            19 -> id = R.drawable.icon_station_rent_car
            9 -> id = R.drawable.icon_assign
            21 -> id = R.drawable.icon_new_da
            20 -> id = R.drawable.icon_recycle
            10001 -> id = R.drawable.icon_reservation
        }
        viewHolder.setImageResource(R.id.iv_module_icon, id)
    }
}
