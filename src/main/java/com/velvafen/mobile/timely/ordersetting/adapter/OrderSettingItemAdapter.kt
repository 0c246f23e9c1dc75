/*
 * Binds each order-setting row from an Items record into the shared order_setting_item_layout,
 * choosing which sub-views to show and which listener to attach according to item.type. Every bind
 * first resets the sub-views that only some types use, because a recycled holder keeps whatever
 * the previous row set. Switch rows get touch listeners that call
 * OrderSettingHelper.onSwitchChanged. Link, list and json rows call handleItemClick. The
 * distance-preference row builds up to three option buttons, which restyle through
 * updateOptionStyle, and its summary opens or closes the button row. The back_switch row reads its
 * address from the back_position row's JSON, while the back_distance and back_position rows show
 * no title or body of their own.
 */
package com.velvafen.mobile.timely.ordersetting.adapter

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.BackOrderBean
import com.velvafen.mobile.delivery.pojo.ordersetting.Items
import com.velvafen.mobile.delivery.pojo.ordersetting.ResidentArea
import com.velvafen.mobile.timely.R
import com.pelbeza.commons.tools.DevUtil

import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import app.ordersetting.OrderSettingHelper
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.ViewUtils
import app.util3.DisplayUtils

/**
 * The data list may be null. convert reads the adapter's whole data list to look up sibling rows
 * by type, not just the item being bound.
 */
