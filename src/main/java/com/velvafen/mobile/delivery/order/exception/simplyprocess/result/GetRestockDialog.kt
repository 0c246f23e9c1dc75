/*
 * Shows a non-draggable bottom sheet that lists breakage cargo as selectable count rows and passes
 * the chosen product numbers and counts to onConfirm. show() inflates the binding, maps each cargo
 * into a row bean, binds the adapter and buttons, sizes the list and attaches a keyboard-insets
 * listener, then calls the framework show and onShown. The list height is clamped to between 40%
 * and 90% of the screen height, either at once if the root is already laid out or later by
 * RecyclerHeightAdjuster. Edit focus is cleared when a row selection changes, the list starts
 * dragging, the keyboard hides or submit is pressed.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.exception.simplyprocess.adapter.ExceptionReportAddAndSubCountAdapter
import com.velvafen.mobile.delivery.pojo.exception.BreakageCargoInfo
import com.velvafen.mobile.delivery.pojo.exception.ExceptionSubmitGetRestock
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelbeza.commons.view.DDToast
import app.core.rider.module.order.exception.process.check.keyboard.KeyboardInsetsHelper
import app.exception.report.count.ExceptionReportAddAndSubCountBean
import app.exception.report.count.ItemSpacingDecoration
import app.ui.binding.ExceptionSubAddCountBinding
import app.util3.DisplayUtils
import app.util3.KeyboardUtil
import app.core.click.ClickGuard

class GetRestockDialog(
    context: Context,
    private val cargoList: List<BreakageCargoInfo>,
    private val onShown: (() -> Unit)?,
    private val onConfirm: (exceptionCode: Int, selectedItems: List<ExceptionSubmitGetRestock>, dialog: Dialog) -> Unit
) : BottomSheetDialog(context, R.style.BlueStyleNoDefaultBackgroundAndNoDimDialog) {

    /**
     * Stays null until show() inflates it, and every method reaches it through binding?.run, so
     * calling them before show() does nothing.
     */
    private var binding: ExceptionSubAddCountBinding? = null

    private fun adjustListHeight() {
        // 实现recyclerView固定高度逻辑
        binding?.run binding@{
            val metrics = DisplayUtils
            val dp16 = metrics.dpToPx(context, 16f)
            val dp60 = metrics.dpToPx(context, 60f)
            // Both bounds come from the screen height in pixels scaled by 0.4 and 0.9, truncated to Int.
            val minListH = (context.resources.displayMetrics.heightPixels * 0.4f).toInt()
            val maxListH = (context.resources.displayMetrics.heightPixels * 0.9f).toInt()
            root.run {
                // Before the first layout pass the view heights are still zero, so the measurement
                // is handed to RecyclerHeightAdjuster, which removes itself after its first layout
                // change.
                if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
                    addOnLayoutChangeListener(
                        RecyclerHeightAdjuster(this@binding, maxListH, minListH, this@GetRestockDialog)
                    )
                } else {
                    val maxH = maxOf(imgTop.height, tvContent.bottom - tvSubTitle.top)
                    val otherH = maxH + tvSubTitle.height + dp16 + dp60
                    val rvLP = rcv.layoutParams
                    // Worked example: a 2000px screen gives min 800 and max 1800. With otherH 500
                    // and a list 1600 tall, realHeight is 2100, so the list becomes 1300. With a
                    // list 200 tall, realHeight is 700, so the list becomes 300. A height between
                    // the bounds is left unchanged.
                    val realHeight = otherH + rcv.height
                    if (realHeight > maxListH) {
                        // otherH is subtracted, so a text block taller than the image counts.
                        rvLP.height = maxListH - otherH
                    } else if (realHeight < minListH) {
                        rvLP.height = minListH - otherH
                    }
                    // Assigning layoutParams again is what makes the new height take effect on the
                    // next layout.
                    rcv.layoutParams = rvLP
                }
            }
        }
    }

    /**
     * This parameter shadows the constructor's cargoList, so submit reads isSelected and curCount
     * from the same bean instances that are passed to the adapter as items.
     */
    private fun bindData(cargoList: List<ExceptionReportAddAndSubCountBean>) {
        binding?.run {
            tvTitle.text = context.getString(R.string.please_make_sure_you_get_restock_good)
            tvContent.text = context.getString(R.string.you_must_delivery_finish_after_make_sure)
            selectCancelText.setText(R.string.let_me_think)
            selectCancelText.setOnClickListener { view ->
                if (ClickGuard.isFastClick(view)) return@setOnClickListener
                dismiss()
            }
            rcv.run {
                this.visibility = View.VISIBLE
                // Both callbacks only show a toast; when they are called is up to the adapter.
                val adapter = ExceptionReportAddAndSubCountAdapter(
                    { DDToast.showToast(R.string.amount_at_least_one) },
                    { DDToast.showToast(R.string.quantity_exceed_limit) },
                    items = cargoList
                )
                val metrics = DisplayUtils
                val dp16 = metrics.dpToPx(context, 16f)
                val dp12 = metrics.dpToPx(context, 12f)
                val spacingDecoration =
                    ItemSpacingDecoration(dp16, dp12)
                addItemDecoration(spacingDecoration)
                adapter.setSelectionChangedListener {
                    clearFocusAndHideKeyboard()
                }
                this.adapter = adapter // 数据适配
                layoutManager = LinearLayoutManager(context) // 布局
                // Clearing focus when a drag starts keeps the keyboard from staying open over a
                // row that is scrolling away.
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) clearFocusAndHideKeyboard()
                    }
                })
            }
            tvSubTitle.visibility = View.VISIBLE
            selectSubmitText.text =
                context.getString(R.string.confirm_get_restock)
            selectSubmitText.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                clearFocusAndHideKeyboard()
                // Only selected rows are sent, as srcProductNo with curCount. An empty selection
                // shows a toast and leaves the dialog open. Otherwise onConfirm gets code 2 and
                // this dialog, so dismissing it is left to the caller.
                var checkedList =
                    cargoList.filter { item -> item.isSelected }.map {
                        ExceptionSubmitGetRestock(
                            it.srcProductNo,
                            it.curCount
                        )
                    }
                if (checkedList.isEmpty()) {
                    DDToast.showToast(R.string.please_select_at_least_one_good)
                } else {
                    onConfirm.invoke(2, checkedList, this@GetRestockDialog)
                }
            }
        }
    }

    private fun clearFocusAndHideKeyboard() {
        (currentFocus as? EditText)?.let { editText ->
            editText.clearFocus()
            // runCatching swallows any exception from hiding the soft input, and the focus has
            // already been cleared by then.
            runCatching { KeyboardUtil.hideSoftInput(editText) }
        }
    }

    private fun attachLayoutListener() {
        // If the window or its decor view is null, no insets listener is attached.
        window?.decorView?.let { rootView ->
            val insetsHelper = KeyboardInsetsHelper(
                rootView,
                object : KeyboardInsetsHelper.InsetsCallback {
                    override fun onKeyboardShown() {
                    }

                    override fun onKeyboardHidden() {
                        // Clear focus when keyboard is hidden
                        (binding?.rcv?.adapter as? ExceptionReportAddAndSubCountAdapter)?.clearEditFocus()
                    }
                }
            )
            insetsHelper.attachInsetsListener()
        }
    }

    override fun onStart() {
        super.onStart()
        // The sheet opens fully expanded and cannot be dragged down, while setCancelable(true)
        // still lets the dialog be cancelled.
        behavior.run {
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        setCancelable(true)
    }

    override fun show() {
        binding = ExceptionSubAddCountBinding.inflate(LayoutInflater.from(context))
        // Each cargo becomes a bean built from true, false, cargoNum or 1, 1, cargoNum or 0, the
        // name and the product number. A null cargoNum therefore puts 1 and 0 into its two count
        // slots.
        var list = cargoList.map {
            ExceptionReportAddAndSubCountBean(
                true,
                false,
                it.cargoNum?:1,
                1,
                it.cargoNum?:0,
                it.cargoName,
                it.srcProductNo
            )
        }
        binding?.run {
            // Because this runs before super.show(), the root is normally not laid out yet, so
            // adjustListHeight usually takes the deferred listener path. onShown fires only after
            // the dialog is shown.
            setContentView(root)
            bindData(list)
            adjustListHeight()
            attachLayoutListener()
            super.show()
            onShown?.invoke()
        }
    }
}
