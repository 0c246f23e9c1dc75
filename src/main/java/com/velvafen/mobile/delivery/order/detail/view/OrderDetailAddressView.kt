/*
 * Renders an order's pickup and delivery addresses on a detail screen and opens the popups and
 * dialogs tied to them. setOrder stores the order and its origin, then fills the address rows,
 * distance, badges and colors by order status, and refreshes the find-store entry, the
 * difficult-address bubble and the delivery-guide card. setRouteInfo can arrive before or after
 * setOrder; when it comes later it re-runs only the delivery-guide update. The difficult-address
 * bubble is an ArrowBubblePopup placed above an anchor and kept aligned by a global layout
 * listener on the root view tree, which compares against a cached anchor geometry; a
 * CountDownTimer can close it. The popup, anchor, listener, observer and timer are shared fields
 * that dismissPopup, cancelCountDown and detach tear down, and EventBus events from the map screen
 * reuse the guide and find-store paths.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.text.HtmlCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.common.permission.DistanceCalculator
import app.common.permission.OrderCheckUtils
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.exceptionreport.ArrowBubblePopup
import app.image.target.ImageRequestBuilder
import com.velvafen.mobile.delivery.map.event.ClickDeliveryGuideEvent
import com.velvafen.mobile.delivery.map.event.ClickFindStoreEvent
import app.map.geo.LocationRecordDispatcher
import app.map.geo.MapJumpParams
import app.map.geo.MapNavigator
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.order.timer.routeplan.RoutePlanHelper
import app.ui.binding.OrderDetailAddressBinding as LayoutOrderDetailAddressBinding
import app.core.click.ClickGuard
import app.util3.DisplayUtils
import app.util3.DistanceFormatter
import app.util3.EventParams
import arrive.feedback.MapLauncher
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.map.utils.AddAMapInternalStrategy
import com.velvafen.mobile.delivery.order.detail.arriveguide.ArriveDeliveryGuideRouteContext
import com.velvafen.mobile.delivery.order.detail.arriveguide.ArriveDeliveryGuideRouter
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo
import com.velvafen.mobile.delivery.pojo.v2.ArriveDeliveryGuideClickFrom
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.pojo.v2.FindStoreGuideInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.pojo.PhoneInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class OrderDetailAddressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Inflated with attachToParent set to true, so the layout becomes this FrameLayout's child and
     * no addView is needed.
     */
    private val binding = LayoutOrderDetailAddressBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The three labels feed setSendBadge and setReceiveBadge: fetchText is the pickup badge in
     * most statuses, backText replaces it for statuses 9 and 40, and sendText is always the
     * receiver badge.
     */
    private val fetchText: String = context.getString(R.string.single_text_fetch)
    private val sendText: String = context.getString(R.string.single_text_send)
    private val backText: String = context.getString(R.string.single_text_back)

    /**
     * The full and gray icons swap between the send and deliver router icons, depending on which
     * leg the status emphasises (3 versus 2, 100, 9 and 40).
     */
    private val fetchIconRes = R.drawable.icon_detail_address_router
    private val fetchIconGrayRes = R.drawable.icon_detail_address_router_gray

    /**
     * Reusable buffer for getLocationOnScreen. positionPopup and updateAnchorPosition both write
     * into it, so positionPopup reads the anchor's location again before using it.
     */
    private val location = IntArray(2)
    /**
     * Set only through setRouteInfo. A null value makes hasAiGuide false, which keeps the delivery
     * guide hidden.
     */
    private var routeInfo: AoiNaviMidPointAndRouteInfo? = null
    private var countDownTimer: CountDownTimer? = null
    private var popup: ArrowBubblePopup? = null
    private var anchorView: View? = null
    private var treeObserver: ViewTreeObserver? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var order: BaseOrder? = null
    /**
     * Sent as origin_from in both find-store log events.
     */
    private var originFrom = 0
    /**
     * The last anchor geometry that the popup was placed against. Int.MIN_VALUE marks "unknown",
     * so the first check after a reset never matches a real position and always repositions.
     */
    private var lastLeft = Int.MIN_VALUE
    private var lastTop = Int.MIN_VALUE
    private var lastWidth = Int.MIN_VALUE
    private var lastHeight = Int.MIN_VALUE

    /**
     * The deprecated address lines are struck through once here. setPickupAddress sets the flag on
     * the pickup one again in its non-same-way branch.
     */
    init {
        binding.pickupAddressDeprecatedText.paintFlags =
            binding.pickupAddressDeprecatedText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.deliverAddressDeprecatedText.paintFlags =
            binding.deliverAddressDeprecatedText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * DistanceFormatter splits one value into a number text and a unit text. This runs once
     * synchronously and may run again from the async distance callback.
     */
    private fun setDistanceBetween(distance: Float) {
        binding.distanceText.text = DistanceFormatter.formatDistance(distance)
        binding.distanceUnitText.text = DistanceFormatter.formatUnit(distance)
    }

    /**
     * The guide shows only when status is 3, the config switch is on and routeInfo reports
     * hasAiGuide. The icon card also needs a non-blank aiGuideIcon. The click listener is replaced
     * on every call, so it always captures the latest order.
     */
    private fun updateDeliveryGuide(order: BaseOrder) {
        val status = order.order_status
        val hasAiGuide = routeInfo?.hasAiGuide == true
        if (status == 3 && ConfigKeys.isOrderDetailDeliveryGuideEnabled() && hasAiGuide) {
            binding.deliveryGuideContainer.visibility = View.VISIBLE
            binding.deliveryGuideContainer.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                openDeliveryGuideRoute(order, "card")
            }
            // This is called each time the container becomes visible, but reportGuideCardShown
            // logs each order id at most once.
            reportGuideCardShown(order.id)
            if (routeInfo?.aiGuideIcon?.isNotBlank() == true) {
                binding.deliveryGuideCard.visibility = View.VISIBLE
                ImageRequestBuilder().context(context).url(routeInfo?.aiGuideIcon)
                    .into(binding.deliveryGuideIcon)
            } else {
                binding.deliveryGuideCard.visibility = GONE
            }
        } else {
            binding.deliveryGuideContainer.visibility = View.GONE
            binding.deliveryGuideCard.visibility = View.GONE
        }
    }

    /**
     * Dedupe uses the companion list, which is shared by all instances and never cleared. If
     * setOrder runs twice for order 42, only the first run logs.
     */
    private fun reportGuideCardShown(orderId: Long) {
        if (shownGuideOrderIds.contains(orderId)) return
        shownGuideOrderIds.add(orderId)
        val params = EventParams.factory.empty()
            .put("from", ArriveDeliveryGuideClickFrom.logFrom("card"))
            .put("orderId", orderId)
            .params
        AppLogSender.setRealTimeLog("1006780", params)
    }

    private fun openDeliveryGuideRoute(
        order: BaseOrder, clickFrom: String
    ) {
        // Works only when the view is hosted in an ImdadaActivity; otherwise the tap silently does
        // nothing.
        val activity = context as? ImdadaActivity ?: return
        val info = routeInfo
        // Without routeInfo, the bill and AOI ids default to 0 and the city falls back to
        // PhoneInfo.cityId.
        val billId = info?.billId ?: 0L
        val cityId = info?.cityId ?: PhoneInfo.cityId.toLong()
        val aoiId = info?.aoiId ?: 0L
        // The trailing lambda is the route context's last constructor argument. It launches the
        // external map only when the order is an Order; for other BaseOrder types it does nothing.
        ArriveDeliveryGuideRouter.fetchAndPresent(
            activity, ArriveDeliveryGuideRouteContext(
                orderId = order.id,
                billId = billId,
                cityId = cityId,
                aoiId = aoiId,
                receiverAddress = order.receiver_address ?: "",
                receiverLng = order.receiver_lng,
                receiverLat = order.receiver_lat,
                requestSource = 1,
                clickFrom = clickFrom
            ) {
                (order as? Order)?.let { MapLauncher.launchMapWithLogging(context, it) }
            })
    }

    /**
     * Set on the bubble's outer view so taps on the bubble body are consumed and have no action
     * beyond the fast-click check.
     */
    private object NoOpClickListener : OnClickListener {
        override fun onClick(view: View) {
            if (ClickGuard.isFastClick(view)) return
        }
    }

    /**
     * Shows the remaining seconds in the close label; for example, remain 5 renders as "(5s)"
     * after the label text.
     */
    private fun setCountdownLabel(close: TextView, remain: Int) {
        close.text = "关闭 (${remain}s)"
    }

    /**
     * A null name color hides the receiver name row; statuses 1 and 8 pass null.
     */
    private fun setReceiveColors(receiveAddressColor: Int, receiveNameColor: Int?) {
        binding.deliverAddressText.setTextColor(receiveAddressColor)
        if (receiveNameColor != null) {
            binding.deliverNameText.isVisible = true
            binding.deliverNameText.setTextColor(receiveNameColor)
        } else {
            binding.deliverNameText.isGone = true
        }
    }

    /**
     * Sets the text and the card background color of the receiver's round badge.
     */
    private fun setReceiveBadge(receiveText: String, @ColorInt circleColor: Int) {
        binding.circleReceiveText.text = receiveText
        binding.circleReceive.setCardBackgroundColor(circleColor)
    }

    /**
     * Thin wrapper so the status branches can swap between the full and gray router icons.
     */
    private fun setRouterIcon(imageView: AppCompatImageView, @DrawableRes iconRes: Int) {
        imageView.setImageResource(iconRes)
    }

    /**
     * The struck-through old pickup address uses the same color as the current address.
     */
    private fun setSendTextColors(sendNameColor: Int, sendAddressColor: Int) {
        binding.pickupNameText.setTextColor(sendNameColor)
        binding.pickupAddressText.setTextColor(sendAddressColor)
        binding.pickupAddressDeprecatedText.setTextColor(sendAddressColor)
    }

    /**
     * Sets the text and the card background color of the pickup's round badge.
     */
    private fun setSendBadge(sendText: String, @ColorInt circleColor: Int) {
        binding.circleSendText.text = sendText
        binding.circleSend.setCardBackgroundColor(circleColor)
    }

    /**
     * Called from setNormalOrder only when the phone output is non-null, after the status switch.
     * In statuses 3, 9 and 40 that means the name is cleared to empty. In statuses 1 and 8 the
     * name row is hidden.
     */
    @SuppressLint("SetTextI18n")
    private fun setReceiverNameWithLastFourPhoneNumber(order: BaseOrder) {

        when (order.order_status) {
            1 -> {
                binding.deliverNameText.isGone = true
                return
            }

            3, 9, 40 -> {
                binding.deliverNameText.apply {
                    isVisible = true
                    text = if (order.firstThreeAndLastFourPhoneOutput == null) {
                        order.receiver_name ?: ""
                    } else {
                        ""
                    }
                }
                return
            }
            8 -> {
                binding.deliverNameText.isGone = true
                return
            }

            else -> {}
        }

        binding.deliverNameText.isVisible = true
        // When isHideReceiveInfo is set, the name is blanked for every remaining status except 2
        // and 100.
        if (order.order_status != 2 && order.order_status != 100 && order.isHideReceiveInfo) {
            binding.deliverNameText.text = ""
            return
        }
        // If lastFourPhone is blank, only the receiver name shows. Otherwise a blank name falls
        // back to the R.string.receiver text, and the formatted suffix built from the four digits
        // is appended.
        if (order.firstThreeAndLastFourPhoneOutput != null) {
            val lastFourPhone = order.firstThreeAndLastFourPhoneOutput?.lastFourPhone
            if (lastFourPhone.isNullOrBlank()) {
                binding.deliverNameText.text = order.receiver_name ?: ""
            } else {
                val name = if (order.receiver_name.isNullOrBlank()) {
                    context.getString(R.string.receiver)
                } else {
                    order.receiver_name
                }
                val phoneSuffix = String.format(
                    context.getString(R.string.real_tail_phone_number_with_value_not_colon),
                    order.firstThreeAndLastFourPhoneOutput?.lastFourPhone
                )
                binding.deliverNameText.text = "$name$phoneSuffix"
            }
        } else {
            binding.deliverNameText.text = order.receiver_name ?: ""
        }
    }

    /**
     * Sizes the bubble root to full screen width with 48dp of horizontal padding on each side. For
     * example, a 1080px screen at density 3 gets 144px per side, leaving 792px for the content,
     * which is forced to match parent width and wrap its height.
     */
    private fun setupTipLayout(contentView: View, context: Context) {
        val displayUtils = DisplayUtils.Companion
        val margin = displayUtils.dip2px(context, 48f)
        contentView.layoutParams = ViewGroup.LayoutParams(
            displayUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT
        )
        contentView.setPadding(margin, 0, margin, 0)

        val scrollView = contentView.findViewById<ViewGroup>(R.id.content)
        if (scrollView != null) {
            val params = scrollView.layoutParams ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            scrollView.layoutParams = params
        }
    }

    // 将气泡放在锚点上方，箭头对准锚点中心
    private fun positionPopup(
        currentPopup: ArrowBubblePopup, anchorView: View, forceShow: Boolean = false
    ) {
        // If the content, content layout or arrow is missing, the method returns without showing
        // anything.
        val popupView = currentPopup.contentView ?: return
        val contentLayout = popupView.findViewById<ViewGroup>(R.id.content) ?: return
        val arrow = popupView.findViewById<View>(R.id.v_arrow_top) ?: return

        // The width is the screen width minus the root's horizontal padding, which matches
        // setupTipLayout. That lets the manual measure below predict the real height before the
        // popup has ever been laid out.
        val parentPadding = popupView.paddingLeft + popupView.paddingRight
        val width = DisplayUtils.getScreenWidth(anchorView.context) - parentPadding

        contentLayout.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        arrow.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        // The bubble bottom sits 8dp above the anchor top. For example, anchor top 900 with
        // content 200, arrow 20 and an offset of 24 gives y = 656.
        val totalHeight = contentLayout.measuredHeight + arrow.measuredHeight
        val offset = DisplayUtils.dip2px(anchorView.context, 8f)
        val y = anchorView.let {
            anchorView.getLocationOnScreen(location)
            location[1] - totalHeight - offset
        }

        (arrow.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // Centers the arrow over the anchor. For example, anchor x 500, anchor width 60, left
            // padding 144 and arrow width 30 gives 500 − 144 − 15 + 30 = 371.
            leftMargin =
                location[0] - popupView.paddingLeft - arrow.measuredWidth / 2 + anchorView.measuredWidth / 2
            arrow.layoutParams = this
        } ?: return
        // forceShow is used for the first display. Later calls move the open window to the new y,
        // and -1 for width and height keeps its current size.
        if (forceShow || !currentPopup.isShowing) {
            currentPopup.showAtLocation(anchorView.rootView, Gravity.TOP or Gravity.START, 0, y)
        } else {
            currentPopup.update(0, y, -1, -1, true)
        }
    }

    /**
     * Runs from the global layout listener and from the posted call in showDifficultAddressTip. If
     * the anchor is detached or hidden, the bubble is dismissed. If the geometry is unchanged and
     * force is false, the call skips, so ordinary layout passes do not trigger popup updates.
     */
    private fun updateAnchorPosition(force: Boolean = false) {
        val currentPopup = popup ?: return
        val currentAnchor = anchorView ?: return
        if (!currentPopup.isShowing) return
        if (!currentAnchor.isAttachedToWindow || !currentAnchor.isShown) {
            dismissPopup()
            return
        }
        currentAnchor.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val width = currentAnchor.measuredWidth
        val height = currentAnchor.measuredHeight
        if (!force && left == lastLeft && top == lastTop && width == lastWidth && height == lastHeight) {
            return
        }
        lastLeft = left
        lastTop = top
        lastWidth = width
        lastHeight = height
        positionPopup(currentPopup, currentAnchor, forceShow = false)
    }

    /**
     * Used for same-way pickup orders. The supplier address comes first, then a newline and the
     * old sender address with a strike-through span limited to that appended range.
     */
    private fun buildPickupAddressText(order: BaseOrder, oldSenderAddress: String?): CharSequence {
        val supplierAddress = getSupplierAddressText(order)
        val result = SpannableStringBuilder(supplierAddress)
        if (!oldSenderAddress.isNullOrEmpty()) {
            result.append("\n")
            val start = result.length
            result.append(oldSenderAddress)
            result.setSpan(
                StrikethroughSpan(), start, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return result
    }

    /**
     * A non-empty HTML address takes precedence and is parsed in compact mode; otherwise the plain
     * supplier address is used, or an empty string.
     */
    private fun getSupplierAddressText(order: BaseOrder): CharSequence {
        if (!order.supplierAddressHtml.isNullOrEmpty()) {
            return HtmlCompat.fromHtml(
                order.supplierAddressHtml, HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        }
        return order.supplier_address ?: ""
    }

    /**
     * Sizes are in sp and apply to the pickup's first line and the delivery address, the two lines
     * whose emphasis changes with status.
     */
    private fun setTextSizes(pickupTextSize: Float, deliverTextSize: Float) {
        binding.pickupNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, pickupTextSize)
        binding.deliverAddressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, deliverTextSize)
    }

    /**
     * Safe to call repeatedly; a null timer is simply skipped.
     */
    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Removes the listener only if the stored observer is still alive. It then clears the anchor
     * and the geometry cache so the next registration starts fresh. Both dismissPopup and
     * registerLayoutListener call this.
     */
    private fun unregisterLayoutListener() {
        layoutListener?.let { listener ->
            treeObserver?.takeIf { it.isAlive }?.removeOnGlobalLayoutListener(listener)
        }
        layoutListener = null
        treeObserver = null
        anchorView = null
        resetAnchorPosition()
    }

    /**
     * Logs the start, launch and finish of the map chooser. openMapNavigation constructs it only
     * after confirming the order is an Order, so the casts hold on that path.
     */
    private class MapNavigationLogger(
        private val order: BaseOrder
    ) : MapNavigator.MapChooserListener {
        override fun onStart() {
            AppLogSender.setRealTimeLog(
                "1006261",
                EventParams.factory.empty()
                    .put("from", 1)
                    .put("orderId", (order as Order).id)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put(
                        "installedMaps", MapNavigator.getAvailableMapTypes()
                    )
                    .put("listVersion", 1)
                    .params
            )
        }

        /**
         * Forwards the chosen map type and setting value as the mapType and settingType fields.
         */
        override fun onMapLaunched(mapType: Int, setMapName: Int) {
            AppLogSender.setRealTimeLog(
                "1006260",
                EventParams.factory.empty()
                    .put("mapType", mapType)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("from", 1)
                    .put("orderId", (order as Order).id)
                    .put("settingType", setMapName)
                    .put("listVersion", 1)
                    .params
            )
        }

        override fun onFinish() {
            AppLogSender.setRealTimeLog(
                "1006262",
                EventParams.factory.empty()
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("from", 1)
                    .put("orderId", (order as Order).id)
                    .put(
                        "installedMaps",
                        MapNavigator.getAvailableMapTypes()
                    )
                    .put("listVersion", 1)
                    .params
            )
        }
    }

    /**
     * If this arrives before setOrder, order is null and nothing refreshes yet; setOrder later
     * calls updateDeliveryGuide with the stored info.
     */
    fun setRouteInfo(info: AoiNaviMidPointAndRouteInfo?) {
        this.routeInfo = info
        // 刷新送货引导显示
        order?.let { updateDeliveryGuide(it) }
    }

    /**
     * Both lists are shared by all instances for the life of the process. The bubble therefore
     * auto-shows, and the guide card is logged, at most once per order id even after the view is
     * recreated.
     */
    companion object {
        private val shownBubbleOrderIds = mutableListOf<Long>()
        private val shownGuideOrderIds = mutableListOf<Long>()
    }


    /**
     * Non-Order inputs are ignored. canGoProgram is true in crowd, full-time or hotel mode, and
     * the route plan type is resolved from the order's label ids.
     */
    private fun openMapNavigation(lat: String, lng: String, address: String, order: BaseOrder) {
        val realOrder = order as? Order ?: return
        val isMultiOrder = WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode()

        AddAMapInternalStrategy(LocationRecordDispatcher())
            .handle(
                MapJumpParams(
                    context = context,
                    lat = lat,
                    lng = lng,
                    addr = address,
                    style = 0,
                    canGoProgram = isMultiOrder,
                    routeType = RoutePlanHelper.INSTANCE.resolvePlanType(1, realOrder.order_label_ids),
                    showNewNaviAndPlan = 1,
                    clickNaviListener = MapNavigationLogger(realOrder)
                )
            )
    }

    /**
     * The steps run in order: clear any previous bubble and timer, build the outer tip view and
     * the content, position with force, attach the layout listener, post a forced reposition for
     * after layout, then start the countdown or show a static label.
     */
    fun showDifficultAddressTip(
        anchorView: View,
        orderInfoBubble: String,
        orderInfoBubbleCountDown: Int,
        needCountDown: Boolean = true,
    ) {
        dismissPopup()
        cancelCountDown()
        val currentPopup = ArrowBubblePopup(anchorView.context)
        this.popup = currentPopup
        // tipView is the outer bubble container. contentView is inflated separately and added into
        // it through addContentView.
        val tipView = View.inflate(anchorView.context, R.layout.view_bubble_difficult_address_tip, null)
        setupTipLayout(tipView, anchorView.context)
        currentPopup.setCustomView(tipView)
        currentPopup.isOutsideTouchable = true
        currentPopup.isTouchable = true
        currentPopup.isFocusable = true
        tipView.setOnClickListener(NoOpClickListener)
        val contentView = View.inflate(anchorView.context, R.layout.view_difficult_address_tip, null)
        val tvContent = contentView.findViewById<TextView>(R.id.tv_difficult_content)
        val tvClose   = contentView.findViewById<TextView>(R.id.tv_difficult_close)
        contentView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tvContent.text = orderInfoBubble
        setCountdownLabel(tvClose, orderInfoBubbleCountDown)
        tvClose.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            dismissPopup()
        }
        // Cleanup runs only if this popup is still the current one. Dismissing an older popup
        // after a newer one is shown therefore leaves the newer one's timer and listener in place.
        currentPopup.setOnDismissListener {
            if (popup == currentPopup) {
                unregisterLayoutListener()
                cancelCountDown()
                popup = null
            }
        }
        currentPopup.addContentView(contentView)
        // registerLayoutListener resets the geometry cache, so the posted forced update
        // repositions once the anchor has real measurements.
        positionPopup(currentPopup, anchorView, forceShow = true)
        registerLayoutListener(anchorView)
        anchorView.post { updateAnchorPosition(force = true) }
        // Taps on the warning icon pass needCountDown = false, so a bubble reopened by hand stays
        // until closed or dismissed.
        if (needCountDown) startCountDown(tvClose, orderInfoBubbleCountDown) else {
            tvClose.text = "关闭"
        }
    }

    /**
     * runCatching swallows any exception thrown while showing the icon or building the bubble. An
     * empty bubble text hides the icon and dismisses any open bubble.
     */
    private fun updateDifficultAddressWarn(order: BaseOrder) {
        kotlin.runCatching {
            val difficultAddress = order.orderInfoBubble.orEmpty()

            if (difficultAddress.isNotEmpty()) {
                binding.difficultAddressWarnIcon.isVisible = true
                binding.difficultAddressWarnIcon.setOnClickListener {
                    if (ClickGuard.isFastClick(it)) return@setOnClickListener
                    // This tap handler passes order.orderInfoBubble directly rather than the
                    // orEmpty copy used for the automatic show.
                    showDifficultAddressTip(
                        binding.difficultAddressWarnIcon, order.orderInfoBubble, order.orderInfoBubbleCountDown, needCountDown = false
                    )

                }
                // Auto-shows with the countdown only the first time each order id is seen, tracked
                // in the shared companion list.
                if (!shownBubbleOrderIds.contains(order.id)) {
                    shownBubbleOrderIds.add(order.id)
                    showDifficultAddressTip(
                        anchorView = binding.difficultAddressWarnIcon,
                        orderInfoBubble = difficultAddress,
                        orderInfoBubbleCountDown = order.orderInfoBubbleCountDown,
                    )
                }
            } else {
                binding.difficultAddressWarnIcon.isGone = true
                dismissPopup()

            }
        }
    }

    /**
     * Hidden when supplierInfo is null. Otherwise the exposure is logged on every call, without a
     * dedupe, and the door-photo card shows only when a photo URL is present.
     */
    private fun updateFindStoreGuide(order: BaseOrder) {
        if (order.supplierInfo == null) {
            binding.findStoreGuideContainer.isGone = true
            return
        }

        AppLogSender.setRealTimeLog(
            "1006644", EventParams.factory.of("orderId", order.id)
                .put("supplierId", order.supplier_id).put("origin_from", originFrom).params
        )
        binding.findStoreGuideContainer.isVisible = true

        binding.findStoreCard.isVisible = !order.supplierInfo?.doorPhoto.isNullOrEmpty()
        if (!order.supplierInfo?.doorPhoto.isNullOrEmpty()) {
            ImageRequestBuilder().context(context).url(order.supplierInfo?.doorPhoto)
                .into(binding.findStoreIcon)
        }

        binding.findStoreGuideContainer.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            requestFindStoreInfo(order)
        }
    }

    /**
     * Needs an ImdadaActivity host. A null response does nothing. A non-null one logs click_from
     * as map or address, then opens a bottom dialog, and the guide view's callback dismisses that
     * dialog.
     */
    private fun requestFindStoreInfo(order: BaseOrder, isFromMap: Boolean = false) {
        val activity = context as? ImdadaActivity ?: return
        val apiContainer = ApiContainer.getInstance()
        apiContainer.getDeliveryApi().getFindStoreGuide(order.supplier_id).subscribe(activity,
            object : DadaProgressSubscriber<FindStoreGuideInfo>(activity) {
                override fun onDadaSuccess(data: FindStoreGuideInfo?) {
                    data?.let {
                        AppLogSender.setRealTimeLog(
                            "1006645", EventParams.factory.of("orderId", order.id)
                                .put("supplierId", order.supplier_id)
                                .put("origin_from", originFrom)
                                .put("click_from", if (isFromMap) "map" else "address").params
                        )
                        val viewContext = this@OrderDetailAddressView.context
                        val view = OrderDetailFindStoreGuideView(viewContext)
                        // The guide view takes 90% of the screen height; for example, a 2000px
                        // screen gives 1800px.
                        val p = (DisplayUtils.getScreenHeight(viewContext) * 0.9).toInt()
                        view.layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, p
                        )
                        val dialog = MultiDialogView.Builder(viewContext).setStyle(MultiDialogView.Style.CustomBottom).setCustomView(view).create().setTouchOutsideCancel(true).show()
                        view.setFindStoreGuideInfo(order, it) {
                            dialog.dismiss()
                        }
                    }
                }
            })
    }

    /**
     * Any running timer is cancelled first. A non-positive count closes the bubble at once. Ticks
     * round up: onTick at 4350 ms gives (4350 + 999) / 1000 = 5, so the label never shows 0 before
     * onFinish dismisses.
     */
    private fun startCountDown(close: TextView, remainSecond: Int) {
        cancelCountDown()
        if (remainSecond <= 0) {
            dismissPopup()
            return
        }
        setCountdownLabel(close, remainSecond)
        countDownTimer = object : CountDownTimer(remainSecond * 1000L, 1000) {
            override fun onTick(l: Long) {
                val remain = ((l + 999) / 1000).toInt()
                if (remain > 0) setCountdownLabel(close, remain)
            }

            override fun onFinish() {
                dismissPopup()
            }
        }.start()
    }

    /**
     * Listens on the root view's observer, so layout changes anywhere in the window, not just on
     * the anchor, trigger realignment. The observer is stored so the listener is removed from the
     * same one.
     */
    private fun registerLayoutListener(anchorView: View) {
        unregisterLayoutListener()
        resetAnchorPosition()
        this.anchorView = anchorView
        this.layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            updateAnchorPosition()
        }
        this.treeObserver = anchorView.rootView.viewTreeObserver
        this.treeObserver?.addOnGlobalLayoutListener(this.layoutListener)
    }

    /**
     * Puts the cache back to the sentinel so the next updateAnchorPosition always repositions.
     */
    private fun resetAnchorPosition() {
        lastLeft = Int.MIN_VALUE
        lastTop = Int.MIN_VALUE
        lastWidth = Int.MIN_VALUE
        lastHeight = Int.MIN_VALUE
    }

    /**
     * Removes the layout listener before dismissing, so no realignment runs against a closing
     * popup. popup is cleared last, after dismiss has had a chance to fire the popup's own dismiss
     * listener.
     */
    fun dismissPopup() {
        unregisterLayoutListener()
        if (popup?.isShowing == true) popup?.dismiss()
        popup = null
    }

    /**
     * Guarded because EventBus rejects registering the same subscriber twice.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * Repeats updateDeliveryGuide's conditions (status 3, config switch, hasAiGuide) so the map
     * entry opens the guide only when the card would show, tagging clickFrom as "map".
     */
    @Subscribe
    fun onClickDeliveryGuideEvent(event: ClickDeliveryGuideEvent) {
        val currentOrder = order ?: return
        if (currentOrder.order_status != 3) return
        val hasAiGuide = routeInfo?.hasAiGuide == true
        if (!(ConfigKeys.isOrderDetailDeliveryGuideEnabled() && hasAiGuide)) return
        openDeliveryGuideRoute(currentOrder, "map")
    }

    @Subscribe
    fun onClickFindStoreEvent(event: ClickFindStoreEvent) {
        order?.let { requestFindStoreInfo(it, true) }
    }

    /**
     * Unregisters from EventBus and tears down the bubble, its listener and its timer so nothing
     * outlives the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        dismissPopup()
        cancelCountDown()
    }

    /**
     * When the phone output exists, the plain name is skipped here and
     * setReceiverNameWithLastFourPhoneNumber fills it after the status switch.
     */
    private fun setNormalOrder(order: BaseOrder) {

        val hasPhoneNumber = order.getFirstThreeAndLastFourPhoneOutput() != null
        setPickupAddress(order)
        if (!hasPhoneNumber) {
            binding.deliverNameText.text = order.receiver_name ?: ""
        }
        binding.deliverAddressText.text = order.receiver_address ?: ""

        // The old receiver address line is shown only for Order instances that carry a non-empty
        // oldReceiverAddress.
        val isOrderInstance = (order is Order)
        if (isOrderInstance) {
            val old = (order as Order).updateOrderInfo?.oldReceiverAddress
            if (!old.isNullOrEmpty()) {
                binding.deliverAddressDeprecatedText.isVisible = true
                binding.deliverAddressDeprecatedText.text =
                    order.updateOrderInfo?.oldReceiverAddress
            } else binding.deliverAddressDeprecatedText.isGone = true
        } else binding.deliverAddressDeprecatedText.isGone = true

        // Both router listeners capture this order and are replaced on the next setOrder.
        binding.sendRouterLayout.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            openMapNavigation(
                order.supplier_lat.toString(),
                order.supplier_lng.toString(),
                order.supplier_address ?: "",
                order
            )
        }
        binding.deliverRouterLayout.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            openMapNavigation(
                order.receiver_lat.toString(),
                order.receiver_lng.toString(),
                order.receiver_address ?: "",
                order
            )
        }

        // The synchronous distance is shown first. If it is 0 or less and the order is an Order,
        // an async calculation overwrites it when its callback arrives.
        var dis = order.distanceBetween()
        setDistanceBetween(dis)
        if (dis <= 0 && isOrderInstance) {
            (order as Order).distanceBetween(object : DistanceCalculator.DistanceCallback {
                override fun onDistanceResult(distance: Float) {
                    setDistanceBetween(distance)
                }
            })
        }
        // The branches differ only in badges, colors, router visibility, icons and sizes. Status 3
        // grays the pickup and enlarges delivery to 20sp. Statuses 2/100 and 9/40 do the reverse,
        // with 9/40 using backText. Statuses 1/8 and all others hide the routers.
        when (order.order_status) {
            3 -> {
                setSendBadge(fetchText, Color.parseColor("#999999"))
                setSendTextColors(Color.parseColor("#999999"), Color.parseColor("#999999"))
                setReceiveBadge(sendText, Color.parseColor("#11AB49"))
                setReceiveColors(Color.parseColor("#333333"), Color.parseColor("#666666"))
                binding.sendRouterLayout.isVisible = true
                binding.deliverRouterLayout.isVisible = true
                binding.sendRouterIcon.isVisible = true
                binding.deliverRouterIcon.isVisible = true
                setRouterIcon(binding.sendRouterIcon, fetchIconGrayRes)
                setRouterIcon(binding.deliverRouterIcon, fetchIconRes)
                binding.sendRouterText.isVisible = false
                binding.deliverRouterText.isVisible = true
                setTextSizes(16f, 20f)
            }

            1, 8 -> {
                setSendBadge(fetchText, Color.parseColor("#003159"))
                setSendTextColors(Color.parseColor("#333333"), Color.parseColor("#666666"))
                setReceiveBadge(sendText, Color.parseColor("#11AB49"))
                setReceiveColors(Color.parseColor("#333333"), null)
                binding.sendRouterLayout.isVisible = false
                binding.deliverRouterLayout.isVisible = false
                binding.sendRouterIcon.isVisible = false
                binding.deliverRouterIcon.isVisible = false
                binding.sendRouterText.isVisible = false
                binding.deliverRouterText.isVisible = false
                setTextSizes(20f, 20f)
            }

            2, 100 -> {
                setSendBadge(fetchText, Color.parseColor("#003159"))
                setSendTextColors(Color.parseColor("#333333"), Color.parseColor("#666666"))
                setReceiveBadge(sendText, Color.parseColor("#999999"))
                setReceiveColors(Color.parseColor("#999999"), Color.parseColor("#999999"))
                binding.sendRouterLayout.isVisible = true
                binding.deliverRouterLayout.isVisible = true
                binding.sendRouterIcon.isVisible = true
                binding.deliverRouterIcon.isVisible = true
                setRouterIcon(binding.sendRouterIcon, fetchIconRes)
                setRouterIcon(binding.deliverRouterIcon, fetchIconGrayRes)
                binding.sendRouterText.isVisible = true
                binding.deliverRouterText.isVisible = false
                setTextSizes(20f, 16f)
            }

            9, 40 -> {
                setSendBadge(backText, Color.parseColor("#003159"))
                setSendTextColors(Color.parseColor("#333333"), Color.parseColor("#666666"))
                setReceiveBadge(sendText, Color.parseColor("#999999"))
                setReceiveColors(Color.parseColor("#999999"), Color.parseColor("#999999"))
                binding.sendRouterLayout.isVisible = true
                binding.deliverRouterLayout.isVisible = true
                binding.sendRouterIcon.isVisible = true
                binding.deliverRouterIcon.isVisible = true
                setRouterIcon(binding.sendRouterIcon, fetchIconRes)
                setRouterIcon(binding.deliverRouterIcon, fetchIconGrayRes)
                binding.sendRouterText.isVisible = true
                binding.deliverRouterText.isVisible = false
                setTextSizes(20f, 16f)
            }

            else -> {
                setSendBadge(fetchText, Color.parseColor("#999999"))
                setSendTextColors(Color.parseColor("#333333"), Color.parseColor("#666666"))
                setReceiveBadge(sendText, Color.parseColor("#999999"))
                setReceiveColors(Color.parseColor("#333333"), Color.parseColor("#666666"))
                binding.sendRouterLayout.isVisible = false
                binding.deliverRouterLayout.isVisible = false
                binding.sendRouterIcon.isVisible = false
                binding.deliverRouterIcon.isVisible = false
                binding.sendRouterText.isVisible = false
                binding.deliverRouterText.isVisible = false
                setTextSizes(20f, 20f)
            }
        }

        // This must run after the switch, because setReceiveColors there also sets the name row's
        // visibility, and this call decides the final visibility and text.
        if (hasPhoneNumber) {
            setReceiverNameWithLastFourPhoneNumber(order)
        }
    }

    /**
     * For same-way pickup orders the slots are swapped: pickupNameText gets the address with the
     * old address struck through inline, pickupAddressText gets the supplier name, and the
     * separate deprecated line is hidden. Both branches clear the strike flag on
     * pickupAddressText.
     */
    private fun setPickupAddress(order: BaseOrder) {
        val oldSenderAddressText =
            (order as? Order)?.updateOrderInfo?.oldSenderAddress.orEmpty()
        val isSameWayPickupOrder = OrderCheckUtils.isSameWayPickupOrder(order)
        if (isSameWayPickupOrder) {
            binding.pickupNameText.isVisible = true
            binding.pickupAddressText.isVisible = true
            binding.pickupAddressDeprecatedText.isVisible = false
            binding.pickupAddressText.paintFlags =
                binding.pickupAddressText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            binding.pickupNameText.text = buildPickupAddressText(order, oldSenderAddressText)
            binding.pickupAddressText.text = order.supplier_name ?: ""
        } else {
            binding.pickupNameText.isVisible = true
            binding.pickupAddressText.isVisible = true
            binding.pickupAddressText.paintFlags =
                binding.pickupAddressText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            binding.pickupAddressDeprecatedText.paintFlags =
                binding.pickupAddressDeprecatedText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            binding.pickupNameText.text = order.supplier_name ?: ""
            binding.pickupAddressText.text = getSupplierAddressText(order)
            if (oldSenderAddressText.isNullOrEmpty().not()) {
                binding.pickupAddressDeprecatedText.isVisible = true
                binding.pickupAddressDeprecatedText.text = oldSenderAddressText
            } else binding.pickupAddressDeprecatedText.isGone = true
        }
    }

    /**
     * 设置当前订单及来源，并刷新地址、找店引导、难送地址提示和送货引导的显示
     */
    fun setOrder(order: BaseOrder, originFrom: Int) {
        // The order and origin are stored first because the update calls, the EventBus handlers
        // and setRouteInfo all read these fields.
        this.order = order
        this.originFrom = originFrom
        setNormalOrder(order)
        updateFindStoreGuide(order)
        updateDifficultAddressWarn(order)
        updateDeliveryGuide(order)
    }
}