class OrderSettingItemAdapter(data: List<Items>?) :
    EasyQuickAdapter<Items>(R.layout.order_setting_item_layout, data) {

    /**
     * If either the holder or the item is null, nothing is bound.
     */
    override fun convert(helper: BaseViewHolder?, item: Items?) {
        helper?.apply {
            item?.run {
                val tvItemTitle = getView<AppCompatTextView>(R.id.tv_item_title)
                tvItemTitle.text = title
                val tvItemLink = getView<AppCompatImageView>(R.id.tv_item_link)
                val rlItem = getView<RelativeLayout>(R.id.rl_item)
                val tvItemIconArrow = getView<AppCompatImageView>(R.id.tv_item_icon_arrow)
                val tvDistPre = getView<AppCompatTextView>(R.id.tv_dist_pre)
                val llSelectDist = getView<LinearLayout>(R.id.ll_select_dist)
                val scOpenClose = getView<SwitchCompat>(R.id.sc_open_close)
                val tvItemSubtitle = getView<AppCompatTextView>(R.id.tv_item_subtitle)
                val llBackOrder = getView<LinearLayout>(R.id.ll_back_order)
                val tvBackOrderAddress = getView<TextView>(R.id.tv_back_order_address)
                val tvBackOrderRange = getView<TextView>(R.id.tv_back_order_range)
                val tvBackOrderTip = getView<TextView>(R.id.tv_back_order_tip)
                val llBackOrderAddress = getView<LinearLayout>(R.id.ll_back_order_address)
                val vMiddleLine = getView<View>(R.id.v_middle_line)
                val tvDes = getView<AppCompatTextView>(R.id.tv_des)
                val dividerFreight = getView<View>(R.id.divider_freight)
                //最后一项和部分类型的项不显示分割线
                val finalPreference =
                    data.filter { it.type == "json" }.firstOrNull()
                // For example, the divider is made invisible for the row at position data.size -
                // 1, for a list_distance_preference row when a json row exists, for
                // transporter_dispatch with selectValue "1", and for every back_* row. All other
                // rows show it.
                if (adapterPosition == data.size - 1 || ((item.type == "list_distance_preference"
                        && finalPreference != null)
                            || (item.propertyName == "transporter_dispatch" &&
                            item.selectValue == "1")
                            || item.type == "back_switch"
                            || item.type == "back_distance"
                            || item.type == "back_position"
                            )
                ) {
                    ViewUtils.invisible(dividerFreight)
                } else {
                    ViewUtils.show(dividerFreight)
                }
                //默认隐藏
                ViewUtils.hide(llBackOrder)
                ViewUtils.hide(tvItemSubtitle)
                ViewUtils.hide(tvDes)
                ViewUtils.show(tvItemTitle)
                ViewUtils.show(rlItem)
                rlItem.setOnClickListener(null)
                ViewUtils.hide(tvBackOrderAddress)
                ViewUtils.hide(tvBackOrderRange)
                ViewUtils.hide(vMiddleLine)
                ViewUtils.hide(tvBackOrderTip)
                ViewUtils.hide(llBackOrderAddress)
                // The link icon appears only on non-link rows whose link begins with "http". A
                // link without that prefix hides the icon.
                if (!TextUtils.isEmpty(item.link) && item.type != "link" && item.link?.startsWith(
                        "http"
                    ) == true
                ) {
                    ViewUtils.show(tvItemLink)
                    tvItemLink.setOnClickListener(View.OnClickListener {
                        if (ClickGuard.isFastClick(it)) {
                            return@OnClickListener
                        }
                        RouteNavigator.openWebViewSimple(item.link)
                    })
                } else {
                    ViewUtils.hide(tvItemLink)
                }
                // Types not listed below get only the reset and divider handling. tvDistPre,
                // tvItemIconArrow and scOpenClose keep the visibility left by an earlier bind.
                when (item.type) {
                    "list_distance_preference" -> {
                        ViewUtils.hide(tvItemIconArrow)
                        ViewUtils.show(tvDistPre)
                        ViewUtils.hide(scOpenClose)
                        // Old option views are removed before new ones are appended to
                        // llSelectDist, so the child count does not depend on how often this row
                        // is bound.
                        llSelectDist.removeAllViews()
                        // Only indices 0 to 2 become buttons. An option past the third is skipped
                        // entirely, including when it is the selected one.
                        item.options?.forEachIndexed { index, options ->
                            //限制只展示最多3个起送选项
                            if (index > 2) {
                                return@forEachIndexed
                            }
                            // The summary tvDistPre takes the selected option's name only when one
                            // of the first three options matches. Otherwise its text is not set in
                            // this bind.
                            if (item.selectValue?.equals(options.value) == true) {
                                tvDistPre.text = options.name
                                tvDistPre.setPadding(16, 12, 12, 12)
                            }
                            // Weight 1 with a WRAP_CONTENT width shares the row's spare width
                            // among the buttons. Every button after the first also gets a 16 px
                            // left gap.
                            val params = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                1f
                            )
                            val textView = AppCompatTextView(this@apply.itemView.context)
                            textView.text = options.name
                            textView.gravity = Gravity.CENTER
                            textView.setPadding(0, 24, 0, 24)
                            if (index != 0) {
                                params.leftMargin = 16
                            }
                            // A button is styled as selected when its value equals selectValue. A
                            // null selectValue leaves every button unselected.
                            applySelectedStyle(item.selectValue?.equals(options.value) == true, textView)
                            textView.layoutParams = params
                            // The view has not been measured yet at this point, so the logged
                            // height is 0.
                            DevUtil.d(
                                "OrderSettingItemAdapter", "convert forEachIndexed " +
                                        "textViewHeight=${textView.height}"
                            )
                            //添加进去
                            llSelectDist.addView(textView)
                            // Each button's listener holds the same llSelectDist. That lets a tap
                            // restyle all sibling buttons and map its child index back to
                            // items.options.
                            textView.setOnClickListener(
                                DistOptionClickListener(
                                    textView,
                                    tvDistPre,
                                    llSelectDist,
                                    this@OrderSettingItemAdapter,
                                    item,
                                    this@apply
                                )
                            )
                        }
                        // Tapping the summary text opens or closes llSelectDist with the height
                        // animation.
                        bindExpandToggle(tvDistPre, llSelectDist, item)
                    }
                    "enum" -> {
                        ViewUtils.hide(tvDistPre)
                        ViewUtils.hide(tvItemIconArrow)
                        ViewUtils.show(scOpenClose)
                        // The switch shows on only for selectValue "1". Any other value, including
                        // null, shows off.
                        scOpenClose.isChecked = item.selectValue == "1"
                        //显示子标题
                        if (!TextUtils.isEmpty(item.subTitle)) {
                            tvItemSubtitle.text = item.subTitle
                            ViewUtils.show(tvItemSubtitle)
                        } else {
                            ViewUtils.hide(tvItemSubtitle)
                        }
                        // Changes go through a touch listener, so setting isChecked during binding
                        // triggers no call to OrderSettingHelper.
                        scOpenClose.setOnTouchListener(
                            OpenCloseTouchListener(
                                scOpenClose,
                                this@OrderSettingItemAdapter,
                                item,
                                this@apply
                            )
                        )
                    }
                    "link2" -> {
                        // link2 rows always show selectValue as the description. They show the
                        // arrow and become clickable only when link is non-empty.
                        ViewUtils.setVisible(tvItemIconArrow, !TextUtils.isEmpty(item.link))
                        ViewUtils.hide(tvDistPre)
                        ViewUtils.hide(scOpenClose)
                        tvDes.text = item.selectValue
                        ViewUtils.show(tvDes)
                        if (!TextUtils.isEmpty(item.link)) {
                            rlItem.setOnClickListener(View.OnClickListener {
                                if (ClickGuard.isFastClick(it)) {
                                    return@OnClickListener
                                }
                                // The tap sends a real-time log event carrying the row title, and
                                // only then delegates to handleItemClick with no value.
                                AppLogSender.setRealTimeLog(
                                    "1006450",
                                    EventParams.factory.of("title", item.title).params
                                )
                                OrderSettingHelper.handleItemClick(this@apply.itemView.context, item, null)
                            })
                        }
                    }

                    "link" -> {
                        ViewUtils.show(tvItemIconArrow)
                        ViewUtils.hide(tvDistPre)
                        ViewUtils.hide(scOpenClose)
                        // link rows always show the arrow and are always clickable, whether or not
                        // link is set.
                        rlItem.setOnClickListener(View.OnClickListener {
                            if (ClickGuard.isFastClick(it)) {
                                return@OnClickListener
                            }
                            OrderSettingHelper.handleItemClick(this@apply.itemView.context, item, null)
                        })
                    }
                    "list_transporter_transportation",
                    "list_optinols",
                    "list_listen_order_price" -> {
                        ViewUtils.show(tvItemIconArrow)
                        ViewUtils.hide(tvDistPre)
                        ViewUtils.hide(scOpenClose)
                        // tvDes is shown only when some option matches selectValue; with no match
                        // it stays hidden.
                        item.options?.forEach {
                            if (item.selectValue?.equals(it.value) == true) {
                                tvDes.text = it.name
                                ViewUtils.show(tvDes)
                            }
                        }
                        // All three list types behave the same: tapping the row calls
                        // handleItemClick with no value.
                        rlItem.setOnClickListener(View.OnClickListener {
                            if (ClickGuard.isFastClick(it)) {
                                return@OnClickListener
                            }
                            OrderSettingHelper.handleItemClick(this@apply.itemView.context, item, null)
                        })
                    }
                    "json" -> {
                        ViewUtils.hide(scOpenClose)
                        ViewUtils.hide(tvDistPre)
                        ViewUtils.show(tvItemIconArrow)
                        // selectValue holds a JSON object. If parsing yields null or the address
                        // is missing, the text is cleared and the prompt hint is shown instead.
                        val json =
                            JsonUtil2.parseObject(item.selectValue, ResidentArea::class.java)
                        if (json?.address == null) {
                            tvDes.text = null
                            tvDes.hint = "请前往设置常驻区域"
                        } else {
                            tvDes.text = json.address
                        }
                        ViewUtils.show(tvDes)
                        rlItem.setOnClickListener(View.OnClickListener {
                            if (ClickGuard.isFastClick(it)) {
                                return@OnClickListener
                            }
                            OrderSettingHelper.handleItemClick(this@apply.itemView.context, item, null)
                        })
                        // Only json rows set this padding: 16 dp on the left, right and bottom,
                        // and none on top.
                        rlItem.setPadding(
                            DisplayUtils.dp2px(16f), 0,
                            DisplayUtils.dp2px(16f),
                            DisplayUtils.dp2px(16f)
                        )
                    }
                    "back_switch" -> {
                        //隐藏起送费
                        ViewUtils.hide(tvDistPre)
                        ViewUtils.hide(tvItemIconArrow)
                        ViewUtils.show(scOpenClose)
                        ViewUtils.hide(tvItemSubtitle)
                        ViewUtils.show(llBackOrder)
                        scOpenClose.isChecked = item.selectValue == "1"
                        // The return address and range come from the first back_position row's
                        // selectValue, parsed as BackOrderBean. Without such a row, bean is null
                        // and the address and range texts are set to null.
                        val itemBack =
                            data.filter { it.type == "back_position" }
                                .firstOrNull()
                        val bean =
                            JsonUtil2.parseObject(itemBack?.selectValue, BackOrderBean::class.java)
                        tvBackOrderTip.text = item.subTitle
                        // With selectValue "1", the address block, tip, address and range are all
                        // shown, and the middle line appears only when rangeDesc is non-empty. In
                        // any other state only the tip stays visible.
                        if (item.selectValue == "1") {
                            ViewUtils.show(llBackOrderAddress)
                            ViewUtils.show(tvBackOrderTip)
                            ViewUtils.show(tvBackOrderAddress)
                            ViewUtils.show(tvBackOrderRange)
                            tvBackOrderAddress.text = bean?.address
                            if (!TextUtils.isEmpty(bean?.rangeDesc)) {
                                ViewUtils.show(vMiddleLine)
                            } else {
                                ViewUtils.hide(vMiddleLine)
                            }
                            tvBackOrderRange.text = bean?.rangeDesc
                            // The listener is set only when the switch is on; the off branch
                            // clears it.
                            llBackOrder.setOnClickListener(
                                BackOrderClickListener(
                                    bean,
                                    this@OrderSettingItemAdapter,
                                    item,
                                    this@apply
                                )
                            )
                        } else {
                            llBackOrder.setOnClickListener(null)
                            ViewUtils.hide(llBackOrderAddress)
                            ViewUtils.show(tvBackOrderTip)
                            ViewUtils.hide(tvBackOrderAddress)
                            ViewUtils.hide(tvBackOrderRange)
                            ViewUtils.hide(vMiddleLine)
                        }
                        // This works the same way as the enum switch, but goes through
                        // BackOpenCloseTouchListener.
                        scOpenClose.setOnTouchListener(
                            BackOpenCloseTouchListener(
                                scOpenClose,
                                this@OrderSettingItemAdapter,
                                item,
                                this@apply
                            )
                        )
                    }
                    "back_distance",
                    "back_position" -> {
                        // These rows hide their title and item body. The back_switch row and
                        // BackOrderClickListener read their values from the data list instead.
                        ViewUtils.hide(tvItemTitle)
                        ViewUtils.hide(tvDistPre)
                        ViewUtils.hide(tvItemIconArrow)
                        ViewUtils.hide(rlItem)
                    }
                }
            }
        }
    }

    /**
     * Both views are nullable. With a null textView no toggle is attached, and with a null layout
     * the toggle does nothing visible.
     */
    private fun bindExpandToggle(textView: TextView?, layout: LinearLayout?, item: Items) {
        //点击事件反馈
        textView?.setOnClickListener(ExpandToggleClickListener(layout, item, textView))
    }

    /**
     * 设置选中或未选中的样式
     */
    private fun applySelectedStyle(isSelect: Boolean, it: AppCompatTextView) {
        // A selected button gets the blue 008cff background and text color, and an unselected one
        // gets the grey ddd background with 666666 text. Both take their resources from the
        // application context in AppContextHolder, not the view's context.
        if (isSelect) {
            val backgroundDrawable =
                AppContextHolder.context().getDrawable(R.drawable.shape_bg_008cff_corner_4dp)
            it.background = backgroundDrawable
            val textColor = ContextCompat.getColor(
                AppContextHolder.context(),
                R.color.blue_008cff
            )
            it.setTextColor(textColor)
        } else {
            val backgroundDrawable =
                AppContextHolder.context()
                    .getDrawable(R.drawable.bg_gray_round_corner_4dp_ddd)
            it.background = backgroundDrawable
            val textColor =
                ContextCompat.getColor(
                    AppContextHolder.context(),
                    R.color.gray_666666
                )
            it.setTextColor(textColor)
        }
    }

    companion object {
        /**
         * This companion entry lets DistOptionClickListener, which holds the adapter but cannot
         * reach the private applySelectedStyle, restyle option buttons the same way as binding
         * does.
         */
        fun updateOptionStyle(
            order: OrderSettingItemAdapter,
            isSelect: Boolean,
            convertView: AppCompatTextView
        ) {
            order.applySelectedStyle(isSelect, convertView)
        }
    }
}
