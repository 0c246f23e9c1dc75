/*
 * Fills a landing-delivery order card from an Order: createView inflates the card layout, and
 * bindView fills in the address and distances, warning tip, tag chips, remark, self-finish info
 * and the fresh-order message. Tag TextViews are kept in a list stored as the FlowLayout's tag, so
 * a rebound card reuses them instead of inflating new ones. Distances not yet known are shown as a
 * "calculating" string and are filled in later by the two private callbacks. Before writing, each
 * callback compares the TextView's tag with its own order, so a result for an order the card no
 * longer shows is dropped. For 3T orders the address and warning sections are hidden instead of
 * bound.
 */
package app.order.item.binder

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.RefreshListOrderItemView
import com.velvafen.mobile.delivery.view.SelfFinishOrderView
import com.pelbeza.commons.view.FlowLayout

import app.common.permission.DistanceCalculator
import app.util3.DistanceFormatter
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.util3.ViewUtils

/**
 * Registered item binder for one card layout; it keeps no per-order state of its own, and all
 * caching lives in view tags.
 */
class LandOrderInfoBinder : OrderItemBinderRegistry.ItemBinder {

    override fun createView(context: Context?, type: Int): View {
        return View.inflate(context, R.layout.view_land_delivering_order_info_normal, null)
    }

