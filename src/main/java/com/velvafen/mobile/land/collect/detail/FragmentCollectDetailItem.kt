/*
 * Shows the full detail of one collect order and keeps it current. The order arrives either from
 * the fragment arguments set by newInstance or from a RefreshOrderEvent posted on EventBus, and
 * both paths go through onRefreshUI. That handler fills the order fields and picks which size
 * block to show from a process code supplied by ProcessManager. It then sets up the top banner and
 * passes the order to the behind fragment of ActivityCollectDetail. Two pieces of state outlive a
 * single bind: the popup field, which showPopup and onDestroyView share, and a list of tag views
 * cached in the tag of the FlowLayout, which bindTags reuses across refreshes.
 */
package com.velvafen.mobile.land.collect.detail

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentOrderDetailBehind
import com.velvafen.mobile.delivery.order.process.ProcessManager
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.landdelivery.LandPackageOrder
import com.velvafen.mobile.delivery.utils.PhoneCallHelper
import com.velvafen.mobile.delivery.view.CustomPopupWindow
import com.velvafen.mobile.land.R
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import app.util3.CollectionUtils
import com.pelbeza.commons.tools.CommonUtils
import com.pelbeza.commons.tools.DateUtils
import app.util3.DisplayUtils
import com.pelbeza.commons.view.DDToast as ToastUtils
import com.pelbeza.commons.view.FlowLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * The route path lets ARouter create this fragment, and onPreCreateView runs ARouter injection on
 * it before the view exists.
 */
@Route(path = "/land/FragmentCollectDetailItem")
class FragmentCollectDetailItem : BaseMvpFragment() {
    override fun getLayoutId() = R.layout.fragment_collect_detail
    /**
     * Holds at most one tip popup at a time. showPopup creates and clears it, and onDestroyView
     * dismisses it.
     */
    private var popup: CustomPopupWindow? = null
    override fun onPreCreateView() {
        ARouter.getInstance().inject(this)
    }

