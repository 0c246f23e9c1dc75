/*
 * Binds the side bar's bottom buttons. At most two are shown, and each gets a bordered background
 * that depends on the work mode, a title and an icon loaded by URL. Each item's width is not taken
 * from the layout file. It is set once the RecyclerView has finished laying out, from the list's
 * measured width minus its margins and padding and the gaps of itemDecorationWidth between items.
 */
package com.velvafen.mobile.delivery.home.sidebar.adapter

import android.view.ViewTreeObserver
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import app.image.target.ImageRequestBuilder
import app.common.permission.WorkModeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.SideBarBottomModuleBean

class SideBarBottomCustomModuleAdapter(var itemDecorationWidth: Int, dataList: MutableList<SideBarBottomModuleBean>) : EasyQuickAdapter<SideBarBottomModuleBean>(R.layout.item_side_bar_bottom_button, dataList) {

    override fun getItemCount(): Int {
        // The count is capped at two, so entries past the second in data are never bound.
        return if (data.size > 2) 2 else data.size
    }

    override fun convert(helper: BaseViewHolder?, item: SideBarBottomModuleBean?) {
        val itemView = helper ?: return
        val sideBarBottomModuleBean = item ?: return
        // Hotel mode swaps in a different border and fill drawable, and either drawable covers the
        // whole item view.
        if (WorkModeUtils.isHotelMode()) {
            itemView.itemView.setBackgroundResource(R.drawable.shape_btn_border_ecdcd2_solid_fff8f3_corner_4dp)
        } else {
            itemView.itemView.setBackgroundResource(R.drawable.shape_btn_border_cccccc_corner_4dp)
        }
        // Once the list is laid out, share its inner width evenly between the items
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first call so that the resize runs once per
                // bind and not on every later layout pass.
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val layoutParams = itemView.itemView.layoutParams
                val widthWithoutMargin = recyclerView.measuredWidth -
                        recyclerView.marginStart -
                        recyclerView.marginEnd -
                        recyclerView.paddingStart -
                        recyclerView.paddingEnd
                // For example, a measured width of 600 with 20 px padding on each side and no
                // margins leaves 560; with two items and itemDecorationWidth 16 each item gets
                // (560 − 16) / 2 = 272 px. A single item takes all 560, and integer division drops
                // any remainder.
                layoutParams.width = (widthWithoutMargin - (itemCount - 1) * itemDecorationWidth) / itemCount
                // Assigning the params back, rather than only changing the field, makes the view
                // lay itself out again with the new width.
                itemView.itemView.layoutParams = layoutParams
            }
        })
        itemView.setText(R.id.tv_business_custom_bottom_title, sideBarBottomModuleBean.moduleName)
        ImageRequestBuilder().context(itemView.itemView.context)
                .url(sideBarBottomModuleBean.iconUrl)
                .into(itemView.getView(R.id.iv_business_custom_bottom_icon))
    }
}