    /**
     * Both view and order are forced non-null with !!, so a null for either throws at once. theme
     * only chooses the dark or light remark background.
     */
    override fun bindView(view: View?, order: Order?, theme: Boolean, orderTaskInfo: OrderTaskInfo?) {

        val order_status = order!!.order_status
        val hsv_tags = view!!.findViewById<LinearLayout>(R.id.hsv_tags)
        val flay_tags = view.findViewById<FlowLayout>(R.id.flay_tags)

        // Clears the chips from the last bind; cached TextViews are detached by this, which is why
        // they are re-added below only when their parent is null.
        flay_tags.removeAllViews()

        val tv_remark = view.findViewById<TextView>(R.id.tv_remark)

        val tv_jd_fresh_message = view.findViewById<TextView>(R.id.tv_jd_fresh)

        if (!order.is3TOrder) {
            bindAddressAndDistance(view, order, orderTaskInfo)
            bindWarningTip(view, order)
        } else {
            view.findViewById<View>(R.id.ll_land_delivering_list_address).visibility = View.GONE
            ViewUtils.hide(view.findViewById<View>(R.id.layout_warning_tip))
            // With the address block gone, the tag row's top margin is set to zero so the tags sit
            // at the top of the card.
            val hslp = hsv_tags.layoutParams as LinearLayout.LayoutParams
            hslp.topMargin = 0
        }

        val tagViews: ArrayList<View?>
        // The first bind on this FlowLayout creates the cache list and stores it in the tag, and
        // later binds read it back. The unchecked cast relies on nothing else writing that tag.
        if (flay_tags.tag == null) {
            tagViews = ArrayList()
            flay_tags.tag = tagViews
        } else {
            tagViews = flay_tags.tag as ArrayList<View?>
        }
        // The tag row is hidden only when there are no display tags and all three origin-mark
        // fields are empty. Any one of them keeps it visible, even if nothing ends up added.
        if (CollectionUtils.listChecker.isEmpty(order.display_tags)
                && TextUtils.isEmpty(order.origin_mark)
                && TextUtils.isEmpty(order.origin_mark_icon)
                && TextUtils.isEmpty(order.origin_mark_no)) {
            flay_tags.visibility = View.GONE
        } else {
            flay_tags.visibility = View.VISIBLE

            var hasPlatformMark = false
            val markView = OrderItemBinderRegistry
                    .createPlatformMark(view.context, order.order_status, order.origin_mark,
                            order.origin_mark_icon, order.origin_mark_no)
            if (markView != null) {
                flay_tags.addView(markView)
                hasPlatformMark = true
            }
            // The JD icon is a fallback used only when no platform mark view was created. It is
            // inserted at index 0 so it comes before the text tags, at 24dp square.
            if (!hasPlatformMark && order.source_from == "jdDj") {
                val imageView = View.inflate(view.context, R.layout.view_tag_imageview, null) as ImageView
                imageView.setImageResource(R.drawable.platform_jd)
                val lp = LinearLayout.LayoutParams(DisplayUtils.densityConverter.dpToPx(view.context, 24f), DisplayUtils.densityConverter.dpToPx(view.context, 24f))
                imageView.layoutParams = lp
                flay_tags.addView(imageView, 0)
            }
            // Position i in display_tags also indexes the cache. A TextView is inflated only when
            // i is past the cache's end; otherwise the cached one at i is reused. For example,
            // with 2 cached views and a third tag at i=2, a new view is inflated and added as the
            // third entry.
            for (i in order.display_tags.orEmpty().indices) {
                val tag = order.display_tags[i] ?: continue
                // 这些标签不以文字形式展示
                if (tag.id == 166 || tag.id == 49 || tag.id == 999) continue
                var tv: TextView
                if (i > tagViews.size - 1) {
                    tv = View.inflate(view.context, R.layout.view_tag_v3, null) as TextView
                    tv.height = DisplayUtils.densityConverter.dpToPx(view.context, 24f)
                    tagViews.add(tv)
                } else {
                    tv = tagViews[i] as TextView
                }
                try {
                    // mutate() gives this TextView its own copy of the background, so changing its
                    // stroke does not alter other views sharing the drawable. If the background is
                    // not a GradientDrawable, or the color string can't be parsed, the catch falls
                    // back to the id-based styling in styleTag.
                    val gd = tv.background.mutate() as GradientDrawable
                    gd.setStroke(1, Color.parseColor(tag.color))
                    tv.setTextColor(Color.parseColor(tag.color))
                } catch (e: Exception) {
                    styleTag(tv, view, tag)
                }

                tv.text = tag.name
                // Only views with no parent are added; a view still attached would make addView
                // throw.
                if (tv.parent == null)
                    flay_tags.addView(tv)
            }
        }

        // Help-buy and prepay orders never show a remark, whatever text they carry. Otherwise the
        // remark shows when either field has text, and rich HTML text wins over plain text.
        if (order.isHelpBuyOrder || order.isPrepay) {
            tv_remark.visibility = View.GONE
        } else if (TextUtils.isEmpty(order.order_info)
                && TextUtils.isEmpty(order.order_rich_info)) {
            tv_remark.visibility = View.GONE
        } else {
            tv_remark.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(order.order_rich_info)) {
                // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24;
                // older devices use the single-argument form.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    tv_remark.text = Html.fromHtml(order.order_rich_info, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    tv_remark.text = Html.fromHtml(order.order_rich_info)
                }
            } else {
                tv_remark.text = order.order_info
            }
            if (theme) {
                tv_remark.setBackgroundResource(R.drawable.bg_dark_gray_with_corner_dash)
            } else {
                tv_remark.setBackgroundResource(R.drawable.bg_gray_with_corner_dash)
            }
        }

        val selfFinishOrderView = view.findViewById<SelfFinishOrderView>(R.id.self_finish_order_view)
        // Safe call because the inflated layout may not contain this view, in which case the step
        // is skipped.
        selfFinishOrderView?.setSelfFinishOrderInfo(order.self_finish_order)

        // 生鲜订单提示
        if (order.jd_fresh_type == 1 && order.jd_fresh_order != null) {
            ViewUtils.show(tv_jd_fresh_message)
            if (CollectionUtils.listChecker.isNotEmpty(order.jd_fresh_order!!.fresh_confirm_message)) {
                // Lines are joined with "\n" and no trailing newline, so ["a","b"] becomes "a\nb".
                // Each element is cast to String, and a non-String entry throws.
                val builder = StringBuilder()
                for (i in 0 until order.jd_fresh_order!!.fresh_confirm_message.size) {
                    builder.append(order.jd_fresh_order!!.fresh_confirm_message[i] as String)
                    if (i != order.jd_fresh_order!!.fresh_confirm_message.size - 1) {
                        builder.append("\n")
                    }
                }
                tv_jd_fresh_message.text = builder.toString()
            } else {
                tv_jd_fresh_message.text = ""
            }
        } else {
            ViewUtils.hide(tv_jd_fresh_message)
        }

    }

    /**
     * Makes the address block visible and fills the supplier name and address, the receiver lines,
     * both distances and the order label icon.
     */
    fun bindAddressAndDistance(view: View, order: Order, orderTaskInfo: OrderTaskInfo?) {
        val vgAddress = view.findViewById<LinearLayout>(R.id.ll_land_delivering_list_address)
        vgAddress.visibility = View.VISIBLE
        val distance_between_you_tv = view.findViewById<TextView>(R.id.distance_between_you_tv)
        val distance_between_supplier_tv = view.findViewById<TextView>(R.id.distance_between_supplier_tv)
        val supplier_shop_name_tv = view.findViewById<TextView>(R.id.supplier_shop_name_tv)
        val supplier_shop_address_tv = view.findViewById<TextView>(R.id.supplier_shop_address_tv)
        val receiver_address_tv = view.findViewById<TextView>(R.id.receiver_address_tv)
        val receiver_detail_tv = view.findViewById<TextView>(R.id.receiver_detail_tv)
        val iv_order_label = view.findViewById<ImageView>(R.id.iv_order_label)

        supplier_shop_name_tv.text = order.supplier_name
        supplier_shop_address_tv.text = order.supplier_address

        // Only statuses 2 and 3 with a non-empty receiver name use the two-line layout: the name
        // goes on one line and the address on the detail line, which is hidden if the address is
        // empty. Every other case, including statuses 1 and 8, shows just the address on up to two
        // lines. For example, status 2 with name "N" and no address shows "N" and hides the detail
        // line.
        when (order.order_status) {
            1, 2, 3, 8 -> when (order.order_status) {
                2, 3 -> if (TextUtils.isEmpty(order.receiver_name)) {
                    if (TextUtils.isEmpty(order.receiver_address)) {
                        receiver_address_tv.text = ""
                    } else {
                        receiver_address_tv.text = order.receiver_address
                    }
                    receiver_address_tv.maxLines = 2
                    receiver_detail_tv.visibility = View.GONE
                } else {
                    receiver_address_tv.maxLines = 1
                    receiver_address_tv.text = order.receiver_name
                    if (TextUtils.isEmpty(order.receiver_address)) {
                        receiver_detail_tv.visibility = View.GONE
                    } else {
                        receiver_detail_tv.text = order.receiver_address
                        receiver_detail_tv.visibility = View.VISIBLE
                    }
                }
                else -> {
                    if (TextUtils.isEmpty(order.receiver_address)) {
                        receiver_address_tv.text = ""
                    } else {
                        receiver_address_tv.text = order.receiver_address
                    }
                    receiver_address_tv.maxLines = 2
                    receiver_detail_tv.visibility = View.GONE
                }
            }
            else -> {
                if (TextUtils.isEmpty(order.receiver_address)) {
                    receiver_address_tv.text = ""
                } else {
                    receiver_address_tv.text = order.receiver_address
                }
                receiver_address_tv.maxLines = 2
                receiver_detail_tv.visibility = View.GONE
            }
        }

        // Statuses 10 and 41 show neither distance.
        if (order.order_status == 10 || order.order_status == 41) {
            distance_between_supplier_tv.visibility = View.GONE
            distance_between_you_tv.visibility = View.GONE
        } else {
            distance_between_supplier_tv.visibility = View.VISIBLE
            // The Long order id is stored as the tag so SupplierDistanceListener can tell whether
            // this TextView still belongs to the same order.
            distance_between_supplier_tv.tag = order.id
            val dBetween = order.distanceBetween()
            // A positive cached distance is shown at once. Zero or negative means it is unknown,
            // so a placeholder is shown and an asynchronous calculation is started with the
            // listener.
            if (dBetween > 0) {
                distance_between_supplier_tv.text = DistanceFormatter.format(dBetween)
            } else {
                distance_between_supplier_tv.text = view.resources.getString(R.string.route_distance_calculating)
                order.distanceBetween(SupplierDistanceListener(distance_between_supplier_tv, order))
            }

            distance_between_you_tv.visibility = View.VISIBLE
            // A String tag, the id plus a suffix, is used here. It differs in type and value from
            // the supplier tag, so each callback checks only its own view.
            distance_between_you_tv.tag = order.id.toString() + "distanceBetweenYou"
            val duBetween = order.supplierDistanceBetweenYou()
            if (duBetween > 0) {
                distance_between_you_tv.text = DistanceFormatter.format(duBetween)
                order.distanceBetweenYouAndSupplier = duBetween
                // The !! means a null orderTaskInfo throws here, so callers must pass one whenever
                // this distance is already known.
                orderTaskInfo?.distanceMap!!.put(order.id, duBetween)
                distance_between_you_tv.setTextColor(view.resources.getColor(R.color.red_ff6600))
            } else {
                distance_between_you_tv.text = view.resources.getString(R.string.route_distance_calculating)
                order.supplierDistanceBetweenYou(ReceiverDistanceListener(distance_between_you_tv, order, orderTaskInfo, view))
            }
        }

        iv_order_label.visibility = View.VISIBLE
        // Values 1 to 9 each select an icon; any other value, including 0, hides the label.
        when (order.unique_label_type) {
            1//直送订单
            -> iv_order_label.setImageResource(R.drawable.icon_direct_order)
            2// 订单集
            -> iv_order_label.setImageResource(R.drawable.icon_order_set)
            3// 售后
            -> iv_order_label.setImageResource(R.drawable.icon_jd_after_service)
            4// 大件
            -> iv_order_label.setImageResource(R.drawable.icon_carload)
            5// 精选
            -> iv_order_label.setImageResource(R.drawable.icon_special)
            6// 精准取
            -> iv_order_label.setImageResource(R.drawable.icon_accurate_fetch_tag)
            7// 启用order_label
            -> iv_order_label.setImageResource(R.drawable.icon_unique)
            8// 回收订单
            -> iv_order_label.setImageResource(R.drawable.icon_recycle_order)
            9// 直送
            -> iv_order_label.setImageResource(R.drawable.icon_direct_deliver)
            else -> iv_order_label.visibility = View.GONE
        }
    }

    /**
     * delivery_contact_type "1" gets the red special-order styling and "2" the blue normal
     * styling. Any other type, or no contact, hides the tip. In both shown cases an empty title or
     * content falls back to a default string resource.
     */
    fun bindWarningTip(parent: View, order: Order) {
        val layoutWarningTip = parent.findViewById<View>(R.id.layout_warning_tip)
        val layoutWarningTitle = parent.findViewById<View>(R.id.layout_warning_tip_title)
        val tvWarningTitle = parent.findViewById<TextView>(R.id.tv_warning_tip_title)
        val tvWarningContent = parent.findViewById<TextView>(R.id.tv_warning_tip_content)

        val contact = order.delivery_contact
        if (contact != null) {
            when (contact.delivery_contact_type) {
                "1" -> {
                    ViewUtils.show(layoutWarningTip)
                    layoutWarningTip.setBackgroundResource(R.drawable.shape_round_special_order_call_tip_bg)
                    layoutWarningTitle.setBackgroundResource(R.drawable.shape_round_solid_r1)
                    tvWarningTitle.text = if (TextUtils.isEmpty(contact.delivery_contact_title))
                        AppContextHolder.instance.get().getString(R.string.special_warning_order)
                    else
                        contact.delivery_contact_title
                    tvWarningContent.setTextColor(parent.context.resources.getColor(R.color.red_ff594e))
                    tvWarningContent.text = if (TextUtils.isEmpty(contact.delivery_contact_content))
                        AppContextHolder.instance.get().getString(R.string.special_warning_order_tips)
                    else
                        contact.delivery_contact_content
                }
                "2" -> {
                    ViewUtils.show(layoutWarningTip)
                    layoutWarningTip.setBackgroundResource(R.drawable.shape_round_common_order_call_tip_bg)
                    layoutWarningTitle.setBackgroundResource(R.drawable.shape_round_solid_b1)
                    tvWarningTitle.text = if (TextUtils.isEmpty(contact.delivery_contact_title))
                        AppContextHolder.instance.get().getString(R.string.normal_warning_order)
                    else
                        contact.delivery_contact_title
                    tvWarningContent.setTextColor(parent.context.resources.getColor(R.color.blue_2082f5))
                    tvWarningContent.text = if (TextUtils.isEmpty(contact.delivery_contact_content))
                        AppContextHolder.instance.get().getString(R.string.normal_warning_order_tips)
                    else
                        contact.delivery_contact_content
                }
                else -> ViewUtils.hide(layoutWarningTip)
            }
        } else {
            ViewUtils.hide(layoutWarningTip)
        }
    }

    /**
     * Used when the server color can't be applied. It replaces the whole background: id 259 gets
     * blue, 0 red, 15 dark red, and any other id gray.
     */
    fun styleTag(tv: TextView, view: View, tag: Tag) {
        if (tag.id == 259) {
            tv.setBackgroundResource(R.drawable.bg_round_blue_line_white)
            tv.setTextColor(view.resources.getColor(R.color.blue_1c89ea))
        } else if (tag.id == 0) {
            tv.setBackgroundResource(R.drawable.bg_round_red_line_white)
            tv.setTextColor(view.resources.getColor(R.color.red_ff7043))
        } else if (tag.id == 15) {
            tv.setBackgroundResource(R.drawable.bg_round_dark_red_line_white)
            tv.setTextColor(Color.parseColor("#C81623"))
        } else {
            tv.setBackgroundResource(R.drawable.bg_round_gray_line_white)
            tv.setTextColor(view.resources.getColor(R.color.gray_666666))
        }
    }

    /**
     * Intentionally left empty: this binder does not vary by item type.
     */
    override fun setOrderItemType(orderItemType: RefreshListOrderItemView.OrderItemType?) {

    }

    /**
     * Callback for the supplier distance. It writes the result only while the TextView's tag still
     * equals this order's id.
     */
    private class SupplierDistanceListener(
            private val distanceView: TextView,
            private val order: Order) : DistanceCalculator.DistanceCallback {

        override fun onDistanceResult(distance: Float) {
            // The tag must be the Long set in bindAddressAndDistance; any other tag type makes
            // this cast throw.
            val orderId = distanceView.tag as Long
            if (orderId == order.id) {
                // A non-positive result shows "..." and leaves receiver_distance unchanged. A
                // positive one is stored on the order first, so later binds take the immediate
                // branch.
                if (distance <= 0) {
                    distanceView.text = "..."
                } else {
                    order.receiver_distance = distance
                    distanceView.text = DistanceFormatter.format(distance)
                }
            }
        }
    }

    /**
     * Callback for the distance between the user and the supplier. Unlike the supplier callback,
     * it stores the result on the order and in the task info map even when it is zero or negative.
     */
    private class ReceiverDistanceListener(
            private val distanceView: TextView,
            private val order: Order,
            private val info: OrderTaskInfo?,
            private val anchorView: View)
        : DistanceCalculator.DistanceCallback {
        override fun onDistanceResult(distance: Float) {
            // The tag must be the String form set in bindAddressAndDistance, or this cast throws.
            val orderId = distanceView.tag as String
            if (order.id.toString() + "distanceBetweenYou" == orderId) {
                order.distanceBetweenYouAndSupplier = distance
                // As in bindAddressAndDistance, a null info throws here through !!.
                info?.distanceMap!!.put(order.id, distance)
                distanceView.text = if (distance <= 0) "..." else DistanceFormatter.format(distance)
                // A non-positive distance shows "..." in gray; a positive one is formatted and
                // shown in the same highlight color used for the immediate case.
                distanceView.setTextColor(anchorView.resources.getColor(if (distance <= 0) R.color.gray_999999 else R.color.red_ff6600))
            }
        }
    }
}
