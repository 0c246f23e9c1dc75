/*
 * Binds each VanOrder to a task-list row: tag chips, addresses, distance figures or load/unload
 * badges, description, price, a time label, up to two buttons and an IM icon. Which parts appear
 * depends on orderStatus and on a process code from DeliveryProcessManager, to which the adapter
 * passes itself as the RefreshCallback. For statuses 2 and 21 the supplier distance is fetched
 * asynchronously. convert first tags the distance view with the order id, and DistanceUpdater
 * writes its result only if that tag still matches. Each branch resets the styling it changes,
 * because a recycled row may still carry the other branch's state.
 */
package com.velvafen.mobile.fenvivex.mytask.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.DistanceFormatter
import app.util3.ViewUtils.gone as hide
import app.util3.ViewUtils.show
import app.common.permission.DistanceCalculator
import app.order.timer.routeplan.TravelModes
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter
import app.delivery.process.DeliveryProcessManager
import app.delivery.process.RefreshCallback
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.im.view.IMIconButton
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout
import com.velvafen.mobile.fenvivex.R
import com.velvafen.mobile.fenvivex.pojo.VanOrder
import com.pelbeza.commons.pojo.PhoneInfo

class FenvivexTaskListAdapter : EasyQuickAdapter<VanOrder?>(R.layout.item_fenvivex_task_list), RefreshCallback {
    override fun convert(helper: BaseViewHolder?, e: VanOrder?) {
        //view init
        val tagFlowLayout: TagFlowLayout? = helper?.getView(R.id.fl_fenvivex_item_tags)
        // isNullOrEmpty covers both a null order and a null or empty tag list, and either case
        // hides the whole flow layout.
        if (e?.displayTags.isNullOrEmpty()) {
            tagFlowLayout.hide()
        } else {
            tagFlowLayout.show()
            // A fresh FlowItemAdapter is built on every bind, so the chips always reflect the
            // current order's tags.
            tagFlowLayout?.adapter = object : FlowItemAdapter<Tag?>(e?.displayTags) {
                override fun getView(layout: FlowLayout?, i: Int, tag: Tag?): View {
                    // Inflated with no parent, so the view gets no layout params from XML; margins
                    // and size are set by hand below.
                    val tv = View.inflate(mContext, R.layout.view_tag_v3, null) as TextView
                    tv.setBackgroundResource(R.drawable.bg_round_blue_line_white)
                    // mutate() gives this chip its own drawable state, so changing the stroke does
                    // not recolor other views built from the same resource.
                    val background = tv.background?.mutate()
                    if (background is GradientDrawable) {
                        try {
                            // If the border color cannot be parsed, the exception is swallowed and
                            // the chip keeps the stroke from bg_round_blue_line_white.
                            background.setStroke(1, Color.parseColor(tag?.borderColor))
                        } catch (ignored: Exception) {
                        }
                    }
                    try {
                        // Same fallback for the text color: a bad value leaves the color from
                        // view_tag_v3.
                        tv.setTextColor(Color.parseColor(tag?.fontColor))
                    } catch (ignored: Exception) {
                    }
                    val layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT
                    )
                    // Each chip gets 4dp of space on its right and 5dp below it, separating it
                    // from neighbours in the flow.
                    layoutParams.setMargins(0,
                        0,
                        TagFlowLayout.dpToPx(mContext, 4F),
                        TagFlowLayout.dpToPx(mContext, 5F))
                    tv.layoutParams = layoutParams
                    tv.height = DisplayUtils.dpToPx(mContext, 20F)
                    tv.text = tag?.name
                    return tv
                }
            }
        }
        val tvFromAddress: TextView? = helper?.getView(R.id.tvFromAddress)
        val tvToAddress: TextView? = helper?.getView(R.id.tvToAddress)
        tvFromAddress?.text = e?.supplierAddress
        tvToAddress?.text = e?.receiverAddress