    companion object {
        @JvmStatic
        fun newInstance(landPackageOrder: LandPackageOrder): Fragment {
            return FragmentCollectDetailItem().apply {
                arguments = Bundle().apply {
                    putSerializable("extra_order", landPackageOrder)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast gives null when the argument is missing or has another type. In that case
        // nothing is bound here and the view waits for a RefreshOrderEvent.
        val order = arguments?.get("extra_order") as? LandPackageOrder
        order?.let {
            // An order whose id is 0 is not bound on creation, so its detail appears only once an
            // event brings a usable order.
            if (it.id != 0L) {
                // The first bind calls the event handler directly with a wrapper event, so the
                // initial display and later refreshes share one code path.
                onRefreshUI(RefreshOrderEvent().apply { this.order = order })
            }
        }
    }

    /**
     * EventBus calls this on the main thread, which the view updates require. It is registered
     * only because isEventBusEnabled returns true. requireView throws if an event arrives while
     * the fragment has no view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUI(refreshOrderEvent: RefreshOrderEvent?) {
        refreshOrderEvent?.let {
            if (refreshOrderEvent.order == null) return
            // The return above exits the whole function even though it sits inside let, because
            // let is inline. That makes the non-null assertion hold here.
            val order = refreshOrderEvent.order!!
            requireView().findViewById<LinearLayout>(R.id.vContent).visibility = View.VISIBLE
            // The code is derived from order_process_info together with the order id, and its only
            // use in this file is to choose between the size blocks below.
            val processCode = ProcessManager.getInstance()
                    .getProcessCode(order.order_process_info, order.id)
            // The details must be bound before bindTopView. bindTopView can overwrite the
            // tvTimeLimit text and colour, and can hide vStationMasterSize, after this call has
            // set them.
            bindOrderDetails(order)
            // For example, code 3170 shows vUserSize and hides vCheckSize, while 6070 does the
            // reverse. Each branch sets both blocks, so the outcome never depends on what an
            // earlier refresh left behind.
            when (processCode) {
                1000, 3180 -> {
                    showUserSizeLayout()
                }
                3170, 3171 -> {
                    showUserSizeLayout()
                }
                6070 -> {
                    //显示核对尺寸
                    showCheckSizeLayout()
                }
                // 999999 and any unlisted process code hide both the user-size and check-size
                // blocks.
                999999 -> {
                    hideUserSizeLayout(order)
                }
                else -> {
                    // 不展示尺寸
                    hideUserSizeLayout(order)
                }
            }
            bindTopView(order)
            // The behind fragment receives the order twice, first through setOrder and then
            // through updateOrder, and in that order.
            sendOrderToBehindFragment(order)
            notifyBehindFragmentUpdate(order)
        }
    }

    private fun sendOrderToBehindFragment(order: LandPackageOrder) {
        // Both lookups find the fragment by the collect_fragment_behind tag in the host activity's
        // fragment manager. The unchecked casts throw if the host is not ActivityCollectDetail or
        // if no fragment carries that tag.
        val behindFragment = (activity as ActivityCollectDetail).supportFragmentManager.findFragmentByTag(
            getString(R.string.collect_fragment_behind)) as FragmentOrderDetailBehind
        behindFragment.setOrder(order)
    }

    private fun notifyBehindFragmentUpdate(order: LandPackageOrder) {
        val behindFragment = (activity as ActivityCollectDetail).supportFragmentManager.findFragmentByTag(
            getString(R.string.collect_fragment_behind)) as FragmentOrderDetailBehind
        behindFragment.updateOrder(order)
    }

    /**
     * These three helpers each write both vUserSize and vCheckSize. A refresh that moves between
     * process codes therefore fully replaces the previous choice.
     */
    private fun showUserSizeLayout() {
        //展示用户尺寸
        requireView().findViewById<ConstraintLayout>(R.id.vUserSize).visibility = View.VISIBLE
        //关闭检查尺寸
        requireView().findViewById<ConstraintLayout>(R.id.vCheckSize).visibility = View.GONE
    }

    private fun showCheckSizeLayout() {
        //隐藏用户尺寸
        requireView().findViewById<ConstraintLayout>(R.id.vUserSize).visibility = View.GONE
        //展示检查尺寸
        requireView().findViewById<ConstraintLayout>(R.id.vCheckSize).visibility = View.VISIBLE
    }

    private fun hideUserSizeLayout(order: LandPackageOrder) {
        //隐藏用户尺寸
        requireView().findViewById<ConstraintLayout>(R.id.vUserSize).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.vCheckSize).visibility = View.GONE
    }

    private fun bindTopView(order: LandPackageOrder) {
        // The top view is made visible first, so an order that moves from a status above 4 back to
        // a lower one shows the banner again.
        requireView().findViewById<ConstraintLayout>(R.id.vTopView).visibility = View.VISIBLE
        //没有对应尺寸信息时隐藏站长尺寸
        if (order.pickup_goods_info?.supplier_wv_info == null) {
            requireView().findViewById<ConstraintLayout>(R.id.vStationMasterSize).visibility =
                    View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.vStationMasterSize).visibility =
                    View.VISIBLE
        }
        // 已到站，等待站长
        if (order.order_status == 3 && order.is_arrive_station == 1) {
            // Both status-3 checks run independently. If is_arrive_station and is_into_station are
            // both 1, the second check writes last, so tvTimeLimit reads delivery_fee_calculating
            // while the station master block stays hidden by the first.
            requireView().findViewById<TextView>(R.id.tvTimeLimit).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTimeLimit)
                    .setText(R.string.wait_for_station_manager)
            requireView().findViewById<TextView>(R.id.tvTimeLimit)
                    .setTextColor(resources.getColor(R.color.G_3))
            requireView().findViewById<ConstraintLayout>(R.id.vStationMasterSize).visibility =
                    View.GONE
        }
        // 已进站，运费计算中
        if (order.order_status == 3 && order.is_into_station == 1) {
            requireView().findViewById<TextView>(R.id.tvTimeLimit).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTimeLimit)
                    .setText(R.string.delivery_fee_calculating)
            requireView().findViewById<TextView>(R.id.tvTimeLimit)
                    .setTextColor(resources.getColor(R.color.G_3))
        }

