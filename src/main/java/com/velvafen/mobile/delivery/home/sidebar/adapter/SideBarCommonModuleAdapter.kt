/*
 * Binds the cells of the side bar's common-module grid. Every cell's container gets the same width
 * from itemWidth, whatever its content. The icon's size depends on the work mode, the item's name
 * is shown, and logoContent chooses between a red dot, a text badge or no badge before the icon
 * loads from its URL. itemWidth is read on each bind, so a new value affects only cells bound
 * after it changes.
 */
package com.velvafen.mobile.delivery.home.sidebar.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.image.target.ImageRequestBuilder
import app.common.permission.WorkModeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.CommonModuleItemBean

class SideBarCommonModuleAdapter(var itemWidth: Int, dataList: MutableList<CommonModuleItemBean>) :
    EasyQuickAdapter<CommonModuleItemBean>(R.layout.item_side_bar_common_module_child, dataList) {

    override fun convert(helper: BaseViewHolder?, item: CommonModuleItemBean?) {
        val itemView = helper ?: return
        val commonModuleItemBean = item ?: return
        val rlItemContainer = itemView.getView<RelativeLayout>(R.id.rlSideBarCommonChildItemContainer)
        val ivIcon = itemView.getView<ImageView>(R.id.ivSideBarCommonChildItemImg)
        val tvName = itemView.getView<TextView>(R.id.tvSideBarCommonChildItemName)
        val tvTipDesc = itemView.getView<TextView>(R.id.tvSideBarCommonChildItemTipDesc)
        val viewTipRedDot = itemView.getView<View>(R.id.tvSideBarCommonChildItemTipRedDot)
        // The width is written into the container's existing params object; its height and other
        // fields keep their layout-file values.
        rlItemContainer.layoutParams.width = itemWidth
        // The icon is 40 dp square in hotel mode and 28 dp otherwise, converted with the app
        // context's density, which at density 3 gives 120 px or 84 px.
        if (WorkModeUtils.isHotelMode()) {
            ivIcon.layoutParams = ivIcon.layoutParams.apply {
                width = DisplayUtils.dpToPxInt(AppContextHolder.getContext(), 40f)
                height = DisplayUtils.dpToPxInt(AppContextHolder.getContext(), 40f)
            }
        } else {
            ivIcon.layoutParams = ivIcon.layoutParams.apply {
                width = DisplayUtils.dpToPxInt(AppContextHolder.getContext(), 28f)
                height = DisplayUtils.dpToPxInt(AppContextHolder.getContext(), 28f)
            }
        }
        tvName.text = commonModuleItemBean.itemName
        // Both badge views are set in every branch, so a recycled holder never keeps the badge of
        // the item it showed before.
        when {
            commonModuleItemBean.logoContent?.logoType == 1 -> { // 红点样式
                tvTipDesc.visibility = View.GONE
                viewTipRedDot.visibility = View.VISIBLE
            }
            // A type 2 badge whose logoStr is null or empty falls through to the else branch and
            // shows nothing.
            commonModuleItemBean.logoContent?.logoType == 2 && !TextUtils.isEmpty(commonModuleItemBean.logoContent?.logoStr) -> { // 角标样式
                tvTipDesc.visibility = View.VISIBLE
                viewTipRedDot.visibility = View.GONE
                tvTipDesc.text = commonModuleItemBean.logoContent?.logoStr
            }
            else -> {
                // This branch also covers a null logoContent and any logoType other than 1 or 2.
                tvTipDesc.visibility = View.GONE
                viewTipRedDot.visibility = View.GONE
            }
        }
        ImageRequestBuilder().context(itemView.itemView.context)
                .url(commonModuleItemBean.iconUrl)
                .into(ivIcon)
    }

}