        val tvDistanceFromNum: TextView? = helper?.getView(R.id.tvDistanceFromNum)
        val tvDistanceToNum: TextView? = helper?.getView(R.id.tvDistanceToNum)
        val tvDistanceFromUnit: TextView? = helper?.getView(R.id.tvDistanceFromUnit)
        val tvDistanceToUnit: TextView? = helper?.getView(R.id.tvDistanceToUnit)

        // Stores the order id under the view's own id as key. DistanceUpdater compares against
        // this tag to detect that the row was rebound before the async result arrived.
        tvDistanceFromNum?.setTag(R.id.tvDistanceFromNum, e?.orderId)
        val orderStatus = e?.orderStatus
        // Statuses 2 and 21 show numeric distances with units. Every other status shows the round
        // 装/卸 badges instead.
        if (orderStatus == 2 || orderStatus == 21) {
            tvDistanceFromUnit.show()
            tvDistanceToUnit.show()
            tvDistanceFromNum?.setTextColor(ContextCompat.getColor(mContext, R.color.black_333333))
            tvDistanceToNum?.setTextColor(ContextCompat.getColor(mContext, R.color.black_333333))
            tvDistanceFromNum?.textSize = 14f
            tvDistanceToNum?.textSize = 14f
            // Clearing the background and restoring wrap_content undoes the 20dp circle badge a
            // recycled row may have from the else branch.
            tvDistanceFromNum?.setBackgroundResource(0)
            tvDistanceToNum?.setBackgroundResource(0)
            tvDistanceFromNum?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            tvDistanceToNum?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Placeholder shown until DistanceUpdater delivers the supplier distance.
            tvDistanceFromNum?.text = "..."

            val supplierLng = e?.supplierLng
            val priority = TravelModes.INSTANCE.resolveRideType(null)
            // Measures from the phone's position to the supplier; missing supplier coordinates
            // fall back to 0.0. The unit view is passed as the updater's second view, so the
            // callback sets both the number and its unit.
            DistanceCalculator.asyncWalkDistanceSearch(
                priority, PhoneInfo.lat, PhoneInfo.lng,
                e?.supplierLat ?: 0.0, supplierLng ?: 0.0, DistanceUpdater(e, tvDistanceFromNum, tvDistanceFromUnit)
            )
            // The receiver distance is already on the order, so it is set synchronously. The unit
            // switches at 1000: 1500 gives "km", 999 gives "m".
            tvDistanceToNum?.text = DistanceFormatter.formatDistance(e?.receiverDistance ?: 0.0)
            tvDistanceToUnit?.text = if ((e?.receiverDistance ?: 0.0) >= 1000) "km" else "m"
        } else {
            // Units are hidden here, and the number views are restyled as fixed-size colored
            // circles holding a single character.
            tvDistanceFromUnit.hide()
            tvDistanceToUnit.hide()
            //装字图标
            tvDistanceFromNum?.text = "装"
            tvDistanceToNum?.text = "卸"
            tvDistanceFromNum?.textSize = 10f
            tvDistanceToNum?.textSize = 10f
            tvDistanceFromNum?.setTextColor(ContextCompat.getColor(mContext, R.color.white_ffffff))
            tvDistanceToNum?.setTextColor(ContextCompat.getColor(mContext, R.color.white_ffffff))
            tvDistanceFromNum?.setBackgroundResource(R.drawable.shape_circle_bg_2082f5)
            tvDistanceToNum?.setBackgroundResource(R.drawable.shape_circle_bg_11ab49)
            val iconSize = DisplayUtils.dpToPx(mContext, 20F)
            tvDistanceFromNum?.layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
            tvDistanceToNum?.layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
        }

