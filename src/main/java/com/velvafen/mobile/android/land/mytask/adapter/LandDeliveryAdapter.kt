/*
 * Binds a BizModule into a list row: its name, its description, a red-point marker while
 * unfinishedCount is non-zero, and an icon chosen from the module's type code.
 */
package com.velvafen.mobile.android.land.mytask.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.land.pojo.BizModule

class LandDeliveryAdapter protected constructor() : EasyQuickAdapter<BizModule>(0) {

    public override fun convert(holder: BaseViewHolder, o: BizModule?) {
        convertModule(holder, o as BizModule)
    }

    protected fun convertModule(baseViewHolder: BaseViewHolder, bizModule: BizModule) {
        baseViewHolder.setText(R.id.tv_module_name, bizModule.name)
        baseViewHolder.setText(R.id.tv_module_description, bizModule.desc)
        // setGone shows the red point when its flag is true and removes it from layout (GONE)
        // otherwise, so a count of 0 hides it.
        baseViewHolder.setGone(R.id.tv_red_point, bizModule.unfinishedCount != 0)
        setModuleIcon(baseViewHolder, bizModule)
    }

    private fun setModuleIcon(holder: BaseViewHolder, module: BizModule) {
        // Any type code without a branch here falls back to icon_wait_more.
        holder.setImageResource(R.id.iv_module_icon, when (module.type) {
            18 //精准取货
            -> R.drawable.icon_accurate_fetch
            10 //取货
            -> R.drawable.icon_fetch
            9 //分配
            -> R.drawable.icon_assign
            15 //售后
            -> R.drawable.icon_after_sale
            10001 //预约
            -> R.drawable.icon_reservation
            19
            -> R.drawable.icon_station_rent_car
            // Codes 20 and 21 share one branch that checks the type again, so 20 gets icon_recycle
            // and 21 gets icon_new_da.
            20,//回收
            21
            -> if (module.type == 20) R.drawable.icon_recycle else R.drawable.icon_new_da
            else -> R.drawable.icon_wait_more
        })
    }
}
