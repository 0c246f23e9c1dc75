/*
 * Draws one discount choice as a small bordered text pill in a selected or unselected style, and
 * passes taps to the listener given by the adapter.
 */
package land.batchcollect.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util3.DisplayUtils as DensityUtils
import app.util3.AppContextHolder
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo.CouponDiscountWrapper
import land.order.item.holder.BaseViewHolder2
import java.text.DecimalFormat

class CouponTextViewHolder(view: View, private var clickListener: View.OnClickListener?) :
    BaseViewHolder2<MerchantOrderItemInfo.CouponDiscountWrapper>(view) {

    companion object {

        /**
         * Keeps at most two decimals and drops trailing zeros; shared by all holders.
         */
        val priceFormat = DecimalFormat("#.##")
    }

    override fun bindData(data: MerchantOrderItemInfo.CouponDiscountWrapper) {
        (itemView as TextView).apply {
            val txt = when {
                // discountValue is scaled by 10 for the label, so 0.85 gives 8.5 and 0.8 gives 8.
                // Every type other than TYPE_DISCOUNT shows the not-use text.
                data.type == CouponDiscountWrapper.TYPE_DISCOUNT -> priceFormat.format(data.discount.discountValue * 10) + "折优惠"
                else -> AppContextHolder.getContext().getString(R.string.not_use_discount)
            }
            text = txt
            textSize = 11f
            gravity = Gravity.CENTER
            // A fixed 19dp height and an 8dp right margin space the pills in a row; these layout
            // values are rebuilt on each bind.
            val layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dp2px(19f)
            ).run {
                setMargins(0, 0, DensityUtils.dp2px(8f), 0)
                this
            }
            setLayoutParams(layoutParams)
            if (data.isSelected) {
                setBackgroundResource(R.drawable.bg_border_ffffe7bf_with_radius_4dp)
                setTextColor(Color.parseColor("#FF9F5606"))
            } else {
                setBackgroundResource(R.drawable.bg_border_ffbbbbbb_with_radius_4dp)
                setTextColor(Color.parseColor("#FF999999"))
            }

            // Set again on every bind; a null listener clears any earlier one.
            setOnClickListener(clickListener)
        }
    }
}
