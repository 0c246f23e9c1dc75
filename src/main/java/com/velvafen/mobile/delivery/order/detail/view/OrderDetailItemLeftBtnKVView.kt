/*
 * Draws one key/value row with an optional left badge and an optional description line below it.
 * Initial text and value color can come from XML attributes, which the init block reads once and
 * passes through the public setters. Each setter stores its value in a field and writes it to the
 * bound view. The badge text is parsed as HTML, and its background is a color string, with a
 * stroke drawable used when the string is null or can't be parsed.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import app.ui.binding.OrderDetailKeyValueBinding
import com.velvafen.mobile.delivery.R

class OrderDetailItemLeftBtnKVView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Property initializers and the init block run in declaration order; init comes last, so
     * binding and the default color are ready before it uses them.
     */
    private val binding: OrderDetailKeyValueBinding =
        OrderDetailKeyValueBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Default value color, used as the fallback when the XML attribute is absent.
     */
    private var valueColor: Int = ContextCompat.getColor(context, R.color.black_333333)
    private var keyName: String = ""
    private var valueName: String = ""
    private var leftBtnName: String? = null

    fun setKeyName(keyName: String) {
        this.keyName = keyName
        binding.tvKey.text = keyName
    }

    fun setValueName(valueName: String) {
        this.valueName = valueName
        binding.tvValue.text = valueName
    }

    /**
     * TextView max width is in pixels; requestLayout makes the row measure again with the new
     * limit.
     */
    fun setKeyNameMaxWidth(maxWidth: Int) {
        binding.tvKey.maxWidth = maxWidth
        requestLayout()
    }

    fun setValueNameMaxWidth(maxWidth: Int) {
        binding.tvValue.maxWidth = maxWidth
        requestLayout()
    }

    fun setValueColor(valueColor: Int) {
        this.valueColor = valueColor
        binding.tvValue.setTextColor(valueColor)
    }

    /**
     * Color.parseColor throws IllegalArgumentException on strings it doesn't recognize, so the
     * catch falls back to the same stroke drawable as null; for example "#FF0000" gives a solid
     * red badge, while "red-ish" gives the stroke.
     */
    private fun setLeftBtnStyle(backGroundColor: String?){
        try {
            backGroundColor ?. let {
                binding.tvLeftBtn.apply {
                    background = ColorDrawable(Color.parseColor(backGroundColor))
                }
            } ?: run {
                binding.tvLeftBtn.setBackgroundResource(R.drawable.bg_transparent_stroke_666666)
            }
        } catch (e :Exception) {
            binding.tvLeftBtn.setBackgroundResource(R.drawable.bg_transparent_stroke_666666)
        }
    }

    /**
     * A null or empty name hides the badge and leaves its background untouched; otherwise the
     * background is applied first, and when no color is passed it is the stroke drawable.
     */
    fun setLeftBtn(leftBtnName: String?, backgroundColor: String? = null) {
        this.leftBtnName = leftBtnName
        // The smart cast from isNullOrEmpty lets fromHtml receive a non-null String in the else
        // branch.
        if (leftBtnName.isNullOrEmpty()) {
            binding.tvLeftBtn.visibility = View.GONE
        } else {
            setLeftBtnStyle(backgroundColor)
            binding.tvLeftBtn.apply {
                visibility = View.VISIBLE
                text = HtmlCompat.fromHtml(leftBtnName, HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
        }
    }

    fun setLeftBtnClickListener(onClickListener: OnClickListener) {
        binding.tvLeftBtn.setOnClickListener(onClickListener)
    }

    /**
     * Null or empty desc hides the description line, so its space collapses.
     */
    fun setDesc(desc: String?) {
        if (desc.isNullOrEmpty()) {
            binding.tvDesc.visibility = View.GONE
        } else {
            binding.tvDesc.apply {
                visibility = View.VISIBLE
                text = desc
            }
        }
    }

    //@styleable/OrderDetailItemLeftBtnKVView_order_detail_leftBtnView_xxx 创建属性常量
    init {
        // With attrs null, as in code-created rows, every lookup below returns its default.
        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.OrderDetailItemLeftBtnKVView, 0, 0
        )
        valueColor = a.getColor(
            R.styleable.OrderDetailItemLeftBtnKVView_order_detail_leftBtnView_value_color,
            valueColor
        )
        keyName =
            a.getString(R.styleable.OrderDetailItemLeftBtnKVView_order_detail_leftBtnView_key)
                ?: ""
        valueName =
            a.getString(R.styleable.OrderDetailItemLeftBtnKVView_order_detail_leftBtnView_value)
                ?: ""
        // A missing btn attribute becomes an empty string, which setLeftBtn treats as hidden.
        leftBtnName =
            a.getString(R.styleable.OrderDetailItemLeftBtnKVView_order_detail_leftBtnView_btn) ?: ""
        // The TypedArray must be recycled once read; all values are already copied into fields.
        a.recycle()
        // Running the setters here makes the XML values and the code-set values go through the
        // same visibility and color rules.
        setKeyName(keyName)
        setValueName(valueName)
        setValueColor(valueColor)
        setLeftBtn(leftBtnName)
    }
}
