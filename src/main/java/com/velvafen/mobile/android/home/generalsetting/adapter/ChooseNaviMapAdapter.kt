/*
 * Binds each navigation map entry to a list row, always showing its name. An installed map shows a
 * selected or unselected icon. A map that is not installed shows a download control instead, and
 * its clicks go to the adapter's item-child click listener.
 */
package com.velvafen.mobile.android.home.generalsetting.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.android.pojo.NavigationMapInfo

class ChooseNaviMapAdapter(list: List<NavigationMapInfo>?) :
        EasyQuickAdapter<NavigationMapInfo>(R.layout.item_choose_navi_map, list) {

    override fun convert(holder: BaseViewHolder, item: NavigationMapInfo) {
        // The child click is registered on every row, but the download view is gone on installed
        // rows, so only uninstalled rows can fire it.
        holder.setText(R.id.tv_item_choose_navi, item.mapName)
                .addOnClickListener(R.id.tv_item_download)
        // Here setGone(id, false) hides the view, so each branch shows exactly one of the icon and
        // the download control.
        if (item.isInstall) {
            holder.setVisible(R.id.iv_item_choose_navi, true)
            holder.setGone(R.id.tv_item_download, false)
            if (item.isSelected) {
                holder.setImageResource(R.id.iv_item_choose_navi, R.drawable.item_selected)
            } else {
                holder.setImageResource(R.id.iv_item_choose_navi, R.drawable.item_unselected)
            }
        } else {
            holder.setVisible(R.id.tv_item_download, true)
            holder.setGone(R.id.iv_item_choose_navi, false)
        }
    }

}
