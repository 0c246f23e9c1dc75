/*
 * Wraps a PopupWindow that shows the current work state entry and, when isResident is true, a rest
 * panel with either a single rest-now action or a three-column grid of rest reasons. The layout is
 * inflated once in init and its children found by id. showWorkState or updateState then fill those
 * views before show anchors the popup below a view. Tapping the state entry, rest-now or a reason
 * passes the choice to the registered listener and dismisses the popup. show, dismiss and the
 * dismiss callback all do nothing when the activity is null or its window is not active.
 */
package app.workstate.popup

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.home.workstate.RestReasonAdapter
import com.velvafen.mobile.delivery.pojo.ApplyRestOptionalReason
import com.velvafen.mobile.delivery.pojo.CommWorkStateBean
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.core.click.ClickDebounceUtils

/**
 * Implements OnDismissListener so every closing of the inner window, however triggered, is routed
 * through onDismiss.
 */
class WorkStatePopup(var activity: Activity?, layoutId: Int) : PopupWindow.OnDismissListener {

    private val contentView: View
    var popupWindow: PopupWindow? = null
    /**
     * Kept apart from the window's own listener; it is invoked from onDismiss only while the
     * activity window is active.
     */
    private var dismissListener: PopupWindow.OnDismissListener? = null
    private var workStateListener: WorkStateSelectListener? = null
    private var reasonListener: RestReasonListener? = null

    private var containerLayout: LinearLayout? = null //容器布局
    private var iconView: AppCompatImageView? = null //状态图标
    private var titleView: AppCompatTextView? = null //状态名称

    private var restLayout: LinearLayout? = null //休息操作布局
    private var workLayout: LinearLayout? = null //正常工作状态布局

    private var restNowView: LinearLayout? = null //马上休息
    private var reasonList: RecyclerView? = null //休息原因列表
    private var tipView: AppCompatTextView? = null //提示文案

    /**
     * 点击状态选择的监听器
     */
    interface WorkStateSelectListener {
        fun onWorkStateSelected(bean: CommWorkStateBean?)
    }

    /**
     * 休息原因的监听器
     */
    interface RestReasonListener {
        fun onRestNow()
        fun onReasonSelected(reasonId: Long?, bean: CommWorkStateBean?)
    }

    init {
        // Inflated with a null parent, so the root's layout attributes from the XML are not
        // applied; the popup's WRAP_CONTENT size decides the window size.
        contentView = LayoutInflater.from(activity).inflate(layoutId, null)
        popupWindow = PopupWindow()
        setupPopup()
    }

    /**
     * 配置popup
     */
    private fun setupPopup() {
        popupWindow?.run {
            contentView = this@WorkStatePopup.contentView
            isFocusable = true
            // Focusable plus outside-touchable lets a tap outside close the popup, which still
            // ends in onDismiss.
            isOutsideTouchable = true
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            setOnDismissListener(this@WorkStatePopup)
        }


        //获取布局
        containerLayout = contentView.findViewById(R.id.ll_comm_home_work_state_container)
        // An id missing from the inflated layout leaves its field null, and the safe calls below
        // then skip that view.
        iconView = contentView.findViewById(R.id.iv_comm_home_work_state_icon)
        titleView = contentView.findViewById(R.id.tv_comm_home_work_state_name)

        workLayout = contentView.findViewById(R.id.ll_comm_home_work_state)
        restLayout = contentView.findViewById(R.id.ll_rest_home_work_state)

        restNowView = contentView.findViewById(R.id.ll_rest_home_work_now_rest)
        reasonList = contentView.findViewById(R.id.rv_rest_home_work_state_rest_reason_name)
        tipView = contentView.findViewById(R.id.tv_rest_home_work_state_name_tip)
    }


    fun setReasonListener(clickListener: RestReasonListener?) {
        this.reasonListener = clickListener
    }

    fun setWorkStateListener(workStateListener: WorkStateSelectListener?) {
        this.workStateListener = workStateListener
    }

