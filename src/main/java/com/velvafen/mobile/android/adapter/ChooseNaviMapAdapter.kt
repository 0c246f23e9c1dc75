/*
 * Lists the navigation map apps a user can pick from. Installed apps show a selection icon, and
 * apps that are not installed show a download link.
 */
package com.velvafen.mobile.android.adapter

import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.pojo.NavigationMapInfo

class ChooseNaviMapAdapter(mapInfos: List<NavigationMapInfo>?) :
        EasyQuickAdapter<NavigationMapInfo>(R.layout.item_choose_navi_map, mapInfos) {
    override fun convert(baseViewHolder: BaseViewHolder, navigationMapInfo: NavigationMapInfo) {
        bindMapItem(baseViewHolder, navigationMapInfo)
    }

    protected fun bindMapItem(baseViewHolder: BaseViewHolder, navigationMapInfo: NavigationMapInfo) {
        // The download click is registered on every row, but that view is only shown for apps that
        // are not installed.
        baseViewHolder.setText(R.id.tv_item_choose_navi, navigationMapInfo.mapName)
                .addOnClickListener(R.id.tv_item_download)
        // setVisible hides with INVISIBLE while setGone uses GONE, so an installed row keeps the
        // icon's space and drops the download text, and the reverse applies when not installed.
        if (navigationMapInfo.isInstall()) {
            baseViewHolder.setVisible(R.id.iv_item_choose_navi, true)
            baseViewHolder.setGone(R.id.tv_item_download, false)
            if (navigationMapInfo.isSelected()) {
                baseViewHolder.setImageResource(R.id.iv_item_choose_navi, R.drawable.item_selected)
            } else {
                baseViewHolder.setImageResource(R.id.iv_item_choose_navi, R.drawable.item_unselected)
            }
        } else {
            baseViewHolder.setVisible(R.id.tv_item_download, true)
            baseViewHolder.setGone(R.id.iv_item_choose_navi, false)
        }

    }
}
