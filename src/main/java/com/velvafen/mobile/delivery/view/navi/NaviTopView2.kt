/*
 * Top navigation panel that shows the find-store and order-king entries, the GPS signal state and
 * the remaining distance, plus a close label that can run an auto-close countdown.
 * setFindStoreAndOrderLanveRo chooses the new or legacy layout from
 * ConfigKeys.isCKingPanelEnabled(). Both layouts set the two entries' visibility and then call
 * updateVisibilityState, and only the new layout goes on to start the countdown. closeDeadline and
 * countdownTask hold the countdown state on a main-thread Handler. Detaching, hiding or
 * dismissIfActive clears that state, and only a listener registered earlier through
 * setCloseCallback is invoked when the time runs out.
 */
package com.velvafen.mobile.delivery.view.navi

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager

import app.config.ConfigKeys
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation
import app.ui.binding.NaviTopBinding
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class NaviTopView2 @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as the parent attaches the layout's views directly under this
     * FrameLayout.
     */
    private val binding: NaviTopBinding = NaviTopBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Bound to the main looper so countdown ticks run on the UI thread, where they update the
     * close label.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * elapsedRealtime in milliseconds at which the countdown ends, or 0 when no countdown is
     * running.
     */
    private var closeDeadline = 0L
    /**
     * Non-null only while a countdown is scheduled; startCountdown uses it to avoid starting a
     * second one.
     */
    private var countdownTask: Runnable? = null
    /**
     * Kept so that countdown expiry can trigger the same action as a manual tap on the close
     * label.
     */
    private var closeCallback: OnClickListener? = null
    /**
     * Filled lazily by ensureCloseText and written back to the label whenever the countdown text
     * is restored.
     */
    private var closeText = ""

    init {
        // Makes the panel itself consume taps that miss its children.
        isClickable = true
    }

    fun setCloseCallback(closeListener: OnClickListener) {
        this.closeCallback = closeListener
        binding.closePanelText.setOnClickListener(closeListener)
    }

    /**
     * 布局情况:
     *
     * clFindStore == VISIBLE  &&  clOrderKing == VISIBLE      tvFindLookPhoto 与 tvLookOrderLanveRo 可见
     * clFindStore == VISIBLE  &&  clOrderKing == GONE         tvFindLookPhoto2 可见，隐藏寻店箭头
     * clFindStore == GONE     &&  clOrderKing == VISIBLE      tvLookOrderLanveRo2 可见，隐藏订单王箭头
     * clFindStore == GONE     &&  clOrderKing == GONE         不做处理
     */
    private fun updateVisibilityState() {
        // Works only from the visibility already set on the two entry layouts, so callers must set
        // those first. An INVISIBLE entry matches none of the branches and leaves the labels
        // unchanged, and the space view is re-shown only when both entries are visible.
        if (binding.findStoreLayout.visibility == VISIBLE && binding.orderKingLayout.visibility == VISIBLE) {
            binding.findLookPhoto2Text.visibility = View.GONE
            binding.lookOrderLanveRo2Text.visibility = View.GONE

            binding.findLookPhotoText.visibility = VISIBLE
            binding.lookOrderLanveRoText.visibility = VISIBLE
            binding.findStoreArrow.visibility = VISIBLE
            binding.orderKingArrow.visibility = VISIBLE
            binding.space.visibility = VISIBLE
        } else if (binding.findStoreLayout.visibility == VISIBLE && binding.orderKingLayout.visibility == GONE) {
            binding.findLookPhotoText.visibility = GONE

            binding.findStoreArrow.visibility = GONE
            binding.findLookPhoto2Text.visibility = VISIBLE
        } else if (binding.findStoreLayout.visibility == GONE && binding.orderKingLayout.visibility == VISIBLE) {
            binding.lookOrderLanveRoText.visibility = GONE
            binding.lookOrderLanveRo2Text.visibility = VISIBLE

            binding.orderKingArrow.visibility = GONE
        }
    }

    /**
     * 旧版顶部悬浮布局逻辑
     */
    private fun applyLegacyLayout(
            findStoreClickListener: OnClickListener,
            orderKingClickListener: OnClickListener,
            receiveAddressAoiInfo: com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo?,
            orderLanveRoInfo: com.velvafen.mobile.delivery.pojo.aoi.OrderLanveRoInfo?,
            aoiNaviMidPointAndRouteInfo: com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo?
    ) {
        // The door photo comes from the current order's supplier, and an empty URL is passed when
        // any part of that chain is null.
        if (MapNaviManager.isFindStoreEnabled()) {
            context?.let {
                ImageRequestBuilder()
                        .context(it)
                        .placeholder(R.drawable.ic_default_img_new_jd_no_border)
                        .url(MapNaviManager.getCurrentOrder()?.supplierInfo?.doorPhoto ?: "")
                        .transform(CenterCrop(context))
                        .transform(RoundedCornersTransformation(it, 6))
                        .into(binding.findStorePhoto)
            }
            binding.findStoreLayout.visibility = VISIBLE
            binding.findStoreLayout.setOnClickListener(findStoreClickListener)
        } else {
            binding.findStoreLayout.visibility = View.GONE
            // Hiding either entry also hides the separating space.
            binding.space.visibility = View.GONE
        }

        if (MapNaviManager.shouldShowOrderKing(receiveAddressAoiInfo, orderLanveRoInfo, aoiNaviMidPointAndRouteInfo)) {
            binding.orderKingLayout.visibility = VISIBLE
            context?.let {
                ImageRequestBuilder()
                        .context(it)
                        .resource(R.drawable.icon_order_king_header)
                        .transform(CenterCrop(context))
                        .transform(RoundedCornersTransformation(it, 6))
                        .into(binding.orderKingPhoto)
            }
            binding.orderKingLayout.setOnClickListener(orderKingClickListener)
        } else {
            binding.orderKingLayout.visibility = View.GONE
            binding.space.visibility = View.GONE
        }
        // Must come after both entries' visibility is final, because it reads that visibility to
        // pick the label variants.
        updateVisibilityState()
    }

    /**
     * 新版路由面板：隐藏寻店时展示订单王，并开始自动关闭倒计时。
     */
    private fun applyNewLayout(
            findStoreClickListener: OnClickListener,
            orderKingClickListener: OnClickListener,
            receiveAddressAoiInfo: com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo?,
            orderLanveRoInfo: com.velvafen.mobile.delivery.pojo.aoi.OrderLanveRoInfo?,
            aoiNaviMidPointAndRouteInfo: com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo?
    ) {
        // A hidden find store forces order king to show further down. For example, hideFindStore
        // true and showOrderKing false leave only order king visible, which is the third branch of
        // updateVisibilityState.
        val hideFindStore = MapNaviManager.shouldHideFindStore(receiveAddressAoiInfo, orderLanveRoInfo)
        val showOrderKing = MapNaviManager.shouldShowOrderKing(
                receiveAddressAoiInfo, orderLanveRoInfo, aoiNaviMidPointAndRouteInfo
        )

        // Find store needs both conditions: not hidden for this address, and enabled in
        // MapNaviManager.
        if (!hideFindStore && MapNaviManager.isFindStoreEnabled()) {
            context?.let {
                ImageRequestBuilder()
                        .context(it)
                        .placeholder(R.drawable.ic_default_img_new_jd_no_border)
                        .url(MapNaviManager.getCurrentOrder()?.supplierInfo?.doorPhoto ?: "")
                        .transform(CenterCrop(context))
                        .transform(RoundedCornersTransformation(it, 6))
                        .into(binding.findStorePhoto)
            }
            binding.findStoreLayout.visibility = VISIBLE
            binding.findStoreLayout.setOnClickListener(findStoreClickListener)
        } else {
            binding.findStoreLayout.visibility = View.GONE
            binding.space.visibility = View.GONE
        }

        if (showOrderKing || hideFindStore) {
            binding.orderKingLayout.visibility = VISIBLE
            context?.let {
                ImageRequestBuilder()
                        .context(it)
                        .resource(R.drawable.icon_order_king_header)
                        .transform(CenterCrop(context))
                        .transform(RoundedCornersTransformation(it, 6))
                        .into(binding.orderKingPhoto)
            }
            binding.orderKingLayout.setOnClickListener(orderKingClickListener)
        } else {
            binding.orderKingLayout.visibility = View.GONE
            binding.space.visibility = View.GONE
        }
        updateVisibilityState()

        // Runs on every layout refresh, but the guard in startCountdown keeps an existing
        // countdown and its deadline unchanged.
        startCountdown()
    }

    private fun ensureCloseText() {
        if (closeText.isEmpty()) {
            closeText = context.getString(R.string.close)
        }
    }

    /**
     * Stops the countdown without restoring the close label, so the last countdown text remains on
     * it.
     */
    fun dismissIfActive() {
        if (ConfigKeys.isCKingPanelEnabled()) {
            cancelCountdown(restoreText = false)
        }
    }

    /**
     * Clearing the pending runnable, the task reference and the deadline together returns to the
     * idle state. When no countdown is running, only the optional text restore has any effect.
     */
    fun cancelCountdown(restoreText: Boolean = true) {
        countdownTask?.let { mainHandler.removeCallbacks(it) }
        countdownTask = null
        closeDeadline = 0L
        if (restoreText) {
            ensureCloseText()
            binding.closePanelText.text = closeText
        }
    }

    private fun startCountdown() {
        // A value of zero or less disables auto-close and puts the plain close text back.
        val closeSeconds = ConfigKeys.getNaviPanelAutoCloseSeconds()
        if (closeSeconds <= 0) {
            cancelCountdown()
            return
        }

        // A countdown is already scheduled, so its deadline is not moved.
        if (countdownTask != null) {
            return
        }

        ensureCloseText()
        binding.closePanelText.text = closeText
        // For example, 5 seconds gives a deadline 5000 ms after the current elapsedRealtime.
        closeDeadline = SystemClock.elapsedRealtime() + closeSeconds * 1000L
        // Shows the full count at once instead of waiting for the first tick.
        updateCountdownText()
        countdownTask = object : Runnable {
            override fun run() {
                val remaining = closeDeadline - SystemClock.elapsedRealtime()
                if (remaining <= 0) {
                    // Cancelling first restores the label and stops further ticks before the close
                    // action runs.
                    cancelCountdown()
                    closeCallback?.onClick(binding.closePanelText)
                } else {
                    updateCountdownText()
                    // Schedules the next tick for the next whole-second boundary. With 3400 ms
                    // left, the delay is 400 and the next tick sees 3000. An exact multiple of
                    // 1000 gives 0, so a full second is used instead.
                    val delay = remaining % 1000
                    mainHandler.postDelayed(this, if (delay == 0L) 1000L else delay)
                }
            }
        }
        // The first tick runs one second after the start.
        mainHandler.postDelayed(countdownTask!!, 1000L)
    }

    private fun updateCountdownText() {
        // Rounds the remaining time up to whole seconds: 3400 ms gives 4 and 3000 ms gives 3. The
        // lower bound of 1 keeps the label from showing 0 or a negative number.
        val remainingSeconds = ((closeDeadline - SystemClock.elapsedRealtime()) + 999) / 1000
        binding.closePanelText.text = context.getString(R.string.navi_panel_close_countdown, remainingSeconds.coerceAtLeast(1))
    }

    override fun onDetachedFromWindow() {
        // Stops the pending ticks once the view leaves the window, but only while the new panel is
        // enabled.
        if (ConfigKeys.isCKingPanelEnabled()) {
            cancelCountdown()
        }
        super.onDetachedFromWindow()
    }

    /**
     * Single entry point for both panel versions. The route info is optional and defaults to null.
     */
    fun setFindStoreAndOrderLanveRo(
            findStoreClickListener: OnClickListener,
            orderKingClickListener: OnClickListener,
            receiveAddressAoiInfo: com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo?,
            orderLanveRoInfo: com.velvafen.mobile.delivery.pojo.aoi.OrderLanveRoInfo?,
            aoiNaviMidPointAndRouteInfo: com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo? = null) {
        if (ConfigKeys.isCKingPanelEnabled()) {
            applyNewLayout(findStoreClickListener, orderKingClickListener, receiveAddressAoiInfo, orderLanveRoInfo, aoiNaviMidPointAndRouteInfo)
        } else {
            applyLegacyLayout(findStoreClickListener, orderKingClickListener, receiveAddressAoiInfo, orderLanveRoInfo, aoiNaviMidPointAndRouteInfo)
        }
    }

    fun setGpsSignal(isWeak: Boolean) {
        // A weak signal shows the warning text on a circular background, and a normal signal uses
        // a transparent background with the text hidden.
        if (isWeak) {
            binding.gpsSignalLayout.setBackgroundResource(R.drawable.bg_1affffff_solid_circle)
            binding.gpsSignalText.visibility = VISIBLE
        } else {
            binding.gpsSignalLayout.setBackgroundResource(R.drawable.trans_solid)
            binding.gpsSignalText.visibility = GONE
        }
    }

    /**
     * Every call hides the walk-only tip, and only the three-argument overload can show it again.
     */
    fun setRemainDistance(remainDis: String?, unit: String?) {
        binding.remainDistanceText.text = remainDis
        if (unit.isNullOrEmpty()) {
            binding.remainDistanceUnitText.text = ""
        } else {
            // Appends the "后" suffix to the unit, for example "km" becomes "km后".
            binding.remainDistanceUnitText.text = "${unit}后"
        }
        binding.walkOnlyTipText.visibility = View.GONE
    }

    override fun setVisibility(visibility: Int) {
        // Any non-visible state, INVISIBLE or GONE, stops the countdown before the visibility
        // changes.
        if (ConfigKeys.isCKingPanelEnabled() && visibility != VISIBLE) {
            cancelCountdown()
        }
        super.setVisibility(visibility)
    }

    fun setRemainDistance(remainDis: String?, unit: String?, walkOnlyTip: String?) {
        // Calling the two-argument version first hides the tip, which is then shown again only for
        // a non-empty tip.
        setRemainDistance(remainDis, unit)
        if (!walkOnlyTip.isNullOrEmpty()) {
            binding.walkOnlyTipText.text = walkOnlyTip
            binding.walkOnlyTipText.visibility = VISIBLE
        } else {
            binding.walkOnlyTipText.visibility = View.GONE
        }
    }

}
