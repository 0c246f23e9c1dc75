/*
 * Lists coupon and discount wrappers inside a dialog. Every row, whatever its type, uses the same
 * inflated dialog item layout and DialogDiscountViewHolder. Binding hands the wrapper at each
 * position to its holder. The list is kept exactly as given, with no reordering, selection
 * handling or click wiring.
 */
package com.velvafen.mobile.land.collect.batch.batchcollect.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.collect.batch.adapter.BaseViewHolder
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo.CouponDiscountWrapper

/**
 * 在dialog中展示优惠券的适配器
 */

class DialogDiscountAdapter(mDialogListShow: List<CouponDiscountWrapper>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val discounts: List<CouponDiscountWrapper>

    init {
        this.discounts = mDialogListShow
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemViewHolder returns a BaseViewHolder of wrappers for
        // every view type.
        @Suppress("UNCHECKED_CAST")
        bindViewHolder(holder as BaseViewHolder<CouponDiscountWrapper>, position)
    }

    override fun getItemCount(): Int {
        return discounts.size
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CouponDiscountWrapper> {
        // viewType is ignored, so every row gets the same holder class.
        return DialogDiscountViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.land_dialog_discount_item, parent, false))
    }

    fun bindViewHolder(holder: BaseViewHolder<CouponDiscountWrapper>, position: Int) {
        holder.bindData(discounts[position])
    }
}