        // At status 4 tvEstimate is relabelled real_pay but the banner stays. At any status above
        // 4, for example 5, the whole top view is hidden.
        if (order.order_status == 4) {
            requireView().findViewById<TextView>(R.id.tvEstimate).setText(R.string.real_pay)
        }
        if (order.order_status > 4) {
            requireView().findViewById<ConstraintLayout>(R.id.vTopView).visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindOrderDetails(order: LandPackageOrder) {
        // Both amounts go through CommonUtils.formatMoney with a prefix. The benefit line shows
        // only when additional_price is above 0, so an amount of 0 hides it even though its text
        // is still written.
        requireView().findViewById<TextView>(R.id.tvPrice)
                .setText("¥" + CommonUtils.formatMoney(order.expect_income))
        requireView().findViewById<TextView>(R.id.tvFirstOrderBenefit)
                .setText("+" + CommonUtils.formatMoney(order.additional_price))
        requireView().findViewById<TextView>(R.id.tvFirstOrderBenefit)
                .visibility = if (order.additional_price > 0) View.VISIBLE else View.GONE

        // The text is written even when the view is hidden. For status-3 orders, bindTopView may
        // replace this text and visibility afterwards.
        requireView().findViewById<TextView>(R.id.tvTimeLimit).visibility =
                if (order.time_limit_info?.time_limit_string?.isNotEmpty() == true) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tvTimeLimit)
                .setText(order.time_limit_info?.time_limit_string)
        requireView().findViewById<TextView>(R.id.tvTimeOutTake).visibility =
                if (order.time_limit_info?.is_fetch_overtime == 1) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tvTimeOutDeliver).visibility =
                if (order.time_limit_info?.is_finish_overtime == 1) View.VISIBLE else View.GONE

        //显示已打票据
        requireView().findViewById<TextView>(R.id.tvPrintOrder).visibility =
                if (order.is_delivery_receipt_printed == 1) View.VISIBLE else View.GONE

