package com.velvafen.mobile.delivery.newprocess.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.v2.Order
import app.order.action.ConversationNavigator
import app.process.view.ProcessResultCallback

/**
 * One small item of the main process action bar (contact, photo, more, transfer, evaluate), built
 * in code by MainProcessActionButtonView for each sub item type; the click is the caller's listener.
 */
@SuppressLint("ViewConstructor")
class MainProcessActionItem(
    ctx: Context,
    val type: Int,
    val order: Order?,
    listener: OnClickListener?,
    attrs: AttributeSet?
) : FrameLayout(ctx, attrs), ProcessResultCallback {

    init {
        inflate(ctx, R.layout.view_main_process_action_item, this)
        findViewById<TextView>(R.id.tv_action_item_name).text = when (type) {
            0, 1, 3 -> ctx.getString(R.string.main_process_item_contact)
            2 -> ctx.getString(R.string.main_process_item_photo)
            4 -> ctx.getString(R.string.main_process_item_more)
            5 -> ctx.getString(R.string.main_process_item_transfer)
            6 -> ctx.getString(R.string.main_process_item_evaluate)
            else -> ""
        }
        setOnClickListener(listener)
        // The IM contact item shows the unread count of both conversations of the order.
        if (type == 0) {
            ConversationNavigator.resolveUserIds(order?.imInfo, this)
        }
    }

    override fun onResult(unreadCount1: Int, unreadCount2: Int) {
        val unread = unreadCount1 + unreadCount2
        findViewById<TextView>(R.id.tv_action_item_badge).apply {
            text = unread.toString()
            visibility = if (unread > 0) VISIBLE else GONE
        }
    }
}