    /**
     * Plain mode: the rest panel is hidden and the entry centred; iconResId!! throws when the bean
     * has no icon.
     */
    public fun showWorkState(stateBean: CommWorkStateBean) {
        workLayout?.setBackgroundResource(R.mipmap.icon_main_top_work_bg)
        restLayout?.visibility = View.GONE
        containerLayout?.visibility = View.VISIBLE

        iconView?.setImageResource(stateBean.iconResId!!)
        titleView?.setText(stateBean.name)
        containerLayout?.gravity = Gravity.CENTER


        // Each call replaces the listener so it captures this bean; isFastClick drops repeated
        // taps before the listener fires and the popup closes.
        containerLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ClickDebounceUtils.isFastClick(view)) {
                    return
                }
                workStateListener?.onWorkStateSelected(stateBean)
                dismiss()
            }
        })

    }

    /**
     * 更新状态
     */
    fun updateState(stateBean: CommWorkStateBean?, isResident: Boolean?, reasonList: List<ApplyRestOptionalReason>?) {
        // The cast needs restLayout to exist with LinearLayout params. A null bean sets the top
        // margin to 0 and hides the entry; otherwise a 16 dp top margin separates the rest panel
        // from the visible entry.
        val layoutParams = restLayout?.layoutParams as LinearLayout.LayoutParams
        if (stateBean == null) {
            layoutParams.setMargins(0, 0, 0, 0)
            restLayout?.layoutParams = layoutParams
            containerLayout?.visibility = View.GONE
        } else {
            layoutParams.setMargins(0, DisplayUtils.converter.dp2px(AppContextHolder.getContext(), 16f), 0, 0)
            restLayout?.layoutParams = layoutParams
            containerLayout?.visibility = View.VISIBLE
            iconView?.setImageResource(stateBean.iconResId!!)
            titleView?.setText(stateBean.name)

            containerLayout?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (ClickDebounceUtils.isFastClick(view)) {
                        return
                    }
                    workStateListener?.onWorkStateSelected(stateBean)
                    dismiss()
                }
            })
        }

        // Only true shows the rest panel; false and null both fall to the centred plain layout.
        if (isResident == true) {
            workLayout?.setBackgroundResource(R.mipmap.icon_main_top_work_bg_resident_arrow_left)
            containerLayout?.gravity = Gravity.START
            restLayout?.visibility = View.VISIBLE
            // With no reasons the tip and grid are hidden, and rest-now calls onRestNow and then
            // dismisses.
            if (reasonList == null || reasonList.isEmpty()) {
                tipView?.visibility = View.GONE
                this.reasonList?.visibility = View.GONE
                restNowView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (ClickDebounceUtils.isFastClick(view)) {
                            return
                        }
                        reasonListener?.onRestNow()
                        dismiss()
                    }
                })
            } else {
                // If the activity was cleared, the rest panel stays visible but the grid is not
                // filled, since its layout manager needs a context.
                activity?:return
                val manager:RecyclerView.LayoutManager = GridLayoutManager(activity!!, 3)
                tipView?.visibility = View.VISIBLE
                this.reasonList?.visibility = View.VISIBLE
                restNowView?.setOnClickListener(ClickDebounceListener)
                this.reasonList?.layoutManager = manager

                // A new adapter is created and bound on each call, taking the place of any earlier
                // one on the same list.
                val commReasonsAdapter: BaseQuickAdapter<ApplyRestOptionalReason, BaseViewHolder> = RestReasonAdapter()
                commReasonsAdapter.bindToRecyclerView(this.reasonList)
                commReasonsAdapter.replaceData(reasonList)

                commReasonsAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                        // The bounds check guards positions beyond the list captured for this
                        // call; the sent reason id comes from that list, along with stateBean,
                        // which may be null.
                        if (reasonList.size > i) {
                            reasonListener?.onReasonSelected(reasonList[i].reasonId, stateBean)
                            dismiss()
                        }
                    }
                })
            }
        } else {
            workLayout?.setBackgroundResource(R.mipmap.icon_main_top_work_bg)
            containerLayout?.gravity = Gravity.CENTER
            restLayout?.visibility = View.GONE
        }
    }

    object ClickDebounceListener : View.OnClickListener {
        override fun onClick(view: View?) {
            if (ClickDebounceUtils.isFastClick(view)) {
                return
            } else {

            }
        }

    }


    /**
     * 显示dialog
     */
    fun show(parentView: View?) {
        if (isWindowInactive()) {
            return
        }

        // Drops below parentView, shifted 18 dp to the left.
        popupWindow?.showAsDropDown(parentView, -DisplayUtils.converter.dp2px(AppContextHolder.getContext(), 18f), 0)
    }

    /**
     * 判断window是否已经被销毁，如果已销毁，则不允许dialog显示和隐藏
     */
    private fun isWindowInactive(): Boolean {
        // activity!! is reached only after the null check has passed.
        return activity == null || !activity!!.window.isActive
    }

    /**
     * 关闭对话框
     */
    fun dismiss() {
        if (isWindowInactive()) {
            return
        }
        // Sets the activity window alpha back to 1.0 before closing; a close from an outside tap
        // reaches onDismiss without passing through this line.
        DisplayUtils.converter.setWindowAlpha(activity!!, 1.0f)
        if (popupWindow != null) {
            popupWindow!!.dismiss()
        }
    }

    fun setOnDismissListener(listener: PopupWindow.OnDismissListener?) {
        dismissListener = listener
    }

    /**
     * Called by PopupWindow after each close, including those started by dismiss(); it forwards to
     * the registered listener unless the window is inactive.
     */
    override fun onDismiss() {
        if (isWindowInactive()) {
            return
        }
        if (dismissListener != null) {
            dismissListener!!.onDismiss()
        }
    }
}