        //订单tag
        if (order.display_tags == null || order.display_tags.isEmpty()) {
            // Both the FlowLayout and its caption are hidden when there are no tags. Otherwise
            // bindTags fills the layout and also decides the FlowLayout's visibility itself.
            requireView().findViewById<FlowLayout>(R.id.flTags).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvOrderFlags).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvOrderFlags).visibility = View.VISIBLE
            bindTags(order)
        }

        //order备注
        if (!TextUtils.isEmpty(order.order_rich_info)) {
            // From API N onward fromHtml takes flags, and the sum of the two mode constants is
            // passed. Older releases use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                requireView().findViewById<TextView>(R.id.tvMemo).text =
                        Html.fromHtml(order.order_rich_info,
                                Html.FROM_HTML_MODE_COMPACT + Html.FROM_HTML_MODE_LEGACY)
            } else {
                requireView().findViewById<TextView>(R.id.tvMemo).text =
                        Html.fromHtml(order.order_rich_info)
            }
            requireView().findViewById<TextView>(R.id.tvMemo).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<TextView>(R.id.tvMemo).setVisibility(View.GONE)
        }
        requireView().findViewById<TextView>(R.id.tvFromName).text = order.supplier_name
        requireView().findViewById<TextView>(R.id.tvFromAddr).text = order.supplier_address
        requireView().findViewById<TextView>(R.id.tvToName).text = order.receiver_name
        requireView().findViewById<TextView>(R.id.tvToAddr).text = order.receiver_address

        //尺寸信息
        order.pickup_goods_info?.let { pickupGoodsInfo ->
            requireView().findViewById<TextView>(R.id.tvKnightWeight).text =
                    pickupGoodsInfo.transporter_wv_info?.weight_info
            // This whole block runs only when pickup_goods_info is non-null. If it is null, these
            // size and box texts keep whatever an earlier bind wrote.
            requireView().findViewById<TextView>(R.id.tvKnightSize).text =
                    pickupGoodsInfo.transporter_wv_info?.volume_info
            requireView().findViewById<TextView>(R.id.tvKnightType).text =
                    pickupGoodsInfo.goods_type_name
            requireView().findViewById<TextView>(R.id.tvKnightBox).text = pickupGoodsInfo.box_info
            requireView().findViewById<TextView>(R.id.tvKnightPay).text =
                    pickupGoodsInfo.need_pay_amount_info

            requireView().findViewById<TextView>(R.id.tvSMWeight).text =
                    pickupGoodsInfo.supplier_wv_info?.weight_info
            requireView().findViewById<TextView>(R.id.tvSMSize).text =
                    pickupGoodsInfo.supplier_wv_info?.volume_info
            requireView().findViewById<TextView>(R.id.tvCustomerWeight).text =
                    pickupGoodsInfo.customer_wv_info?.weight_info

            requireView().findViewById<TextView>(R.id.tvCustomerType).text =
                    pickupGoodsInfo.goods_type_name
            // An empty goods_type_name hides both type values and their two caption views
            // together, so no caption is left without its value.
            if (TextUtils.isEmpty(pickupGoodsInfo.goods_type_name)) {
                requireView().findViewById<TextView>(R.id.tvCustomerType).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.xSizeTag2).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvKnightType).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.xTagKnightSize4).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvCustomerType).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.xSizeTag2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvKnightType).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.xTagKnightSize4).visibility = View.VISIBLE
            }
        }
        val pickupFeeInfo = order.pickup_fee_info
        // For jd_type 23 the real-pay row is always hidden. For any other type the row shows only
        // when customer_pay_amount is non-empty, and then shows that string.
        if (order.jd_type != 23) {
            if (pickupFeeInfo?.customer_pay_amount?.isNotEmpty() == true) {
                requireView().findViewById<LinearLayout>(R.id.llRealPay).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvRealPay)
                        .setText(pickupFeeInfo.customer_pay_amount)
            } else {
                requireView().findViewById<LinearLayout>(R.id.llRealPay).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.llRealPay).visibility = View.GONE
        }
        //违约金
        requireView().findViewById<LinearLayout>(R.id.llPenalty).visibility =
                if (pickupFeeInfo?.penalty_amount?.isNotEmpty() == true) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tvPenaltyAmount).text =
                pickupFeeInfo?.penalty_amount
        // The payment block visibility set further down reads the final visibility of llRealPay
        // and llPenalty. That block is hidden only when both rows are GONE, so both must be
        // settled before it.
        requireView().findViewById<ImageView>(R.id.ivPenaltyIcon).visibility =
                if (pickupFeeInfo?.penalty_amount_desc?.isNotEmpty() == true) View.VISIBLE else View.GONE
        //违约金点击
        requireView().findViewById<ImageView>(R.id.ivPenaltyIcon).setOnClickListener {
            // The click reads penalty_amount_desc from the captured order when it happens. An
            // empty description makes showPopup do nothing.
            showPopup(it, order.pickup_fee_info?.penalty_amount_desc)
        }

        // 控制付款布局的显示与隐藏
        requireView().findViewById<ConstraintLayout>(R.id.vPayment).visibility =
                if (requireView().findViewById<LinearLayout>(R.id.llRealPay).visibility == View.GONE &&
                        requireView().findViewById<LinearLayout>(R.id.llPenalty).visibility == View.GONE) View.GONE else View.VISIBLE
        //编号
        requireView().findViewById<TextView>(R.id.tvJDCode).text = order.jd_order_no
        // The numeric id is shown as text, and the copy action below copies the same string.
        requireView().findViewById<TextView>(R.id.tvOrderCode).text = order.id.toString()
        //复制快递单号
        requireView().findViewById<TextView>(R.id.tvCopyJDCode).setOnClickListener {
            // context!! throws if the click arrives after the fragment is detached. The same holds
            // for the other copy and dial listeners.
            CommonUtils.copyToClipboard(order.jd_order_no.toString(), context!!)
            ToastUtils.show("复制成功")
        }
        //复制订单编号
        requireView().findViewById<TextView>(R.id.tvCopyOrderCode).setOnClickListener {
            CommonUtils.copyToClipboard(order.id.toString(), context!!)
            ToastUtils.show("复制成功")
        }
        //时间限制
        if (order.time_limit_info?.finish_time_limit_string?.isNotEmpty() == true ||
                order.time_limit_info?.fetch_time_limit_string?.isNotEmpty() == true) {
            // vTime shows when either limit string is non-empty. Each of its two rows is then
            // shown or hidden on its own. For example, only a fetch string shows llShouldPickUp
            // and hides llShouldArriveStation.
            requireView().findViewById<LinearLayout>(R.id.vTime).visibility = View.VISIBLE
            if (order.time_limit_info?.finish_time_limit_string?.isNotEmpty() == true) {
                requireView().findViewById<LinearLayout>(R.id.llShouldArriveStation).visibility =
                        View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvTimeShouldArriveStation)
                        .setText(order.time_limit_info?.finish_time_limit_string)
            } else {
                requireView().findViewById<LinearLayout>(R.id.llShouldArriveStation).visibility =
                        View.GONE
            }
            if (order.time_limit_info?.fetch_time_limit_string?.isNotEmpty() == true) {
                requireView().findViewById<LinearLayout>(R.id.llShouldPickUp).visibility =
                        View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvTimeShouldPickUp)
                        .setText(order.time_limit_info?.fetch_time_limit_string)
            } else {
                requireView().findViewById<LinearLayout>(R.id.llShouldPickUp).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.vTime).visibility = View.GONE
        }
        //电话
        if (order.order_status == 1) {
            // At status 1 both call buttons are hidden and no listeners are set. Otherwise each
            // button dials its own party's number.
            requireView().findViewById<ImageView>(R.id.ivCallTo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivCallFrom).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.ivCallFrom).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivCallTo).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivCallTo).setOnClickListener {
                PhoneCallHelper.PhoneCaller.dial(context!!,
                        order.receiver_phone)
            }
            requireView().findViewById<ImageView>(R.id.ivCallFrom).setOnClickListener {
                PhoneCallHelper.PhoneCaller.dial(context!!,
                        order.supplier_phone)
            }
        }

        //发货人号码含*时隐藏拨打按钮
        val receiverPhone = order.receiver_phone
        // The supplier call button is hidden when the supplier phone contains '*', but this check
        // runs only when the receiver phone is non-empty.
        if (!TextUtils.isEmpty(receiverPhone)) {
            val supplierPhone = order.supplier_phone
            if (supplierPhone.contains("*")) {
                requireView().findViewById<ImageView>(R.id.ivCallFrom).visibility = View.GONE
            }
        }

        //实付描述
        requireView().findViewById<ImageView>(R.id.ivRealPayIcon).visibility =
                if (TextUtils.isEmpty(pickupFeeInfo?.customer_pay_amount_desc)) View.GONE else View.VISIBLE
        // Each info icon shows only when its description text is non-empty, which matches the
        // condition under which showPopup actually opens.
        requireView().findViewById<ImageView>(R.id.ivEstimate).visibility =
                if (TextUtils.isEmpty(order.income_desc)) View.GONE else View.VISIBLE

        // The anchor is looked up again from the fragment view rather than taken from the click
        // argument.
        requireView().findViewById<ImageView>(R.id.ivRealPayIcon).setOnClickListener {
            showPopup(this@FragmentCollectDetailItem.requireView().findViewById(R.id.ivRealPayIcon),
                    order.pickup_fee_info?.customer_pay_amount_desc)
        }
        //预估描述
        requireView().findViewById<ImageView>(R.id.ivEstimate).setOnClickListener {
            showPopup(this@FragmentCollectDetailItem.requireView().findViewById(R.id.ivEstimate),
                    order.income_desc)
        }
        // Tapping the tvEstimate label opens the same income_desc popup as its icon, anchored at
        // ivEstimate.
        requireView().findViewById<TextView>(R.id.tvEstimate).setOnClickListener {
            showPopup(this@FragmentCollectDetailItem.requireView().findViewById(R.id.ivEstimate),
                    order.income_desc)
        }

        //显示时间
        requireView().findViewById<ConstraintLayout>(R.id.llOrderTime).visibility =
                if (order.update_time > 0 || order.actual_fetch_time > 0 || order.accept_time > 0)
                    View.VISIBLE
                else
                    View.GONE
        // 接单时间
        if (order.accept_time <= 0) {
            // A time of 0 or less hides its row. The llOrderTime container shows when at least one
            // of the three times is above 0.
            requireView().findViewById<LinearLayout>(R.id.llAcceptTime).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llAcceptTime).visibility = View.VISIBLE
            // Each stored time is multiplied by 1000 before DateUtils.formatTime, so a stored 5
            // reaches it as 5000. The same scaling applies to the fetch and update times below.
            requireView().findViewById<TextView>(R.id.tvAcceptTime)
                    .setText(DateUtils.formatTime(order.accept_time * 1000))
        }

        //完成取件时间
        if (order.actual_fetch_time <= 0) {
            requireView().findViewById<LinearLayout>(R.id.llFinishOrderTime).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llFinishOrderTime).visibility =
                    View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvFinishOrderTime)
                    .setText(DateUtils.formatTime(order.actual_fetch_time * 1000))
        }

        if (order.update_time <= 0) {
            requireView().findViewById<LinearLayout>(R.id.llUpdateTime).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llUpdateTime).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvUpdateTime)
                    .setText(DateUtils.formatTime(order.update_time * 1000))
        }
    }

    private fun showPopup(view: View?, content: String?) {
        // A null anchor or empty content does nothing at all, including leaving any open popup as
        // it is.
        view?.let {
            if (!TextUtils.isEmpty(content)) {
                // A tap while a popup is open only dismisses it and returns, even for a different
                // icon. A popup already closed is only cleared, and this tap opens a new one. Empty
                // content is ignored before this check, so it never closes an open popup.
                if (popup != null) {
                    val wasShowing = popup!!.isShowing
                    popup!!.dismiss()
                    popup = null
                    if (wasShowing) return
                }
                // The cast of activity throws if the fragment is detached. Each opening builds a
                // fresh window and inflates a fresh layout, so content from a previous tip never
                // carries over.
                popup = CustomPopupWindow(activity as Context).apply {
                    isOutsideTouchable = true
                    isTouchable = true
                    isFocusable = true
                    setPopupContent(
                            View.inflate(this@FragmentCollectDetailItem.activity, R.layout.collect_real_pay_popup, null)
                            .apply {
                                findViewById<TextView>(R.id.tvContent).text = content
                                // Tapping the popup body closes the window but leaves the popup
                                // field set. The next tap on an icon clears it and opens anew.
                                setOnClickListener { dismiss() }
                            })
                    // The popup opens at the view that was tapped, or at the icon passed in for
                    // the estimate label.
                    showAtAnchor(it)
                }
            }
        }
    }

    private fun bindTags(order: LandPackageOrder) {
        // The list of tag views is kept in the FlowLayout's tag, so it lasts across refreshes for
        // as long as this view does. A recreated view starts with a null tag and a new list.
        val tags =
                if (requireView().findViewById<FlowLayout>(R.id.flTags).tag == null) {
                    arrayListOf<View?>().also {
                        requireView().findViewById<FlowLayout>(R.id.flTags).tag = it
                    }
                } else {
                    requireView().findViewById<FlowLayout>(R.id.flTags).tag as ArrayList<View?>
                }
        // This repeats the empty check so the method still behaves correctly when called with a
        // null or empty tag list.
        if (CollectionUtils.isEmpty(order.display_tags)) {
            requireView().findViewById<FlowLayout>(R.id.flTags).visibility = View.GONE
        } else {
            requireView().findViewById<FlowLayout>(R.id.flTags).visibility = View.VISIBLE
            // Removing all children clears each cached view's parent. The parent check at the end
            // of the loop then adds them back in the current order.
            requireView().findViewById<FlowLayout>(R.id.flTags).removeAllViews()
            for (i in order.display_tags.indices) {
                if (order.display_tags[i] == null) {
                    continue
                }
                // 以下标签不展示
                if (order.display_tags[i].id == 166) {
                    continue
                }
                if (order.display_tags[i].id == 49) {
                    continue
                }
                if (order.display_tags[i].id == 999) {
                    continue
                }
                val tagView: TextView
                // Positions beyond the cached list inflate a new TextView with a height of 17
                // converted by DisplayUtils to pixels and add it to the cache. Earlier positions
                // reuse a cached view.
                if (i > tags.size - 1) {
                    tagView = View.inflate(context, R.layout.view_tag_v4,
                            null) as TextView
                    tagView.height = DisplayUtils.DisplayHelper.toPx(context!!, 17F)
                    tags.add(tagView)
                } else {
                    tagView = tags[i] as TextView
                }
                // mutate keeps the stroke change from reaching other views that share the same
                // background drawable. A colour that Color.parseColor rejects, or a background
                // that is not a GradientDrawable, throws, and applyTagStyle is used instead.
                try {
                    (tagView.background.mutate() as GradientDrawable)
                            .setStroke(1,
                                    Color.parseColor(order.display_tags[i].color))
                    tagView.setTextColor(Color.parseColor(order.display_tags[i].color))
                } catch (e: Exception) {
                    applyTagStyle(tagView, context!!, order.display_tags[i])
                }
                tagView.text = order.display_tags[i].name
                if (tagView.parent == null) {
                    requireView().findViewById<FlowLayout>(R.id.flTags).addView(tagView)
                }
            }
        }
    }

    /**
     * Fallback styling keyed by tag id. Ids 15, 0 and 259 each get their own background and text
     * colour, and any other id gets the gray style.
     */
    private fun applyTagStyle(itView: TextView, activity: Context, tag: Tag) {
        when (tag.id) {
            15 -> {
                itView.setBackgroundResource(R.drawable.bg_round_dark_red_line_white)
                itView.setTextColor(Color.parseColor("#C81623"))
            }
            0 -> {
                itView.setBackgroundResource(R.drawable.bg_round_red_line_white)
                itView.setTextColor(activity.resources.getColor(R.color.CS0))
            }
            259 -> {
                itView.setBackgroundResource(R.drawable.bg_round_blue_line_white)
                itView.setTextColor(activity.resources.getColor(R.color.CP0))
            }
            else -> {
                itView.setBackgroundResource(R.drawable.bg_round_gray_line_white)
                itView.setTextColor(activity.resources.getColor(R.color.brand_text_gray))
            }
        }
    }

    /**
     * Returning true makes the base fragment register with EventBus, which onRefreshUI needs to
     * receive RefreshOrderEvent.
     */
    override fun isEventBusEnabled() = true

    override fun onDestroyView() {
        // The popup is dismissed before the view goes away so it does not outlive its anchor.
        // Clearing the field means a new view starts without a stale popup.
        popup?.dismiss()
        popup = null
        super.onDestroyView()
    }


}
