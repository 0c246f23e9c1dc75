/*
 * Shows an order's sender and receiver contact numbers in a bottom-sheet dialog, where the courier
 * can pick among several numbers, dial one, or rebind their virtual number. bindData stores the
 * order and flags, fills the views through setupContent, wires the dial buttons and then opens the
 * dialog. The switch listeners read the stored content, and the dial buttons read whatever number
 * the text views hold when tapped. Rebinding passes this view to VirtualNumBinder as its
 * VirtualNumView, and showVirtualNum applies new content through the same setupContent path.
 */
package com.velvafen.mobile.delivery.newprocess.view.contact

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.newprocess.VirtualNumContent
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.ViewBindVirtualNumChange
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

import app.core.click.ClickGuard
import app.common.permission.PhoneHelper
import app.order.action.VirtualNumBinder
import app.process.view.VirtualNumView
import app.process.view.callback.TextCallback
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.SharedPrefs
import app.util3.ViewUtils

import kotlinx.android.synthetic.main.dialog_main_process_phone.view.*

class MainProcessContactPhoneDialog(val ctx: Context, attrs: AttributeSet?) : FrameLayout(ctx, attrs), VirtualNumView {

  private var multiDialog: MultiDialogView? = null
  // Created on the first switch tap and reused for both the sender and receiver lists.
  private val chooseDialog by lazy { MainProcessContactPhoneChooseDialog(ctx, null) }
  // Order, isDetail and contactType are set only by bindData; before that, the rebind listener
  // sends order id 0 and the default flags.
  private var order: Order? = null
  private var isDetail: Boolean = false
  private var contactType: Int = 0
  // Stays null until content is applied, so switch taps before then do nothing.
  private var content: VirtualNumContent? = null

  init {
    inflate(ctx, R.layout.dialog_main_process_phone, this)
    iv_dialog_close.setOnClickListener { v ->
      if (ClickGuard.isFastClick(v)) return@setOnClickListener
      multiDialog?.dismiss()
    }
    tv_sender_num_switch.setOnClickListener { v ->
      if (ClickGuard.isFastClick(v)) return@setOnClickListener
      // The current number is passed as the selection, and the chosen number is written back to
      // the text view that the sender dial button reads.
      content?.sender?.dialNums?.let { dialNums ->
        chooseDialog.showPhones(tv_sender_num.text.toString(), dialNums, object : TextCallback {
          override fun onText(s: String) {
            tv_sender_num.text = s
          }
        })
      }
    }
    tv_receiver_num_switch.setOnClickListener { v ->
      if (ClickGuard.isFastClick(v)) return@setOnClickListener
      content?.receiver?.dialNums?.let { dialNums ->
        chooseDialog.showPhones(tv_receiver_num.text.toString(), dialNums, object : TextCallback {
          override fun onText(s: String) {
            tv_receiver_num.text = s
          }
        })
      }
    }
    tv_change_phone_num.setOnClickListener { v ->
      if (ClickGuard.isFastClick(v)) return@setOnClickListener
      // With no order, both the change dialog and the rebind use id 0.
      ViewBindVirtualNumChange(ctx, order?.id ?: 0L, null).showChangePhoneDialog {
        VirtualNumBinder.bindVirtualNumber(order?.id ?: 0L, this, isDetail, contactType)
      }
    }
  }

  private fun setupContent(content: VirtualNumContent) {
    this.content = content
    // A null or empty number list hides the whole sender block rather than showing a blank row.
    if (CollectionUtils.isNotEmpty(content.sender?.dialNums)) {
      // The first number is the default; a size of 1 hides the switch, for example.
      tv_sender_num.text = content.sender?.dialNums?.first()
      tv_contact_sender.text =
        content.sender?.name ?: AppContextHolder.getContext().getString(R.string.supplier)
      rl_sender_container.visibility = View.VISIBLE
      // The switch is only offered when there is more than one number to choose from
      ViewUtils.setVisible(tv_sender_num_switch, content.sender?.dialNums?.size != 1)
    } else {
      rl_sender_container.visibility = View.GONE
    }

    if (CollectionUtils.isNotEmpty(content.receiver?.dialNums)) {
      tv_receiver_num.text = content.receiver?.dialNums?.first()
      tv_contact_receiver.text =
        content.receiver?.name ?: AppContextHolder.getContext().getString(R.string.receiver)
      rl_receiver_container.visibility = View.VISIBLE
      ViewUtils.setVisible(tv_receiver_num_switch, content.receiver?.dialNums?.size != 1)
    } else {
      rl_receiver_container.visibility = View.GONE
    }
    // Number bound for this order, falling back to the courier's own phone
    tv_my_phone_num.text = SharedPrefs.getInstance().getString("bind_virtual_num${order?.id}", Transporter.getUserPhone()) ?: Transporter.getUserPhone()
  }

  // Only the content is applied here; the stored isDetail from bindData is left unchanged.
  override fun showVirtualNum(content: VirtualNumContent, isDetail: Boolean) {
    setupContent(content)
  }

  fun showDialog() {
    (DadaApplication.getInstance().activityLifecycleTracker.topActivity as? ImdadaActivity)?.let {
      // The dialog wrapper is built once around this view and reused by later calls.
      if (multiDialog == null) {
        multiDialog = MultiDialogView.Builder(it)
          .setStyle(MultiDialogView.Style.CustomBottom)
          .setIconType(0)
          .setCustomView(this)
          .create()
          .setTouchOutsideCancel(true)
      }
      multiDialog?.show()
    }
  }

  // Calling this again replaces the dial listeners and reapplies content before showing.
  fun bindData(content: VirtualNumContent, order: Order?, isDetail: Boolean, contactType: Int) {
    this.order = order
    this.isDetail = isDetail
    this.contactType = contactType
    setupContent(content)

    tv_contact_receiver_btn.setOnClickListener { v ->
      if (ClickGuard.isFastClick(v)) return@setOnClickListener
      // Reads the text at tap time, so a number picked through the switch is the one dialled.
      PhoneHelper.dialPhone(ctx, tv_receiver_num.text.toString())
    }
    tv_contact_sender_btn.setOnClickListener { v ->
      if (ClickGuard.isFastClick(v)) return@setOnClickListener
      PhoneHelper.dialPhone(ctx, tv_sender_num.text.toString())
    }
    showDialog()
  }
}