        //descrp
        val tvDescription: TextView? = helper?.getView(R.id.tv_fenvivex_item_desc)
        // The description is shown only for a non-null, non-empty orderInfo; otherwise it is
        // hidden, so recycled rows do not keep stale text.
        if (!TextUtils.isEmpty(e?.orderInfo)) {
            tvDescription.show()
            tvDescription?.text = e?.orderInfo
        } else {
            tvDescription.hide()
        }

        //price
        val tv_fenvivex_item_price: TextView? = helper?.getView(R.id.tv_fenvivex_item_price)
        var tv_fenvivex_item_price_tip: TextView? = helper?.getView(R.id.tv_fenvivex_item_price_tip)
        // As with orderId elsewhere, a missing earnings value renders as "null".
        tv_fenvivex_item_price?.text = "${e?.earnings}"
        if (!TextUtils.isEmpty(e?.carriageExpenseShow)) {
            tv_fenvivex_item_price_tip.show()
            tv_fenvivex_item_price_tip?.text = e?.carriageExpenseShow
        } else {
            tv_fenvivex_item_price_tip.hide()
        }

        // With a null order, processCode stays -1. That matches no case below, so the right button
        // ends up with empty text and the left button and IM icon are hidden.
        var processCode = -1
        if (e != null) {
            processCode = DeliveryProcessManager.getInstance().resolveAndRefreshProcess(this,
                e.orderId ?: 0L, e.orderProcessInfo)
        }

