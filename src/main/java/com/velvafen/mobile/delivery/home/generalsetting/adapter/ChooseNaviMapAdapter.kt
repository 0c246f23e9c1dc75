/*
 * Binds each navigation map choice to a row showing its name and either a selected or unselected
 * mark (installed maps) or a download label (maps not installed).
 */
package com.velvafen.mobile.delivery.home.generalsetting.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.NavigationMapInfo

class ChooseNaviMapAdapter(data: List<NavigationMapInfo>?) :
    EasyQuickAdapter<NavigationMapInfo>(
        R.layout.item_choose_navi_map,
        data
    ) {


    override fun convert(holder: BaseViewHolder, item: NavigationMapInfo) {
        // Taps on the download label go to the adapter's item child click listener, so the host
        // screen decides what to do.
        holder.setText(
            R.id.tv_item_choose_navi, item.mapName
        )
            .addOnClickListener(R.id.tv_item_download)

        // setGone with false makes a view GONE. Both branches set both views because rows are
        // recycled.
        if (item.isInstall) {
            holder.setVisible(R.id.iv_item_choose_navi, true)
            holder.setGone(R.id.tv_item_download, false)

            if (item.isSelected) {
                holder.setImageResource(R.id.iv_item_choose_navi, R.drawable.item_selected)
            } else {
                holder.setImageResource(R.id.iv_item_choose_navi, R.drawable.icon_unselected)
            }
        } else {
            holder.setVisible(R.id.tv_item_download, true)
            holder.setGone(R.id.iv_item_choose_navi, false)
        }
        //高德地图内主推，特殊处理
        holder.setGone(R.id.tv_recommend, item.isAMapInternal)
        // The recommend tag and the introduction text are shown only for the item flagged
        // isAMapInternal.
        holder.setGone(R.id.tv_a_map_internal_introduce, item.isAMapInternal)
    }
}
