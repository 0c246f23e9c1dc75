package com.velvafen.mobile.delivery.newprocess.view.contact

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.velvafen.chat.model.ChatConfig
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.im.IMUserInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast

import app.core.click.ClickGuard
import k.i.g.f.im.ImSwitch
import app.order.action.ConversationNavigator
import app.process.view.ProcessResultCallback
import app.util3.ViewUtils

class MainProcessContactIMDialog(ctx: Context, attrs: AttributeSet?) : FrameLayout(ctx, attrs), ProcessResultCallback {
    private var multiDialog: MultiDialogView? = null
    private var userInfo: IMUserInfo? = null
    private var order: Order? = null

    init {
        View.inflate(ctx, R.layout.dialog_main_process_im, this)
        getCachedView<ImageView>(R.id.iv_dialog_close).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            multiDialog?.dismiss()
        }
        getCachedView<TextView>(R.id.tv_sender_im_btn).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            ConversationNavigator.openSenderConversation(order, userInfo, ChatConfig())
            multiDialog?.dismiss()
        }
        getCachedView<TextView>(R.id.tv_receiver_im_btn).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            ConversationNavigator.openReceiverConversation(order, userInfo, ChatConfig())
            multiDialog?.dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResult(senderUnreadCount: Int, receiverUnreadCount: Int) {
        getCachedView<TextView>(R.id.tv_receiver_unread).text = receiverUnreadCount.toString()
        getCachedView<TextView>(R.id.tv_sender_unread).text = senderUnreadCount.toString()
        ViewUtils.setVisibleIf(getCachedView<TextView>(R.id.tv_sender_unread), senderUnreadCount > 0)
        ViewUtils.setVisibleIf(getCachedView<TextView>(R.id.tv_receiver_unread), receiverUnreadCount > 0)
    }

    fun showDialog(order: Order?, imUserInfo: IMUserInfo?) {
        if (ImSwitch.isImOpen()) {
            DDToast.show("即时通讯初始化失败！")
            return
        }
        if (order == null || imUserInfo == null) {
            return
        }
        this.order = order
        this.userInfo = imUserInfo
        ConversationNavigator.resolveUserIds(imUserInfo, this)
        val topActivity = DadaApplication.getInstance().activityLifecycleTracker.topActivity
        if (topActivity is ImdadaActivity) {
            if (multiDialog == null) {
                multiDialog = MultiDialogView.Builder(topActivity)
                        .setStyle(MultiDialogView.Style.CustomBottom)
                        .setIconType(0)
                        .setCustomView(this)
                        .create()
                        .setTouchOutsideCancel(true)
            }
            multiDialog?.show()
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a child view by id once and keeps it for later calls.
    private fun <T : View> getCachedView(id: Int): T {
        var cacheView: HashMap<Int, View?>? = viewCache
        if (cacheView == null) {
            cacheView = hashMapOf<Int, View?>()
            viewCache = cacheView
        }
        var view = cacheView?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.set(id, view)
        }
        return view as T
    }


    companion object ContactChecker {

        fun canContact(info: IMUserInfo?): Boolean {
            return info != null && info.canSenderContact() && info.canReceiverContact() && ImSwitch.isImClosed()
        }
    }

}
