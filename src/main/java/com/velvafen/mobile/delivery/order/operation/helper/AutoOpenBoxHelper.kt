/*
 * Runs the auto-open-box flow for an order. It checks that the feature applies, fetches the box
 * info, and shows a bottom dialog that either describes the assigned box on a cabinet grid or
 * explains a failure. When the user taps the action, it asks the server to open the box, then
 * shows a success dialog, a distance-failure dialog or a general failure dialog. Retry buttons on
 * those dialogs call requestAutoOpenBox again with isStillOpenBox true. The object keeps no
 * fields, so all per-flow state lives in closures. The caller's noOrderCallback is the fallback
 * when no dialog is shown or the user picks the fetch button.
 */
package com.velvafen.mobile.delivery.order.operation.helper

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.CountDownTimer
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.common.permission.OrderDialogs
import app.config.ConfigKeys
import app.dialog.callback2.ItemClickListener
import app.mvp.BaseView
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.navi.ActivityInternalNavigation
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.velvafen.mobile.delivery.pojo.AutoOpenBoxInfo
import com.velvafen.mobile.delivery.pojo.AutoOpenBoxResult
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast

/**
 * Holds no properties; each call builds its own views, dialogs and timers from local variables, so
 * separate flows do not share mutable state here.
 */
object AutoOpenBoxHelper {

