/*
 * Draws a key/value row with an optional plain-text button on the right, and reads its initial
 * state from XML attributes. The init block reads the attributes once and passes them through the
 * same setters that callers use later. Each setter stores its value in a field and writes it to
 * the bound view. Unlike the left-button row, the button text is not parsed as HTML and has no
 * styled background. The button gets no listener here; callers attach one with
 * setRightBtnClickListener.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.ui.binding.OrderDetailRightBtnBinding
import com.velvafen.mobile.delivery.R

class OrderDetailItemRightBtnKVView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val binding: OrderDetailRightBtnBinding =
        OrderDetailRightBtnBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Fallback value color when the XML attribute is absent.
     */
    private var valueColor: Int = ContextCompat.getColor(context, R.color.black_333333)
    private var keyName: String = ""
    private var valueName: String = ""
    private var rightBtnName: String? = null

    fun setKeyName(keyName: String) {
        this.keyName = keyName
        binding.tvKey.text = keyName
    }

    fun setValueName(valueName: String) {
        this.valueName = valueName
        binding.tvValue.text = valueName
    }

    fun setValueColor(valueColor: Int) {
        this.valueColor = valueColor
        binding.tvValue.setTextColor(valueColor)
    }

    /**
     * Null or empty text hides the button (GONE), so any listener set on it gets no clicks until
     * text is set again.
     */
    fun setRightBtn(rightBtnName: String?) {
        this.rightBtnName = rightBtnName
        if (rightBtnName.isNullOrEmpty()) {
            binding.tvRightBtn.visibility = View.GONE
        } else {
            binding.tvRightBtn.apply {
                visibility = View.VISIBLE
                text = rightBtnName
            }
        }
    }

    fun setRightBtnClickListener(onClickListener: OnClickListener) {
        binding.tvRightBtn.setOnClickListener(onClickListener)
    }

    //@styleable/OrderDetailItemRightBtnKVView_order_detail_rightBtnView_xxx 创建属性常量
    init {
        // With attrs null, as in code-created rows, every lookup returns its default.
        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.OrderDetailItemRightBtnKVView, 0, 0
        )
        valueColor = a.getColor(
            R.styleable.OrderDetailItemRightBtnKVView_order_detail_rightBtnView_value_color,
            valueColor
        )
        keyName =
            a.getString(R.styleable.OrderDetailItemRightBtnKVView_order_detail_rightBtnView_key)
                ?: ""
        valueName =
            a.getString(R.styleable.OrderDetailItemRightBtnKVView_order_detail_rightBtnView_value)
                ?: ""
        // A missing btn attribute becomes an empty string, which setRightBtn hides.
        rightBtnName =
            a.getString(R.styleable.OrderDetailItemRightBtnKVView_order_detail_rightBtnView_btn)
                ?: ""
        a.recycle()
        // The setters run after recycle, using the values already copied into fields.
        setKeyName(keyName)
        setValueName(valueName)
        setValueColor(valueColor)
        setRightBtn(rightBtnName)
    }
}
