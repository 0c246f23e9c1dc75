/*
 * Renders one discount option as a small rounded chip in a plain TextView. The chip's text, size,
 * layout params, colours and click listener are all set on every bind, so a recycled view never
 * keeps the styling of a previous item. Selected and unselected items differ only in background
 * drawable and text colour.
 */
package com.velvafen.mobile.land.collect.batch.batchcollect.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.collect.batch.adapter.BaseViewHolder
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo.CouponDiscountWrapper
import app.util3.DisplayUtils
import app.util3.AppContextHolder as ContextHolder

/**
 * itemView must be a TextView, because bindDiscount casts it. The listener may be null.
 */
class DiscountViewHolder (itemView: View, private val mOnClickListener: View.OnClickListener?) : BaseViewHolder<CouponDiscountWrapper>(itemView) {

    override fun bindData(obj: CouponDiscountWrapper) {
        bindDiscount(obj)
    }

    fun bindDiscount(itemInfo: CouponDiscountWrapper) {
        val tv = itemView as TextView
        // Discount items show their discount's name and need a non-null discount. Every other type
        // shows the "not use discount" string.
        tv.text = if (itemInfo.type == CouponDiscountWrapper.TYPE_DISCOUNT)
            itemInfo.discount!!.discountName
        else
            ContextHolder.getContext().getString(R.string.not_use_discount)

        tv.textSize = 11f
        tv.gravity = Gravity.CENTER
        // The chip is 19dp tall and as wide as its text, with an 8dp right margin to space chips
        // apart in a row.
        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(19f))
        layoutParams.setMargins(0, 0, DisplayUtils.dp2px(8f), 0)
        tv.layoutParams = layoutParams

        if (itemInfo.isSelected) {
            tv.setBackgroundResource(R.drawable.bg_border_ffffe7bf_with_radius_4dp)
            tv.setTextColor(Color.parseColor("#FF9F5606"))
        } else {
            tv.setBackgroundResource(R.drawable.bg_border_ffbbbbbb_with_radius_4dp)
            tv.setTextColor(Color.parseColor("#FF999999"))
        }

        // Every chip gets the same listener, and a null listener leaves the chip with no click
        // handler.
        tv.setOnClickListener(mOnClickListener)
    }
}
