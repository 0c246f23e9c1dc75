/*
 * Binds one sub-order of a grouped order into a list row: the item holds the whole sub-order list
 * plus its own index, and convert reads every field from contents at that index. Two taps are
 * wired: one copies the order code, and the other opens the order detail through TongHeaderItem's
 * shared loader. The splitter depends on the index being the list's last, so the items for a group
 * are expected to use indexes 0 to size-1 over the same list.
 */
package app.land.jdorder.ui

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.list.paging.ListItem
import app.util3.DistanceFormatter as ClipboardUtils
import app.util3.EventParams
import app.util3.AppContextHolder
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.JDA3TongBiz
import com.velvafen.mobile.land.view.CheckoutView
import com.pelbeza.commons.view.DDToast
import java.math.RoundingMode
import java.text.DecimalFormat
import app.core.click.ClickGuard
/**
 * position is the index into contents fixed at construction; the adapter position passed to
 * convert is never read, so it has no effect on what is shown.
 */
class TongContentItem(val position: Int, val contents: List<JDA3TongBiz.DataJDAOrder.Data3TongContent>) : ListItem {

    /**
     * Weight is cut, not rounded, to at most two decimals, with trailing zeros dropped: 2.349
     * shows as "2.34" and 3.0 as "3".
     */
    private val priceFormat = DecimalFormat("0.##").also {
        it.roundingMode = RoundingMode.DOWN
    }

    override fun getItemType(): Int {
        return R.layout.jda_list_item_3tong_content
    }

    override fun convert(holder: BaseViewHolder, position: Int) {
        holder.itemView.run {
            holder.setText(R.id.tvJDCode, contents[this@TongContentItem.position].jdOrderNo)
            holder.getView<ImageView>(R.id.ivJDCodeCopy).setOnClickListener {
                // When the guard returns true, the tap is dropped before any copying, toasting or
                // logging.
                if (ClickGuard.guard(it)) return@setOnClickListener

                ClipboardUtils.copyToClipboard(contents[this@TongContentItem.position].jdOrderNo, context)
                DDToast.showCustomToast("复制成功", 0)

                AppLogSender.setRealTimeLog("1006399", EventParams.factory.create()
                        .put("orderId", contents[this@TongContentItem.position].jdOrderNo).params)
            }

            holder.getView<CheckoutView>(R.id.checkout_view).setSubOrder(contents[this@TongContentItem.position])

            // A null tag list and an empty one both collapse the tag row.
            if (contents[this@TongContentItem.position].tagDtoList.isNullOrEmpty()) {
                holder.getView<LinearLayout>(R.id.ll_tag).visibility = View.GONE
            } else {
                holder.getView<LinearLayout>(R.id.ll_tag).visibility = View.VISIBLE
                // Rows are reused, so clearing first matters; without it, a rebind would append a
                // second set of tags after the previous ones.
                holder.getView<LinearLayout>(R.id.ll_tag).removeAllViews()
                contents[this@TongContentItem.position].tagDtoList?.forEach {
                    val tagView = View.inflate(context, R.layout.view_tag, null)
                    val tv_tag = tagView?.findViewById<TextView>(R.id.tv_tag)
                    tv_tag?.run {
                        text = it.tagName
                        // Type 1 and type 2 get filled backgrounds with white text, and any other
                        // value falls back to the outlined style.
                        if (it.tagType == 1) {
                            setBackgroundResource(R.drawable.bg_008cff_round_2dp)
                            setTextColor(Color.parseColor("#FFFFFF"))
                        } else if (it.tagType == 2) {
                            setBackgroundResource(R.drawable.bg_3f5d86_round_2dp)
                            setTextColor(Color.parseColor("#FFFFFF"))
                        } else {
                            setBackgroundResource(R.drawable.bg_008cff_stroke_rount_2dp)
                            setTextColor(Color.parseColor("#2082F5"))
                        }
                        holder.getView<LinearLayout>(R.id.ll_tag).addView(tagView)
                    }
                }
            }

            // The label is one-based, so index 0 shows the order text followed by 1.
            holder.setText(R.id.tvNo, AppContextHolder.getContext().getString(R.string.order_text) + (this@TongContentItem.position + 1))

            holder.setText(R.id.tvStatusName, contents[this@TongContentItem.position].orderStatusName)
            // A malformed color string makes parseColor throw, and the exception is swallowed;
            // then, as with an empty color, the view keeps whatever text color it already had.
            try {
                if (contents[this@TongContentItem.position].orderStatusColor.isNullOrEmpty()) {
                } else {
                    holder.setTextColor(R.id.tvStatusName, Color.parseColor(contents[this@TongContentItem.position].orderStatusColor))
                }
            } catch (e: Exception) {
            }
            holder.setText(R.id.tvWeight, priceFormat.format(contents[this@TongContentItem.position].weight) + AppContextHolder.getContext().getString(R.string.kg))

            // The listener is set on the whole row; source 1 in the log marks a sub-order row,
            // while TongHeaderItem's single-order row logs 2.
            setOnClickListener { view ->
                if (ClickGuard.guard(view)) return@setOnClickListener

                TongHeaderItem.openOrderDetail(contents[this@TongContentItem.position].orderId, view.context)

                AppLogSender.setRealTimeLog("1006396", EventParams.factory.create()
                        .put("orderId", contents[this@TongContentItem.position].orderId)
                        .put("source", 1)
                        .params)
            }

            // Only the last content item shows the splitter
            if (this@TongContentItem.position == contents.size - 1) {
                holder.setVisible(R.id.ivSplitter, true)
            } else {
                holder.setVisible(R.id.ivSplitter, false)
            }
        }
    }

}
