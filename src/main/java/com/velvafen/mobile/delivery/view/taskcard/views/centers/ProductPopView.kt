package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PopProductListBinding
import app.util3.DisplayUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.GoodDetailOutput
import com.velvafen.mobile.delivery.pojo.GoodsListOutput

/**
 * 商品详情悬浮弹窗的内容: 一个全屏的层, 白色的商品列表框带一个指向商品栏的小箭头。
 * GoodsProductPopup places it: setArrowDirection(0, x, y) puts the box below screen line y with the
 * arrow on top; setArrowDirection(1, x, offset) puts it above, offset pixels from the bottom, with the
 * arrow below. x is the arrow's centre on screen.
 */
class ProductPopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val binding: PopProductListBinding = PopProductListBinding.inflate(LayoutInflater.from(context), this, false)

    private val arrowWidth = DisplayUtils.dpToPx(context, 14f)
    private val arrowHeight = DisplayUtils.dpToPx(context, 7f)
    private val sideMargin = DisplayUtils.dpToPx(context, 16f)
    private val arrowPath = Path()
    private val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    private var arrowDirection = 0
    private var arrowCenterX = 0

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setWillNotDraw(false)
        addView(binding.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            leftMargin = sideMargin
            rightMargin = sideMargin
        })
        binding.productList.layoutManager = LinearLayoutManager(context)
        binding.productList.maxHeight = DisplayUtils.dpToPx(context, 240f)
    }

    /**
     * @param direction 0: arrow on top, the box below [offset] (a screen y); 1: arrow below, the box
     * [offset] pixels above the bottom
     */
    fun setArrowDirection(direction: Int, arrowCenterLeft: Int, offset: Int) {
        arrowDirection = direction
        arrowCenterX = arrowCenterLeft
        val params = binding.root.layoutParams as LayoutParams
        if (direction == 0) {
            params.gravity = Gravity.TOP
            params.topMargin = offset + arrowHeight
            params.bottomMargin = 0
        } else {
            params.gravity = Gravity.BOTTOM
            params.bottomMargin = offset + arrowHeight
            params.topMargin = 0
        }
        binding.root.layoutParams = params
        invalidate()
    }

    /**
     * Private cargo shows only its privacy text; otherwise each good is a row of name and count.
     */
    fun setProductInfo(goodsListOutput: GoodsListOutput?) {
        if (goodsListOutput?.privacyCargo == true) {
            binding.productList.visibility = View.GONE
            binding.tvPrivacyDetail.visibility = View.VISIBLE
            binding.tvPrivacyDetail.text = goodsListOutput.privacyDesc ?: ""
            return
        }
        binding.tvPrivacyDetail.visibility = View.GONE
        binding.productList.visibility = View.VISIBLE
        binding.productList.adapter = ProductAdapter(goodsListOutput?.goodLists ?: emptyList())
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val box = binding.root
        if (box.height == 0) return
        // Keeps the arrow over the box even for a target near the screen edge.
        val x = arrowCenterX.coerceIn(box.left + arrowWidth, box.right - arrowWidth).toFloat()
        arrowPath.reset()
        if (arrowDirection == 0) {
            val baseY = box.top.toFloat()
            arrowPath.moveTo(x - arrowWidth / 2f, baseY)
            arrowPath.lineTo(x, baseY - arrowHeight)
            arrowPath.lineTo(x + arrowWidth / 2f, baseY)
        } else {
            val baseY = box.bottom.toFloat()
            arrowPath.moveTo(x - arrowWidth / 2f, baseY)
            arrowPath.lineTo(x, baseY + arrowHeight)
            arrowPath.lineTo(x + arrowWidth / 2f, baseY)
        }
        arrowPath.close()
        canvas.drawPath(arrowPath, arrowPaint)
    }

    class ProductAdapter(private val goods: List<GoodDetailOutput>) : RecyclerView.Adapter<ProductAdapter.Holder>() {

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val nameText: TextView = view.findViewById(R.id.tv_product_name)
            val numText: TextView = view.findViewById(R.id.tv_num)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_pop_product2, parent, false))
        }

        override fun getItemCount(): Int = goods.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val cargo = goods[position]
            holder.nameText.text = cargo.cargoName
            val num = cargo.cargoNum ?: 0
            holder.numText.text = "x$num"
            // Counts above one show in red, as on the card's own goods list.
            holder.numText.setTextColor(
                ContextCompat.getColor(holder.itemView.context, if (num <= 1) R.color.black_333333 else R.color.red_ff0400)
            )
        }
    }
}
