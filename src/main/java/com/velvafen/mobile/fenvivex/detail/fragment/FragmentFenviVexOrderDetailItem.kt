/*
 * Shows the details of one van order inside a fragment. It reads the order and a final-detail flag
 * from its arguments, then fills the header, addresses, remarks, tags and fee rows. It also wires
 * click handlers for phone calls, copying the order number, expanding remarks and a delivery-time
 * dialog. renderOrder is the central pass: it re-derives most visibilities and texts from the
 * order field each time, so setOrder can swap orders on a live view. An OrderTimeBinder presenter,
 * created in injectMethod and released in onDestroyView, builds the dialog content. All rendering
 * goes through requireView, so it works only while the fragment's view exists.
 */
package com.velvafen.mobile.fenvivex.detail.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.util3.DistanceFormatter
import app.fenvivex.presenter.OrderTimeBinder
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout
import com.velvafen.mobile.fenvivex.R
import com.velvafen.mobile.fenvivex.pojo.VanOrder
import com.pelbeza.commons.view.DDToast
import app.base.fragment.BaseFragment
import app.mvp.BaseView
import k.y.a.f.capture.subscribeThrottledClick
import fenvivex.virtualnum.VirtualNumCallHelper
import java.math.BigDecimal

class FragmentFenviVexOrderDetailItem : BaseFragment(), BaseView {
    /**
     * May stay null; rendering reads it only through safe calls, so a null order yields blank
     * texts and hidden call buttons, while the copy handler still uses order!!.
     */
    private var order: VanOrder? = null
    /**
     * lateinit, so injectMethod must have run before onDestroyView or showDistributionTimeDialog
     * touch it, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: OrderTimeBinder
    /**
     * Set only from the "final_detail_flag" argument; when true it opens the final-state section
     * of renderOrder whatever the orderStatus value is.
     */
    private var finalDetail: Boolean = false
    override fun createLayoutId(): Int {
        return R.layout.fragment_fenvivex_order_detail_item
    }

    /**
     * Called once from onViewCreated, after the first render; each handler reads the order field
     * when it fires, so later setOrder calls need no rewiring.
     */
    fun addListeners() {
        requireView().findViewById<ImageView>(R.id.tvVanOrderSupplierPhone).subscribeThrottledClick {
            onClickSupplierPhone()
        }
        requireView().findViewById<ImageView>(R.id.tvVanOrderReceiverPhone).subscribeThrottledClick {
            onClickReceiverPhone()
        }

        requireView().findViewById<TextView>(R.id.tvOrderNumCopy).subscribeThrottledClick {
            copyOrderNum()
        }

        requireView().findViewById<TextView>(R.id.tvOrderDeliveryTimeDetail).subscribeThrottledClick {
            showDistributionTimeDialog()
        }

        requireView().findViewById<TextView>(R.id.tvRemarksExpand).subscribeThrottledClick {
            onClickRemarks()
        }
    }


    /**
     * Can run repeatedly on one view. It resets the header, including the cancel banner and the
     * clock icon, before the status-specific branches, so nothing from a previous order leaks into
     * the banner or icon.
     */
    fun renderOrder() {
        renderTags()

        requireView().findViewById<LinearLayout>(R.id.llDetailTopCancelContainer).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivOrderTimeLimitIcon).setImageResource(R.drawable.icon_clock_black_white)
        requireView().findViewById<TextView>(R.id.tvOrderTimeLimit).text = order?.orderTimeLimitString
        // Color.parseColor throws when orderTimeLimitColor is missing or not a valid color string;
        // the catch falls back to black_333333 instead of crashing.
        try {
            requireView().findViewById<TextView>(R.id.tvOrderTimeLimit)
                .setTextColor(Color.parseColor(order?.orderTimeLimitColor))
        } catch (e: Exception) {
            requireView().findViewById<TextView>(R.id.tvOrderTimeLimit)
                .setTextColor(ContextCompat.getColor(AppContextHolder.context(), R.color.black_333333))
        }
        // The top fee is written only when earnings is non-null; with null earnings the view keeps
        // whatever text it had before.
        order?.earnings?.let {
            requireView().findViewById<TextView>(R.id.tvOrderTopTotalFee).text = order?.earnings.toString()
        }

