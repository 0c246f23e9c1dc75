/*
 * Shows a list of orders as rows, each with its order number, weight, status, numbered label and
 * coloured tags. The row count comes from getItemCount, which caps the list at three unless
 * orderCollapsed is true. onBindViewHolder uses that same count to decide where the "more" link
 * and the splitter appear. Each bound row gets its own copy-number listener, which copies the
 * order number, shows a toast and sends a log event. The "more" link calls the shared
 * clickListener.
 */
package app.main.module.land.order.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util3.AppContextHolder
import app.util3.DistanceFormatter
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.newda.adapter.ConnectionAdapter
import com.velvafen.mobile.land.pojo.JDA3TongBiz
import com.velvafen.mobile.land.view.CheckoutView
import com.pelbeza.commons.view.DDToast
import app.core.click.ClickGuard
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 订单 RecyclerView 适配器
 *
 * 用于展示订单列表，支持两种展示模式：
 * 1. 默认模式：最多显示前3个订单
 * 2. 全部模式（orderCollapsed 为 true）：显示所有订单
 */
class OrderContentAdapter(
    /** 订单数据列表 */
    private val dataOrder: List<JDA3TongBiz.DataJDAOrder.Data3TongContent>,
    /** 为 true 时显示全部订单，且不显示"查看更多"和分隔线 */
    private val orderCollapsed: Boolean
) : RecyclerView.Adapter<OrderContentAdapter.OrderContentViewHolder>() {

    /** 点击事件监听器 */
    var clickListener: ConnectionAdapter.ClickListener? = null

    /** 重量格式化器（向下取整，最多保留2位小数） */
    private val weightFormat = DecimalFormat("0.##")

    init {
        // DOWN rounding truncates instead of rounding: 1.239 becomes "1.23", 0.999 becomes "0.99"
        // and 2.0 becomes "2".
        weightFormat.roundingMode = RoundingMode.DOWN
    }

    /**
     * 订单 ViewHolder
     *
     * 包含所有订单项的 UI 组件引用
     *
     * @property rootView 根视图
     */
    class OrderContentViewHolder(
        val rootView: View
    ) : RecyclerView.ViewHolder(rootView) {
        /** 订单序号文本 */
        val noText: TextView = rootView.findViewById(R.id.tvNo)
        /** 重量文本 */
        val weightText: TextView = rootView.findViewById(R.id.tvWeight)
        /** 订单状态名称文本 */
        val statusNameText: TextView = rootView.findViewById(R.id.tvStatusName)
        /** 订单状态名称文本的布局默认颜色 */
        val statusDefaultColors = statusNameText.textColors
        /** 订单号文本 */
        val codeText: TextView = rootView.findViewById(R.id.tvJDCode)
        /** "查看更多"布局 */
        val moreLayout: LinearLayout = rootView.findViewById(R.id.tv_more)
        /** 分隔线 */
        val splitter: ImageView = rootView.findViewById(R.id.ivSplitter)
        /** 标签布局容器 */
        val tagLayout: LinearLayout = rootView.findViewById(R.id.ll_tag)
        /** 结算视图 */
        val checkoutView: CheckoutView = rootView.findViewById(R.id.checkout_view)
        /** 复制订单号按钮 */
        var codeCopy: ImageView = rootView.findViewById(R.id.ivJDCodeCopy)
    }

    /**
     * 复制订单号点击监听器
     *
     * 点击复制按钮时将订单号复制到剪贴板
     */
    class CopyOrderNoListener(
        private val data: JDA3TongBiz.DataJDAOrder.Data3TongContent,
        private val holder: OrderContentViewHolder
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Returns early on a debounced tap, so quick repeated taps do not copy, toast or log
            // more than once.
            if (ClickGuard.isDebounced(v)) {
                return
            }
            DistanceFormatter.copyToClipboard(data.jdOrderNo, holder.rootView.context)
            DDToast.showToast("复制成功")
            AppLogSender.setRealTimeLog(
                "1006399",
                EventParams.factory.empty()
                    .put("orderId", data.jdOrderNo)
                    .params)
        }
    }

    /**
     * 获取列表项数量
     *
     * orderCollapsed 为 true：返回全部数量
     * 否则：
     * - 数据 > 3个：显示3个（第3个后面有"查看更多"）
     * - 数据 <= 3个：显示全部
     *
     * @return 列表项数量
     */
    override fun getItemCount(): Int {
        // Example: with 5 orders, false gives 3 rows and true gives 5; with 2 orders, both give 2.
        return if (orderCollapsed) {
            dataOrder.size
        } else {
            if (dataOrder.size > 3) {
                3
            } else {
                dataOrder.size
            }
        }
    }

    /**
     * 绑定数据到 ViewHolder
     *
     * 设置订单的各项信息，包括订单号、重量、状态、标签等
     *
     * 展示逻辑：
     * - 数据多于3个时，第3个订单显示"查看更多"
     * - 最后一个订单显示分隔线
     * - orderCollapsed 为 true 时不显示更多和分隔线
     *
     * 标签样式：
     * - type=1：蓝色背景，白色文字
     * - type=2：深蓝色背景，白色文字
     * - 其他：蓝色边框，蓝色文字
     *
     * @param holder ViewHolder
     * @param position 列表项位置
     */
    override fun onBindViewHolder(holder: OrderContentViewHolder, position: Int) {
        val data = dataOrder[position]
        holder.codeText.text = data.jdOrderNo
        // A new listener is attached on each bind because holders are recycled and must copy the
        // number of the order currently shown.
        holder.codeCopy.setOnClickListener(CopyOrderNoListener(data, holder))
        holder.checkoutView.setSubOrder(data)
        // The weight is the truncated number followed by the kg string, for example 1.239 becomes
        // "1.23" plus that resource text.
        holder.weightText.text = weightFormat.format(data.weight) + AppContextHolder.getContext().getString(R.string.kg)
        holder.statusNameText.text = data.orderStatusName

        // A colour string the server sends that parseColor rejects is ignored; the text then keeps
        // the layout's default colour, which is restored first on every binding.
        holder.statusNameText.setTextColor(holder.statusDefaultColors)
        try {
            if (!data.orderStatusColor.isNullOrEmpty()) {
                holder.statusNameText.setTextColor(Color.parseColor(data.orderStatusColor))
            }
        } catch (ignored: Exception) {
        }

        // The label uses a 1-based position: position 0 gets the order_text string followed by
        // "1".
        holder.noText.text = AppContextHolder.getContext().getString(R.string.order_text) + (position + 1)

        // When the list is null or empty, the container is only hidden. Otherwise it is cleared
        // before new tags are added, because a recycled holder still holds the previous order's
        // tags.
        if (data.tagDtoList.isNullOrEmpty()) {
            holder.tagLayout.visibility = View.GONE
        } else {
            holder.tagLayout.visibility = View.VISIBLE
            holder.tagLayout.removeAllViews()
            data.tagDtoList?.forEach { dto ->
                val tag = View.inflate(holder.itemView.context, R.layout.view_tag, null)
                val textView = tag.findViewById<TextView>(R.id.tv_tag)
                // A tag view without a tv_tag child is skipped entirely and never added.
                if (textView != null) {
                    textView.text = dto.tagName
                    when {
                        dto.tagType == 1 -> {
                            textView.setBackgroundResource(R.drawable.bg_008cff_round_2dp)
                            textView.setTextColor(Color.parseColor("#FFFFFF"))
                        }
                        dto.tagType == 2 -> {
                            textView.setBackgroundResource(R.drawable.bg_3f5d86_round_2dp)
                            textView.setTextColor(Color.parseColor("#FFFFFF"))
                        }
                        else -> {
                            textView.setBackgroundResource(R.drawable.bg_008cff_stroke_rount_2dp)
                            textView.setTextColor(Color.parseColor("#2082F5"))
                        }
                    }
                    holder.tagLayout.addView(tag)
                }
            }
        }

        if (orderCollapsed) {
            holder.moreLayout.visibility = View.GONE
            holder.splitter.visibility = View.GONE
        } else {
            // Only the third row shows "more", and only when some orders are hidden: 5 orders show
            // it at position 2, while exactly 3 orders show it nowhere.
            if (position == 2 && dataOrder.size > 3) {
                holder.moreLayout.visibility = View.VISIBLE
            } else {
                holder.moreLayout.visibility = View.GONE
            }
            // Compared with itemCount, not dataOrder.size, so with 5 orders in the default mode
            // the splitter goes under position 2, the last visible row.
            if (position == itemCount - 1) {
                holder.splitter.visibility = View.VISIBLE
            } else {
                holder.splitter.visibility = View.GONE
            }
        }

        // The listener is set on every row, but it can only be tapped where moreLayout is visible;
        // a null clickListener makes the tap do nothing.
        holder.moreLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (ClickGuard.isDebounced(v)) {
                    return
                }
                clickListener?.onAllOrdersClick()
            }
        })
    }

    /**
     * 创建 ViewHolder
     *
     * 加载订单项布局并创建 ViewHolder 实例
     *
     * @param parent 父容器
     * @param viewType 视图类型（未使用）
     * @return OrderContentViewHolder 实例
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderContentViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.jda_list_item_3tong_content, parent, false)
        return OrderContentViewHolder(view)
    }
}
