/*
 * Builds the popup view for an order passed to the courier by another transporter, fills it from a
 * TransferOrderDetail, and wires the accept and reject actions to the order API. createAlertView
 * gives each alert a fresh integer key and seeds pendingCounts with 3 for it. The accept and
 * reject helpers pass that key to an OrderActionCallback, which reads and clears the shared map
 * when the request returns. Accept transport errors or code 706 each spend one of the three tries
 * before a toast and listener call, while reject outcomes and accept success notify at once. Every
 * listener call passes position 0.
 */
package app.push

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.click.ClickGuard
import app.net.api.ApiContainer
import app.dialog.callback2.ItemClickListener
import app.route.provider.RoutePlanRefresher
import k.i.g.f.m.r0.vibration.VibrationHelper
import app.common.permission.DistanceCalculator
import app.common.permission.OrderDialogs
import app.common.permission.WorkModeUtils
import app.order.timer.routeplan.TravelModes
import k.i.g.f.w.tag.TagAdapter
import k.i.g.f.w.tag.TagSpacingDecoration
import app.ui.slide.SlideListener
import app.net.subscriber.DadaProgressSubscriber
import app.util3.DistanceFormatter
import app.util3.EventParams
import app.util3.ViewUtils
import app.image.target.ImageRequestBuilder
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail
import com.velvafen.mobile.delivery.pojo.transfer.TransferOrderDetail
import com.velvafen.mobile.delivery.view.ExponentialScoreView
import com.velvafen.mobile.delivery.view.recyclerview.AutoNewLineLayoutManager
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.velvafen.mobile.ui.view.button.PrimarySlideButton
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus as EventDispatcher

/**
 * Holds state shared by every alert it creates, so keys stay unique for as long as the process
 * lives.
 */
object TransferOrderAlert {
    /**
     * Only grows: each createAlertView call increments it, so the first alert gets key 1, the
     * second key 2, and so on.
     */
    private var pendingCount = 0
    /**
     * Maps an alert key to the accept failures it may still absorb. Entries are removed on
     * success, on any reject outcome, and when the count reaches zero.
     */
    val pendingCounts = mutableMapOf<Int, Int>()

