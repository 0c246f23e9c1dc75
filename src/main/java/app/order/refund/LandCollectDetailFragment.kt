/*
 * Shows the detail of one land pickup order and keeps it current. An order arrives either through
 * the fragment arguments when the view is created or later as a RefreshEvent on the main thread,
 * and both paths run through onRefreshUI. That method binds prices, tags, addresses, goods sizes,
 * fees, time lines and call buttons in bindOrderDetails, toggles two size panels by process code,
 * lets updateTimeLimitViews override the time-limit line and top panel, then hands the order to a
 * behind fragment in the host activity. Fee and income tips share one ArrowBubblePopup held in
 * popupWindow, which showPopupTip replaces or closes and onDestroyView dismisses.
 */
package app.order.refund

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
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.landdelivery.LandPackageOrder
import com.velvafen.mobile.delivery.pojo.landdelivery.PickupGoodsInfoBean
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.collect.detail.ActivityCollectDetail
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import com.pelbeza.commons.view.DDToast
import com.pelbeza.commons.view.FlowLayout
import app.common.permission.PhoneHelper
import app.delivery.process.DeliveryProcessManager
import app.exceptionreport.ArrowBubblePopup
import app.common.permission.DateUtils2
import app.util3.DisplayUtils
import app.util3.DistanceFormatter
import app.util3.CollectionUtils
import app.core.click.ClickGuard
import app.base.fragment.BaseFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal

/**
 * The route path registers the class with ARouter so it can be built by path; injectMethod asks
 * ARouter to inject into each instance.
 */
@Route(path = "/land/FragmentCollectDetailItem")
class LandCollectDetailFragment : BaseFragment() {

    @JvmField
    var popupWindow: ArrowBubblePopup? = null

