/*
 * Bottom-sheet dialog listing the orders that can be delivered together with a main order. The
 * user either finishes only the main order (confirm callback) or sends on the ids of the other
 * selected orders (select callback). Data goes from the bean into SelectMultipleOrderItem entries,
 * which feed the adapter; the adapter reports a count that updates the multi-order button label.
 * The binding exists only between onCreateView and onDestroyView. Height capping runs at the end
 * of onViewCreated, and waits for a layout pass if sizes are not known yet.
 */
package com.velvafen.mobile.delivery.deliveryfinish.multiple

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.multipledelivery.MultipleDeliveryFinishBean
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pelbeza.commons.tools.DevUtil
import app.ui.binding.DialogSelectMultipleOrdersDeliveryBinding
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.HtmlUtil
import app.core.click.ClickGuard
import k.i.g.f.j.multipleorders.SelectMultipleOrderItem
import k.i.g.f.j.multipleorders.SelectMultipleOrdersAdapter

// 订单当前交付、联合交付对话框
class DeliveryFinishSelectMultipleOrdersDialog(
    val data: MultipleDeliveryFinishBean,
    private val confirmCallback: (() -> Unit)? = null,
    private val selectCallback: ((ids: List<Long>) -> Unit)? = null,
    private val showCallback: (() -> Unit)? = null,
    private val dismissCallback: (() -> Unit)? = null
) : BottomSheetDialogFragment() {

    /**
     * Used both as the log tag and as the fragment tag, so the duplicate check in showSafely looks
     * up this same name.
     */
    private val tag: String = "DeliveryFinishSelectMultipleOrdersDialog"

    /**
     * Null outside the view lifecycle; it is cleared in onDestroyView so the fragment does not
     * keep the destroyed view hierarchy.
     */
    private var binding: DialogSelectMultipleOrdersDeliveryBinding? = null

    // 列表过高时限制其高度，使整个弹窗不超过屏幕尺寸的 90%
    private fun adjustBottomSheetHeight() {
        val activity = this.activity ?: return
        val currentBinding = this.binding ?: return
        val root = currentBinding.root

        // The cap is 90% of the value from DisplayUtils.screenHeight, so 2340 gives 2106 px.
        val updateHeight = {
            val maxDialogHeight = (DisplayUtils.screenHeight(activity) * 0.9).toFloat()
            val imgTopHeight = currentBinding.imgTop.height + currentBinding.viewTopBg.height
            val bottomHeight = currentBinding.llBottom.height
            if (imgTopHeight + currentBinding.rcvSelectOrder.height + bottomHeight > maxDialogHeight) {
                // Only shrinks the list and never grows it back. For example, with a 2106 px cap,
                // a 300 px top and a 200 px bottom, the list becomes 1606 px.
                val lpRcv = currentBinding.rcvSelectOrder.layoutParams
                lpRcv.height = (maxDialogHeight - imgTopHeight - bottomHeight).toInt()
                currentBinding.rcvSelectOrder.layoutParams = lpRcv
            }
        }

        // Before layout every height reads 0, so measuring now would never trigger the cap; in
        // that case it waits for the next layout change instead.
        if (root.isLaidOut && !root.isLayoutRequested) {
            updateHeight()
        } else {
            root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removed first so the listener runs once; the layoutParams change inside
                    // updateHeight causes another layout that would otherwise call it again.
                    root.removeOnLayoutChangeListener(this)
                    updateHeight()
                }
            })
        }
    }

    /**
     * On a finishing or destroyed activity nothing is shown and the case is only logged.
     */
    fun showSafely(activity: AppCompatActivity) {
        if (activity.isFinishing || activity.isDestroyed) {
            DevUtil.d(
                tag,
                "DeliveryFinishSelectMultipleOrdersDialog show fail, activity is not live!"
            )
        } else {
            // An existing fragment with this tag blocks a second sheet, and showCallback fires
            // only when show was actually called.
            if (activity.supportFragmentManager.findFragmentByTag(tag) == null) {
                show(activity.supportFragmentManager, tag)
                showCallback?.invoke()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.NoDefaultBackgroundBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the activity's inflater rather than the one passed in; with no activity it
        // returns null, so onViewCreated is not called.
        activity?.let {
            binding = DialogSelectMultipleOrdersDeliveryBinding.inflate(LayoutInflater.from(it))
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Runs on every dismissal, including those started by both buttons, so it follows the confirm
     * or select callback.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        dismissCallback?.invoke()
    }


    override fun onStart() {
        super.onStart()
        /**
         * 禁止高度拖拽且默认展开
         */
        view?.post {
            (view?.parent as? View)?.layoutParams
                ?.let { it as? CoordinatorLayout.LayoutParams }
                ?.behavior
                ?.let {
                    // Posted so the sheet's container is attached by then; if its params are not
                    // CoordinatorLayout params or carry no BottomSheetBehavior, nothing changes.
                    if (it is BottomSheetBehavior<*>) {
                        it.isDraggable = false
                        it.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity ?: return
        val bottomSpace = DisplayUtils.dpToPx(activity, 8f).toInt()
        binding?.apply {
            tvTitle.text = data.mainTips
            // Null or empty tips hide the view; otherwise the text is rendered as HTML.
            if (data.tips.isNullOrEmpty()) {
                tvTips.visibility = View.GONE
            } else {
                tvTips.visibility = View.VISIBLE
                HtmlUtil.setHtmlText(tvTips, data.tips)
            }
            // A null order list becomes an empty one, giving an initial count of 0. The second
            // argument is false only for the entry whose orderId equals mainOrderId.
            val newData = data.inDeliveryTogetherOrderVoList?.map {
                SelectMultipleOrderItem(
                    true,
                    it.orderId != data.mainOrderId,
                    it
                )
            } ?: emptyList()

            rcvSelectOrder.run {
                // The adapter's callback receives a number, which replaces the count in the button
                // label.
                val selectAdapter = SelectMultipleOrdersAdapter(newData.toMutableList()) {
                    tvDeliveryMultipleOrders.text =
                        activity.getString(R.string.delivery_total_count_order).format(it)
                }
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        // Adds 8 dp below every item except the last. With 3 items, positions 0
                        // and 1 get 8 dp and position 2 gets 0. With no adapter the position is
                        // compared to -1.
                        if (parent.getChildAdapterPosition(view) != (parent.adapter?.itemCount?.minus(1) ?: -1))
                            outRect.bottom = bottomSpace
                        else
                            outRect.bottom = 0
                    }
                })
                adapter = selectAdapter
                layoutManager = LinearLayoutManager(activity)
            }

            tvCurrentOrderDelivery.setOnClickListener {
                if (ClickGuard.isFastClick(it))
                    return@setOnClickListener
                AppLogSender.setRealTimeLog(
                    "1006675", EventParams
                        .of("orderId", data.mainOrderId).params
                )
                confirmCallback?.invoke()
                // runCatching swallows any exception from dismiss, so the callback above has
                // already run even if dismissal fails.
                runCatching { dismiss() }
            }

            tvDeliveryMultipleOrders.run {
                // The initial label counts every entry, including the main order, until the
                // adapter callback rewrites it.
                text = activity
                    .getString(R.string.delivery_total_count_order)
                    .format(newData.size)
                setOnClickListener {
                    if (ClickGuard.isFastClick(it))
                        return@setOnClickListener
                    // The main order is left out even when selected, and null ids are dropped. For
                    // example, with main order 10 and selected orders 10, 11 and 12, the result is
                    // [11, 12].
                    val orderIds = newData
                        .filter { item ->
                            item.isSelected && (item.order.orderId != data.mainOrderId)
                        }
                        .mapNotNull { item -> item.order.orderId }
                    AppLogSender.setRealTimeLog(
                        "1006674",
                        EventParams.of("orderId", orderIds).params
                    )
                    selectCallback?.invoke(orderIds)
                    runCatching { dismiss() }
                }
            }
        }

        // Called last, after the list and labels are filled, so the measured heights include the
        // content.
        adjustBottomSheetHeight()
    }
}
