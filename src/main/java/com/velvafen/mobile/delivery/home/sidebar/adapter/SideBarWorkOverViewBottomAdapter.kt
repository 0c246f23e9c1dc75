/*
 * Binds sidebar work-overview entries into fixed-width cells, each showing a name, an icon loaded
 * from item.iconUrl and an optional badge, and shows at most the first two entries of its list.
 * Each bind also styles the name from the current work mode, so cells bound again after a mode
 * change take on the new look.
 */
package com.velvafen.mobile.delivery.home.sidebar.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.SidebarWorkOverViewItem

import androidx.core.content.ContextCompat

import app.common.permission.WorkModeUtils
import app.util3.AppContextHolder
import app.image.target.ImageRequestBuilder

class SideBarWorkOverViewBottomAdapter(private val itemWidth: Int, data: MutableList<SidebarWorkOverViewItem>) :
    EasyQuickAdapter<SidebarWorkOverViewItem>(R.layout.item_side_bar_work_overview_bottom, data) {
    override fun convert(helper: BaseViewHolder?, item: SidebarWorkOverViewItem?) {
        if (helper == null || item == null) return
        // Every cell takes the width passed to the constructor, whatever width the layout file
        // gives it.
        helper.itemView.layoutParams.width = itemWidth
        helper.setText(R.id.tv_top_custom_item_tag_name, item.name)
        val tagTip = helper.getView<TextView>(R.id.tv_top_custom_item_tag_tip)
        val tagRedDot = helper.getView<View>(R.id.tv_top_custom_item_tag_red_dot)
        val logoType = item.logoContent?.logoType
        // Badge choice: logoType 1 shows the red dot; logoType 2 with a non-empty logoStr shows
        // that text; anything else, including a null logoContent, hides both. Each branch sets
        // both views because a recycled cell keeps the visibility from its last bind.
        if (logoType == 1) {
            tagRedDot.visibility = View.VISIBLE
            tagTip.visibility = View.GONE
        } else if (item.logoContent?.logoType == 2 && !item.logoContent?.logoStr.isNullOrEmpty()) {
            tagRedDot.visibility = View.GONE
            tagTip.visibility = View.VISIBLE
            tagTip.text = item.logoContent?.logoStr
        } else {
            tagTip.visibility = View.GONE
            tagRedDot.visibility = View.GONE
        }
        ImageRequestBuilder()
            .context(helper.itemView.context)
            .url(item.iconUrl)
            .into(helper.getView<ImageView>(R.id.iv_top_custom_item_tag_icon))
        val itemName = helper.getView<TextView>(R.id.tv_top_custom_item_tag_name)
        // Full-time mode gets a light, normal-weight name, and every other mode a dark, bold one.
        if (WorkModeUtils.isFullTimeMode()) {
            itemName?.setTextColor(
                ContextCompat.getColor(
                    AppContextHolder.appContext,
                    R.color.white_ccffffff
                )
            )
            itemName?.setTypeface(null, Typeface.NORMAL)
        } else {
            itemName?.setTextColor(
                ContextCompat.getColor(
                    AppContextHolder.appContext,
                    R.color.black_333333
                )
            )
            itemName?.setTypeface(null, Typeface.BOLD)
        }
    }

    /**
     * Caps the count at 2, so five entries in data show only indices 0 and 1, while one or two
     * entries all show.
     */
    override fun getItemCount(): Int {
        if (data.size > 2) {
            return 2
        }
        return data.size
    }
}
