/*
 * Shows a bottom dialog at most once per order, offering an action the caller supplies as
 * openClick, in one of two layouts chosen by a config flag. showDialog checks needShow, a
 * per-order record in OrderDetailCKingOverlayView.dismissedOrders and whether a dialog is already
 * visible, then showDialogInConfiguredStyle picks the overlay or the legacy layout. Both layouts
 * log a display event and log confirm and close clicks. The legacy layout records the order only
 * on a button press or dismissDialog, while the overlay layout records it as soon as it is shown.
 * The dialog reference is cleared by an item click, by dismissDialog and when the view detaches.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.util3.EventParams
import app.util3.HtmlUtil
import app.core.click.ClickGuard
import app.ui.binding.NewAddressDialogBinding
import app.config.ConfigKeys
import app.dialog.callback2.ItemClickListener
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

/**
 * 新地址弹窗包装器
 * 处理跨层级的 Dialog 创建、防抖、销毁
 */
class OrderDetailCKingNewAddressDialog @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Read once, on first use, for each instance, so a config change after that does not switch
     * the style this view uses.
     */
    private val isUseNewStyle by lazy { ConfigKeys.isCKingNewAddressDialogNewStyle() }
    /**
     * Null before any dialog is shown and after it is cleared; a non-null but hidden dialog does
     * not block showDialog.
     */
    private var dialog: MultiDialogView? = null
    /**
     * Time of the last accepted overlay-button click, from elapsedRealtime; both overlay buttons
     * share it, so a click on one blocks the other for DEBOUNCE_INTERVAL.
     */
    private var lastClickTime = 0L

    /**
     * Does nothing unless needShow is true, the order has no record in the shared map and no
     * dialog is currently showing.
     */
    fun showDialog(orderId: Long, needShow: Boolean, aoiNaviMidPointAndRouteInfo: AoiNaviMidPointAndRouteInfo?, openClick: () -> Unit) {


        // 判断是否已经展示过
        if (needShow && !isOrderShown(orderId) && (dialog == null || dialog?.isShowing != true)) {
            showDialogInConfiguredStyle(openClick, orderId, aoiNaviMidPointAndRouteInfo)
        }


    }

    /**
     * Acts only while a dialog is showing: it dismisses it and records the order so that later
     * showDialog calls for it are skipped. A hidden dialog stays referenced, and the order is not
     * recorded.
     */
    fun dismissDialog(orderId: Long) {
        dialog?.takeIf { it.isShowing }?.let {
            dialog?.dismiss()
            markOrderShown(orderId)
            dialog = null
        }
    }

    /**
     * The map is a companion member of OrderDetailCKingOverlayView, so records are shared by every
     * instance; any non-null value counts as shown.
     */
    private fun isOrderShown(orderId: Long): Boolean {
        return OrderDetailCKingOverlayView.dismissedOrders[orderId] != null
    }

    private fun markOrderShown(orderId: Long) {
        OrderDetailCKingOverlayView.dismissedOrders[orderId] = true
    }

    private fun showDialogInConfiguredStyle(openClick: () -> Unit, orderId: Long, aoiNaviMidPointAndRouteInfo: AoiNaviMidPointAndRouteInfo?) {
        if (isUseNewStyle) {
            showOverlayDialog(orderId, aoiNaviMidPointAndRouteInfo,openClick)
            return
        }
        showLegacyDialog(orderId, openClick)

    }

    /**
     * Legacy layout: touching outside does not cancel it, and the order is recorded only by its
     * buttons or by dismissDialog.
     */
    private fun showLegacyDialog(orderId: Long, openClick: () -> Unit) {
        // 使用原来的样式
        val dialogView = LayoutInflater.from(context).inflate(
            R.layout.layout_cking_new_address_dialog, null
        )
        val builder = MultiDialogView.Builder(context, MultiDialogView.Style.CustomBottom, 0, "cKingNewAddressDialog")
        builder.setCustomViewFill(dialogView, false)
        // Any item click clears the reference, so showDialog can open a new dialog afterwards.
        dialog = builder.create()
            .setTouchOutsideCancel(false)
            .setItemClickListener(object : ItemClickListener {
                override fun onItemClick(item: Any) {
                    dialog = null
                }
            })
            .show()

        // Confirm records the order before dismissing, then runs the caller's callback and logs
        // action 1; close does the same without the callback and logs action 0.
        dialogView.findViewById<View>(R.id.btn_confirm).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            markOrderShown(orderId)
            dialog?.dismiss()
            openClick.invoke()
            AppLogSender.setRealTimeLog(
                "1006689",
                EventParams.factory.of("orderId", orderId)
                    .put("newAddress", "1")
                    .put("action", 1)
                    .params
            )
        }
        dialogView.findViewById<View>(R.id.btn_close).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            markOrderShown(orderId)
            dialog?.dismiss()
            AppLogSender.setRealTimeLog(
                "1006689",
                EventParams.factory.of("orderId", orderId)
                    .put("newAddress", "1")
                    .put("action", 0)
                    .params
            )
        }
        // 记录弹窗日志
        AppLogSender.setRealTimeLog(
            "1006688",
            EventParams.factory.of("orderId", orderId)
                .put("newAddress", "1")
                .params
        )

    }

    /**
     * Overlay layout: when overLayText is null or empty, nothing is shown, logged or recorded, so
     * a later showDialog can try again for the same order.
     */
    private fun showOverlayDialog(orderId: Long, aoiNaviMidPointAndRouteInfo: AoiNaviMidPointAndRouteInfo?, openClick: () -> Unit) {
        // 使用新样式
        val overLayText = aoiNaviMidPointAndRouteInfo?.extentConfigs?.overLayText
        if (overLayText.isNullOrEmpty()) return

        val binding = NewAddressDialogBinding.inflate(LayoutInflater.from(context))
        val tvMainTitle = binding.tvMainTitle
        // The config text is rendered as HTML into the title.
        HtmlUtil.setHtmlText(tvMainTitle, overLayText)

        val builder = MultiDialogView.Builder(
            this@OrderDetailCKingNewAddressDialog.context,
            MultiDialogView.Style.CustomBottom,
            0,
            "cKingNewAddressDialog"
        )
        builder.setCustomView(binding.root)
        // Cancel events are logged through CloseLogCallback with type 2, so they can be told apart
        // from btnClose, which logs type 1.
        dialog = builder.setCancelListener(CloseLogCallback(orderId))
            .create()
            .setTouchOutsideCancel(true)
            .setOutsideTouchMode(false)
            .setItemClickListener(object : ItemClickListener {
                override fun onItemClick(item: Any) {
                    dialog = null
                }
            })
            .show()

        binding.btnConfirm.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // Besides ClickGuard, the shared 500 ms debounce applies. The order was already
            // recorded at show time, so these handlers do not record it.
            if (!isClickAllowed()) return@setOnClickListener
            dialog?.dismiss()
            openClick.invoke()
            AppLogSender.setRealTimeLog(
                "1006689",
                EventParams.factory.of("orderId", orderId)
                    .put("newAddress", "1")
                    .put("action", 1)
                    .params
            )
        }
        binding.btnClose.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            if (!isClickAllowed()) return@setOnClickListener
            dialog?.dismiss()
            AppLogSender.setRealTimeLog(
                "1006689",
                EventParams.factory.of("orderId", orderId)
                    .put("newAddress", "1")
                    .put("action", 0)
                    .put("type", 1)
                    .params
            )
        }
        // Recorded as soon as the dialog is shown, so it will not appear again for this order
        // however it is closed, including on detach.
        markOrderShown(orderId)
        // 记录弹窗日志
        AppLogSender.setRealTimeLog(
            "1006688",
            EventParams.factory.of("orderId", orderId)
                .put("newAddress", "1")
                .params
        )

    }

    /**
     * Dismisses the dialog so it does not outlive the window, but does not record the order; a
     * legacy dialog closed this way can appear again for the same order.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 清理 Dialog 资源
        dialog?.dismiss()
        dialog = null
    }

    /**
     * 检查是否允许点击
     */
    private fun isClickAllowed(): Boolean {
        // Example: a click at 1000 ms is accepted; a click at 1300 ms is rejected because 300 <
        // 500, and lastClickTime stays at 1000, so the next accepted click is at 1500 ms or later.
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - lastClickTime < DEBOUNCE_INTERVAL) {
            return false
        }
        lastClickTime = currentTime
        return true
    }

    companion object {
        private const val DEBOUNCE_INTERVAL = 500L
    }

}
