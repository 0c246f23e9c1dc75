/*
 * Binds the home list: each item's itemType picks one of five row layouts, and the item is cast to
 * that type's model. Function modules and activity modules both show a name and a red point for
 * unfinished work. Module icons are local drawables chosen by type, while activity icons are
 * loaded from a URL with Glide. Titles and complaint notices only fill text, and the bottom row
 * binds nothing.
 */
package com.velvafen.mobile.android.land.mytask.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velvafen.mobile.android.R
import com.velvafen.mobile.land.pojo.ComplaintNoticeExpInfo
import com.velvafen.mobile.land.pojo.ActiveModule
import com.velvafen.mobile.land.pojo.BizModule
import com.velvafen.mobile.android.pojo.landdelivery.SubTitle

class LandDeliveryHomeAdapter(list: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    /**
     * Each itemType registered here must match the model class cast for it in convertItem, or
     * binding throws a ClassCastException.
     */
    init {
        addItemType(1, R.layout.item_land_delivery_home_title)//标题
        addItemType(2, R.layout.item_land_delivery_home_biz)//功能div
        addItemType(3, R.layout.item_land_delivery_home_active)//活动div
        addItemType(4, R.layout.item_land_delivery_home_bottom)//底部
        addItemType(5, R.layout.item_land_delivery_home_complaintnotice)

    }


    public override fun convert(baseViewHolder: BaseViewHolder, o: MultiItemEntity?) {
        convertItem(baseViewHolder, o)
    }

    protected fun convertItem(holder: BaseViewHolder?, item: MultiItemEntity?) {
        holder ?: return
        item ?: return
        when (item.itemType) {
            2 -> {
                val bizModule = item as BizModule
                holder.setText(R.id.tv_name_biz, bizModule.name)
                holder.setVisible(R.id.tv_red_point_biz, bizModule.unfinishedCount != 0)
                holder.setImageResource(R.id.iv_icon_biz, getModuleIconRes(bizModule))
            }
            3 -> {
                val activeModule = item as ActiveModule
                // The placeholder drawable is shown while the remote icon loads.
                Glide.with(holder.itemView.context).load(activeModule.iconUrl).placeholder(R.drawable.icon_land_delivery_home_hold_s).into(holder.getView<View>(R.id.iv_icon_active) as ImageView)
                holder.setText(R.id.tv_name_active, activeModule.name)
                holder.setVisible(R.id.tv_red_point_active, activeModule.unfinishedCount != 0)
            }
            1 -> {
                val subTitle = item as SubTitle
                holder.setText(R.id.title, subTitle.name)
                // The divider line is hidden only for the title bound at adapter position 1.
                // setVisible uses INVISIBLE, so the line's space is kept.
                holder.setVisible(R.id.title_line, holder.adapterPosition != 1)
            }
            5 -> {
                val expInfo = item as ComplaintNoticeExpInfo
                holder.setText(R.id.view_complaintnotice_title, expInfo.title)
                holder.setText(R.id.view_complaintnotice_timetv, expInfo.noticeTime)
                holder.setText(R.id.view_complaintnotice_content, expInfo.msg)
                // The action button appears only when the notice has a link. An empty or null link
                // leaves it invisible, but it still takes up space.
                if (TextUtils.isEmpty(expInfo.link)) {
                    holder.setVisible(R.id.btn_complaintnotice, false)
                } else {
                    holder.setVisible(R.id.btn_complaintnotice, true)
                }

            }
        }
    }

    private fun getModuleIconRes(module: BizModule): Int {
        // Types 9, 15, 18, 20, 21 and 10001 get home-screen icons. Every other type falls back to
        // icon_land_delivery_home_hold_l, including 10 and 19, which LandDeliveryAdapter does map.
        when (module.type) {
            9 -> return R.drawable.icon_land_delivery_home_assign
            15 -> return R.drawable.icon_land_delivery_home_after_sale
            20 -> return R.drawable.icon_land_delivery_home_recycle
            10001 -> return R.drawable.icon_land_delivery_home_reservation
            18 -> return R.drawable.icon_land_delivery_home_accurate_fetch
            21 -> return R.drawable.icon_land_delivery_home_new_da
            else -> return R.drawable.icon_land_delivery_home_hold_l
        }

    }
}
