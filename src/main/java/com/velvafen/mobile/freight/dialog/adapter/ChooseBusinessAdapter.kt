/*
 * Binds each business tab item to a selectable card showing its titles. A card gets the red-stroke
 * background, the visible marker and the selected image only when the item's businessType equals
 * the selectedBusinessType fixed at construction. Every other item, including one with a null
 * businessType, gets the plain background, a hidden marker and the unselected image. Tapping a
 * card passes its item to callback, and ClickGuard drops rapid repeat taps.
 */
package com.velvafen.mobile.freight.dialog.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.pojo.FreightHomeTabInfoV2
import app.image.target.ImageRequestBuilder
import app.core.click.ClickGuard

class ChooseBusinessAdapter(
    list: MutableList<FreightHomeTabInfoV2>?,
    private val selectedBusinessType: Int,
    var callback: ((FreightHomeTabInfoV2) -> Unit)
) : EasyQuickAdapter<FreightHomeTabInfoV2>(R.layout.item_freight_choose_business, list) {
    override fun convert(holder: BaseViewHolder?, item: FreightHomeTabInfoV2?) {
        // Rows with no holder, view or item are left unbound.
        if (holder == null || null == holder.itemView || null == item) {
            return
        }
        // 设置主标题
        holder.getView<TextView>(R.id.tv_choose_business_title).text = item.tabName
        // 设置副标题
        holder.getView<TextView>(R.id.tv_choose_business_desc).text = item.tabTitleName
        // 选中的业务显示选中背景和标记，未选中的隐藏标记
        if (item.businessType == null || item.businessType != selectedBusinessType) {
            // 未选中
            holder.getView<ConstraintLayout>(R.id.cl_choose_business_bkg)
                .setBackgroundResource(R.drawable.shape_round_12dp_bg_f8f8f8)
            // GONE is set explicitly because a recycled row may still show the VISIBLE marker from
            // a previous bind.
            holder.getView<FrameLayout>(R.id.fl_choosed_business).visibility = View.GONE
            // 设置图片
            ImageRequestBuilder().context(holder.itemView.context).url(item.unSelectedImgUrl)
                .into(holder.getView<ImageView>(R.id.iv_choose_business_img))
        } else {
            // 选中
            holder.getView<ConstraintLayout>(R.id.cl_choose_business_bkg)
                .setBackgroundResource(R.drawable.shape_round_12dp_bg_f8f8f8_stroke_ff0400)
            holder.getView<FrameLayout>(R.id.fl_choosed_business).visibility = View.VISIBLE
            // 设置图片
            ImageRequestBuilder().context(holder.itemView.context).url(item.selectedImgUrl)
                .into(holder.getView<ImageView>(R.id.iv_choose_business_img))
        }

        // The listener is reset on every bind so that a recycled card always reports the item it
        // currently shows.
        holder.getView<ConstraintLayout>(R.id.cl_choose_business_bkg).setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) {
                return@setOnClickListener
            }
            // callback is a var, so the handler read here is whichever one was assigned most
            // recently.
            callback.invoke(item)
        }
    }
}
