/*
 * Shows a product name and value pair. Each call to the value setter also sets the text color, and
 * when no color is given it uses the black_333333 resource. A call without a color therefore
 * resets any color set earlier.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.ui.binding.ProductItemBinding
import com.velvafen.mobile.delivery.R

class OrderDetailItemProductView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    val binding =
        ProductItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun setProductName(productName: String) {
        binding.productNameText.text = productName
    }

    /**
     * The default color is evaluated on each call from the view's context.
     */
    fun setProductValue(productValue: String, valueColor: Int = ContextCompat.getColor(context, R.color.black_333333)) {
        binding.productValueText.apply {
            text = productValue
            setTextColor(valueColor)
        }
    }
}
