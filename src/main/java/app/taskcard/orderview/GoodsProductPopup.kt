/*
 * Shows a full-screen product-detail popup over an anchor view, dimming everything except a
 * rounded highlight around that view and pointing an arrow at it. The public entry posts a
 * runnable to the anchor's queue. The runnable closes any popup still showing, measures the
 * anchor, chooses whether the arrow sits above or below it, builds the dialog and then watches
 * global layout. The singleton keeps the one shown dialog and the anchor's screen position at show
 * time. The layout listener compares against that position and dismisses the popup once the anchor
 * moves, and the dialog's item-click callback clears both fields and detaches the listener.
 */
package app.taskcard.orderview

import android.app.Activity
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.core.click.ClickDebounceUtils
import app.dialog.callback2.ItemClickListener
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import com.velvafen.mobile.delivery.pojo.GoodsListOutput
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.delivery.view.taskcard.views.centers.ProductPopView
import com.pelbeza.commons.tools.DevUtil

/**
 * 商品详情悬浮弹窗
 */
object GoodsProductPopup {
    /**
     * Screen position of the anchor when the current popup opened. While it is null, the layout
     * listener dismisses any popup that is still showing.
     */
    private var lastLocation: IntArray? = null
    private var currentDialog: MultiDialogView? = null

    /**
     * Deferred with post so the work runs later on the view's message queue rather than inside the
     * caller's stack. Two rapid calls both run, and the second closes the first popup.
     */
    fun showProductPopup(view: View, goodsListOutput: GoodsListOutput?) {
        val showPopViewTask = ShowProductPopupRunnable(view, goodsListOutput)
        view.post(showPopViewTask)
    }

    class ShowProductPopupRunnable(
        private val view: View,
        private val goodsListOutput: GoodsListOutput?
    ) : Runnable {
        override fun run() {
            // Only one popup is kept at a time: a still-visible one is closed and its shared state
            // reset before a new one is built.
            if (currentDialog != null && currentDialog!!.isShowing()) {
                currentDialog?.dismiss()
                currentDialog = null
                lastLocation = null
            }
            val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    DevUtil.d("TaskCardOrderProductDialog", "------onGlobalLayout-------")
                    if (currentDialog != null && currentDialog!!.isShowing()) {
                        val location = IntArray(2)
                        view.getLocationOnScreen(location)
                        val lastLoc = lastLocation
                        // A change in either coordinate detaches this listener and closes the
                        // popup, because the highlight and arrow would no longer line up with the
                        // anchor. For example, a scroll that moves the anchor from (40, 800) to
                        // (40, 760) closes it.
                        if (lastLoc == null || location[0] != lastLoc[0] || location[1] != lastLoc[1]) {
                            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            currentDialog?.dismiss()
                        }
                    }
                }
            }
            view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            val location = IntArray(2)
            // The same array is filled on the next line, so the recorded position is the one used
            // to place the highlight.
            lastLocation = location
            view.getLocationOnScreen(location)
            val height = view.height.toFloat()
            val width = view.width.toFloat()
            val productPopView = ProductPopView(view.context)
            val distanceUtils = DisplayUtils
            val statusBarHeight = distanceUtils.getStatusBarHeight(view.context)
            val highlightTargetX = location[0]
            val highlightTargetY = location[1]
            // The view's context must be an Activity; any other context makes this cast throw.
            val parentView =
                (view.context as Activity).window.decorView.findViewById<ViewGroup>(android.R.id.content)
            val highlightTargetRect = RectF(
                highlightTargetX.toFloat(),
                highlightTargetY.toFloat(),
                highlightTargetX + width,
                highlightTargetY + height
            )
            val highlightRadius =
                distanceUtils.dpToPxFloat(AppContextHolder.appContext(), 4.0f).toFloat()
            // 半透明黑色遮罩
            val highlightOverlay = RoundRectMaskDrawable(
                0x7F000000,
                highlightTargetRect,
                highlightRadius
            )
            // The mask covers the whole screen, so only the highlight rectangle stays undimmed.
            highlightOverlay.setBounds(
                0,
                0,
                distanceUtils.screenWidth(view.context),
                distanceUtils.screenHeight(view.context)
            )
            // True when the space above the anchor is smaller than the space below it. For
            // example, y 800, status bar 60, parent 2000 and height 100 give 740 < 1040, so
            // direction 0 is set at the rectangle's bottom edge. Otherwise direction 1 gets the
            // distance from the anchor's top to the parent's bottom.
            val showArrowTop = highlightTargetY - statusBarHeight < parentView.height - highlightTargetY - statusBarHeight - height
            val arrowOffset = if (showArrowTop) 0 else parentView.height - highlightTargetY
            val arrowCenterLeft = highlightTargetRect.centerX().toInt()
            if (showArrowTop) {
                productPopView.setArrowDirection(0, arrowCenterLeft, highlightTargetRect.bottom.toInt())
            } else {
                productPopView.setArrowDirection(1, arrowCenterLeft, arrowOffset)
            }
            productPopView.setProductInfo(goodsListOutput)
            val multiDialogView = MultiDialogView.Builder(view.context)
                .setStyle(MultiDialogView.Style.FullScreen)
                .setTag("productDialog")
                .setCustomView(productPopView)
                .setBackgroundDrawable(highlightOverlay)
                .create()
                .setTouchOutsideCancel(true)
                .setOutsideTouchMode(true)
                .setItemClickListener(object : ItemClickListener {
                    override fun onItemClick(o: Any) {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
                        lastLocation = null
                        currentDialog = null
                    }
                })
                .show()
            // Stored after show so a later call, or the layout listener, can find and dismiss this
            // instance.
            currentDialog = multiDialogView
            productPopView.setOnClickListener(DismissPopupClickListener(multiDialogView))
        }

        /**
         * Closes the popup when the product view itself is tapped, ignoring taps that the debounce
         * check flags as too fast.
         */
        class DismissPopupClickListener(private val dialog: MultiDialogView?) : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickDebounceUtils.isFastClick(v)) return
                if (dialog != null && dialog.isShowing()) dialog.dismiss()
            }
        }
    }
}
