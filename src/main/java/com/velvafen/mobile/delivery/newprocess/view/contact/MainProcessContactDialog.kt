/*
 * A bottom-sheet contact panel for one order: it shows the sender's and receiver's dial numbers
 * and the user's own number, and offers buttons to call either party, to pick another number, to
 * change the own number and to open a chat. bindOrder is the entry point: it stores the order and
 * detail flag, fills the rows through setupContent, wires the chat and call buttons, then calls
 * showDialog. showVirtualNum reloads the number rows later, for example after the own number is
 * changed. onResult fills the unread-count badges. Every view is fetched through findViewCached,
 * which keeps each lookup in a map.
 */
package com.velvafen.mobile.delivery.newprocess.view.contact

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.chat.model.ChatConfig
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.im.IMUserInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.newprocess.VirtualNumContent
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.ViewBindVirtualNumChangeNew
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.common.permission.PhoneHelper
import app.order.action.ConversationNavigator
import app.order.action.VirtualNumBinder
import app.process.view.ProcessResultCallback
import app.process.view.VirtualNumView
import app.process.view.callback.TextCallback
import app.exceptionreport.PhoneContactCallback
import k.i.g.f.im.ImSwitch
import app.core.click.ClickGuard
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.EventParams
import app.util3.SharedPrefs
import app.util3.ViewUtils
import java.util.HashMap

/**
 * Inflates its own layout and is handed to MultiDialogView as the custom content. It implements
 * three callback interfaces so it can be passed to the binder, navigator and phone-change helpers.
 */
