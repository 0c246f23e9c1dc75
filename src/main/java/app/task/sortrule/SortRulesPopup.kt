/*
 * Shows a drop-down popup with the items of one sort-rule option, chosen by selectedIndex from the
 * options list. The constructor inflates the layout, configures the PopupWindow, looks up its
 * views and builds the adapter, in that order. Tapping an item writes its value into the option in
 * place, hides the views and reports the choice through SortRulesListener before dismissing.
 * Tapping the background reports a clear instead. setOptions and selectOption switch the option
 * shown. show, dismiss and onDismiss do nothing while the activity's window is not active.
 */
package app.task.sortrule

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velvafen.mobile.delivery.view.MaxWidthOrHeightLinearLayout
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.home.sortrule.OrderSortRulesAdapter
import com.velvafen.mobile.timely.pojo.OptionItem
import com.velvafen.mobile.timely.pojo.SortRulesOption
import app.ui.recycler.divider.DividerDecoration
import app.core.click.ClickDebounceUtils
import app.util3.AppContextHolder
import app.util3.DisplayUtils

@SuppressLint("InflateParams")
class SortRulesPopup(private val activity: Activity?, private var options: List<SortRulesOption>?) : PopupWindow.OnDismissListener {
    private var contentView: View? = null
    private var popupWindow: PopupWindow? = null
    private var adapter: OrderSortRulesAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var backgroundView: View? = null
    private var listener: SortRulesListener? = null
    private var dismissListener: PopupWindow.OnDismissListener? = null
    private var maxHeightLayout: MaxWidthOrHeightLinearLayout? = null

    /**
     * Set only by setOptions and selectOption; every read of options in this class uses it as the
     * index.
     */
    var selectedIndex = 0
        private set

