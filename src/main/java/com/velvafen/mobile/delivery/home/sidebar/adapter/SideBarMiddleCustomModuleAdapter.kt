/*
 * Binds up to three middle items of the side bar, each with a title, a subtitle and an icon. When
 * the capped count is one or fewer, getItemView inflates a horizontal layout, and convert gives
 * that item a new set of params with itemWidth and a fixed 45 dp height. With two or three items
 * the default layout is used and only its width is set.
 */
package com.velvafen.mobile.delivery.home.sidebar.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.image.target.ImageRequestBuilder
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.SpecialModuleItem

class SideBarMiddleCustomModuleAdapter(var itemWidth: Int, dataList: MutableList<SpecialModuleItem>) : EasyQuickAdapter<SpecialModuleItem>(R.layout.item_side_bar_middle_custom_child, dataList) {

    override fun getItemCount(): Int {
        // The count is capped at three, and this capped value is what both itemCount checks below
        // read.
        return if (data.size > 3) 3 else data.size
    }

    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        return if (itemCount <= 1) {
            // The view is inflated with a null parent, so its root gets no layout params from the
            // XML; convert sets them for this case.
            View.inflate(mContext, R.layout.item_side_bar_middle_custom_child_horizontal, null)
        } else {
            super.getItemView(layoutResId, parent)
        }
    }

    override fun convert(helper: BaseViewHolder?, item: SpecialModuleItem?) {
        val itemView = helper ?: return
        val specialModuleItem = item ?: return
        val rlBusinessMiddleItem = itemView.getView<RelativeLayout>(R.id.rlBusinessMiddleItem)
        // This repeats the check in getItemView so that the branch taken matches the layout that
        // was inflated.
        if (itemCount <= 1) {
            // A fresh plain LayoutParams replaces the old one, so no margins from the XML carry
            // over; 45 dp is 135 px at density 3.
            val widthParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                width = itemWidth
                height = DisplayUtils.dpToPx(AppContextHolder.getContext(), 45f).toInt()
            }
            rlBusinessMiddleItem.layoutParams = widthParams
        } else {
            // With several items only the width changes, and the height comes from the layout
            // file.
            rlBusinessMiddleItem.layoutParams.width = itemWidth
        }
        itemView.setText(R.id.tv_business_middle_title, specialModuleItem.title)
        itemView.setText(R.id.tv_business_middle_sub_title, specialModuleItem.subTitle)
        ImageRequestBuilder().context(itemView.itemView.context)
                .url(specialModuleItem.iconUrl)
                .into(itemView.getView(R.id.iv_business_middle_img))
    }
}
