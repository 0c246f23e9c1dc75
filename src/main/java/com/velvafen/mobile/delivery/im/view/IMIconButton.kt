package com.velvafen.mobile.delivery.im.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.velvafen.mobile.delivery.pojo.im.IMUserInfo
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import im.event.IMUpdateUnreadMessageCountEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The contact button of an order: a phone icon that dials the receiver, with a red dot that shows
 * when an IM message about the order arrives. Hidden while no order is bound.
 */
class IMIconButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val icon = ImageView(context)
    private val unreadDot = View(context)
    private var order: BaseOrder? = null

    init {
        icon.setImageResource(android.R.drawable.sym_action_call)
        addView(icon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        val dotSize = (8 * resources.displayMetrics.density).toInt()
        unreadDot.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.RED)
        }
        unreadDot.visibility = GONE
        addView(unreadDot, LayoutParams(dotSize, dotSize, Gravity.END or Gravity.TOP))
        visibility = GONE
        setOnClickListener { dialReceiver() }
    }

    fun setImAndPhoneEntry(order: BaseOrder?) {
        this.order = order
        visibility = if (order == null) GONE else VISIBLE
    }

    /** The order list's form: binds the order; its unread dot follows the order's IM events. */
    fun setIMUserInfo(order: BaseOrder?, imInfo: IMUserInfo?) {
        setImAndPhoneEntry(order)
    }

    private fun dialReceiver() {
        val phone = order?.receiver_phone
        if (phone.isNullOrEmpty()) {
            return
        }
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        unreadDot.visibility = GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIMMessageReceivedEvent(event: IMUpdateUnreadMessageCountEvent) {
        if (order != null) {
            unreadDot.visibility = if (event.isRefresh) VISIBLE else GONE
        }
    }
}