    /**
     * setupPopup must run first: setupAdapter hands the adapter to recyclerView, which setupPopup
     * looks up, and later calls only replace the data.
     */
    init {
        // Inflated without a parent; the size comes from the width and height set on the
        // PopupWindow.
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_order_sort_rules, null)
        popupWindow = PopupWindow()
        setupPopup()
        setupAdapter()
    }

    /**
     * Restores the activity's background alpha to 1 before closing the window.
     */
    fun dismiss() {
        if (isWindowGone) return
        if (activity != null) {
            DisplayUtils.setBackgroundAlpha(activity, 1f)
        }
        popupWindow?.dismiss()
    }

    fun setupAdapter() {
        // Only the first call builds the adapter, divider and click handler; later calls just load
        // the current option's items.
        if (adapter == null) {
            adapter = OrderSortRulesAdapter(
                options?.get(selectedIndex)?.optionItems,
                options?.get(selectedIndex)?.optionValue ?: ""
            )
            recyclerView?.adapter = adapter
            if (activity != null) {
                // The divider is drawn from a color resource; when no drawable is returned, no
                // decoration is added.
                val dividerDrawable = ContextCompat.getDrawable(AppContextHolder.getContext(), R.color.gray_eeeeee)
                val decoration = if (dividerDrawable != null) {
                    DividerDecoration.Builder(
                        activity,
                        DisplayUtils.dpToPx(activity, 0.5f), DividerItemDecoration.VERTICAL
                    )
                        .setLeftOffset(DisplayUtils.dpToPx(activity, 0.5f))
                        .setDrawFirst(false)
                        .setDrawLast(false)
                        .setDivider(dividerDrawable)
                        .build()
                } else {
                    null
                }
                if (decoration != null) {
                    recyclerView?.addItemDecoration(decoration)
                }
            }
            adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val option = options?.get(selectedIndex)?.optionValue
                val item = adapter.data[position] as? OptionItem
                // The new value is written into the option before the comparison; a row that is
                // not an OptionItem writes "0".
                options?.get(selectedIndex)?.optionValue = item?.itemValue ?: "0"
                // Tapping the value already chosen, such as "2" when the option holds "2", leaves
                // the popup open and sends no callback.
                if (options?.get(selectedIndex)?.optionValue == option) {
                    return@OnItemClickListener
                }
                if (item != null) {
                    this@SortRulesPopup.adapter?.setSelectValue(item?.itemValue ?: "0")
                    recyclerView?.visibility = View.GONE
                    backgroundView?.visibility = View.GONE
                    // The listener gets the tapped item, the option key (or "" when it is missing)
                    // and the current index.
                    if (listener != null) listener!!.onOptionSelected(
                        item,
                        options?.get(selectedIndex)?.optionKey ?: "",
                        selectedIndex
                    )
                    dismiss()
                }
            }
        } else {
            val items: List<OptionItem?>? = options?.get(selectedIndex)?.optionItems
            adapter?.setNewData(items)
        }
    }

    fun setupPopup() {
        popupWindow?.apply {
            contentView = this@SortRulesPopup.contentView
            // Touches outside do not close the popup; the background click and item clicks below
            // call dismiss instead.
            isFocusable = false
            isOutsideTouchable = false
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            setOnDismissListener(this@SortRulesPopup)
            animationStyle = R.style.Animation
        }
        recyclerView = contentView?.findViewById(R.id.rv_order_rules)
        backgroundView = contentView?.findViewById(R.id.view_bg)
        maxHeightLayout = contentView?.findViewById(R.id.ll_max)
        // Caps the list area at 336 dp, converted to pixels.
        maxHeightLayout?.maxHeight = DisplayUtils.dpToPx(AppContextHolder.getContext(), 336f)


        backgroundView?.setOnClickListener { v ->
            if (ClickDebounceUtils.isFastClick(v)) {
                return@setOnClickListener
            }
            recyclerView?.visibility = View.GONE
            backgroundView?.visibility = View.GONE
            if (listener != null) {
                listener?.onOptionCleared(selectedIndex)
            }
            dismiss()
        }
    }

    /**
     * True when there is no activity, or when its window is not active.
     */
    val isWindowGone: Boolean
        get() = !(activity != null && activity.window.isActive)

    fun setOptions(options: List<SortRulesOption>?, selectedIndex: Int) {
        this.options = options
        if (this.options != null) {
            // An out-of-range index falls back to 0; with three options, 5 or -1 both become 0.
            this.selectedIndex =
                if (selectedIndex < 0 || this.options!!.size <= selectedIndex) 0 else selectedIndex
            adapter?.setNewData(this.options!![this.selectedIndex].optionItems)
            adapter?.setSelectValue(this.options!![this.selectedIndex].optionValue ?: "")
        }
    }

    fun setListener(listener: SortRulesListener) {
        this.listener = listener
    }

    fun show(view: View?) {
        recyclerView?.visibility = View.VISIBLE
        backgroundView?.visibility = View.VISIBLE
        if (isWindowGone) {
            return
        }
        // Shifted 36 pixels to the left of the anchor view.
        popupWindow?.showAsDropDown(view, -36, 0)
    }

    fun selectOption(selectedIndex: Int) {
        // Only the upper bound is checked: an index at or past the size becomes 0, and so does any
        // index when options is null.
        this.selectedIndex = if (options?.size ?: 0 <= selectedIndex) 0 else selectedIndex
        adapter?.setNewData(options?.get(this.selectedIndex)?.optionItems)
        adapter?.setSelectValue(options?.get(this.selectedIndex)?.optionValue ?: "")
    }

    /**
     * Forwards the window's dismissal to the listener set through setOnDismissListener.
     */
    override fun onDismiss() {
        if (isWindowGone) return
        if (dismissListener != null) {
            dismissListener!!.onDismiss()
        }
    }

    fun setOnDismissListener(dismissListener: PopupWindow.OnDismissListener?) {
        this.dismissListener = dismissListener
    }

    /**
     * onOptionSelected follows an item tap that changes the value; onOptionCleared follows a
     * background tap.
     */
    interface SortRulesListener {
        fun onOptionSelected(item: OptionItem, optionKey: String, optionIndex: Int)
        fun onOptionCleared(optionIndex: Int)
    }
}
