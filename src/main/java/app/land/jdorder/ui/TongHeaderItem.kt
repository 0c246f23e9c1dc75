/*
 * Shows one grouped order in the list and picks its layout by whether the order has sub-orders:
 * with none it binds as a single order row, otherwise as a header that summarises the group.
 * getItemType and convert test the same condition, so the layout that is inflated and the binder
 * that fills it always match. Both variants copy a number to the clipboard and log the copy. The
 * single-order row opens the detail through the companion openOrderDetail, which TongContentItem
 * also calls, and that function fetches the order and hands it to ExceptionScanLauncher once it
 * arrives.
 */
package app.land.jdorder.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.list.paging.ListItem
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.order.detail.hint.ExceptionScanLauncher
import app.mvp.BaseView
import app.util3.DistanceFormatter as ClipboardUtils
import app.util3.EventParams
import app.util3.AppContextHolder
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.JDA3TongBiz
import com.velvafen.mobile.land.view.CheckoutView
import com.pelbeza.commons.view.DDToast
import java.math.RoundingMode
import java.text.DecimalFormat
import land.api.LandApiService
import app.core.click.ClickGuard
class TongHeaderItem(val order: JDA3TongBiz.DataJDAOrder) : ListItem {

    /**
     * This is the same truncating format the content rows use, so header totals and row weights
     * agree: 12.999 shows as "12.99".
     */
    private val priceFormat = DecimalFormat("0.##").also {
        it.roundingMode = RoundingMode.DOWN
    }

    // An order without sub orders is shown as a single common item
    override fun getItemType(): Int {
        return when {
            order.orderList.isNullOrEmpty() -> R.layout.jda_list_item_common
            else -> R.layout.jda_list_item_3tong_header
        }
    }

    override fun convert(holder: BaseViewHolder, position: Int) {
        // Uses the same test as getItemType, so each binder runs against the layout it was written
        // for.
        if (order.orderList.isNullOrEmpty()) {
            bindOrder(holder)
        } else {
            bindHeader(holder)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindHeader(holder: BaseViewHolder) {
        holder.itemView.run {
            // The summary is built from orderNum, the truncated total weight and finishNum; a
            // weight of 5.678, for example, appears as 5.67.
            holder.setText(
                    R.id.tv3TongDesc,
                    "共${order.orderNum}个运单，合计${priceFormat.format(order.weight)}公斤，已送达${order.finishNum}个")
            holder.setText(R.id.tv3TongNo, AppContextHolder.getContext().getString(R.string.order_id_3_tong) + order.tripleSameOrderNo)
            holder.getView<ImageView>(R.id.iv3TongNoCopy).setOnClickListener {
                if (ClickGuard.guard(it)) return@setOnClickListener
                ClipboardUtils.copyToClipboard(order.tripleSameOrderNo, context)
                DDToast.showCustomToast("复制成功", 0)

                AppLogSender.setRealTimeLog("1006402", EventParams.factory.create()
                        .put("orderId", order.tripleSameOrderNo).params)
            }

            // setGone with false removes the tag view from the layout when there is no docking
            // type name; otherwise the name is set and the view is shown.
            if (order.dockingTypeName.isNullOrEmpty()) {
                holder.setGone(R.id.tv_tag, false)
            } else {
                holder.setText(R.id.tv_tag, order.dockingTypeName)
                holder.setVisible(R.id.tv_tag, true)
            }

            holder.setText(R.id.tvFrom, order.stationName)
            holder.setText(R.id.tvTo, order.receiverName)
            // The header never shows its splitter; TongContentItem shows one on the last sub-order
            // instead.
            holder.setVisible(R.id.ivSplitter, false)
        }
    }

    private fun bindOrder(holder: BaseViewHolder) {
        holder.itemView.run {
            holder.setText(R.id.tvJDNum, order.jdOrderNo)
            holder.getView<ImageView>(R.id.ivJDNumCopy).setOnClickListener {
                if (ClickGuard.guard(it)) return@setOnClickListener
                ClipboardUtils.copyToClipboard(order.jdOrderNo, context)
                DDToast.showCustomToast("复制成功", 0)

                AppLogSender.setRealTimeLog("1006399", EventParams.factory.create()
                        .put("orderId", order.jdOrderNo).params)
            }

            // The whole order goes to setOrder here, while content rows pass a single sub-order to
            // setSubOrder.
            holder.getView<CheckoutView>(R.id.checkout_view).setOrder(order)

            holder.setText(R.id.tvStatus, order.orderStatusName)
            // As in the content rows, a color string that fails to parse is ignored, and an empty
            // one leaves the current color in place.
            try {
                if (order.orderStatusColor.isNullOrEmpty()) {
                } else {
                    holder.setTextColor(R.id.tvStatus, Color.parseColor(order.orderStatusColor))
                }
            } catch (e: Exception) {
            }

            holder.setText(R.id.tvFrom, order.stationName)
            holder.setText(R.id.tvTo, order.receiverName)
            // A lone order has no sub-order rows after it, so its own splitter is always shown.
            holder.setVisible(R.id.ivSplitter, true)

            setOnClickListener { view ->
                if (ClickGuard.guard(view)) return@setOnClickListener

                openOrderDetail(order.orderId, view.context)

                AppLogSender.setRealTimeLog("1006396", EventParams.factory.create()
                        .put("orderId", order.orderId)
                        .put("source", 2)
                        .params)
            }

            // Tags are rendered as in TongContentItem: the row is cleared, then one view is
            // inflated per tag and styled by type 1, type 2 or any other value.
            if (order.tagDtoList.isNullOrEmpty()) {
                holder.getView<LinearLayout>(R.id.ll_tag).visibility = View.GONE
            } else {
                holder.getView<LinearLayout>(R.id.ll_tag).visibility = View.VISIBLE
                holder.getView<LinearLayout>(R.id.ll_tag).removeAllViews()
                order.tagDtoList?.forEach {
                    val tagView = View.inflate(context, R.layout.view_tag, null)
                    val tv_tag = tagView?.findViewById<TextView>(R.id.tv_tag)
                    tv_tag?.run {
                        text = it.tagName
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
        }
    }

    companion object {
        // Loads the order detail and routes to it once loaded
        fun openOrderDetail(orderId: Long, context: Context) {
            // A new API object is built on each call; the request gets the context as a BaseView
            // when it is one and null otherwise, and the subscriber gets the same cast.
            ApiContainer
                    .getInstance()
                    .createApi(LandApiService::class.java)
                    .getNewdaOrderDetail(orderId)
                    .request(
                            if (context is BaseView) context
                            else null,
                            object : DadaProgressSubscriber<Order>(
                                    context as? BaseView) {
                                // Only success is overridden here, so nothing in this function
                                // reacts to a failed request.
                                override fun onDadaSuccess(newdaOrderDetail: Order) {
                                    // The status is overwritten with -1 before routing, so the
                                    // launcher sees that value instead of the one the server
                                    // returned; -1 is also passed as the third argument.
                                    newdaOrderDetail.order_status = -1
                                    ExceptionScanLauncher.routeToOrder(null, newdaOrderDetail, -1)
                                }
                            })
        }
    }
}