    /**
     * Entry point, static for Java callers. A null order, missing activity or baseView, a disabled
     * feature or a non-positive order id runs noOrderCallback at once. If the info request
     * succeeds but showAutoOpenBoxDialog shows nothing, the callback also runs.
     */
    @JvmStatic
    fun showAutoOpenBox(
        activity: Activity?,
        baseView: BaseView?,
        order: Order?,
        noOrderCallback: Runnable
    ) {
        if (order == null) {
            noOrderCallback.run()
            return
        }
        if (activity == null || baseView == null || !isAutoOpenBoxEnabled(order)
            || order.id <= 0
        ) {
            noOrderCallback.run()
            return
        }

        // Unlike the checks above, a finishing or destroyed activity returns without running
        // noOrderCallback.
        if (activity.isFinishing || activity.isDestroyed) return
        // Logged before the request, so the start is recorded even when the request later fails.
        logAutoOpenBoxStart(order)
        // Asks for the box info keyed by orderId; the subscription is bound to baseView.
        ApiContainer.getInstance().getDeliveryApi()
            .getAutoOpenBoxInfo(EventParams.of("orderId", order.id).params)
            .subscribe(baseView,
                object : ApiSubscriber<AutoOpenBoxInfo>() {
                    override fun onDadaSuccess(info: AutoOpenBoxInfo?) {
                        // Logs the server's raw fail fields before any adjustment; absent values
                        // are sent as empty strings.
                        logFailInfo(order, info)
                        // A success with a null or empty box list is rewritten as a failure with a
                        // null message. Trace: success=true with boxInfos=[] becomes success=false
                        // with failMsg=null. That takes the failure branch of
                        // showAutoOpenBoxDialog, where the null failCode selects the generic
                        // description.
                        val adjustedInfo = if (isSuccessWithoutBoxes(info)) {
                            createFailedInfo(null)
                        } else {
                            info
                        }
                        // A false result means no dialog appeared, either because the activity is
                        // gone or because the info has neither a success nor a fail part. The
                        // caller then gets the fallback.
                        if (!showAutoOpenBoxDialog(activity, baseView, order, adjustedInfo, noOrderCallback)) {
                            noOrderCallback.run()
                        }
                    }

                    // The throwable's message is stored as failMsg. Its failCode is null, though,
                    // so the dialog shows the generic description and the message itself reaches
                    // only the log.
                    override fun onDadaError(t: Throwable?) {
                        logOpenError(order, t?.message)
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            showAutoOpenBoxDialog(activity, baseView, order, createFailedInfo(t?.message), noOrderCallback)
                        }
                    }

                    // Same handling as onDadaError, using the response's errorMsg.
                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        logOpenError(order, response?.errorMsg)
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            showAutoOpenBoxDialog(activity, baseView, order, createFailedInfo(response?.errorMsg), noOrderCallback)
                        }
                    }
                }
            )
    }



    /**
     * Returns the default for null, zero or negative input. For example, valueOrDefault(0, 6) is 6
     * and valueOrDefault(8, 6) is 8.
     */
    private fun valueOrDefault(value: Int?, default: Int): Int {
        return value?.takeIf { it > 0 } ?: default
    }

    private fun logAutoOpenBoxClick(order: Order) {
        logEvent(1106469, order)
    }

    private fun logAutoOpenBoxStart(order: Order) {
        logEvent(1106466, order)
    }

    /**
     * Sends the error event with the message, or an empty string when it is null.
     */
    private fun logOpenError(order: Order, errorMsg: String?) {
        AppLogSender.sendLogNew(1106468, EventParams.of("orderId", order.id)
            .put("errorMsg", errorMsg ?: "")
            .params)
    }

    /**
     * Records the fail code, pickup code and message from the info; any missing level in the chain
     * yields an empty string.
     */
    private fun logFailInfo(order: Order, info: AutoOpenBoxInfo?) {
        AppLogSender.sendLogNew(1106467, EventParams.of("orderId", order.id)
            .put("failCode", info?.failInfo?.failCode ?: "")
            .put("pickupCode", info?.failInfo?.pickupCode ?: "")
            .put("failMsg", info?.failInfo?.failMsg ?: "")
            .params)
    }

    /**
     * Shared sender for events that carry only the order id.
     */
    private fun logEvent(eventCode: Int, order: Order) {
        AppLogSender.sendLogNew(eventCode, EventParams.of("orderId", order.id).params)
    }

    /**
     * Stops outside touches from closing the dialog, so only the dialog's own buttons dismiss it.
     * Returns whatever setTouchOutsideCancel returns, so it can be chained.
     */
    private fun makeNonCancelable(dialog: MultiDialogView): MultiDialogView {
        return dialog.setTouchOutsideCancel(false)
    }

    /**
     * The grid is drawn only up to 10 rows and 20 columns. For example, 6x12 passes, while 11x5
     * and 4x21 do not.
     */
    private fun isSmallGrid(maxRow: Int, maxColumn: Int): Boolean {
        return maxRow <= 10 && maxColumn <= 20
    }

    /**
     * Shown for fail code 11312005. It shows the title, an optional address and distance line, a
     * retry button locked by a countdown, and a navigation button.
     */
    private fun showDistanceFailDialog(
        activity: Activity,
        baseView: BaseView,
        order: Order,
        pickupNumber: String?,
        failInfo: AutoOpenBoxResult.FailInfo,
        customOpenDialog: MultiDialogView?,
        noOrderCallback: Runnable
    ) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_auto_open_box_result_distance, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_auto_open_box_distance_title)
        val tvContent = view.findViewById<TextView>(R.id.tv_auto_open_box_distance_desc)
        val tvRetry = view.findViewById<TextView>(R.id.tv_auto_open_box_distance_retry)
        val tvNavi = view.findViewById<TextView>(R.id.tv_auto_open_box_distance_navi)
        val ivClose = view.findViewById<ImageView>(R.id.iv_auto_open_box_distance_close)

        // The navigation button is hidden when the foreground activity is already
        // ActivityInternalNavigation.
        val topActivity = DadaApplication.getInstance().activityLifecycleTracker.topActivity
        val isOnNaviPage = topActivity is ActivityInternalNavigation
        if (isOnNaviPage) {
            tvNavi.visibility = View.GONE
        }

        // A null or blank server message falls back to a default string. Either text is parsed as
        // HTML, so markup in failMsg renders as styled text.
        val title = failInfo.failMsg.takeUnless { it.isNullOrBlank() }
            ?: activity.getString(R.string.auto_open_box_distance_default)
        tvTitle.text = parseHtml(title)

        // Null when the address or the distance is missing, which hides the description row.
        val addressContent = buildPickupAddressText(activity, failInfo, order)
        tvContent.visibility = if (addressContent != null) View.VISIBLE else View.GONE
        tvContent.text = addressContent

        logEvent(1106470, order)

        val dialog = MultiDialogView.Builder(activity, MultiDialogView.Style.CustomBottom, 0, "autoOpenBoxDistanceFailDialog")
            .setCustomViewFill(view, false)
            .setBackgroundColor(Color.parseColor("#BF000000"))
            .create()
            .setupCustomBottomLayout()
        val resultDialog = makeNonCancelable(dialog)

        var countDownTimer: CountDownTimer? = null
        // A null or negative countdown becomes 0, so the retry button starts enabled and no timer
        // is created.
        val countDownTime = (failInfo.countDownTime ?: 0).coerceAtLeast(0)
        // Sets the initial state at once, so the first frame already shows the locked or unlocked
        // label before the first tick.
        updateRetryButton(activity, tvRetry, countDownTime)
        if (countDownTime > 0) {
            // Runs for countDownTime seconds and ticks each second. The timer is held in a var so
            // the close, retry, navigation and item listeners can cancel it.
            countDownTimer = object : CountDownTimer(countDownTime * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Rounds up to whole seconds, so the label never reads 0 while time remains.
                    // For example, 4300 ms becomes 5 and 1 ms becomes 1.
                    val remainingSeconds = ((millisUntilFinished + 999L) / 1000L).toInt().coerceAtLeast(0)
                    updateRetryButton(activity, tvRetry, remainingSeconds)
                }

                // onFinish always re-enables the button, even if the last tick came slightly
                // early.
                override fun onFinish() {
                    updateRetryButton(activity, tvRetry, 0)
                }
            }.also { it.start() }
        }

        // Cancelling the timer before dismissing stops it from updating views of a closed dialog.
        ivClose.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            countDownTimer?.cancel()
            resultDialog.dismiss()
        }

        tvRetry.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // Also ignores taps while the countdown still holds the button disabled.
            if (!tvRetry.isEnabled) return@setOnClickListener
            logEvent(1106475, order)
            countDownTimer?.cancel()
            resultDialog.dismiss()
            // Retries with isStillOpenBox=true, passing on the custom open dialog this dialog
            // received.
            requestAutoOpenBox(activity, baseView, order, pickupNumber, customOpenDialog, noOrderCallback, true)
        }

        tvNavi.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            logEvent(1106476, order)
            countDownTimer?.cancel()
            resultDialog.dismiss()
            // Closes both this dialog and the custom open dialog before starting navigation.
            customOpenDialog?.dismiss()
            checkNaviAndOpen(activity, order)
        }

        // Any item click reported by the dialog cancels the countdown.
        resultDialog.setItemClickListener(object : ItemClickListener {
            override fun onItemClick(item: Any) {
                countDownTimer?.cancel()
            }
        })
        resultDialog.show()
    }

    /**
     * The button is enabled exactly when countDownTime is 0 or less. When disabled, the seconds
     * are formatted into the retry-later string and the grey background and text are applied.
     */
    private fun updateRetryButton(activity: Activity, tvRetry: TextView, countDownTime: Int) {
        val enabled = countDownTime <= 0
        tvRetry.isEnabled = enabled
        tvRetry.text = if (enabled) {
            activity.getString(R.string.auto_open_box_retry_now)
        } else {
            activity.getString(R.string.auto_open_box_retry_later, countDownTime)
        }
        tvRetry.background = ContextCompat.getDrawable(
            activity,
            if (enabled) R.drawable.bg_btn_99999_ccccc_stroke_8dp else R.drawable.bg_auto_open_box_btn_disabled
        )
        tvRetry.setTextColor(
            ContextCompat.getColor(
                activity,
                if (enabled) R.color.color_666666 else android.R.color.darker_gray
            )
        )
    }

    /**
     * Trims each name and drops null or blank ones, then joins the rest with ", ". Returns null
     * when nothing is left. For example, [" A1 ", "", null, "B2"] gives "A1, B2".
     */
    private fun joinBoxNames(boxInfos: List<AutoOpenBoxInfo.BoxInfo>): String? {
        return boxInfos.mapNotNull { info ->
            info.boxName?.trim()?.takeIf { it.isNotBlank() }
        }.joinToString(", ").takeIf { it.isNotBlank() }
    }

    /**
     * Keeps only boxes whose 1-based row and column are both positive. The Set removes duplicate
     * cells, so each cell gets one highlight.
     */
    private fun collectCellPositions(boxInfos: List<AutoOpenBoxInfo.BoxInfo>): Set<Pair<Int, Int>> {
        return boxInfos.mapNotNull { box ->
            val row = box.boxRow
            val column = box.boxColumn
            if (row != null && row > 0 && column != null && column > 0) {
                row to column
            } else {
                null
            }
        }.toSet()
    }

    /**
     * Fills the rows container with rowCount by columnCount equal-width cells, each 18dp tall.
     * After layout, it draws highlight views for cellPositions in the overlay of the enclosing
     * cabinet container.
     */
    private fun buildCabinetGrid(
        container: LinearLayout,
        maxRow: Int,
        maxColumn: Int,
        cellPositions: Set<Pair<Int, Int>>
    ) {
        val context = container.context
        // Clamping to 1 keeps at least one row and one column even if a zero size is passed.
        val rowCount = maxRow.coerceAtLeast(1)
        val columnCount = maxColumn.coerceAtLeast(1)
        val cellHeight = dpToPx(context, 18)
        // Walks up the ancestors to the view with the cabinet container id. Highlights are added
        // to that ancestor's overlay; if no such ancestor exists, no highlights are drawn.
        val rootLayout = generateSequence(container.parent) { it.parent }
            .filterIsInstance<ViewGroup>()
            .firstOrNull { it.id == R.id.layout_auto_open_box_cabinet_container }
        // Clears the old cells and old overlay views first, so a rebuild does not stack a second
        // grid or stale highlights.
        container.removeAllViews()
        rootLayout?.overlay?.clear()

        repeat(rowCount) {
            val rowLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    cellHeight
                )
            }
            repeat(columnCount) {
                rowLayout.addView(
                    View(context).apply {
                        // A zero width with weight 1 splits the row evenly among the columns.
                        layoutParams = LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            1f
                        )
                        background = ContextCompat.getDrawable(context, R.drawable.bg_auto_open_box_cell)
                    }
                )
            }
            container.addView(rowLayout)
        }

        // Posted so the code runs after layout. Before that, the cells' width and height are 0 and
        // the rectangle would be empty.
        container.post {
            val overlay = rootLayout ?: return@post
            overlay.overlay.clear()
            // 高亮框在格子宽高基础上放大约 5%，四周各外扩一半。
            val scaleRatio = 1.05f - 1f
            // scaleRatio is 0.05, the fraction the highlight adds to each cell dimension.
            cellPositions.forEach { (boxRow, boxColumn) ->
                val rowIndex = boxRow - 1
                val columnIndex = boxColumn - 1
                val targetRow = container.getChildAt(rowIndex) as? LinearLayout ?: return@forEach
                val targetCell = targetRow.getChildAt(columnIndex) ?: return@forEach
                val targetRect = Rect(0, 0, targetCell.width, targetCell.height)
                // Maps the cell's local bounds into the overlay owner's coordinates, so the
                // highlight lines up with the cell.
                overlay.offsetDescendantRectToMyCoords(targetCell, targetRect)

                // Half the growth goes on each side and is truncated. For example, a 100 px wide
                // cell gives 100*0.05/2 = 2.5, so the inset is 2 px; a 54 px tall cell gives 1.35,
                // so the inset is 1 px.
                val insetX = (targetCell.width * scaleRatio / 2f).toInt()
                val insetY = (targetCell.height * scaleRatio / 2f).toInt()
                val overlayView = View(context).apply {
                    background = ContextCompat.getDrawable(context, R.drawable.bg_auto_open_box_cell_highlight)
                }
                // Overlay views are not measured or laid out by a parent, so their bounds are set
                // directly with layout().
                overlay.overlay.add(overlayView)
                overlayView.layout(
                    targetRect.left - insetX,
                    targetRect.top - insetY,
                    targetRect.right + insetX,
                    targetRect.bottom + insetY
                )
            }
        }
    }

    /**
     * Asks the server to open the box. isStillOpenBox is false on the first tap from the info
     * dialog and true on every retry. customOpenDialog, when given, stays open until a result
     * arrives and is then dismissed.
     */
    private fun requestAutoOpenBox(
        activity: Activity,
        baseView: BaseView,
        order: Order,
        pickupNumber: String?,
        customOpenDialog: MultiDialogView?,
        noOrderCallback: Runnable,
        isStillOpenBox: Boolean = false
    ) {
        // Returns silently without running noOrderCallback.
        if (activity.isFinishing || activity.isDestroyed || order.id <= 0) {
            return
        }
        ApiContainer.getInstance().getDeliveryApi()
            .getAutoOpenBox(EventParams.of("orderId", order.id).put("isStillOpenBox", isStillOpenBox).params)
            .subscribe(
                baseView,
                object : ApiSubscriber<AutoOpenBoxResult>() {
                    override fun onDadaSuccess(result: AutoOpenBoxResult?) {
                        if (activity.isFinishing || activity.isDestroyed) {
                            return
                        }
                        // A null result is treated as a failure. On success, the open dialog
                        // closes, a toast appears and the success dialog follows.
                        if (result?.success == true) {
                            customOpenDialog?.dismiss()
                            DDToast.showToast(activity.getString(R.string.auto_open_box_open_success_toast))
                            showSuccessDialog(activity, baseView, order, pickupNumber, noOrderCallback)
                        } else {
                            // When the server omits failInfo, a default message is used so the
                            // failure dialog always has a title.
                            val failInfo = result?.failInfo
                                ?: createFailInfo(activity, order, null)
                            customOpenDialog?.dismiss()
                            // Code 11312005 goes to the distance dialog and every other code goes
                            // to the general failure dialog. Both receive a null customOpenDialog
                            // because it was already dismissed above.
                            if (failInfo.failCode == "11312005") {
                                showDistanceFailDialog(
                                    activity,
                                    baseView,
                                    order,
                                    pickupNumber,
                                    failInfo,
                                    null,
                                    noOrderCallback
                                )
                            } else {
                                showFailDialog(
                                    activity,
                                    baseView,
                                    order,
                                    pickupNumber,
                                    failInfo,
                                    null,
                                    noOrderCallback
                                )
                            }
                        }
                    }

                    // Transport errors always show the default failure text; the throwable's
                    // message is not shown.
                    override fun onDadaError(t: Throwable?) {
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            customOpenDialog?.dismiss()
                            showFailDialog(
                                activity,
                                baseView,
                                order,
                                pickupNumber,
                                createFailInfo(activity, order, activity.getString(R.string.auto_open_box_open_fail_default)),
                                null,
                                noOrderCallback
                            )
                        }
                    }

                    // Shows the server's errorMsg, or the default text when it is blank.
                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            customOpenDialog?.dismiss()
                            showFailDialog(
                                activity,
                                baseView,
                                order,
                                pickupNumber,
                                createFailInfo(activity, order, response?.errorMsg),
                                null,
                                noOrderCallback
                            )
                        }
                    }
                }
            )
    }

    /**
     * Despite its name, pickupNumber here holds the joined box names that showAutoOpenBoxDialog
     * passed on. They are shown highlighted before the opened suffix, and the content row is
     * hidden when they are null.
     */
    private fun showSuccessDialog(
        activity: Activity,
        baseView: BaseView,
        order: Order,
        pickupNumber: String?,
        noOrderCallback: Runnable
    ) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_auto_open_box_result_success, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_auto_open_box_success_close)
        val tvContent = view.findViewById<TextView>(R.id.tv_auto_open_box_success_content)
        val tvRetry = view.findViewById<TextView>(R.id.tv_auto_open_box_success_retry)
        val tvFetch = view.findViewById<TextView>(R.id.tv_auto_open_box_success_scan)

        val content = buildSuccessContent(activity, pickupNumber)
        tvContent.visibility = if (content != null) View.VISIBLE else View.GONE
        tvContent.text = content

        logEvent(1106471, order)

        val dialog = MultiDialogView.Builder(activity, MultiDialogView.Style.CustomBottom, 0, "autoOpenBoxSuccessDialog")
            .setCustomViewFill(view, false)
            .create()
        val resultDialog = makeNonCancelable(dialog)

        ivClose.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            resultDialog.dismiss()
        }
        // Re-requests opening with isStillOpenBox=true and no custom dialog to dismiss.
        tvRetry.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            logEvent(1106473, order)
            resultDialog.dismiss()
            requestAutoOpenBox(activity, baseView, order, pickupNumber, null, noOrderCallback, true)
        }
        // Leaves the flow through the caller's fallback.
        tvFetch.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            logEvent(1106474, order)
            resultDialog.dismiss()
            noOrderCallback.run()
        }
        resultDialog.show()
    }

    /**
     * General failure dialog. It shows the server message as HTML, or a default, plus an optional
     * pickup code row, with retry, fetch and close buttons.
     */
    private fun showFailDialog(
        activity: Activity,
        baseView: BaseView,
        order: Order,
        pickupNumber: String?,
        failInfo: AutoOpenBoxResult.FailInfo,
        customOpenDialog: MultiDialogView?,
        noOrderCallback: Runnable
    ) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_auto_open_box_result_fail, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_auto_open_box_fail_title)
        val tvPickupNumber = view.findViewById<TextView>(R.id.tv_auto_open_box_fail_pickup_code)
        val tvRetry = view.findViewById<TextView>(R.id.tv_auto_open_box_fail_retry)
        val tvFetch = view.findViewById<TextView>(R.id.tv_auto_open_box_fail_scan)
        val ivClose = view.findViewById<ImageView>(R.id.iv_auto_open_box_fail_close)

        tvTitle.text = parseHtml(
            failInfo.failMsg.takeUnless { it.isNullOrBlank() }
                ?: activity.getString(R.string.auto_open_box_open_fail_default)
        )
        // The pickup code row appears only for a non-blank code.
        val failPickupNumber = failInfo.pickupCode.takeUnless { it.isNullOrBlank() }
        tvPickupNumber.visibility = if (failPickupNumber != null) View.VISIBLE else View.GONE
        if (failPickupNumber != null) {
            tvPickupNumber.text = buildPickupCodeText(activity, failPickupNumber)
        }

        logEvent(1106472, order)

        val dialog = MultiDialogView.Builder(activity, MultiDialogView.Style.CustomBottom, 0, "autoOpenBoxFailDialog")
            .setCustomViewFill(view, false)
            .setBackgroundColor(Color.parseColor("#BF000000"))
            .create()
            .setupCustomBottomLayout()
        val resultDialog = makeNonCancelable(dialog)

        ivClose.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            resultDialog.dismiss()
        }
        tvRetry.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            resultDialog.dismiss()
            // Retries with the same custom dialog this dialog received; requestAutoOpenBox passes
            // null here.
            requestAutoOpenBox(activity, baseView, order, pickupNumber, customOpenDialog, noOrderCallback, true)
        }
        tvFetch.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            resultDialog.dismiss()
            customOpenDialog?.dismiss()
            noOrderCallback.run()
        }
        resultDialog.show()
    }

    /**
     * Returns true only when the dialog was shown. The success branch draws the cabinet grid; the
     * failure branch switches the action button to the fetch fallback.
     */
    private fun showAutoOpenBoxDialog(
        activity: Activity,
        baseView: BaseView,
        order: Order,
        info: AutoOpenBoxInfo?,
        noOrderCallback: Runnable
    ): Boolean {
        if (activity.isFinishing || activity.isDestroyed) {
            return false
        }
        // successInfo counts only when success is true, and failInfo only when success is false. A
        // false success without failInfo gets an empty FailInfo. A null success yields neither, so
        // the method returns false.
        val successInfo = info?.successInfo?.takeIf { info.success == true }
        val failInfo = info?.failInfo?.takeIf { info.success == false }
            ?: if (info?.success == false) AutoOpenBoxInfo.FailInfo() else null
        if (successInfo == null && failInfo == null) {
            return false
        }
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_auto_open_box, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_auto_open_box_title)
        val tvBoxName = view.findViewById<TextView>(R.id.tv_auto_open_box_box_name)
        val tvPickupNumber = view.findViewById<TextView>(R.id.tv_auto_open_box_pickup_code)
        val cabinetContainer = view.findViewById<View>(R.id.layout_auto_open_box_cabinet_container)
        val rowsContainer = view.findViewById<LinearLayout>(R.id.ll_auto_open_box_rows)
        val tvAction = view.findViewById<TextView>(R.id.tv_auto_open_box_action)
        val ivClose = view.findViewById<ImageView>(R.id.iv_auto_open_box_close)

        if (successInfo != null) {
            tvTitle.setText(R.string.auto_open_box_success_title)
            // A null box list is treated as empty, which hides the box names and leaves no
            // highlights.
            val boxInfos = successInfo.boxInfos ?: emptyList()
            val boxNames = joinBoxNames(boxInfos)
            tvBoxName.visibility = if (boxNames != null) View.VISIBLE else View.GONE
            tvPickupNumber.visibility = View.GONE
            tvBoxName.text = boxNames
            tvAction.setText(R.string.auto_open_box_open_now)
            // Takes the first non-null size across the boxes. Missing or non-positive values
            // default to 6 rows and 12 columns.
            val maxRow = valueOrDefault(boxInfos.mapNotNull { it.maxRow }.firstOrNull(), 6)
            val maxColumn = valueOrDefault(boxInfos.mapNotNull { it.maxColumn }.firstOrNull(), 12)
            // Larger cabinets hide the grid entirely instead of drawing tiny cells.
            val shouldShowCabinet = isSmallGrid(maxRow, maxColumn)
            cabinetContainer.visibility = if (shouldShowCabinet) View.VISIBLE else View.GONE
            if (shouldShowCabinet) {
                buildCabinetGrid(
                    rowsContainer,
                    maxRow,
                    maxColumn,
                    collectCellPositions(boxInfos)
                )
            }
        } else {
            tvBoxName.visibility = View.GONE
            // Codes 11312007 and 11312004 show a pickup code or message; 11312004 switches to the
            // no-order title. All other failures show the generic description.
            if (failInfo?.failCode == "11312007" || failInfo?.failCode == "11312004") {
                tvTitle.setText(
                    if (failInfo.failCode == "11312004") {
                        R.string.auto_open_box_no_order_title
                    } else {
                        R.string.auto_open_box_fail_title
                    }
                )
                // A pickup code is shown large at 22sp in black. Without one, the non-blank
                // message is shown at 16sp, and the row is hidden when both are missing.
                val pickupNumber = failInfo.pickupCode.takeUnless { it.isNullOrBlank() }
                if (pickupNumber != null) {
                    tvPickupNumber.visibility = View.VISIBLE
                    tvPickupNumber.gravity = Gravity.CENTER
                    tvPickupNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                    tvPickupNumber.setTextColor(Color.BLACK)
                    tvPickupNumber.text = buildPickupCodeText(activity, pickupNumber)
                } else {
                    val failMsg = failInfo.failMsg.takeUnless { it.isNullOrBlank() }
                    tvPickupNumber.visibility = if (failMsg != null) View.VISIBLE else View.GONE
                    tvPickupNumber.gravity = Gravity.CENTER
                    tvPickupNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    tvPickupNumber.setTextColor(Color.parseColor("#333333"))
                    tvPickupNumber.text = failMsg?.let { parseHtml(it) }
                }
            } else {
                // The generic description is used for every other code, including a null code.
                tvPickupNumber.visibility = View.VISIBLE
                tvTitle.setText(R.string.auto_open_box_fail_title)
                tvPickupNumber.gravity = Gravity.CENTER
                tvPickupNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                tvPickupNumber.setTextColor(Color.parseColor("#333333"))
                tvPickupNumber.text = buildFailDescription(activity)
            }
            tvAction.setText(R.string.fetch_by_scan)
            cabinetContainer.visibility = View.VISIBLE
            // Failures always show an empty 5x11 grid with no highlighted cell, regardless of the
            // server's cabinet size.
            buildCabinetGrid(rowsContainer, 5, 11, emptySet())
        }

        val dialog = MultiDialogView.Builder(activity, MultiDialogView.Style.CustomBottom, 0, "autoOpenBoxDialog")
            .setCustomViewFill(view, false)
            .create()
        val autoOpenBoxDialog = makeNonCancelable(dialog)

        ivClose.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            autoOpenBoxDialog.dismiss()
        }
        // On success, the action requests opening and keeps this dialog up as customOpenDialog, so
        // the result handler dismisses it. On failure, it closes the dialog and runs the fallback.
        tvAction.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            if (successInfo != null) {
                logAutoOpenBoxClick(order)
                val boxNames = joinBoxNames(successInfo.boxInfos ?: emptyList())
                requestAutoOpenBox(activity, baseView, order, boxNames, autoOpenBoxDialog, noOrderCallback)
            } else {
                autoOpenBoxDialog.dismiss()
                noOrderCallback.run()
            }
        }
        autoOpenBoxDialog.show()
        return true
    }

    /**
     * True when success is true but successInfo or its box list is null or empty.
     */
    private fun isSuccessWithoutBoxes(info: AutoOpenBoxInfo?): Boolean {
        return info?.success == true && info.successInfo?.boxInfos.isNullOrEmpty()
    }

    /**
     * Builds a failed info with only a message. Its null failCode later selects the generic
     * failure description.
     */
    private fun createFailedInfo(failMsg: String?): AutoOpenBoxInfo {
        return AutoOpenBoxInfo(
            success = false,
            failInfo = AutoOpenBoxInfo.FailInfo(failMsg = failMsg)
        )
    }

    /**
     * Returns a FailInfo whose message is never blank, falling back to the default failure string.
     */
    private fun createFailInfo(activity: Activity, order: Order, failMsg: String?): AutoOpenBoxResult.FailInfo {
        return AutoOpenBoxResult.FailInfo(
            failMsg = failMsg.takeUnless { it.isNullOrBlank() }
                ?: activity.getString(R.string.auto_open_box_open_fail_default)
        )
    }

    /**
     * The address comes from failInfo.receiverAddress first, then the order's supplier address.
     * The result is null if there is no address or no distance. For example, a distance of "350"
     * is formatted as "350m" on the second line.
     */
    private fun buildPickupAddressText(activity: Activity, failInfo: AutoOpenBoxResult.FailInfo, order: Order): CharSequence? {
        val address = failInfo.receiverAddress.takeUnless { it.isNullOrBlank() }
            ?: order.supplier_address.takeUnless { it.isNullOrBlank() }
            ?: return null
        val distance = failInfo.currentDistance.takeUnless { it.isNullOrBlank() } ?: return null
        return activity.getString(R.string.auto_open_box_pickup_address, address) + "\n" +
            activity.getString(R.string.auto_open_box_pickup_distance, "${distance}m")
    }

    /**
     * Returns null for a blank code. Otherwise the code part is orange and the whole line, suffix
     * included, is bold.
     */
    private fun buildSuccessContent(activity: Activity, pickupNumber: String?): CharSequence? {
        val code = pickupNumber.takeUnless { it.isNullOrBlank() } ?: return null
        val suffix = activity.getString(R.string.auto_open_box_opened_suffix)
        val content = code + suffix
        val spannable = SpannableStringBuilder(content)
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(activity, R.color.orange_ff6600)),
            0,
            code.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            content.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * Bolds only the first occurrence of the highlight phrase inside the description, and nothing
     * if the phrase is absent.
     */
    private fun buildFailDescription(activity: Activity): CharSequence {
        val content = activity.getString(R.string.auto_open_box_fail_desc)
        val highlight = activity.getString(R.string.auto_open_box_fail_desc_highlight)
        val start = content.indexOf(highlight)
        val spannable = SpannableStringBuilder(content)
        if (start >= 0) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                start + highlight.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /**
     * Builds "label code". The orange span starts at label.length + 1 to skip the space. For
     * example, a 4-character label with code "1234" colors indices 5 to 9, and the whole text is
     * bold.
     */
    private fun buildPickupCodeText(activity: Activity, pickupNumber: String): CharSequence {
        val label = activity.getString(R.string.fetch_good_code)
        val content = "$label $pickupNumber"
        val spannable = SpannableStringBuilder(content)
        val start = label.length + 1
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(activity, R.color.orange_ff6600)),
            start,
            content.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            content.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * Truncates toward zero. For example, 18dp at density 2.75 is 49.5, which becomes 49 px.
     */
    private fun dpToPx(context: Context, dp: Int): Int {
        return (context.resources.displayMetrics.density * dp).toInt()
    }

    /**
     * Uses compact mode on API 24 and later and the legacy single-argument call on older releases.
     */
    private fun parseHtml(html: String): CharSequence {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(html)
        }
    }

    @JvmStatic
    fun isAutoOpenBoxEnabled(order: Order?): Boolean {
        return order != null && order.isSupportAutoOpenBox && ConfigKeys.isAutoOpenBoxEnabled()
    }

    /**
     * Mode 1 and mode 2 start the two navigation variants; any other mode opens the route planner
     * with -1.
     */
    fun openNavi(order: Order, fromMap: Boolean) {
        when (MapNaviManager.getNaviMode()) {
            1 -> MapNaviManager.startNavi(fromMap, order)
            2 -> MapNaviManager.startNaviAlt(fromMap, order)
            else -> RouteNavigator.openRoutePlan(-1)
        }
    }

    /**
     * If navigation is already running for this order, a FragmentActivity first shows a dialog and
     * opens navigation on its dismissal with fromMap true. Other activities open it directly with
     * true. With no running navigation, fromMap is false.
     */
    fun checkNaviAndOpen(activity: Activity, order: Order) {
        if (MapNaviManager.isNaviDoing(order.id)) {
            if (activity is FragmentActivity) {
                OrderDialogs.showNaviDoingDialog(activity, object : MultiDialogView.DismissListener {
                    override fun onDismiss() {
                        openNavi(order, true)
                    }
                })
            } else {
                openNavi(order, true)
            }
        } else {
            openNavi(order, false)
        }
    }
}
