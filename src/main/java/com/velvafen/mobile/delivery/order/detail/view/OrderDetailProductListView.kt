/*
 * Fills an order-detail goods panel: setProductList rebuilds a vertical list of item rows, and
 * setProductSummary lays up to three non-empty summary strings into right-aligned rows that wrap
 * by measured pixel width. Both methods clear their container first, so repeated calls replace
 * content instead of appending. The weight row is shared: setProductSummary hides it and setWeight
 * shows or hides it, so setWeight must run after setProductSummary for a weight to stay visible.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.ui.binding.OrderDetailProductListBinding
import app.util3.AppContextHolder
import app.util3.DisplayUtils.DensityConverter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.GoodDetailOutput

class OrderDetailProductListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Inflated with attachToParent true, so the layout is already a child of this frame and the
     * binding's views can be used right after construction.
     */
    val binding = OrderDetailProductListBinding.inflate(LayoutInflater.from(context), this, true)

    fun setProductList(productList: List<GoodDetailOutput>?) {
        // 清空之前的商品列表
        binding.productItemList.removeAllViews()
        // Null or empty input leaves the list cleared rather than keeping the previous rows.
        if (productList.isNullOrEmpty()) return

        // A missing count is shown as x0; counts of 1 or less use the dark text color and anything
        // above 1 uses red, so cargoNum 3 gives a red "x3".
        productList.forEach { product ->
            OrderDetailItemProductView(context).also { view ->
                view.setProductName(product.cargoName ?: "")
                // 判断数量
                (product.cargoNum ?: 0).let { cargoNum->
                    view.setProductValue("x$cargoNum",
                        if (cargoNum <= 1)ContextCompat.getColor(AppContextHolder.context,R.color.black_333333)
                        else  ContextCompat.getColor(AppContextHolder.context,R.color.red_ff0400))
                }
                binding.productItemList.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }
        }
    }

    fun setProductSummary(cargoName: String?, cargoWeight: String?, cargoTotalNum: String?) {
        // 默认隐藏重量行
        binding.itemProductWeight.visibility= View.GONE
        // 动态生成商品其他信息的View
        binding.containerProductInfo.visibility = View.VISIBLE

        // 构建商品信息文本列表
        val texts = listOf(cargoName, cargoWeight, cargoTotalNum).filter {!it.isNullOrEmpty()  }
        // With every field null or empty the summary container is hidden and no measuring is done.
        if (texts.isEmpty()) {
            // 没有商品信息
            binding.containerProductInfo.visibility = View.GONE
            return
        }

        // 可用宽度：屏幕宽度 - 标题宽度 - 两侧各32dp
        val tvTitle=  binding.root.findViewById<AppCompatTextView>(R.id.tv_product_title)
        //获取标题宽度
        tvTitle.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val titleWidth = tvTitle.measuredWidth

        // Example: a 1080 px screen, a 200 px title and density 3, so each 32 dp is 96 px, give
        // 1080 - 200 - 96 - 96 = 688 px of row width.
        val containerWidth =  context.resources.displayMetrics.widthPixels - titleWidth - DensityConverter.dpToPx(context, 32.0f)- DensityConverter.dpToPx(context, 32.0f)

        binding.containerProductInfo.removeAllViews()

        // Views and their measured widths sit in two lists with matching indices, which the row
        // loop reads together.
        val containerInfoList = mutableListOf<View>()
        val containerInfoWidthList = mutableListOf<Int>()
        // 第一个view不带dot
        val textPrefixView = LayoutInflater.from(context).inflate(R.layout.item_product_info, null, false) as AppCompatTextView
        textPrefixView.text = texts[0]
        textPrefixView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        containerInfoList.add(textPrefixView)
        containerInfoWidthList.add(textPrefixView.measuredWidth)

        // Later texts use the layout with a dot, measured as a whole item so the dot's width
        // counts toward wrapping.
        for (i in 1 until texts.size) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_product_info_with_dot, null, false)
            val textView = itemView.findViewById<AppCompatTextView>(R.id.tv_product_info)
            textView.text = texts[i]
            itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            containerInfoList.add(itemView)
            containerInfoWidthList.add(itemView.measuredWidth)
        }

        var currentRow: LinearLayout? = null
        var accumulatedWidth = 0

        // Greedy wrapping: a row starts when none exists or the next width would overflow. With
        // 688 px and widths 300, 250, 200, row one holds 300 then 550; 550 + 200 = 750 > 688, so
        // 200 opens row two.
        containerInfoList.forEachIndexed { index, view ->
            val viewWidth = containerInfoWidthList[index]

            // 如果当前行为空或者累计宽度加上当前view宽度超过容器宽度, 换行
            if (currentRow == null || accumulatedWidth + viewWidth > containerWidth) {
                currentRow = LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.END
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                }.also {
                    binding.containerProductInfo.addView(it)
                }
                // After the reset, an item wider than containerWidth is still added alone to its
                // new row.
                accumulatedWidth = 0
            }

            currentRow?.addView(view)
            accumulatedWidth += viewWidth
        }

    }

    fun setWeight(weight: String?){
        if (!weight.isNullOrEmpty()){
            binding.itemProductWeight.visibility= View.VISIBLE
            binding.itemProductWeight.setProductName(AppContextHolder.context.getString(R.string.product_weight))
            binding.itemProductWeight.setProductValue(weight,ContextCompat.getColor(context,R.color.color_666666))
        }else{
            binding.itemProductWeight.visibility= View.GONE
        }
    }


}
