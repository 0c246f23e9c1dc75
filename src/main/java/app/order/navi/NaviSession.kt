/*
 * Shows a navigation guide dialog for an order, chosen by info.testGroup, and records shown order
 * ids in a cache shared by all instances. Group 1 only marks the order and logs. Group 2 builds a
 * bottom dialog from the overlay HTML. dialogState records how the dialog closed, which lets the
 * item listener log a "closed without confirming" event. dismissDialog closes it from outside.
 */
package app.order.navi

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import app.core.click.ClickDebounceUtils
import app.ui.binding.NewAddressDialogBinding
import app.dialog.callback2.ItemClickListener
import app.util3.EventParams
import app.util3.HtmlUtil
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

@SuppressLint("ShortLifeObjectDetector")
public class NaviSession(
    private val context: Context,
) {

    private var dialog: MultiDialogView? = null
    /**
     * Set to 0 for open or reset, 1 for confirm, 2 for the close button, and 3 for dismissDialog.
     */
    private var dialogState = 0
    /**
     * Last accepted click time in elapsedRealtime milliseconds, shared by both dialog buttons.
     */
    private var lastClickTime = 0L

    fun showNaviDialog(orderId: Long, info: AoiNaviMidPointAndRouteInfo?, onConfirm: () -> Unit) {
        // Only one dialog at a time. A call while one is showing does nothing, and it neither
        // marks the order nor logs.
        if (isDialogShowing()) return
        // A null info or any group other than 1 or 2 does nothing.
        when (info?.testGroup) {
            1 -> {
                markShown(orderId)
                AppLogSender.setRealTimeLog(
                    "1006728",
                    EventParams.factory.of("orderId", orderId).params
                )
            }
            2 -> {
                val overLayText = info.extentConfigs?.overLayText.orEmpty()
                // An empty overlay text returns before marking the order shown, so a later call
                // can try again.
                if (overLayText.isEmpty()) return
                val binding = NewAddressDialogBinding.inflate(LayoutInflater.from(context))
                binding.imgTopBanner.setImageResource(R.drawable.ic_b_king_guide_use_top_bg)
                HtmlUtil.setHtmlText(binding.tvMainTitle, overLayText)
                val builder = MultiDialogView.Builder(
                    context,
                    MultiDialogView.Style.CustomBottom,
                    0,
                    "bKingNewMerchantGuideDialog"
                )
                builder.setCustomView(binding.root)
                dialog = builder.create()
                    .setTouchOutsideCancel(true)
                    .setItemClickListener(object : ItemClickListener {
                        // Reports action 0 only when the state is 0 or 2, never after confirm (1)
                        // or dismissDialog (3). It then resets the state and drops the dialog
                        // reference.
                        override fun onItemClick(data: Any) {
                            // 未点确认按钮就关闭时上报
                            if (dialogState == 0 || dialogState == 2) {
                                AppLogSender.setRealTimeLog(
                                    "1006730",
                                    EventParams.factory.of("orderId", orderId)
                                        .put("action", 0).params
                                )
                            }
                            dialogState = 0
                            dialog = null
                        }
                    })
                    .show()
                markShown(orderId)
                binding.btnConfirm.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Two guards run in turn: the per-view debounce, then the 500 ms window
                        // shared with the close button.
                        if (ClickDebounceUtils.isFastClick(v)) return
                        if (!isClickAllowed()) return
                        // The state is set before dismiss, so a listener call that follows sees 1
                        // and skips the action-0 report.
                        dialogState = 1
                        AppLogSender.setRealTimeLog(
                            "1006730",
                            EventParams.factory.of("orderId", orderId)
                                .put("action", 1).params
                        )
                        dialog?.dismiss()
                        // Runs after dismiss, so the callback sees the dialog already closing.
                        onConfirm.invoke()
                    }
                })
                binding.btnClose.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickDebounceUtils.isFastClick(v)) return
                        if (!isClickAllowed()) return
                        dialogState = 2
                        dialog?.dismiss()
                    }
                })
                AppLogSender.setRealTimeLog(
                    "1006729",
                    EventParams.factory.of("orderId", orderId).params
                )
            }
        }
    }

    /**
     * State 3 keeps the listener from reporting action 0. The order is marked even if the dialog
     * came from a path that had marked it already.
     */
    fun dismissDialog(orderId: Long) {
        if (isDialogShowing()) {
            dialogState = 3
            dialog?.dismiss()
            markShown(orderId)
            dialog = null
        }
    }

    private fun isClickAllowed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Clicks at 1000 ms and 1300 ms: the second one is rejected, and lastClickTime stays 1000,
        // so a click at 1500 is accepted.
        if (now - lastClickTime < 500) return false
        lastClickTime = now
        return true
    }

    private fun isDialogShowing(): Boolean {
        return dialog?.isShowing == true
    }

    public fun markShown(orderId: Long) {
        shownCache.put(orderId, true)
    }

    companion object {
        /**
         * Holds at most 100 order ids across all sessions. Adding a 101st evicts the least
         * recently used one, and isShown then returns false for it.
         */
        val shownCache = LruCache<Long, Boolean>(100)

        @JvmStatic
        fun isShown(orderId: Long): Boolean = shownCache.get(orderId) != null
    }
}
