/*
 * Binds side-bar items into the bottom drawer cells: convert sets each cell's visibility, width,
 * label, red-dot bubble and remote icon. updateTipRedDot finds an item by id, stores the new flag
 * and calls notifyItemChanged, which runs convert again for that row. For the "setting" item,
 * convert replaces the stored flag with SettingRedDotManager's answer, so updates to that item are
 * overwritten.
 */
package com.velvafen.mobile.delivery.home.drawer

import android.text.TextUtils
import android.view.View
import app.image.target.ImageRequestBuilder
import app.util3.RemoteConfig
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.home.generalsetting.SettingRedDotManager
import com.velvafen.mobile.delivery.pojo.SideBarItemBean
import com.velvafen.mobile.delivery.view.DadaIconView

class DrawerBottomAdapter : EasyQuickAdapter<SideBarItemBean>(R.layout.item_drawer_bottom, mutableListOf()) {
    override fun convert(
            baseViewHolder: BaseViewHolder,
            item: SideBarItemBean
    ) {
        // The host_switch cell stays hidden unless the remote config value is nonzero, and the
        // default 0 hides it when the key is missing. Both branches set visibility because
        // recycled cells keep their old state.
        if (TextUtils.equals(item.id, "host_switch") &&
            RemoteConfig.getInt("android_host_switch_visibility", 0) == 0
        ) {
            baseViewHolder.itemView.visibility = View.GONE
        } else {
            baseViewHolder.itemView.visibility = View.VISIBLE
        }
        with(baseViewHolder.getView<DadaIconView>(R.id.div_drawer_bottom_item_content)) {
            val layoutParams = this.layoutParams
            // Uses integer division, so a 301px drawer width gives 100px cells.
            layoutParams.width = context.resources.getDimensionPixelSize(R.dimen.drawer_view_width) / 3
            setText(item.name)
            if (item.id == "setting") {
                // setting项的小红点由小红点管理器决定
                item.hasTipRedDot = SettingRedDotManager.instance.hasAnyRedDot()
            }
            if (item.hasTipRedDot == true) {
                setBubbleStyle(8)
            } else {
                setBubbleStyle(0)
            }
        }
        ImageRequestBuilder()
            .context(baseViewHolder.itemView.context)
            .url(item.iconUrl)
            .into(baseViewHolder.getView<DadaIconView>(R.id.div_drawer_bottom_item_content).imageIcon)
    }

    fun updateTipRedDot(itemType: String, showTipRedDot: Boolean?) {
        // Only the first item with a matching id changes. An unknown id returns without any change
        // or rebind.
        val position = data.indexOfFirst { itemType == it.id }
        if (position < 0) {
            return
        }
        getItem(position)?.apply {
            hasTipRedDot = showTipRedDot
            notifyItemChanged(position)
        }
    }

}