    companion object {

        /**
         * Stores the order as a Serializable under "extra_order". onViewCreated reads it back with
         * the same key, so the two must stay in step.
         */
        @JvmStatic
        fun newInstance(order: LandPackageOrder): Fragment {
            val fragment = LandCollectDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("extra_order", order)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Layout inflated for this fragment; every view id looked up through requireView() below must
     * exist in it.
     */
    override fun createLayoutId(): Int {
        return R.layout.fragment_collect_detail
    }

    override fun injectMethod() {
        ARouter.getInstance().inject(this)
    }


    /**
     * EventBus subscriber on the main thread, because every step touches views. A null event or an
     * event without an order changes nothing. The order of calls matters: bindOrderDetails writes
     * tvTimeLimit from time_limit_string first, and updateTimeLimitViews runs after it so its
     * colours and replacement text win. The process code is looked up from order_process_info and
     * the order id through DeliveryProcessManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUI(event: RefreshEvent?) {
        var order = event?.order

        // Inside apply, this is the order, so bare field names such as order_process_info and id
        // read from it.
        order?.apply {
            // Shown on every refresh so the content becomes visible once an order has been bound.
            requireView().findViewById<LinearLayout>(R.id.vContent).show()
            val processCode =
                DeliveryProcessManager.getInstance().getProcessCode(order_process_info, id)
            bindOrderDetails(this)
            // Whatever the process code, only vUserSize and vCheckSize are toggled. The hide
            // branches hide both.
            when (processCode) {
                // For example, code 3171 falls into the 3170, 3171 branch and gives the same
                // panels as 1000, while 0 reaches else and gives the same panels as 999999.
                1000, 3180 -> showUserSize()
                6070 -> showCheckSize()
                999999 -> hideUserSize(this)
                3170, 3171 -> showUserSize()
                else -> hideUserSize(this)
            }

            // Must follow bindOrderDetails; see the note on onRefreshUI.
            updateTimeLimitViews(this)
            // Both helpers fetch the same behind fragment: the first binds the order, the second
            // its benefit, in that order.
            refreshBehindFragment(this)
            updateBehindFragment(this)
        }
    }

    /**
     * A missing argument or an order id of 0 leaves the view unbound, keeping whatever the layout
     * shows by default. Otherwise a RefreshEvent is built locally so that first display and later
     * refreshes share one code path.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val order = arguments?.get("extra_order") as? LandPackageOrder
        if (order == null || order.id == 0L) {
            return
        }
        onRefreshUI(RefreshEvent().apply { this.order = order })
    }

    /**
     * vUserSize visible and vCheckSize gone; showCheckSize below is the mirror image.
     */
    private fun showUserSize() {
        requireView().findViewById<ConstraintLayout>(R.id.vUserSize).show()
        requireView().findViewById<ConstraintLayout>(R.id.vCheckSize).gone()
    }

    private fun showCheckSize() {
        requireView().findViewById<ConstraintLayout>(R.id.vUserSize).gone()
        requireView().findViewById<ConstraintLayout>(R.id.vCheckSize).show()
    }

    /**
     * Hides both size panels.
     */
    private fun hideUserSize(order: LandPackageOrder) {
        requireView().findViewById<ConstraintLayout>(R.id.vUserSize).gone()
        requireView().findViewById<ConstraintLayout>(R.id.vCheckSize).gone()
    }

    /**
     * Requires the host to be ActivityCollectDetail and a FragmentOrderDetailBehind to be
     * registered under the collect_fragment_behind tag; if either does not hold, the casts throw.
     */
    private fun refreshBehindFragment(order: LandPackageOrder) {
        (activity as ActivityCollectDetail).supportFragmentManager.findFragmentByTag(
            getString(R.string.collect_fragment_behind)
        ).let {
            val detailBehind = (it as FragmentOrderDetailBehind)
            detailBehind.run {
                bindSingleOrder(order)
            }
        }
    }

    /**
     * Same lookup and the same preconditions as refreshBehindFragment, passing the order to
     * bindOrderBenefit.
     */
    private fun updateBehindFragment(order: LandPackageOrder) {
        (activity as ActivityCollectDetail).supportFragmentManager.findFragmentByTag(
            getString(R.string.collect_fragment_behind)
        ).let {
            val detailBehind = (it as FragmentOrderDetailBehind)
            detailBehind.run {
                bindOrderBenefit(order)
            }
        }
    }

    /**
     * Applies status rules on top of what bindOrderDetails set. Traces: status 3, arrived 1, not
     * in station 0, is_finish_overtime 0 gives yellow time text; the same with is_finish_overtime
     * 1 skips the first block and the second block paints it red; status 2 with is_fetch_overtime
     * 1 is red too. Each colour case also hides the station master panel. Status 3 in station
     * shows a green text resource instead. Status 4 relabels the estimate, and any status above 4
     * hides the whole top view.
     */
    private fun updateTimeLimitViews(order: LandPackageOrder) {
        requireView().findViewById<ConstraintLayout>(R.id.vTopView).show()
        // Starts from the supplier weight info: the panel is shown only when it exists, and later
        // branches may hide it again.
        if (order.pickup_goods_info?.supplier_wv_info == null) {
            requireView().findViewById<ConstraintLayout>(R.id.vStationMasterSize).gone()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.vStationMasterSize).show()
        }
        if (order.order_status == 3 && order.is_arrive_station == 1 && order.is_into_station == 0) {
            // In this branch time_limit_info is read without a null check, unlike in
            // bindOrderDetails.
            var timeLimitInfo = order.time_limit_info // 开始配送倒计时
            if (timeLimitInfo.is_finish_overtime == 0) {
                requireView().findViewById<TextView>(R.id.tvTimeLimit).show()
                requireView().findViewById<TextView>(R.id.tvTimeLimit).text =
                    order.time_limit_info.time_limit_string
                requireView().findViewById<TextView>(R.id.tvTimeLimit).setTextColor(AggregateOrder.YELLOW)
                requireView().findViewById<ConstraintLayout>(R.id.vStationMasterSize).gone()
            }
        }
        // && binds tighter than ||, so this reads as (status 2 and fetch overtime) or (status 3,
        // arrived, not in station and finish overtime).
        if (order.order_status == 2 && order.time_limit_info.is_fetch_overtime == 1 || (order.order_status == 3 && order.is_arrive_station == 1 && order.is_into_station == 0 && order.time_limit_info.is_finish_overtime == 1)
        ) {
            requireView().findViewById<TextView>(R.id.tvTimeLimit).show()
            requireView().findViewById<TextView>(R.id.tvTimeLimit).text =
                order.time_limit_info.time_limit_string
            requireView().findViewById<TextView>(R.id.tvTimeLimit).setTextColor(AggregateOrder.RED)
            requireView().findViewById<ConstraintLayout>(R.id.vStationMasterSize).gone()
        }

        // 进站显示运费计算中文字提醒
        if (order.order_status == 3 && order.is_into_station == 1) {
            requireView().findViewById<TextView>(R.id.tvTimeLimit).show()
            requireView().findViewById<TextView>(R.id.tvTimeLimit).setText(R.string.delivery_fee_calculating)
            requireView().findViewById<TextView>(R.id.tvTimeLimit).setTextColor(resources.getColor(R.color.green_3bb811))
        }


        // 预计金额改为实收金额
        if (order.order_status == 4) {
            requireView().findViewById<TextView>(R.id.tvEstimate).setText(R.string.real_pay)
        }

        // Checked last, so for statuses 5 and up the top view ends up hidden whatever the earlier
        // branches did.
        if (order.order_status > 4) {
            requireView().findViewById<ConstraintLayout>(R.id.vTopView).gone()
        }
    }

    /**
     * Fallback styling when a tag's own colour cannot be applied. Ids 259, 0 and 15 each get a
     * fixed background and text colour, and any other id gets the gray style.
     */
    private fun styleTagView(tagTV: TextView, context: Context, tag: Tag) {
        when (tag.id) {
            259 -> {
                tagTV.setBackgroundResource(R.drawable.bg_round_blue_line_white)
                tagTV.setTextColor(context.resources.getColor(R.color.blue_1c89ea))
            }
            0 -> {
                tagTV.setBackgroundResource(R.drawable.bg_round_red_line_white)
                tagTV.setTextColor(context.resources.getColor(R.color.red_ff7043))
            }
            15 -> {
                tagTV.setBackgroundResource(R.drawable.bg_round_dark_red_line_white)
                tagTV.setTextColor(Color.parseColor("#C81623"))
            }
            else -> {
                tagTV.setBackgroundResource(R.drawable.bg_round_gray_line_white)
                tagTV.setTextColor(context.resources.getColor(R.color.gray_666666))
            }
        }
    }

    /**
     * Renders display_tags into flTags, reusing TextViews cached as a list in the FlowLayout's
     * view tag. The cache is created on the first call and kept across refreshes. An empty list
     * hides the layout and returns early. Otherwise all children are removed and the tags are
     * re-added in order, so the cache keeps views that have been detached from the layout.
     */
    private fun bindDisplayTags(singleOrder: LandPackageOrder) {
        val flTags = requireView().findViewById<FlowLayout>(R.id.flTags)
        val tagViews: ArrayList<View?>
        if (flTags.getTag() == null) {
            tagViews = ArrayList()
            requireView().findViewById<FlowLayout>(R.id.flTags).tag = tagViews
        } else {
            tagViews =
                requireView().findViewById<FlowLayout>(R.id.flTags).tag as ArrayList<View?>
        }

        if (CollectionUtils.isEmpty(singleOrder.display_tags)) {
            requireView().findViewById<FlowLayout>(R.id.flTags).gone()
            return
        } else {
            requireView().findViewById<FlowLayout>(R.id.flTags).show()
            requireView().findViewById<FlowLayout>(R.id.flTags).removeAllViews()
        }
        val tags = singleOrder.display_tags

        // A view is taken from the cache at the same loop index when the cache is long enough;
        // otherwise a new one is inflated and appended. Example: three tags on the first call
        // inflate three views, and two tags on the next call reuse cache entries 0 and 1.
        for (i in tags.indices) {
            val tag = tags[i]
            if (tag != null) {
                // these tags are not shown
                if (tag.id == 166 || tag.id == 49 || tag.id == 999) {
                    continue
                }
                val tagTV: TextView
                if (i > tagViews.size - 1) {
                    tagTV =
                        View.inflate(context, R.layout.view_tag_v4, null) as TextView
                    // A fixed height of 17dp, converted to pixels.
                    val height = DisplayUtils.dpToPx(requireContext(), 17f)
                    tagTV.height = height
                    tagViews.add(tagTV)
                } else {
                    tagTV = tagViews[i] as TextView
                }

                // mutate() gives this view its own drawable state, so recolouring the stroke does
                // not change other views sharing the same background. A colour string that
                // parseColor rejects, or a background that is not a GradientDrawable, throws here
                // and falls back to styleTagView.
                try {
                    (tagTV.background.mutate() as GradientDrawable).setStroke(
                        1,
                        Color.parseColor(tag.color)
                    )
                    tagTV.setTextColor(Color.parseColor(tag.color))
                } catch (e: Exception) {
                    styleTagView(tagTV, requireContext(), tag)
                }
                tagTV.text = tag.name
                // After removeAllViews every cached view is detached, so both reused and new views
                // are re-added. The check stops a view that already has a parent from being added
                // twice.
                if (tagTV.parent == null) {
                    requireView().findViewById<FlowLayout>(R.id.flTags).addView(tagTV)
                }

            }
        }
    }

    /**
     * Shows penalty_amount_desc in the shared bubble, anchored at the clicked view.
     */
    class PenaltyClickListener(
        private val order: LandPackageOrder,
        private val fragment: LandCollectDetailFragment,
        private var order2: LandPackageOrder
    ) : View.OnClickListener {
        override fun onClick(p0: View?) {
            // Rapid repeat taps reported by ClickGuard are dropped before any popup work.
            if (ClickGuard.isFastClick(p0)) {
                return
            }
            fragment.showPopupTip(p0, order.pickup_fee_info?.penalty_amount_desc)
        }
    }

    /**
     * Always anchors at ivRealPayIcon rather than at the clicked view, showing
     * customer_pay_amount_desc.
     */
    class RealPayClickListener(
        private val order: LandPackageOrder,
        private val fragment: LandCollectDetailFragment,
        private var order2: LandPackageOrder
    ) : View.OnClickListener {
        override fun onClick(p0: View?) {
            if (ClickGuard.isFastClick(p0)) {
                return
            }
            fragment.showPopupTip(
                fragment.requireView().findViewById<ImageView>(R.id.ivRealPayIcon),
                order.pickup_fee_info?.customer_pay_amount_desc
            )
        }
    }

    /**
     * Attached to the bubble's own content view; it dismisses only the popup it was built with.
     */
    class PopupDismissListener(
        private val popup: ArrowBubblePopup
    ) : View.OnClickListener {
        override fun onClick(p0: View?) {
            if (ClickGuard.isFastClick(p0)) {
                return
            }
            popup.dismiss()
        }
    }

    /**
     * Binds nearly every field of the order. Most views get both branches, visible and gone, so a
     * later refresh with different data does not leave stale state behind. Click listeners capture
     * the order passed in, and each call replaces them. SetTextI18n is suppressed because texts
     * are built by string concatenation.
     */
    @SuppressLint("SetTextI18n")
    private fun bindOrderDetails(order: LandPackageOrder) {
        // Status 4 shows real_income and any other status shows expect_income, each prefixed with
        // ¥. A null amount gives empty text. This pairs with updateTimeLimitViews relabelling the
        // estimate at status 4.
        if (order.order_status == 4) {
            requireView().findViewById<TextView>(R.id.tvPrice).text =
                if (order.real_income != null) ("¥" + order.real_income) else ""
        } else {
            requireView().findViewById<TextView>(R.id.tvPrice).text =
                if (order.expect_income != null) ("¥" + order.expect_income) else ""
        }
        requireView().findViewById<TextView>(R.id.tvFirstOrderBenefit).text =
            if (order.additional_price != null) ("+" + order.additional_price) else ""
        // compareTo returning 1 means strictly above zero. For example, 0.00 gets the text "+0.00"
        // but stays hidden, and 5 shows "+5".
        requireView().findViewById<TextView>(R.id.tvFirstOrderBenefit).visibility =
            if (order.additional_price != null && order.additional_price.compareTo(BigDecimal.ZERO) == 1) View.VISIBLE else View.GONE
        // Set here from time_limit_string; updateTimeLimitViews may later replace the text, colour
        // or visibility.
        requireView().findViewById<TextView>(R.id.tvTimeLimit).visibility =
            if (order.time_limit_info?.time_limit_string.isNullOrEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvTimeLimit).text =
            order.time_limit_info?.time_limit_string
        requireView().findViewById<TextView>(R.id.tvTimeOutTake).visibility =
            if (order.time_limit_info?.is_fetch_overtime == 1) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tvTimeOutDeliver).visibility =
            if (order.time_limit_info?.is_finish_overtime == 1) View.VISIBLE else View.GONE

        requireView().findViewById<TextView>(R.id.tvPrintOrder).visibility =
            if (order.is_delivery_receipt_printed == 1) View.VISIBLE else View.GONE
        // 运单标签
        if (null == order.display_tags || order.display_tags.isEmpty()) {
            requireView().findViewById<FlowLayout>(R.id.flTags).gone()
            requireView().findViewById<TextView>(R.id.tvOrderFlags).gone()
        } else {
            requireView().findViewById<TextView>(R.id.tvOrderFlags).show()
            // bindDisplayTags checks for emptiness again and may still hide flTags itself.
            bindDisplayTags(order)
        }
        if (!TextUtils.isEmpty(order.order_rich_info)) {
            // The flags overload of Html.fromHtml needs API 24 (N); older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                requireView().findViewById<TextView>(R.id.tvMemo).text = Html.fromHtml(
                    order.order_rich_info,
                    Html.FROM_HTML_MODE_COMPACT
                )
            } else {
                requireView().findViewById<TextView>(R.id.tvMemo).text =
                    Html.fromHtml(order.order_rich_info)
            }
            requireView().findViewById<TextView>(R.id.tvMemo).show()
        } else {
            requireView().findViewById<TextView>(R.id.tvMemo).gone()
        }
        requireView().findViewById<TextView>(R.id.tvFromName).text = order.supplier_name
        requireView().findViewById<TextView>(R.id.tvFromAddr).text = order.supplier_address
        requireView().findViewById<TextView>(R.id.tvToName).text = order.receiver_name
        requireView().findViewById<TextView>(R.id.tvToAddr).text = order.receiver_address
        // When pickup_goods_info is null, none of the size, type, box or pay texts below are
        // touched and they keep earlier values.
        val pickup_goods_info: PickupGoodsInfoBean? = order.pickup_goods_info
        if (pickup_goods_info != null) {
            requireView().findViewById<TextView>(R.id.tvKnightWeight).text =
                pickup_goods_info.transporter_wv_info?.weight_info
            requireView().findViewById<TextView>(R.id.tvKnightSize).text =
                pickup_goods_info.transporter_wv_info?.volume_info
            requireView().findViewById<TextView>(R.id.tvKnightType).text =
                pickup_goods_info.goods_type_name
            requireView().findViewById<TextView>(R.id.tvKnightBox).text =
                pickup_goods_info.box_info
            requireView().findViewById<TextView>(R.id.tvKnightPay).text =
                pickup_goods_info.need_pay_amount_info
            requireView().findViewById<TextView>(R.id.tvSMWeight).text =
                pickup_goods_info.supplier_wv_info?.weight_info
            requireView().findViewById<TextView>(R.id.tvSMSize).text =
                pickup_goods_info.supplier_wv_info?.volume_info
            requireView().findViewById<TextView>(R.id.tvCustomerWeight).text =
                pickup_goods_info.customer_wv_info?.weight_info
            requireView().findViewById<TextView>(R.id.tvCustomerType).text =
                pickup_goods_info.goods_type_name

            // The goods type drives four views together: the two type texts and the two companion
            // views next to them.
            if (TextUtils.isEmpty(pickup_goods_info.goods_type_name)) {
                requireView().findViewById<TextView>(R.id.tvCustomerType).gone()
                requireView().findViewById<TextView>(R.id.xSizeTag2).gone()
                requireView().findViewById<TextView>(R.id.tvKnightType).gone()
                requireView().findViewById<TextView>(R.id.xTagKnightSize4).gone()
            } else {
                requireView().findViewById<TextView>(R.id.tvCustomerType).show()
                requireView().findViewById<TextView>(R.id.xSizeTag2).show()
                requireView().findViewById<TextView>(R.id.tvKnightType).show()
                requireView().findViewById<TextView>(R.id.xTagKnightSize4).show()
            }

        }
        // jd_type 23 always hides the real-pay row. Any other type shows it only when
        // customer_pay_amount is non-empty.
        if (order.jd_type != 23) {
            if (!order.pickup_fee_info?.customer_pay_amount.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.llRealPay).show()
                requireView().findViewById<TextView>(R.id.tvRealPay).text =
                    order.pickup_fee_info?.customer_pay_amount
            } else {
                requireView().findViewById<LinearLayout>(R.id.llRealPay).gone()
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.llRealPay).gone()
        }
        // Row visibility follows penalty_amount, while the info icon follows penalty_amount_desc
        // independently.
        requireView().findViewById<LinearLayout>(R.id.llPenalty).visibility =
            if (order.pickup_fee_info?.penalty_amount.isNullOrEmpty()) View.GONE else (View.VISIBLE)
        requireView().findViewById<TextView>(R.id.tvPenaltyAmount).text =
            order.pickup_fee_info?.penalty_amount
        requireView().findViewById<ImageView>(R.id.ivPenaltyIcon).visibility =
            if (order.pickup_fee_info?.penalty_amount_desc.isNullOrEmpty()) View.GONE else (View.VISIBLE)
        requireView().findViewById<ImageView>(R.id.ivPenaltyIcon)
            .setOnClickListener(PenaltyClickListener(order, this, order))

        // Derived from the two row visibilities just set, so it must stay after them. Both rows
        // gone hides the payment block; either row visible shows it.
        requireView().findViewById<ConstraintLayout>(R.id.vPayment).visibility = if (
            requireView().findViewById<LinearLayout>(R.id.llRealPay).visibility == View.GONE
            && requireView().findViewById<LinearLayout>(R.id.llPenalty).visibility == View.GONE
        ) View.GONE else (View.VISIBLE)

        requireView().findViewById<TextView>(R.id.tvJDCode).text = order.jd_order_no
        requireView().findViewById<TextView>(R.id.tvOrderCode).text = order.id.toString()
        // Copies the order number to the clipboard through DistanceFormatter and shows a success
        // toast; the order-code button below does the same with the numeric id.
        requireView().findViewById<TextView>(R.id.tvCopyJDCode).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            val jdOrderNo = order.jd_order_no.toString()
            DistanceFormatter.copyToClipboard(jdOrderNo, requireContext())
            DDToast.showToast("复制成功")
        }
        requireView().findViewById<TextView>(R.id.tvCopyOrderCode).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            val orderId = order.id.toString()
            DistanceFormatter.copyToClipboard(orderId, requireContext())
            DDToast.showToast("复制成功")
        }

        // time line
        val finishTimeLimitStr = order.time_limit_info?.finish_time_limit_string
        val fetchTimeLimitStr = order.time_limit_info?.fetch_time_limit_string
        // The time block hides only when both strings are null or empty. Example: a finish string
        // with an empty fetch string shows vTime and the arrive-station row but hides the pick-up
        // row.
        if (finishTimeLimitStr.isNullOrEmpty() && fetchTimeLimitStr.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.vTime).gone()
        } else {
            requireView().findViewById<LinearLayout>(R.id.vTime).show()
            if (order.time_limit_info?.finish_time_limit_string.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.llShouldArriveStation).gone()
            } else {
                requireView().findViewById<LinearLayout>(R.id.llShouldArriveStation).show()
                // Reached only when the string is non-empty, so time_limit_info is non-null here;
                // the same holds for the fetch string below.
                requireView().findViewById<TextView>(R.id.tvTimeShouldArriveStation).text =
                    order.time_limit_info.finish_time_limit_string
            }

            if (order.time_limit_info?.fetch_time_limit_string.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.llShouldPickUp).gone()
            } else {
                requireView().findViewById<LinearLayout>(R.id.llShouldPickUp).show()
                requireView().findViewById<TextView>(R.id.tvTimeShouldPickUp).text =
                    order.time_limit_info.fetch_time_limit_string
            }
        }

        // At status 1 both call buttons are hidden and get no new listeners. Otherwise each dials
        // the number captured from this order.
        if (order.order_status == 1) {
            requireView().findViewById<ImageView>(R.id.ivCallFrom).gone()
            requireView().findViewById<ImageView>(R.id.ivCallTo).gone()
        } else {
            requireView().findViewById<ImageView>(R.id.ivCallFrom).show()
            requireView().findViewById<ImageView>(R.id.ivCallTo).show()
            requireView().findViewById<ImageView>(R.id.ivCallTo)
                .setOnClickListener {
                    if (ClickGuard.isFastClick(it)) {
                        return@setOnClickListener
                    }
                    PhoneHelper.dialPhone(requireContext(), order.receiver_phone)


                }
            requireView().findViewById<ImageView>(R.id.ivCallFrom).setOnClickListener {
                if (ClickGuard.isFastClick(it)) {
                    return@setOnClickListener
                }
                PhoneHelper.dialPhone(requireContext(), order.supplier_phone)

            }
        }

        // Runs after the buttons were shown, so a supplier phone containing "*" hides the supplier
        // call button even though it was just made visible. The check is made only when
        // receiver_phone is non-empty.
        if (!TextUtils.isEmpty(order.receiver_phone)) {
            if (order.supplier_phone.contains("*")) {
                requireView().findViewById<ImageView>(R.id.ivCallFrom).gone()
            }
        }

        // The info icons appear only when there is description text; showPopupTip would return
        // early on empty text anyway.
        requireView().findViewById<ImageView>(R.id.ivRealPayIcon).visibility =
            if (TextUtils.isEmpty(order.pickup_fee_info?.customer_pay_amount_desc)) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivEstimate).visibility =
            if (TextUtils.isEmpty(order.income_desc)) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivRealPayIcon)
            .setOnClickListener(RealPayClickListener(order, this, order))

        requireView().findViewById<ImageView>(R.id.ivEstimate).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            showPopupTip(
                requireView().findViewById<ImageView>(R.id.ivEstimate),
                order.income_desc
            )
        }
        // A tap on the estimate label opens the same tip as the icon, anchored at ivEstimate.
        requireView().findViewById<TextView>(R.id.tvEstimate).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            showPopupTip(
                requireView().findViewById<ImageView>(R.id.ivEstimate),
                order.income_desc
            )
        }

        // 订单时间详情
        requireView().findViewById<ConstraintLayout>(R.id.llOrderTime).visibility =if ((order.update_time <= 0) && (order.actual_fetch_time <= 0) && (order.accept_time <= 0)) View.GONE else (View.VISIBLE)
        // 接单时间
        if (order.accept_time <= 0) {
            requireView().findViewById<LinearLayout>(R.id.llAcceptTime).gone()
        } else {
            requireView().findViewById<LinearLayout>(R.id.llAcceptTime).show()
            requireView().findViewById<TextView>(R.id.tvAcceptTime).text =
                DateUtils2.formatDateTime(order.accept_time * 1000)
        }
        // 取货时间
        if (order.actual_fetch_time <= 0) {
            requireView().findViewById<LinearLayout>(R.id.llFinishOrderTime).gone()
        } else {
            requireView().findViewById<LinearLayout>(R.id.llFinishOrderTime).show()
            requireView().findViewById<TextView>(R.id.tvFinishOrderTime).text =
                DateUtils2.formatDateTime(order.actual_fetch_time * 1000)
        }
        // 更新时间
        if (order.update_time <= 0) {
            requireView().findViewById<LinearLayout>(R.id.llUpdateTime).gone()
        } else {
            requireView().findViewById<LinearLayout>(R.id.llUpdateTime).show()
            requireView().findViewById<TextView>(R.id.tvUpdateTime).text =
                DateUtils2.formatDateTime(order.update_time * 1000)
        }
    }

    /**
     * Acts as a toggle across all tip triggers. Trace: tapping icon A shows its tip; tapping icon
     * B while it is showing closes it and returns; tapping B again finds no popup and shows B's
     * tip. Empty text or a null anchor does nothing.
     */
    fun showPopupTip(view: View?, text: String?) {
        if (TextUtils.isEmpty(text) || view == null) {
            return
        }
        // 已有弹窗时只关闭它，本次不再弹出
        if (popupWindow != null) {
            val wasShowing = popupWindow!!.isShowing
            popupWindow!!.dismiss()
            popupWindow = null
            if (wasShowing) return
        }
        // A fresh popup is built for every shown tip and configured before content is added and it
        // is shown.
        popupWindow = ArrowBubblePopup(requireActivity())
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isTouchable = true
        popupWindow?.isFocusable = true
        val contentView = View.inflate(activity, R.layout.collect_real_pay_popup, null)
        val textView = contentView.findViewById<TextView>(R.id.tvContent)
        textView.text = text
        // A tap on the bubble closes it. popupWindow is not cleared here; the next showPopupTip
        // call clears the closed reference and shows a new tip.
        contentView.setOnClickListener(PopupDismissListener(popupWindow!!))
        popupWindow?.addContentView(contentView)
        popupWindow?.showAtArrow(view)
    }

    override fun ifNeedEventBus(): Boolean {
        return true
    }

    /**
     * The bubble is dismissed before the view goes away, since it is anchored to views in it.
     * Clearing the field lets a later view start with no popup.
     */
    override fun onDestroyView() {
        popupWindow?.dismiss()
        popupWindow = null
        super.onDestroyView()
    }
}

/**
 * Visibility helpers private to this file. gone() uses GONE, which unlike INVISIBLE also frees the
 * view's layout space.
 */
private inline fun View.show() {
    visibility = View.VISIBLE
}

private inline fun View.gone() {
    visibility = View.GONE
}