        val tv_fenvivex_item_time: TextView? = helper?.getView(R.id.tv_fenvivex_item_time)
        val btn_fenvivex_item_right: Button? = helper?.getView(R.id.btn_fenvivex_item_right)
        val btn_fenvivex_item_left: Button? = helper?.getView(R.id.btn_fenvivex_item_left)
        val iv_fenvivex_item_im: IMIconButton? = helper?.getView(R.id.iv_fenvivex_item_im)
        val iv_fenvivex_time_icon: ImageView? = helper?.getView(R.id.iv_fenvivex_time_icon)
        // Status 9 gets the returning icon; every other status gets the clock.
        if (orderStatus != 9) {
            iv_fenvivex_time_icon?.setImageResource(R.drawable.icon_clock_black_white)

        } else {
            iv_fenvivex_time_icon?.setImageResource(R.drawable.icon_returning)
        }
        // For statuses 4 and 5 the buttons depend on bill flags, and startBill wins when both
        // flags are 1. The time label becomes a bill or delivery state instead of a deadline.
        if (orderStatus == 4 || orderStatus == 5) {
            iv_fenvivex_item_im.hide()
            if (e?.startBill == 1) {
                btn_fenvivex_item_right.show()
                btn_fenvivex_item_left.hide()
                btn_fenvivex_item_right?.text = mContext?.getString(R.string.fenvivex_start_bill)
            } else if (e?.modifyBill == 1) {
                btn_fenvivex_item_left.show()
                btn_fenvivex_item_right.hide()
                btn_fenvivex_item_left?.text = mContext?.getString(R.string.fenvivex_modify_bill)
            } else {
                btn_fenvivex_item_right.hide()
                btn_fenvivex_item_left.hide()
            }

            // Only deliveryStatus values 1 to 5 have labels; any other value, including null,
            // blanks the text.
            when (e?.deliveryStatus) {
                1 -> {
                    tv_fenvivex_item_time?.text = "已送达"
                }
                2 -> {
                    tv_fenvivex_item_time?.text = "已结束"
                }
                3 -> {
                    tv_fenvivex_item_time?.text = "待支付"
                }
                4 -> {
                    tv_fenvivex_item_time?.text = "已支付"
                }
                5 -> {
                    tv_fenvivex_item_time?.text = "账单已取消"
                }
                else -> {
                    tv_fenvivex_item_time?.text = ""
                }
            }

            // Reset to black because the other branch may have applied a custom deadline color to
            // this recycled view.
            tv_fenvivex_item_time?.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.black_333333))

        } else {
            tv_fenvivex_item_time?.text = e?.orderTimeLimitString
            if (tv_fenvivex_item_time != null) {
                try {
                    // orderTimeLimitColor is a color string from the order. If it cannot be
                    // parsed, the text falls back to black_333333.
                    tv_fenvivex_item_time.setTextColor(Color.parseColor(e?.orderTimeLimitColor))
                } catch (exception: Exception) {
                    tv_fenvivex_item_time.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(),
                        R.color.black_333333))
                }
            }

            // Process codes not listed in the when keep this empty text, yet the right button is
            // still shown with it.
            var btnTxt: String? = ""

            when (processCode) {
                1000 -> btnTxt = mContext?.getString(R.string.fenvivex_a1_btn_text)
                2050 -> btnTxt = mContext?.getString(R.string.fenvivex_d6_btn_text)
                5020 -> {
                    // Under process 5020, a status-9 order gets the mark-delivered text instead of
                    // the usual step text.
                    btnTxt = if (orderStatus == 9) {
                        //已返单
                        mContext?.getString(R.string.confirm_mark_deliver)
                    } else {
                        mContext?.getString(R.string.fenvivex_s3_btn_text)
                    }
                }
                3050 -> btnTxt = mContext?.getString(R.string.fenvivex_g6_btn_text)
                3051 -> btnTxt = mContext?.getString(R.string.fenvivex_g6_2_btn_text)
            }

            btn_fenvivex_item_right.show()
            btn_fenvivex_item_right?.text = btnTxt

            // A minimal Order carrying the id, IM info, addresses and deadline fields is built
            // just to hand to the IM button.
            val item = Order()
            // A missing orderId falls back to 0L, as in the process lookup above.
            item.id = e?.orderId ?: 0L
            item.imInfo = e?.imInfo
            item.receiver_address = e?.receiverAddress
            item.supplier_address = e?.supplierAddress
            item.order_time_limit_string = e?.orderTimeLimitString
            item.order_time_limit_string_color = e?.orderTimeLimitColor

            //按流程状态展示im按钮
            if (processCode == 2050 || processCode == 5020) {
                btn_fenvivex_item_left.show()
                btn_fenvivex_item_left?.text = mContext?.getString(R.string.fenvivex_setting_order_contact_client)
                iv_fenvivex_item_im?.setIMUserInfo(item, e?.imInfo)
            } else if (processCode == 3050 || processCode == 3051) {
                btn_fenvivex_item_left.hide()
                iv_fenvivex_item_im?.setIMUserInfo(item, e?.imInfo)
            } else {
                btn_fenvivex_item_left.hide()
                iv_fenvivex_item_im.hide()
            }
        }



        // Registered on every bind so that taps on either button reach the list's item-child click
        // listener, which can tell them apart by view id.
        helper?.addOnClickListener(R.id.btn_fenvivex_item_right)
        helper?.addOnClickListener(R.id.btn_fenvivex_item_left)
    }

    /**
     * The body is empty, so a refresh notification from DeliveryProcessManager changes no row
     * here.
     */
    override fun refreshUi(realNowOrderComponentNum: Int) {

    }

    companion object {
        /**
         * Kept static and holding only the order and its views, not the adapter. On a recycled row
         * the result is skipped when the views now show another order.
         */
        private class DistanceUpdater(
            val order: VanOrder?,
            val fromView: TextView?,
            val toView: TextView?) : DistanceCalculator.DistanceCallback {
            /**
             * Drops the result if the view now holds another order's id. For example, if the row
             * was rebound from order 17 to 42 before 17's distance arrived, the result is skipped.
             * The unit switches at 1000 exactly as for the receiver distance.
             */
            override fun onDistanceResult(distance: Float) {
                if (fromView?.getTag(R.id.tvDistanceFromNum) != order?.orderId) return
                fromView?.text = DistanceFormatter.formatDistance(distance.toDouble())
                toView?.text = if (distance >= 1000) "km" else "m"
            }
        }
    }
}
