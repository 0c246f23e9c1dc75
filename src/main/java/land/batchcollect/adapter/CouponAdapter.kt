/*
 * Lists the discount choices for an order item, keeping the selected choice first and the rest in
 * ascending discount value. Coupon-type entries get CouponViewHolder, and every other type gets a
 * bare TextView holder carrying the click listener. The list is reordered in place, once in init
 * and again on each refresh. The listener must be set before holders are created, because each
 * holder captures it at creation.
 */
package land.batchcollect.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.pojo.landdelivery.Discount
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.collect.batch.batchcollect.adapter.CouponViewHolder
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo.CouponDiscountWrapper
import land.order.item.holder.BaseViewHolder2

class CouponAdapter(
    private var items: MutableList<MerchantOrderItemInfo.CouponDiscountWrapper>
) : RecyclerView.Adapter<BaseViewHolder2<MerchantOrderItemInfo.CouponDiscountWrapper>>() {

    private var singleItemOnly = true
    private var clickListener: View.OnClickListener? = null

    init {
        sortItems()
        // False only when the list is exactly one coupon entry; the value is passed to every
        // CouponViewHolder.
        singleItemOnly = !(items.size == 1 && items[0].type == CouponDiscountWrapper.TYPE_COUPON)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder2<MerchantOrderItemInfo.CouponDiscountWrapper> {
        return if (viewType == CouponDiscountWrapper.TYPE_COUPON) {
            CouponViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.land_coupon_item, parent, false),
                singleItemOnly
            )
        } else {
            CouponTextViewHolder(
                TextView(parent.context),
                clickListener
            )
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder2<MerchantOrderItemInfo.CouponDiscountWrapper>, position: Int) {
        holder.bindData(items[position])
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].type

    fun refresh() {
        sortItems()
        notifyDataSetChanged()
    }

    private fun sortItems() {
        // With nothing selected the first item stays in front, and with several selected the last
        // one wins. The list must not be empty, because removeAt(0) throws on an empty list.
        var selectedPosition = 0

        items.forEachIndexed { index, couponDiscountWrapper ->
            if (couponDiscountWrapper.isSelected) {
                selectedPosition = index
            }
            if (couponDiscountWrapper.type == CouponDiscountWrapper.TYPE_NONE) {
                // A no-discount entry gets a value of 1f so it sorts after real discounts, for
                // example 0.8, then 0.9, then 1.0.
                couponDiscountWrapper.discount = Discount(1f)
            }
        }


        val removeAt = items.removeAt(selectedPosition)

        if (items.size > 1) {
            items.sortWith(CouponDiscountComparator())
        }

        items.add(0, removeAt)
    }

    /**
     * Elements must be CouponDiscountWrapper or the casts throw; orders them by discountValue,
     * ascending.
     */
    class CouponDiscountComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = compareValues(
            (o1 as CouponDiscountWrapper).discount.discountValue,
            (o2 as CouponDiscountWrapper).discount.discountValue
        )
    }

    fun setOnclickCallBack(listener: View.OnClickListener){
        clickListener = listener
    }
}
