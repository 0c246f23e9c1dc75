/*
 * Shows a drop-down popup with a single work-state row whose icon and label follow a boolean
 * state, and reports taps on that row to a listener the caller supplies. The content view is
 * inflated while the fields are set up, then the init block stores the activity and wires up the
 * popup and row views, so initViews must run after inflation. A caller sets its listeners, then
 * calls show with an anchor and the current state; setWorking can also refresh the row while the
 * popup is open. show, dismiss and the dismiss callback do nothing once the activity is null or
 * its window is no longer active.
 */
package app.elrono

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.PopupWindow.OnDismissListener
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.core.click.ClickGuard
import com.velvafen.mobile.delivery.R

class ElroNoPopup(activity: Activity?) : OnDismissListener {

    //点击 开工或收工 回调
    interface OnWorkStateListener {
        fun onWorkStateChanged(isWorking: Boolean)
    }

    private var activity: Activity? = null
    private val popupWindow = PopupWindow()
    /**
     * Inflated from the constructor parameter, because property initializers run before the init
     * block assigns the activity field.
     */
    private val contentView: View =
        LayoutInflater.from(activity).inflate(R.layout.pop_work_up, null)
    private var dismissListener: OnDismissListener? = null
    private var showListener: OnShowListener? = null
    private var layoutMain: LinearLayout? = null
    private var statusImage: AppCompatImageView? = null
    private var statusText: AppCompatTextView? = null
    private var popItemClickListener: OnWorkStateListener? = null
    private var working = false

    init {
        this.activity = activity
        initViews()
    }

    fun dismiss() {
        if (isActivityGone) {
            return
        }
        popupWindow.dismiss()
    }

    fun initViews() {
        popupWindow.contentView = this.contentView
        // Focusable together with outside-touchable lets a tap outside the popup or the back key
        // close it, and each such close reaches onDismiss below.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.setOnDismissListener(this)
        layoutMain = contentView.findViewById(R.id.ll_main_work_up)
        statusImage = contentView.findViewById(R.id.pop_main_start_or_close_img)
        statusText = contentView.findViewById(R.id.pop_main_start_or_close_txt)
        // The listener receives the state last passed to setWorking, not its opposite, so the
        // listener decides what the tap switches to.
        layoutMain?.setOnClickListener { v ->
            //避免点击回调两次
            if (ClickGuard.isFastClick(v)) {
                return@setOnClickListener
            }
            //点击回调开关
            if (popItemClickListener != null) popItemClickListener!!.onWorkStateChanged(working)
        }
    }

    val isActivityGone: Boolean
        get() = activity == null || !activity!!.window.isActive

    /*
     * 显示popupwindow
     */
    fun show(anchor: View?, isWorking: Boolean) {
        if (isActivityGone) {
            return
        }
        setWorking(isWorking)
        showListener?.onShow()
        // Offsets the popup 20 pixels left of the anchor. The row is refreshed and the show
        // listener is called before the popup appears.
        popupWindow.showAsDropDown(anchor, -20, 0, Gravity.BOTTOM)
    }

    /*
     * 有外部点击状态，此处更新状态值，更新UI显示
     */
    fun setWorking(isWorking: Boolean) {
        working = isWorking
        if (working) {
            if (statusImage != null) {
                statusImage!!.setBackgroundResource(R.mipmap.icon_main_top_work_on)
            }
            if (statusText != null) {
                statusText!!.text = "开工"
            }
        } else {
            if (statusImage != null) {
                statusImage!!.setBackgroundResource(R.mipmap.icon_main_top_work_off)
            }
            if (statusText != null) {
                statusText!!.text = "收工"
            }
        }
    }

    /*
     * 隐藏popupwindow的回调
     */
    override fun onDismiss() {
        // Only the outer dismiss listener is skipped when the activity is gone; the popup has
        // already closed by this point.
        if (isActivityGone) {
            return
        }
        dismissListener?.onDismiss()
    }

    /*
     * 为popupWindow设置dismiss监听事件
     */
    fun setOnDismissListener(dismissListener: OnDismissListener?) {
        this.dismissListener = dismissListener
    }

    fun setOnShowListener(listener: OnShowListener?) {
        showListener = listener
    }

    fun setPopItemClickListener(listener: OnWorkStateListener?) {
        popItemClickListener = listener
    }

    /*
     * 泡泡窗口显示时回调使用
     */
    interface OnShowListener {
        fun onShow()
    }

}
