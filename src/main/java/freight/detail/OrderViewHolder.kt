/*
 * Binds one freight order to a RecyclerView row and handles clicks on that row. bind stores the
 * order, sets the action buttons, fills the text fields and picks the tag, card edge and status
 * colour. The stored order is read again later by updateActionButtons and onClick, so bind must
 * set it before calling updateActionButtons. Clicks can open the sign-receipt screen or start map
 * navigation, which sends a real-time event at each stage. Views are looked up by id on every
 * call, and none are cached.
 */
package freight.detail

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.map.geo.MapNavigator
import app.order.timer.routeplan.TravelModes
import app.common.permission.WorkModeUtils
import app.util3.EventParams
import app.core.click.ClickDebounceUtils
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.view.ExpandableTextView
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.pojo.FreightOrderDetailNew
import com.velvafen.mobile.freight.receipt.ActivitySignReceipt
import com.velvafen.mobile.ui.InfoView

/**
 * The holder is its own click listener, so one onClick serves all three clickable views and tells
 * them apart by view id.
 */
class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

    // 当前条目的数据
    private var orderItem: FreightOrderDetailNew.OrderListBean? = null

    /**
     * isLast marks the final row of the card: that row hides the splitter and uses a background
     * with rounded bottom corners, while other rows show the splitter on plain white.
     */
    fun bind(order: FreightOrderDetailNew.OrderListBean, isLast: Boolean) {

        // Must be assigned before updateActionButtons runs, because that method reads the status
        // from this field and not from the parameter.
        this.orderItem = order

        updateActionButtons()

        val address = "${order.customerAddress}"
        val toDrawable =
            itemView.context.getResources().getDrawable(R.drawable.arrow_right_dark_gray)
        val width: Int = toDrawable.getMinimumWidth()
        val height: Int = toDrawable.getMinimumHeight()
        // setCompoundDrawables draws only within the drawable's bounds, so the bounds are set to
        // its minimum size first.
        toDrawable.setBounds(0, 0, width, height)
        itemView.findViewById<TextView>(R.id.tvTo)
            .setCompoundDrawables(null, null, toDrawable, null)
        itemView.findViewById<TextView>(R.id.tvTo).setText(address)
        itemView.findViewById<InfoView>(R.id.infoNo).text2 = order.expressOrderNo
        itemView.findViewById<InfoView>(R.id.infoPhone).text1 = order.customerName
        itemView.findViewById<InfoView>(R.id.infoPhone).text2 = order.customerPhone
        itemView.findViewById<InfoView>(R.id.infoDadaNo).text2 = "${order.expressOrderId}"
        itemView.findViewById<InfoView>(R.id.receiptNumber).text2 = order.deliveryOriginMark
        itemView.findViewById<TextView>(R.id.tvStatus).text = order.deliveryOrderStatusName

        // Listeners are attached on every bind, but handlers read orderItem only at click time, so
        // a recycled row acts on the order bound last.
        itemView.findViewById<Button>(R.id.btPrimaryButton).setOnClickListener(this)
        itemView.findViewById<Button>(R.id.btContact).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.tvTo).setOnClickListener(this)

        //设置标签 send 送件  take 取件
        if (order.deliveryOrderType == 0) {
            // Only type 0 gets the 送件 tag; every other value, not just one specific code, falls to
            // the 取件 tag.
            itemView.findViewById<AppCompatTextView>(R.id.xTag1).setText("送件")
            itemView.findViewById<AppCompatTextView>(R.id.xTag1)
                .setBackgroundResource(R.drawable.bg_2082f5_round_2dp)
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.xTag1).setText("取件")
            itemView.findViewById<AppCompatTextView>(R.id.xTag1)
                .setBackgroundResource(R.drawable.shape_freight_bg_tab_ok)
        }
        if (isLast) {
            itemView.findViewById<ImageView>(R.id.ivSplitter).visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.clItemView)
                .setBackgroundResource(com.velvafen.mobile.ui.R.drawable.shape_bg_ffffff_corner_lb_rb_8dp)
        } else {
            itemView.findViewById<ImageView>(R.id.ivSplitter).visibility = View.VISIBLE
            itemView.findViewById<ConstraintLayout>(R.id.clItemView)
                .setBackgroundColor(Color.WHITE)
        }

        // Status codes map to four text colours; any code not listed leaves the colour the view
        // already had from its previous state.
        when (order.deliveryOrderStatus) {
            "1", "2", "21" -> itemView.findViewById<TextView>(R.id.tvStatus)
                .setTextColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.orange_ff8d0a
                    )
                )
            "3" -> itemView.findViewById<TextView>(R.id.tvStatus)
                .setTextColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.blue_008cff
                    )
                )
            "4", "10" -> itemView.findViewById<TextView>(R.id.tvStatus)
                .setTextColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.green_11ab49
                    )
                )
            "5", "9" -> itemView.findViewById<TextView>(R.id.tvStatus)
                .setTextColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.red_ff3729
                    )
                )
        }

        // 显示货物
        val etvGoods = itemView.findViewById<ExpandableTextView>(R.id.etv_goods)
        // isNullOrEmpty hides the view for both null and an empty string; a string of spaces is
        // still shown.
        if (!order.cargoName.isNullOrEmpty()) {
            etvGoods.setContent(order.cargoName)
            etvGoods.visibility = View.VISIBLE
        } else {
            etvGoods.visibility = View.GONE
        }

        // 显示备注
        val etvRemarks = itemView.findViewById<ExpandableTextView>(R.id.etv_remarks)
        // Remarks follow the same rule as goods: null or empty hides the view, and anything else
        // shows it.
        if (!order.remark.isNullOrEmpty()) {
            etvRemarks.setContent(order.remark)
            etvRemarks.visibility = View.VISIBLE
        } else {
            etvRemarks.visibility = View.GONE
        }
    }

    /**
     * 根据订单状态控制按钮显隐
     */
    fun updateActionButtons() {
        // A null orderItem gives a null status, which falls to the else branch and hides both
        // buttons.
        val status = orderItem?.deliveryOrderStatus
        // Status "4" is the only case that shows a button. Every branch hides btContact, so the
        // contact button is never visible after this call.
        when (status) {
            "1", "2", "21", "3" -> {
                itemView.findViewById<Button>(R.id.btContact).visibility = View.GONE
                itemView.findViewById<Button>(R.id.btPrimaryButton).visibility = View.GONE
            }

            // 状态为 4 时显示"查看签收单"，不显示联系按钮
            "4" -> {
                itemView.findViewById<Button>(R.id.btContact).visibility = View.GONE
                itemView.findViewById<Button>(R.id.btPrimaryButton).apply {
                    visibility = View.VISIBLE
                    text = "查看签收单"
                }
            }

            "9", "10", "5" -> {
                itemView.findViewById<Button>(R.id.btContact).visibility = View.GONE
                itemView.findViewById<Button>(R.id.btPrimaryButton).visibility = View.GONE
            }

            // 其他状态：不展示底部按钮
            else -> {
                itemView.findViewById<Button>(R.id.btContact).visibility = View.GONE
                itemView.findViewById<Button>(R.id.btPrimaryButton).visibility = View.GONE
            }
        }
    }

    override fun onClick(view: View) {
        // When ClickDebounceUtils.isFastClick flags this click for the view, it is dropped before
        // any action runs.
        if (ClickDebounceUtils.isFastClick(view)) {
            return
        }
        when (view.id) {
            // The button is shown only for status "4", and the status is checked again here
            // against the currently stored order.
            R.id.btPrimaryButton -> {
                // 仅在状态为 4 时点击才跳转签收单查看页
                if (orderItem?.deliveryOrderStatus == "4") {
                    // If orderItem is null, the order id falls back to 0L; the three boolean flags
                    // are passed as false.
                    ActivitySignReceipt.start(view.getContext(), false, orderItem?.expressOrderId ?: 0L, false, false)
                }
            }
            R.id.tvTo -> {
                // Latitude, longitude and address are passed as strings built by templates, with
                // mode 1 and a ride type resolved from null. Each callback sends its event with
                // from=1, the delivery order id and the current work mode.
                MapNavigator.navigateSimple(
                    view.getContext(),
                    "${orderItem?.customerLat}",
                    "${orderItem?.customerLng}",
                    "${orderItem?.customerAddress}",
                    1,
                    false,
                    TravelModes.INSTANCE.resolveRideType(null),
                    object : MapNavigator.MapChooserListener {
                        // Sent when the map chooser starts; the event also records the map types
                        // reported as available.
                        override fun onStart() {
                            AppLogSender.setRealTimeLog("1006261", EventParams.factory.empty().put("from", 1).put("orderId", orderItem?.deliveryOrderId).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("installedMaps", MapNavigator.getAvailableMapTypes()).getParams())
                        }

                        // mapType and settingType come from MapNavigator and are logged as
                        // received, together with the order id.
                        override fun onMapLaunched(mapType: Int, settingType: Int) {
                            AppLogSender.setRealTimeLog("1006260", EventParams.factory.empty().put("mapType", mapType).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("from", 1).put("orderId", orderItem?.deliveryOrderId).put("settingType", settingType).getParams())
                        }

                        override fun onFinish() {
                            // The finish event repeats the list of available map types, so a
                            // session can be matched from start to end.
                            AppLogSender.setRealTimeLog("1006262", EventParams.factory.empty().put("workMode", WorkModeUtils.getCurrentWorkMode()).put("from", 1).put("orderId", orderItem?.deliveryOrderId).put("installedMaps", MapNavigator.getAvailableMapTypes()).getParams())
                        }
                    }
                )
            }
        }
    }

}