        requireView().findViewById<TextView>(R.id.tvVanOrderSupplierAddress).text = order?.supplierAddress

        requireView().findViewById<TextView>(R.id.tvVanOrderReceiverAddress).text = order?.receiverAddress



        // A null order also takes this branch, because null != 1; its null phone numbers then hide
        // both call buttons. Only orderStatus 1 hides the buttons and the delivery-time row
        // unconditionally.
        if (order?.orderStatus != 1) {
                // hide the call buttons for empty or masked numbers
                requireView().findViewById<ImageView>(R.id.tvVanOrderSupplierPhone).visibility = if (order?.supplierPhone.isNullOrEmpty() || order?.supplierPhone?.contains("*") == true) View.GONE else View.VISIBLE
                requireView().findViewById<ImageView>(R.id.tvVanOrderReceiverPhone).visibility = if (order?.receiverPhone.isNullOrEmpty() || order?.receiverPhone?.contains("*") == true) View.GONE else View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llOrderDeliveryTimeContainer).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.tvVanOrderSupplierPhone).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.tvVanOrderReceiverPhone).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llOrderDeliveryTimeContainer).visibility = View.GONE
        }

        // FROM_HTML_MODE_COMPACT exists only from API 24 (N), so older devices use the deprecated
        // one-argument fromHtml.
        if (!order?.orderInfo.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.llRemarks).visibility = View.VISIBLE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                requireView().findViewById<TextView>(R.id.tvRemarks).text =
                    Html.fromHtml(order?.orderInfo, Html.FROM_HTML_MODE_COMPACT)
            } else {
                requireView().findViewById<TextView>(R.id.tvRemarks).text =
                    Html.fromHtml(order?.orderInfo)
            }

            // Raised back to 100 before measuring, so a 2-line collapse from an earlier render
            // does not persist and the full text can lay out.
            requireView().findViewById<TextView>(R.id.tvRemarks).maxLines = 100
            // lineCount is meaningful only after layout, hence the post. The callback can run
            // after the view is destroyed, so the view?. check returns before requireView would
            // throw. For example, 5 laid-out lines collapse to 2 and show the expand link, while 2
            // lines hide the link.
            requireView().findViewById<TextView>(R.id.tvRemarks).post {
                if (view?.findViewById<TextView>(R.id.tvRemarks) == null) return@post
                if (requireView().findViewById<TextView>(R.id.tvRemarks).lineCount > 2) {
                    requireView().findViewById<TextView>(R.id.tvRemarksExpand).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvRemarks).maxLines = 2
                } else {
                    requireView().findViewById<TextView>(R.id.tvRemarksExpand).visibility = View.GONE
                }
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.llRemarks).visibility = View.GONE
        }

        // The total and base fee rows show the raw toString without a currency sign, while the
        // transport, handling and tip rows below prefix "¥".
        requireView().findViewById<TextView>(R.id.tvOrderNum).text = order?.orderId?.toString() ?: ""
        requireView().findViewById<TextView>(R.id.tvOrderTotalFee).text =
            if (order?.earnings != null) order?.earnings.toString() else ""
        requireView().findViewById<TextView>(R.id.tvOrderBaseFee).text =
            if (order?.deliverFee != null) order?.deliverFee.toString() else ""
        requireView().findViewById<TextView>(R.id.tvOrderTransportFee).text =
            if (order?.basicExpense != null) "¥" + order?.basicExpense.toString() else ""
        // BigDecimal.compareTo returns -1, 0 or 1, so == 1 means strictly positive: a handling fee
        // of 0.00 hides the row, and 12.5 shows "¥12.5".
        if (order?.carriageExpense != null && order?.carriageExpense!!.compareTo(BigDecimal.ZERO) == 1) {
            requireView().findViewById<LinearLayout>(R.id.llOrderHandlingFeeContainer).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvOrderHandlingFee).text =
                if (order?.carriageExpense != null) "¥" + order?.carriageExpense.toString() else ""
        } else {
            requireView().findViewById<LinearLayout>(R.id.llOrderHandlingFeeContainer).visibility = View.GONE
        }

        if (order?.tips != null && order?.tips!!.compareTo(BigDecimal.ZERO) == 1) {
            requireView().findViewById<LinearLayout>(R.id.llOrderTipFeeContainer).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvOrderTipFee).text =
                if (order?.tips != null) "¥" + order?.tips.toString() else ""
        } else {
            requireView().findViewById<LinearLayout>(R.id.llOrderTipFeeContainer).visibility = View.GONE
        }
        // Hidden by default on every render; only the final-state branch below shows it, and only
        // when extraFee is non-null.
        requireView().findViewById<LinearLayout>(R.id.llOrderExtraFeeContainer).visibility = View.GONE

        // When finalDetail is true but orderStatus is none of 4, 5, 9 or 10, the when matches
        // nothing. The header then keeps the time-limit text, clock icon and color set above,
        // while the extra-fee rows are still processed.
        if (finalDetail || order?.orderStatus == 4 || order?.orderStatus == 5 || order?.orderStatus == 9 || order?.orderStatus == 10) {
            when (order?.orderStatus) {
                // Only this status checks orderAdditionalRemark for null before showing the
                // banner; statuses 9 and 10 show it unconditionally, with title and body possibly
                // null.
                5 -> {
                    if (order?.orderAdditionalRemark != null) {
                        requireView().findViewById<LinearLayout>(R.id.llDetailTopCancelContainer).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvDetailOrderCancelStatus).text =
                            order?.orderAdditionalRemark?.title
                        requireView().findViewById<TextView>(R.id.tvDetailOrderCancelReason).text =
                            order?.orderAdditionalRemark?.body
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.llDetailTopCancelContainer).visibility = View.GONE
                    }

                    requireView().findViewById<ImageView>(R.id.ivOrderTimeLimitIcon).setImageResource(R.mipmap.ic_van_order_status_cancel)
                    requireView().findViewById<TextView>(R.id.tvOrderTimeLimit).text = order?.orderStatusString
                    requireView().findViewById<TextView>(R.id.tvOrderTimeLimit).setTextColor(
                        ContextCompat.getColor(
                            AppContextHolder.context(),
                            R.color.orange_ff8d0a
                        )
                    )
                }

                // Restores the default clock icon and black text but swaps in deliveryStatusString
                // for the time-limit text.
                4 -> {
                    requireView().findViewById<ImageView>(R.id.ivOrderTimeLimitIcon).setImageResource(R.drawable.icon_clock_black_white)
                    requireView().findViewById<TextView>(R.id.tvOrderTimeLimit).text = order?.deliveryStatusString
                    requireView().findViewById<TextView>(R.id.tvOrderTimeLimit).setTextColor(
                        ContextCompat.getColor(
                            AppContextHolder.context(),
                            R.color.black_333333
                        )
                    )
                }

                // Shares the banner and returning icon with status 10; the two differ only in
                // showing orderTimeLimitString here versus deliveryStatusString there.
                9 -> {
                    requireView().findViewById<LinearLayout>(R.id.llDetailTopCancelContainer).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvDetailOrderCancelStatus).text =
                        order?.orderAdditionalRemark?.title
                    requireView().findViewById<TextView>(R.id.tvDetailOrderCancelReason).text =
                        order?.orderAdditionalRemark?.body

                    requireView().findViewById<ImageView>(R.id.ivOrderTimeLimitIcon).setImageResource(R.drawable.icon_returning)
                    requireView().findViewById<TextView>(R.id.tvOrderTimeLimit).text = order?.orderTimeLimitString
                    requireView().findViewById<TextView>(R.id.tvOrderTimeLimit).setTextColor(
                        ContextCompat.getColor(
                            AppContextHolder.context(),
                            R.color.orange_ff8d0a
                        )
                    )
                }

                10 -> {
                    requireView().findViewById<LinearLayout>(R.id.llDetailTopCancelContainer).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvDetailOrderCancelStatus).text =
                        order?.orderAdditionalRemark?.title
                    requireView().findViewById<TextView>(R.id.tvDetailOrderCancelReason).text =
                        order?.orderAdditionalRemark?.body
                    requireView().findViewById<ImageView>(R.id.ivOrderTimeLimitIcon).setImageResource(R.drawable.icon_returning)
                    requireView().findViewById<TextView>(R.id.tvOrderTimeLimit).text = order?.deliveryStatusString
                    requireView().findViewById<TextView>(R.id.tvOrderTimeLimit).setTextColor(
                        ContextCompat.getColor(
                            AppContextHolder.context(),
                            R.color.orange_ff8d0a
                        )
                    )
                }
            }

            order?.extraFee?.let {
                requireView().findViewById<LinearLayout>(R.id.llOrderExtraFeeContainer).visibility = View.VISIBLE
                // Made visible first so that the else branch is the only path that hides it; this
                // also undoes a GONE left from a previous render.
                requireView().findViewById<TextView>(R.id.tvOrderExtraFeePayStatus).visibility = View.VISIBLE
                // Pay status 0, 1 and 3 each get their own text, text color and background color;
                // any other value, including 2, hides the label.
                when (it.payStatus) {
                    0 -> {
                        requireView().findViewById<TextView>(R.id.tvOrderExtraFeePayStatus)
                            .text = AppContextHolder.context().getString(R.string.fenvivex_wait_pay)
                        requireView().findViewById<TextView>(R.id.tvOrderExtraFeePayStatus)
                            .setTextColor(ContextCompat.getColor(AppContextHolder.context(), R.color.orange_ff8000))
                        requireView().findViewById<TextView>(R.id.tvOrderExtraFeePayStatus)
                            .setBackgroundColor(ContextCompat.getColor(AppContextHolder.context(), R.color.orange_fff3e6))
                    }

                    1 -> {
                        requireView().findViewById<TextView>(R.id.tvOrderExtraFeePayStatus)
                            .text = AppContextHolder.context().getString(R.string.fenvivex_pay_finish)
                        requireView().findViewById<TextView>(R.id.tvOrderExtraFeePayStatus)
                            .setTextColor(ContextCompat.getColor(AppContextHolder.context(), R.color.green_11ab49))
                        requireView().findViewById<TextView>(R.id.tvOrderExtraFeePayStatus)
                            .setBackgroundColor(ContextCompat.getColor(AppContextHolder.context(), R.color.green_ebfaf4))
                    }

                    3 -> {
                        requireView().findViewById<TextView>(R.id.tvOrderExtraFeePayStatus)
                            .text = AppContextHolder.context().getString(R.string.fenvivex_pay_cash)
                        requireView().findViewById<TextView>(R.id.tvOrderExtraFeePayStatus)
                            .setTextColor(ContextCompat.getColor(AppContextHolder.context(), R.color.blue_008cff))
                        requireView().findViewById<TextView>(R.id.tvOrderExtraFeePayStatus)
                            .setBackgroundColor(ContextCompat.getColor(AppContextHolder.context(), R.color.blue_ebf6ff))
                    }

                    else -> {
                        requireView().findViewById<TextView>(R.id.tvOrderExtraFeePayStatus).visibility = View.GONE
                    }
                }

                requireView().findViewById<TextView>(R.id.tvOrderExtraFee).text = it.fee ?: ""

                // These amounts are strings, parsed with toBigDecimalOrNull, so text that is not a
                // number hides the row like zero does. The shown text is the raw string, for
                // example "8.00" becomes "¥8.00".
                val timeout = it.overTimeFee?.toBigDecimalOrNull()
                if (timeout != null && timeout.compareTo(BigDecimal.ZERO) == 1) {
                    requireView().findViewById<LinearLayout>(R.id.llOrderTimeOutFeeContainer).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvOrderTimeOutFee).text =
                        "¥" + it.overTimeFee
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llOrderTimeOutFeeContainer).visibility = View.GONE
                }

                val handling = it.extraCarriageFee?.toBigDecimalOrNull()
                if (handling != null && handling.compareTo(BigDecimal.ZERO) == 1) {
                    requireView().findViewById<LinearLayout>(R.id.llOrderExtraHandlingFeeContainer).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvOrderExtraHandlingFee).text =
                        "¥" + it.extraCarriageFee
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llOrderExtraHandlingFeeContainer).visibility = View.GONE
                }

                val fee = it.parkFee?.toBigDecimalOrNull()
                if (fee != null && fee.compareTo(BigDecimal.ZERO) == 1) {
                    requireView().findViewById<LinearLayout>(R.id.llOrderParkingFeeContainer).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvOrderParkingFee).text = "¥" + it.parkFee
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llOrderParkingFeeContainer).visibility = View.GONE
                }

                val speed = it.highwayFee?.toBigDecimalOrNull()
                if (speed != null && speed.compareTo(BigDecimal.ZERO) == 1) {
                    requireView().findViewById<LinearLayout>(R.id.llOrderHighSpeedFeeContainer).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvOrderHighSpeedFee).text = "¥" + it.highwayFee
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llOrderHighSpeedFeeContainer).visibility = View.GONE
                }

            }
        }
    }

    /**
     * Rebuilds the tag flow with a fresh adapter on every render; an empty or missing displayTags
     * list, as judged by listChecker, hides the flow instead.
     */
    fun renderTags() {
        if (CollectionUtils.listChecker.isNotEmpty(order?.displayTags)) { //处理运单标签
            requireView().findViewById<TagFlowLayout>(R.id.flTagList).visibility = View.VISIBLE
            requireView().findViewById<TagFlowLayout>(R.id.flTagList)
                .adapter = object : FlowItemAdapter<Tag>(order?.displayTags) {
                // Inflates a new TextView per tag with a null parent, which is why margins and
                // height are set by hand below. mutate() gives this view its own GradientDrawable,
                // so setting the stroke color does not change other tags sharing the background.
                override fun getView(parent: FlowLayout?, position: Int, t: Tag?): View {
                    val context = requireContext()
                    val textView =
                        View.inflate(context, R.layout.view_tag_v3, null) as TextView
                    try {
                        //获取drawable
                        val myGrad =
                            textView.background.mutate() as GradientDrawable
                        //动态修改颜色
                        myGrad.setStroke(1, Color.parseColor(t?.borderColor))
                        textView.setTextColor(Color.parseColor(t?.fontColor))
                    } catch (e: Exception) {
                        textView.setBackgroundResource(R.drawable.bg_round_gray_line_white)
                        textView.setTextColor(
                            ContextCompat.getColor(
                                AppContextHolder.context(),
                                R.color.black_333333
                            )
                        )
                    }

                    // WRAP_CONTENT with a 4dp right and 5dp bottom margin spaces tags within the
                    // flow; the height is then fixed at 20dp.
                    val lp =
                        ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    lp.setMargins(
                        0,
                        0,
                        TagFlowLayout.dip2px(AppContextHolder.context(), 4f),
                        TagFlowLayout.dip2px(AppContextHolder.context(), 5f)
                    )
                    textView.layoutParams = lp
                    textView.height =
                        DisplayUtils.DensityConverter2.dp2px(AppContextHolder.context(), 20f)

                    textView.text = t?.name
                    return textView
                }
            }
        } else {
            requireView().findViewById<TagFlowLayout>(R.id.flTagList).visibility = View.GONE
        }
    }

    /**
     * Acts only while the expand link is showing: it removes the link and lifts the 2-line cap
     * back to 100, so the text never re-collapses until the next render.
     */
    fun onClickRemarks() {
        if (requireView().findViewById<TextView>(R.id.tvRemarksExpand)
                .visibility == View.VISIBLE
        ) {
            requireView().findViewById<TextView>(R.id.tvRemarksExpand).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvRemarks).maxLines = 100
        }
    }

    /**
     * Requires a live view, since renderOrder uses requireView; finalDetail is left as set from
     * the arguments.
     */
    fun setOrder(vanOrder: VanOrder?) {
        order = vanOrder
        renderOrder()
    }

    /**
     * Copies the order id as text via DistanceFormatter.copyText, then confirms with a toast.
     */
    fun copyOrderNum() {
        DistanceFormatter.copyText(order!!.orderId.toString(), getContext())
        DDToast.showToast(AppContextHolder.context().getString(R.string.fenvivex_copy_success))
    }

    /**
     * Passes the whole order with 1 for the supplier button; the receiver button below passes 2
     * for the same helper.
     */
    fun onClickSupplierPhone() {
        VirtualNumCallHelper.callByVirtualNum(requireActivity(), order, 1)
    }

    fun onClickReceiverPhone() {
        VirtualNumCallHelper.callByVirtualNum(requireActivity(), order, 2)
    }

    override fun injectMethod() {
        presenter = OrderTimeBinder()
        presenter.attachView(this)
    }

    /**
     * The arguments keys must match those written by newInstance. The as? cast yields null for a
     * missing or differently typed order, and a missing flag defaults to false. Rendering precedes
     * addListeners, and both need the view that exists from here on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        order =
            if (arguments != null) arguments!!.getSerializable("extra_order") as? VanOrder else null
        finalDetail = arguments?.getBoolean("final_detail_flag", false) ?: false
        renderOrder()
        addListeners()
    }

    /**
     * Releases the presenter before the view is torn down by super.
     */
    override fun onDestroyView() {
        presenter.onDestroy()
        super.onDestroyView()
    }

    /**
     * Returns quietly without a host activity, or when it is finishing or destroyed, because
     * showing a dialog on such an activity is not possible. The local order shadows the field, so
     * the non-null snapshot checked here is what the presenter receives.
     */
    fun showDistributionTimeDialog() {
        val hostActivity = activity ?: return
        if (hostActivity.isFinishing) return
        if (hostActivity.isDestroyed) return
        val order = order ?: return
        val contentView =
            LayoutInflater.from(hostActivity).inflate(R.layout.dialog_distribution_time, null)
        // The presenter fills the inflated layout from the order and returns the view to embed.
        // The close button is looked up in contentView after the dialog is shown and dismisses
        // that shown dialog through DismissListener.
        val view = presenter.bindOrderStatus(contentView, order)
        val dlg =
            MultiDialogView.Builder(
                hostActivity, MultiDialogView.Style.Alert, 0,
                "onClickFenviVexOrderDistributeTimeDetail"
            )
                .setCustomView(view)
                .create().show()
        contentView.findViewById<View>(R.id.tv_close).setOnClickListener(DismissListener(dlg))
    }

    companion object {
        /**
         * Stores the order and flag under the same keys onViewCreated reads. A null order is
         * stored as-is and later renders as a blank order with hidden call buttons.
         */
        fun newInstance(order: VanOrder?, finalDetail: Boolean): FragmentFenviVexOrderDetailItem {
            val fragment = FragmentFenviVexOrderDetailItem()
            val args = Bundle()
            args.putSerializable("extra_order", order)
            args.putBoolean("final_detail_flag", finalDetail)
            fragment.arguments = args
            return fragment
        }
    }
}