class MainProcessContactDialog @JvmOverloads constructor(
        val ctx: Context,
        attrs: AttributeSet?)
    : FrameLayout(ctx, attrs), VirtualNumView, ProcessResultCallback, PhoneContactCallback {

    /**
     * Built once by showDialog and reused. Each dismiss call goes through this field, so
     * dismissing does nothing before the first show.
     */
    private var dialogView: MultiDialogView? = null
    /**
     * The last content given to setupContent. The number-switch buttons read their dial lists from
     * it.
     */
    private var content: VirtualNumContent? = null
    /**
     * Set by bindOrder. When it is null, order id 0 or an empty Order() is used in its place.
     */
    private var order: Order? = null
    private var isDetail: Boolean = false

    /**
     * Lazy, so it is created on the first switch tap. One instance serves both the sender and the
     * receiver switch.
     */
    private val chooseDialog : MainProcessContactPhoneChooseDialog by lazy {
        MainProcessContactPhoneChooseDialog(ctx,null)
    }
    /**
     * Created on first use in findViewCached. It is already null when init runs because it is
     * declared before the init block.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(ctx, R.layout.dialog_main_process_contact, this)

        (findViewCached(R.id.tv_receiver_num_switch) as TextView).setOnClickListener {
            // Every click handler first checks ClickGuard. A tap it marks as too fast is dropped
            // before any log or action.
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            AppLogSender.setRealTimeLog("1006467", EventParams.of("orderId", order?.id).put("isDetail", isDetail).put("contactType", 2).params)
            val dialNums = content?.receiver?.dialNums
            if (dialNums != null) {
                // The picker gets the number shown now plus the full list. The picked text is
                // written back into the label, and that label's text is what the receiver call
                // button dials.
                chooseDialog.showPhones((findViewCached(R.id.tv_receiver_num) as TextView).text.toString(), dialNums, object : TextCallback {
                    override fun onText(text: String) {
                        (findViewCached(R.id.tv_receiver_num) as TextView).text = text
                    }
                })
            }
        }

        (findViewCached(R.id.tv_sender_num_switch) as TextView).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            AppLogSender.setRealTimeLog("1006467", EventParams.of("orderId", order?.id).put("isDetail", isDetail).put("contactType", 1).params)
            val dialNums = content?.sender?.dialNums
            if (dialNums != null) {
                // Same flow as the receiver switch, for the sender label that the sender call
                // button dials.
                chooseDialog.showPhones((findViewCached(R.id.tv_sender_num) as TextView).text.toString(), dialNums, object : TextCallback {
                    override fun onText(text: String) {
                        (findViewCached(R.id.tv_sender_num) as TextView).text = text
                    }
                })
            }
        }

        (findViewCached(R.id.tv_change_phone_num) as TextView).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            AppLogSender.setRealTimeLog("1006468", EventParams.of("orderId", order?.id).put("isDetail", isDetail).params)
            // When the change dialog finishes, the number is bound again with this dialog as the
            // view. The new content can then come back through showVirtualNum and refresh the
            // own-number label.
            ViewBindVirtualNumChangeNew(ctx, order?.id?:0,null).showChangePhoneDialog(this@MainProcessContactDialog, object : ViewBindVirtualNumChangeNew.Callback2 {
                override fun onFinish() {
                    VirtualNumBinder.bindVirtualNumber(order?.id?:0,this@MainProcessContactDialog, isDetail)
                }
            })
        }

        (findViewCached(R.id.iv_dialog_close) as ImageView).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            // Only hides the sheet. dialogView is kept for the next showDialog.
            dialogView?.dismiss()
        }
    }

    /**
     * A nested class rather than an inner one, so it receives the dialog explicitly. It reads
     * dialog.order at click time, so a later bindOrder changes which order is opened.
     */
    class SupplierImClickListener(private val info : IMUserInfo, private val dialog: MainProcessContactDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            // After opening the chat it dismisses the sheet, so the panel is not left behind the
            // conversation.
            ConversationNavigator.openSenderConversation(dialog.order?: Order(), info, ChatConfig())
            dialog.dialogView?.dismiss()
        }
    }

    class ReceiverImClickListener(private val info : IMUserInfo, private val dialog: MainProcessContactDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            ConversationNavigator.openReceiverConversation(dialog.order?: Order(), info, ChatConfig())
            dialog.dialogView?.dismiss()
        }
    }

    /**
     * Only sends a log event carrying the edited phone. The own-number label is not changed here.
     */
    override fun onPhoneEdited(editPhone: String) {
        AppLogSender.setRealTimeLog("1006469", EventParams.of("orderId", order?.id).put("isDetail", isDetail).put("editPhone", editPhone).params)
    }

    /**
     * Only updates the number rows. order and isDetail stay as set by the last bindOrder.
     */
    override fun showVirtualNum(content: VirtualNumContent, isDetail: Boolean) {
        setupContent(content)
    }

    @SuppressLint("SetTextI18n")
    override fun onResult(senderUnreadCount: Int, receiverUnreadCount: Int) {
        (findViewCached(R.id.tv_receiver_unread) as TextView).text = receiverUnreadCount.toString()
        (findViewCached(R.id.tv_supplier_unread) as TextView).text = senderUnreadCount.toString()
        // A badge is shown only for a positive count. For example, a sender count of 0 and a
        // receiver count of 3 hide the supplier badge and show the receiver badge with "3".
        ViewUtils.setVisible(findViewCached(R.id.tv_supplier_unread) as TextView, senderUnreadCount > 0)
        ViewUtils.setVisible(findViewCached(R.id.tv_receiver_unread) as TextView, receiverUnreadCount > 0)
    }

    fun setupImInfo(imUserInfo: IMUserInfo?) {
        // With IM info present, the supplier badge is shown and this dialog is passed to
        // ConversationNavigator.resolveUserIds as the callback object. With no info, the badge is
        // removed from layout.
        if (imUserInfo != null) {
            ViewUtils.show(findViewCached(R.id.tv_supplier_unread) as TextView?)
            ConversationNavigator.resolveUserIds(imUserInfo, this)
        } else {
            ViewUtils.gone(findViewCached(R.id.tv_supplier_unread) as TextView?)
        }
    }

    fun showDialog() {
        // The sheet is only built and shown when the top activity is an ImdadaActivity. Otherwise
        // the call does nothing.
        val top = DadaApplication.getInstance().activityLifecycleTracker.topActivity
        if (top is ImdadaActivity) {
            if (dialogView == null) {
                dialogView = MultiDialogView.Builder(top)
                        .setStyle(MultiDialogView.Style.CustomBottom)
                        .setIconType(0)
                        .setCustomView(this)
                        .create()
                        .setTouchOutsideCancel(false)
            }
            dialogView?.show()
        }
    }

    fun bindOrder(content: VirtualNumContent, order: Order?, detail: Boolean) {
        // order and isDetail are stored before setupContent on purpose. Its log events and its
        // preference key then use this order's id rather than the previous one.
        this.isDetail = detail
        this.order = order
        setupContent(content)
        // The IM block needs both showContact() to be true and ImSwitch.isImClosed() to report
        // true. A null order or imInfo hides it.
        ViewUtils.setVisible(findViewCached(R.id.ll_im_container) as LinearLayout?,
                order?.imInfo?.showContact() == true &&
                        ImSwitch.isImClosed())
        ViewUtils.setVisible(findViewCached(R.id.rl_im_sender_container) as RelativeLayout?,
                order?.imInfo?.canSenderContact() == true)

        if (order?.imInfo?.canSenderContact() == true) {
            AppLogSender.setRealTimeLog("1006462", EventParams.of("orderId", this.order?.id).put("isDetail", detail).put("contactType", 1).params)
        }

        ViewUtils.setVisible(findViewCached(R.id.rl_im_receiver_container) as RelativeLayout?,
                order?.imInfo?.canReceiverContact() == true)

        if (order?.imInfo?.canReceiverContact() == true) {
            AppLogSender.setRealTimeLog("1006462", EventParams.of("orderId", this.order?.id).put("isDetail", detail).put("contactType", 2).params)
        }

        // The separator is shown only when both the sender and the receiver chat rows are visible.
        ViewUtils.setVisible(findViewCached(R.id.v_im_sep),
                order?.imInfo?.canSenderContact() == true &&
                        order?.imInfo?.canReceiverContact() == true)
        // The chat button listeners are replaced only when imInfo exists. With a null imInfo,
        // listeners from an earlier bindOrder stay attached.
        order?.imInfo?.let { info ->
            (findViewCached(R.id.tv_supplier_im_btn) as TextView).setOnClickListener(SupplierImClickListener(info, this))
            (findViewCached(R.id.tv_receiver_im_btn) as TextView).setOnClickListener(ReceiverImClickListener(info, this))
        }

        setupImInfo(order?.imInfo)

        (findViewCached(R.id.tv_contact_receiver_btn) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v : View) {
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                // The contact request for the order, with type 2, is sent before the dialer opens.
                // The number dialed is the label's current text, which may come from the picker.
                VirtualNumBinder.requestContactNumber(order?.id?:0, 2)
                PhoneHelper.dialPhone(ctx, (findViewCached(R.id.tv_receiver_num) as TextView).text.toString())
                AppLogSender.setRealTimeLog("1006465", EventParams.of("orderId", this@MainProcessContactDialog.order?.id).put("isDetail", detail).put("contactType", 2).params)
            }
        })

        (findViewCached(R.id.tv_contact_sender_btn) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v : View) {
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                VirtualNumBinder.requestContactNumber(order?.id?:0, 1)
                PhoneHelper.dialPhone(ctx, (findViewCached(R.id.tv_sender_num) as TextView).text.toString())
                AppLogSender.setRealTimeLog("1006465", EventParams.of("orderId", this@MainProcessContactDialog.order?.id).put("isDetail", detail).put("contactType", 1).params)
            }
        })

        // The sheet opens on every bind, so calling bindOrder alone is enough to display the
        // panel.
        showDialog()
    }

    fun setupContent(content: VirtualNumContent) {
        this.content = content

        // The switch appears only with more than one number. For example, 2 numbers make it
        // visible and log an event, while 1 number or a null list gives size 0 or 1 and hides it.
        ViewUtils.setVisible(findViewCached(R.id.tv_sender_num_switch) as TextView?, content.sender?.dialNums?.size ?: 0 > 1)
        if ((content.sender?.dialNums?.size ?: 0 > 1)) {
            AppLogSender.setRealTimeLog("1006466", EventParams.of("orderId", order?.id).put("isDetail", isDetail).put("contactType", 1).params)
        }
        ViewUtils.setVisible(findViewCached(R.id.tv_receiver_num_switch) as TextView?, content.receiver?.dialNums?.size ?: 0 > 1)
        if ((content.receiver?.dialNums?.size ?: 0 > 1)) {
            AppLogSender.setRealTimeLog("1006466", EventParams.of("orderId", order?.id).put("isDetail", isDetail).put("contactType", 2).params)
        }
        // A side with a null or empty list hides its whole row. Otherwise its first number is
        // shown, and the name falls back to a string resource when it is null.
        if (CollectionUtils.isNotEmpty(content.sender?.dialNums)) {
            (findViewCached(R.id.tv_sender_num) as TextView).text = content.sender?.dialNums?.first()
            (findViewCached(R.id.tv_contact_sender) as TextView).text = content.sender?.name ?: AppContextHolder.appContext().getString(R.string.supplier)
            (findViewCached(R.id.rl_sender_container) as RelativeLayout).visibility = View.VISIBLE
            AppLogSender.setRealTimeLog("1006464", EventParams.of("orderId", order?.id).put("isDetail", isDetail).put("contactType", 1).params)
        } else {
            (findViewCached(R.id.rl_sender_container) as RelativeLayout).visibility = View.GONE
        }

        if (CollectionUtils.isNotEmpty(content.receiver?.dialNums)) {
            (findViewCached(R.id.tv_receiver_num) as TextView).text = content.receiver?.dialNums?.first()
            (findViewCached(R.id.tv_contact_receiver) as TextView).text = content.receiver?.name ?: AppContextHolder.appContext().getString(R.string.receiver)
            (findViewCached(R.id.rl_receiver_container) as RelativeLayout).visibility = View.VISIBLE
            AppLogSender.setRealTimeLog("1006464", EventParams.of("orderId", order?.id).put("isDetail", isDetail).put("contactType", 2).params)
        } else {
            (findViewCached(R.id.rl_receiver_container) as RelativeLayout).visibility = View.GONE
        }

        (findViewCached(R.id.tv_my_phone_num) as TextView).text = SharedPrefs.getInstance().getString("bind_virtual_num" + order?.id, Transporter.getUserPhone()) ?: Transporter.getUserPhone()
    }

    // Looks up views by id once and keeps them for later calls
    fun findViewCached(viewId: Int): View? {
        // A null result is stored too, but it reads back as a miss. An id that is not found is
        // therefore searched again on each call.
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var result = viewCache!![viewId]
        if (result != null) {
            return result
        }

        result = findViewById(viewId)
        viewCache!![viewId] = result
        return result
    }
}
