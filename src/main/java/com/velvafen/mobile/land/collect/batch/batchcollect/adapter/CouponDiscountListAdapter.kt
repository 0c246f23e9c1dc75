/*
 * Shows coupon and discount wrappers in a RecyclerView, using the coupon layout for coupon items
 * and a bare TextView chip for every other type. The constructor and refresh() both reorder the
 * list in place so that the selected item comes first and the no-discount item comes last. The
 * list is the caller's own list object, not a copy, so selection changes the caller makes appear
 * on refresh(). The click callback must be set before holders are created, because it is handed to
 * each holder when that holder is built.
 */
package com.velvafen.mobile.land.collect.batch.batchcollect.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.collect.batch.adapter.BaseViewHolder
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo.CouponDiscountWrapper

/**
 * 优惠罗列Adapter
 */

class CouponDiscountListAdapter(mDiscounts: MutableList<CouponDiscountWrapper>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Captured by DiscountViewHolder at creation, so setting it later does not reach holders that
     * already exist.
     */
    private var mOnClickListener: View.OnClickListener? = null
    private var discounts: MutableList<CouponDiscountWrapper>
    private var hasOtherDiscounts = true

    init {
        this.discounts = mDiscounts
        moveSpecialItems()
        // This is false only when exactly one item remains and it is a coupon. For example,
        // [coupon] gives false, while [coupon, discount] or an empty list gives true. The value is
        // computed once, after reordering, and refresh() does not update it.
        hasOtherDiscounts = discounts.size != 1 || discounts[0].type != CouponDiscountWrapper.TYPE_COUPON
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        bindViewHolder(holder as BaseViewHolder<CouponDiscountWrapper>, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CouponDiscountWrapper> {
        // The item type doubles as the view type (see getItemViewType). TYPE_NONE and discount
        // items both fall through to the TextView chip.
        return if (viewType == CouponDiscountWrapper.TYPE_COUPON)
            CouponViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.land_coupon_item, parent, false),
                    hasOtherDiscounts
            )
        else
            DiscountViewHolder(
                    TextView(parent.context),
                    mOnClickListener
            )
    }

    fun bindViewHolder(holder: BaseViewHolder<CouponDiscountWrapper>, position: Int) {
        holder.bindData(discounts[position])
    }

    override fun getItemCount(): Int {
        return discounts!!.size
    }

    override fun getItemViewType(position: Int): Int {
        return discounts[position].type
    }

    fun setOnclickCallBack(onClickListener: View.OnClickListener) {
        mOnClickListener = onClickListener
    }

    /**
     * The list is reordered before notifying, so rebound positions match the new order.
     */
    fun refresh() {
        moveSpecialItems()
        notifyDataSetChanged()
    }

    // 选中项移到首位，不使用优惠项移到末尾
    private fun moveSpecialItems() {
        // For example, [A, B(selected), N(TYPE_NONE), C] becomes [B, A, C, N].
        var selectedDiscount: CouponDiscountWrapper? = null
        var nonDiscount: CouponDiscountWrapper? = null
        val iterator = discounts.iterator()
        while (iterator.hasNext()) {
            val couponDiscountWrapper = iterator.next()
            // Selection is tested first, so a selected TYPE_NONE item goes to the front rather
            // than the end. Items are removed through the iterator so the list can change while it
            // is being walked.
            if (couponDiscountWrapper.isSelected) {
                iterator.remove()
                selectedDiscount = couponDiscountWrapper
            } else if (couponDiscountWrapper.type == CouponDiscountWrapper.TYPE_NONE) {
                iterator.remove()
                nonDiscount = couponDiscountWrapper
            }
        }
        if (selectedDiscount != null) {
            discounts.add(0, selectedDiscount)
        }
        if (nonDiscount != null) {
            discounts.add(discounts.size, nonDiscount)
        }
    }
}
