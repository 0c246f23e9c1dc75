/*
 * Hosts a bottom sheet that cannot be dragged and stays expanded, listing orders above two action
 * buttons; subclasses supply the image, texts, backgrounds and adapter. onCreateView inflates the
 * binding, and onViewCreated fills it through the abstract getters. It then calls
 * adjustListHeight, which caps the list so the sheet fits within 90% of the screen height. Both
 * buttons forward to the listener given through setCallback, which also hears onStart on each
 * resume and onStop on dismissal. Until setCallback is called, clicks and lifecycle events reach
 * nothing.
 */
package app.delivery.multipickup

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.click.ClickGuard
import app.ui.binding.DialogSelectMultipleOrdersBinding
import app.util3.DisplayUtils
import app.util3.HtmlUtil
import com.velvafen.mobile.delivery.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class OrderSelectDialog : BottomSheetDialogFragment() {
    /**
     * Set only between onCreateView and onDestroyView and null outside that window, which is why
     * every use is a safe call.
     */
    private var binding: DialogSelectMultipleOrdersBinding? = null
    /**
     * Stays null until setCallback is called; every use goes through a safe call.
     */
    private var operateCallback: MultiplePickupListener? = null
    abstract fun createAdapter(): RecyclerView.Adapter<*>?
    abstract fun getImageRes(): Int
    abstract fun getTitle(): String?
    abstract fun getSubTitle(): String?
    abstract fun getPrimaryButtonText(): String?
    @DrawableRes
    abstract fun getPrimaryBackgroundRes(): Int
    abstract fun getSecondaryButtonText(): String?
    @DrawableRes
    abstract fun getSecondaryBackgroundRes(): Int

    fun setCallback(operateCallback: MultiplePickupListener) {
        this.operateCallback = operateCallback
    }

    /**
     * Re-reads the secondary label so a caller can update the count after the list changes. It
     * does nothing once the view is gone.
     */
    fun refreshTitleText() {
        binding?.tvEnd?.text = getSecondaryButtonText()
    }

    /**
     * Any exception from the superclass dismiss is caught and dropped. The empty let discards the
     * Result so the override returns Unit.
     */
    public override fun dismiss() = runCatching {
        super.dismiss()
    }.let {  }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a style without the default sheet background, so the inflated layout draws its own.
        setStyle(
            BottomSheetDialogFragment.STYLE_NORMAL,
            R.style.NoDefaultBackgroundBottomSheetDialog,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no attached activity no binding is created, and null is returned, so no view is
        // shown.
        activity?.let { ctx ->
            binding = DialogSelectMultipleOrdersBinding.inflate(
                LayoutInflater.from(ctx)
            )
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // onResume can run again after the app comes back to the foreground, so onStart may be
        // reported several times before one onStop.
        operateCallback?.onStop()
    }

    override fun onResume() {
        super.onResume()
        operateCallback?.onStart()
    }

    override fun onStart() {
        super.onStart()
        // 禁止 bottom sheet 拖动
        view?.post {
            val parent = view?.parent as? View
            val params = parent?.layoutParams as? CoordinatorLayout.LayoutParams
            val behavior = params?.behavior
            if (behavior is BottomSheetBehavior<*>) {
                behavior.apply {
                    isDraggable = false
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { ctx ->
            val spacing = DisplayUtils.dip2px(ctx, 8F).toInt()
            binding?.run {
                imgTop.setImageResource(getImageRes())
                // Null texts become empty strings before they are handed to HtmlUtil.
                HtmlUtil.setHtmlText(tvTitle, getTitle() ?: "")
                HtmlUtil.setHtmlText(tvTips, getSubTitle() ?: "")

                tvStart.run {
                    text = getPrimaryButtonText()
                    setBackgroundResource(getPrimaryBackgroundRes())
                    setOnClickListener(
                        ConfirmClickListener(
                            ctx,
                            spacing,
                            this@OrderSelectDialog
                        )
                    )
                }
                // Sets the secondary label through the same method that later refreshes use.
                refreshTitleText()
                tvEnd.run {
                    setBackgroundResource(getSecondaryBackgroundRes())
                    setOnClickListener(
                        SecondaryClickListener(
                            ctx,
                            spacing,
                            this@OrderSelectDialog
                        )
                    )
                }
                // A null adapter leaves the list with no layout manager, adapter or decoration.
                createAdapter()?.also { adapter ->
                    rcvSelectOrder.apply {
                        layoutManager = LinearLayoutManager(ctx)
                        this.adapter = adapter
                        addItemDecoration(
                            ItemSpacingDecoration(
                                adapter,
                                this@run,
                                ctx,
                                spacing,
                                this@OrderSelectDialog
                            )
                        )
                    }
                }
                // Called after the adapter is set, but the list may not be measured yet; in that
                // case adjustListHeight waits for a layout pass.
                adjustListHeight()
            }
        }
    }

    // 根据内容适配recycleView高度
    fun adjustListHeight() {
        // Heights are valid only after layout. If the root is laid out with no new layout pending,
        // they are read now; otherwise a one-shot layout listener runs the same check later.
        activity?.let { ctx ->
            binding?.run {
                root.run {
                    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                        // 对话框最大高度
                        val maxDialogHeight =
                            (DisplayUtils.getScreenHeight(ctx) * 0.9).toFloat()
                        // 对话框总高度
                        val totalHeight = imgTop.height + viewTopBg.height +
                                llBottom.height + rcvSelectOrder.height
                        // For example, a 2000 px screen gives a maximum of 1800. With image 200,
                        // top 100, bottom 300 and list 1500 the total is 2100, so the list becomes
                        // 1800−200−100−300 = 1200 px. A total at or below the maximum leaves the
                        // list unchanged.
                        if (totalHeight > maxDialogHeight) {
                            // 对话框总高度超标时，调整list高度为剩余高度
                            rcvSelectOrder.layoutParams =
                                rcvSelectOrder.layoutParams.apply {
                                    height = (maxDialogHeight -
                                            imgTop.height -
                                            viewTopBg.height -
                                            llBottom.height).toInt()
                                }
                        }
                    } else {
                        // The non-null assertion relies on this branch running inside
                        // binding?.run.
                        addOnLayoutChangeListener(
                            SheetLayoutListener(
                                binding!!,
                                ctx
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Repeats the height cap from adjustListHeight after the root's next layout, using the binding
     * captured when it was registered.
     */
    private class SheetLayoutListener(
        private val binding: DialogSelectMultipleOrdersBinding,
        private val activity: FragmentActivity,
    ) : View.OnLayoutChangeListener {

        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removed first, so the layout caused by setting the list's params does not run this
            // listener again.
            v.removeOnLayoutChangeListener(this)
            binding.run {
                // 对话框最大高度
                val maxDialogHeight = (DisplayUtils.getScreenHeight(activity) * 0.9).toFloat()
                // 对话框总高度
                val totalHeight = imgTop.height + viewTopBg.height +
                        llBottom.height + rcvSelectOrder.height
                if (totalHeight > maxDialogHeight) {
                    // 对话框总高度超标时，调整list高度为剩余高度
                    rcvSelectOrder.layoutParams =
                        rcvSelectOrder.layoutParams.apply {
                            height = (maxDialogHeight -
                                    imgTop.height -
                                    viewTopBg.height -
                                    llBottom.height).toInt()
                        }
                }
            }
        }
    }

    /**
     * Primary button: after the fast-click filter it reports onFetchRemoved with the dialog. The
     * dialog does not dismiss itself here.
     */
    private class ConfirmClickListener(
        private val activity: FragmentActivity,
        private val spacing: Int,
        private val dialog: OrderSelectDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // ClickGuard drops a click that comes too soon after the previous one.
            if (ClickGuard.isFastClick(v)) return
            // 操作回调
            dialog.operateCallback?.onFetchRemoved(dialog)
        }
    }

    /**
     * Secondary button: the same filter, then it reports onFetchAdded; dismissal is again left to
     * the callback.
     */
    private class SecondaryClickListener(
        private val activity: FragmentActivity,
        private val spacing: Int,
        private val dialog: OrderSelectDialog
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) return
            // 操作回调
            dialog.operateCallback?.onFetchAdded(dialog)
        }
    }

    /**
     * Adds a bottom gap under every item except the last, so no space trails the final row.
     */
    private class ItemSpacingDecoration(
        private val adapter: RecyclerView.Adapter<*>,
        private val binding: DialogSelectMultipleOrdersBinding,
        private val activity: FragmentActivity,
        private val spacing: Int,
        private val dialog: OrderSelectDialog,
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // 计算最后item位置
            if (parent.getChildAdapterPosition(view) != (parent.adapter?.let { it.itemCount - 1 } ?: -1)) {
                outRect.bottom = spacing
            } else {
                outRect.bottom = 0
            }
        }
    }
}