    @SuppressLint("SetTextI18n")
    @JvmStatic
    fun createAlertView(activity: Activity, detail: TransferOrderDetail, listener: ItemClickListener?): View {
            pendingCount++
            val currentPendingKey = pendingCount
            // Three means an accept can hit two transport errors or 706 responses and still wait
            // for another outcome; the third one drives the count to zero.
            pendingCounts[currentPendingKey] = 3

            val view = View.inflate(activity, R.layout.layout_transfer_order_alert, null)
            val ivAvatar = view.findViewById<ImageView>(R.id.ivAvatar)
            val tvFromInfo = view.findViewById<TextView>(R.id.tvFromInfo)
            val tvPrice = view.findViewById<TextView>(R.id.tvPrice)
            val tvTimeLimit = view.findViewById<TextView>(R.id.tvTimeLimit)
            val tvSender = view.findViewById<TextView>(R.id.tvSender)
            val tvReceiver = view.findViewById<TextView>(R.id.tvReceiver)
            val tvSenderAddr = view.findViewById<TextView>(R.id.tvSenderAddr)
            val tvDistanceTo = view.findViewById<TextView>(R.id.tvDistanceTo)
            val tvDistanceFrom = view.findViewById<TextView>(R.id.tvDistanceFrom)
            val tvMemo = view.findViewById<TextView>(R.id.tvMemo)
            val rvTags = view.findViewById<RecyclerView>(R.id.rvTags)
            val sbtnAccept = view.findViewById<PrimarySlideButton>(R.id.sbtn_transfer_order_accept)
            val tvReject = view.findViewById<CommonButtonLinearLayout>(R.id.tvReject)
            val tvResidentLabel = view.findViewById<TextView>(R.id.tvResidentLabel)
            val tvRMB = view.findViewById<View>(R.id.tvRMB)
            val tvTimeoutPunishmentTip = view.findViewById<TextView>(R.id.tvTimeoutPunishmentTip)
            val tvEffectiveDeliveryTime = view.findViewById<TextView>(R.id.tvEffectiveDeliveryTime)
            val tvTagOrderNowStatus = view.findViewById<TextView>(R.id.tvTagOrderNowStatus)
            val ivTimeoutPunishmentTip = view.findViewById<ImageView>(R.id.ivTimeoutPunishmentTip)
            val tvTagIsUniqueOrder = view.findViewById<TextView>(R.id.tvTagIsUniqueOrder)
            val exponentialScoreView = view.findViewById<ExponentialScoreView>(R.id.exponential_score_view)
            exponentialScoreView.bindScore(detail.expectDadaScoreVo)

            ImageRequestBuilder()
                .context(activity)
                .url(detail.fromTransporterUrl)
                .into(ivAvatar)

            tvFromInfo.text = detail.fromTransporterName + activity.getString(R.string.transfer_to_you)

            // Four outcomes are checked in order. Type 1 in hotel or smart-service mode shows only
            // the resident label. Type 1 in crowd or full-time mode hides all three views.
            // Otherwise non-positive earnings hides all three, and only then is the price shown.
            // For example, type 1 in any other mode with earnings 5 falls through to the last
            // branch.
            if (detail.amountDisplayType == 1 && (WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode())) {
                tvPrice.visibility = View.GONE
                tvRMB.visibility = View.GONE
                tvResidentLabel.visibility = View.VISIBLE
            } else if (detail.amountDisplayType == 1 && WorkModeUtils.isCrowdOrFullTimeMode()) {
                tvPrice.visibility = View.GONE
                tvRMB.visibility = View.GONE
                tvResidentLabel.visibility = View.GONE
            } else if (detail.earnings <= 0) {
                tvPrice.visibility = View.GONE
                tvRMB.visibility = View.GONE
                tvResidentLabel.visibility = View.GONE
            } else {
                tvPrice.visibility = View.VISIBLE
                tvRMB.visibility = View.VISIBLE
                tvResidentLabel.visibility = View.GONE
                // hidePrice swaps the formatted amount for a masked placeholder, but the currency
                // view stays visible.
                tvPrice.text = if (detail.hidePrice) " ***" else DistanceFormatter.formatEarnings(detail.earnings)
            }

            // When the limit string is empty, the view keeps the text and color set in the layout.
            if (!TextUtils.isEmpty(detail.orderTimeLimitString)) {
                tvTimeLimit.text = detail.orderTimeLimitString
                // serviceTimeOut equal to 1 selects the first color; any other value, including 0,
                // selects the second.
                if (1 == detail.serviceTimeOut) {
                    tvTimeLimit.setTextColor(Color.parseColor("#FF3729"))
                } else {
                    tvTimeLimit.setTextColor(Color.parseColor("#FF8D0A"))
                }
            }

            tvSender.text = detail.supplierName
            tvSenderAddr.text = detail.supplierAddress
            tvReceiver.text = detail.receiverAddress
            // A non-positive server distance makes the receiver leg be computed from supplier to
            // receiver coordinates, using the ride type resolved from orderLabelIds. Positive
            // values are shown as the formatted number followed by its unit.
            if (detail.receiverDistance <= 0) {
                DistanceCalculator.showWalkDistance(
                    TravelModes.INSTANCE.resolveRideType(detail.orderLabelIds), tvDistanceTo,
                    detail.supplierLat, detail.supplierLng,
                    detail.receiverLat, detail.receiverLng
                )
            } else {
                tvDistanceTo.text = DistanceFormatter.formatDistance(detail.receiverDistance) + DistanceFormatter.formatDistanceUnit(
                    detail.receiverDistance
                )
            }

            // The leg from the phone's stored coordinates to the supplier is always computed here;
            // there is no server value for it.
            DistanceCalculator.showWalkDistance(
                TravelModes.INSTANCE.resolveRideType(detail.orderLabelIds), tvDistanceFrom, PhoneInfo.lat, PhoneInfo.lng,
                detail.supplierLat, detail.supplierLng
            )

            tvMemo.text = detail.orderInfo
            ViewUtils.bindMemo(detail.orderInfo, tvMemo)

            // The tip text and its icon are shown together and only when ticketTips is non-empty;
            // otherwise both keep their layout visibility.
            if (!TextUtils.isEmpty(detail.ticketTips)) {
                tvTimeoutPunishmentTip.visibility = View.VISIBLE
                tvTimeoutPunishmentTip.text = detail.ticketTips
                ivTimeoutPunishmentTip.visibility = View.VISIBLE
                ivTimeoutPunishmentTip.setColorFilter(Color.parseColor("#FF3729"))
            }

            tvEffectiveDeliveryTime.text = detail.finishTimeStr
            tvTagOrderNowStatus.text = detail.orderStatusTag

            // Label id 346 in orderLabelIds is the only trigger for this tag. Null or empty lists
            // leave it as set in the layout.
            if (detail.orderLabelIds != null && !detail.orderLabelIds!!.isEmpty() && detail.orderLabelIds!!.contains(346)) {
                tvTagIsUniqueOrder.visibility = View.VISIBLE
            }

            // The tag list is set up only when tags exist. The view is freshly inflated, so the
            // decoration is added once per alert.
            if (detail.displayTags != null && !detail.displayTags!!.isEmpty()) {
                rvTags.layoutManager = AutoNewLineLayoutManager(4)
                rvTags.addItemDecoration(TagSpacingDecoration(4f))
                val adapter = TagAdapter()
                adapter.setData(detail.displayTags!!)
                rvTags.adapter = adapter
            }

            // The setting is read once at build time, so changing it later does not affect an
            // alert that already exists.
            val isSlideEnabled = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ACCEPT.name)
            sbtnAccept.slideEnable = isSlideEnabled
            // With sliding disabled no slide listener is attached. The click listener below is
            // attached in both cases.
            if (isSlideEnabled) {
                sbtnAccept.setOnSlideCompleteListener(object : SlideListener {
                    override fun onSlideStart() {
                        VibrationHelper.INSTANCE.vibrateIfEnabled()
                    }

                    override fun onSlideEnd() {
                        // Passes the key captured when this alert was created.
                        acceptOrder(detail.id, currentPendingKey, listener, activity)
                    }

                    override fun onSlideEvent(motionEvent: MotionEvent?) {}
                })
            }

            sbtnAccept.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Rapid repeat taps are dropped so one tap sends one request. Any request that
                    // does go out is counted against this alert's key.
                    if (ClickGuard.isFastClick(v)) {
                        return
                    }
                    // Uses this alert's own key, like the slide path.
                    acceptOrder(detail.id, currentPendingKey, listener, activity)
                }
            })

            tvReject.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickGuard.isFastClick(v)) {
                        return
                    }
                    rejectOrder(detail.id, currentPendingKey, listener, activity)
                }
            })

            return view
        }

    /**
     * Sends the reject with the numeric work mode. The callback is built with isAccept false, so
     * success, error and failure each remove the key and notify the listener.
     */
    private fun rejectOrder(
        orderId: Long,
        pendingCount: Int,
        listener: ItemClickListener?,
        activity: Activity
    ) {
        // A missing or non-numeric mode makes the getter return null, so no request is sent and
        // the key stays in pendingCounts.
        val workMode: Int? = this.workMode
        if (workMode == null) {
            return
        }
        val rejectParams = EventParams.Factory
            .empty()
            .put("orderId", orderId)
            .put("workMode", workMode)
            .params
        ApiContainer.getInstance().getOrderApi().cancelTransferConfirm(rejectParams)
            .subscribe(
                OrderActionCallback(
                    listener,
                    pendingCount,
                    false,
                    WeakReference(activity)
                )
            )
    }

    /**
     * Parses the current mode string. Any exception, including the one a null string raises in
     * parseInt, yields null.
     */
    val workMode: Int?
        get() {
            try {
                val str = WorkModeUtils.getCurrentWorkMode()
                return Integer.parseInt(str)
            } catch (e: Exception) {
                return null
            }
        }

    /**
     * Unlike rejectOrder, this sends the mode as the raw string and does not check it before
     * sending the request.
     */
    private fun acceptOrder(
        orderId: Long,
        pendingCount: Int,
        listener: ItemClickListener?,
        activity: Activity
    ) {
        val workMode = WorkModeUtils.getCurrentWorkMode()
        // Stays 0 for a null mode or any value outside the four handled. For example, mode "6"
        // sends 6001, and both "0" and "9" send 15.
        var originFrom = 0
        if (workMode != null) {
            when (workMode) {
                "0" -> {
                    originFrom = 15
                }
                "6" -> {
                    originFrom = 6001
                }
                "3" -> {
                    originFrom = 3001
                }
                "9" -> {
                    originFrom = 15
                }
            }
        }
        val acceptParams = EventParams.Factory.empty()
            .put("orderId", orderId)
            .put("workMode", WorkModeUtils.getCurrentWorkMode())
            .put(
                "origin_from",
                originFrom
            ).params
        ApiContainer.getInstance().getOrderApi().confirmTransferAccept(acceptParams)
            .subscribe(
                OrderActionCallback(
                    listener, pendingCount, true, WeakReference(activity)
                )
            )
    }

    /**
     * Subscriber that reports the result of one accept or reject request to the alert's listener,
     * using the alert's key in pendingCounts.
     */
    class OrderActionCallback : DadaProgressSubscriber<String> {
        private var callback: ItemClickListener?
        private var handleErrors: Boolean
        private var pendingKey: Int
        private var activityRef: WeakReference<Activity>

        /**
         * Runs on every construction and appends 647 and 110003 to the inherited silentErrorCode
         * list. These are the same codes that handleAcceptFailure answers with its own dialog or
         * toast.
         */
        init {
            // Add more error codes
            val list = mutableListOf<String>().apply {
                addAll(silentErrorCode)
                add("647")
                add("110003")
            }
            silentErrorCode = list
        }

        /**
         * isAccept is stored as handleErrors, which picks the accept-specific handling in each
         * result method. The weak reference lets the activity be collected while the request is
         * still in flight.
         */
        constructor(listener: ItemClickListener?, pendingCount: Int, isAccept: Boolean, callerActivity: WeakReference<Activity>) : super(null) {
            this.callback = listener
            this.pendingKey = pendingCount
            this.handleErrors = isAccept
            this.activityRef = callerActivity
        }

        /**
         * The response body is ignored. Success always clears the key and notifies the listener
         * first, for both accept and reject.
         */
        override fun onDadaSuccess(str: String?) {
            pendingCounts.remove(pendingKey)
            if (callback != null) {
                callback!!.onItemClick(0)
            }
            
            // For an accept, the operation event is posted only when the order detail screen is
            // not the top activity.
            if (handleErrors) {
                val instance = DadaApplication.getInstance()
                val stack = instance.activityLifecycleTracker
                val currentActivity = stack.topActivity
                if (currentActivity !is ActivityNewOrderDetail) {
                    val event = OrderOperationEvent(
                        0,
                        OrderOperationEvent.getSuccessStatus()
                    )
                    EventDispatcher.getDefault().post(event)
                }
            }

            // The route plan is refreshed after every successful accept, whichever activity is on
            // top.
            if (handleErrors) {
                RoutePlanRefresher.refreshRoutePlan()
            }
        }

        /**
         * On accept, a transport error spends one try through decrementPending; on reject it
         * clears the key and notifies at once.
         */
        override fun onDadaError(th: Throwable?) {
            if (handleErrors) {
                decrementPending(pendingKey, callback)
            } else {
                 pendingCounts.remove(pendingKey)
                 if (callback != null) {
                     callback!!.onItemClick(0)
                 }
            }
        }

        override fun onDadaFailure(apiResponse: ApiResponse<*>) {
            // Base handling runs before the branch below, so its own reporting of the failure
            // comes first.
            super.onDadaFailure(apiResponse)
            if (handleErrors) {
                handleAcceptFailure(apiResponse)
            } else {
                pendingCounts.remove(pendingKey)
                if (callback != null) {
                    callback!!.onItemClick(0)
                }
            }
        }

        /**
         * Codes 647 and 110003 show the server's dialog while the activity still exists, or else a
         * non-empty message as a toast. Both then return without notifying the listener. Code 706
         * spends a try. Any other code, or a null one, notifies the listener and leaves
         * pendingCounts untouched.
         */
        fun handleAcceptFailure(apiResponse: ApiResponse<*>) {
            val errorCode = apiResponse.errorCode
            var consumed = false
            if (errorCode != null) {
                when (errorCode) {
                    "647", "110003" -> {
                        // Both the dialog payload and a live activity are required; if either is
                        // missing, the toast is the fallback.
                        if (apiResponse.errorDialog != null && this.activityRef.get() != null) {
                            OrderDialogs.showErrorDialog(
                                activityRef.get()!!,
                                apiResponse.errorDialog
                            )
                        } else if (!TextUtils.isEmpty(apiResponse.errorMsg)) {
                            DDToast.showToast(apiResponse.errorMsg)
                        }
                        consumed = true
                    }
                    "706" -> {
                        decrementPending(pendingKey, callback)
                        consumed = true
                    }
                }
            }
            
            if (!consumed) {
                if (callback != null) {
                    callback!!.onItemClick(0)
                }
            }
        }
        
        /**
         * Example: a fresh key holds 3. Two calls leave 1, and the third reaches 0, which shows
         * the fixed toast, removes the key and notifies the listener. A missing key, such as one
         * already removed, takes the same toast-and-notify path at once.
         */
        fun decrementPending(key: Int, listener: ItemClickListener?) {
             val count = pendingCounts[key]
            if (count != null) {
                val remaining = count - 1
                if (remaining == 0) {
                    DDToast.showToast("系统异常")
                    pendingCounts.remove(key)
                    if (listener != null) {
                        listener.onItemClick(0)
                    }
                } else {
                    pendingCounts[key] = remaining
                }
            } else {
                DDToast.showToast("系统异常")
                pendingCounts.remove(key)
                if (listener != null) {
                    listener.onItemClick(0)
                }
            }
        }
    }
}
