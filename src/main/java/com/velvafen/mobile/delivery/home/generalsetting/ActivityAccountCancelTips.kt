/*
 * Shows the cancellation notice screen. Pressing apply logs a real-time event with the user id and
 * time, then shows an alert whose message formats the account_cancel_tips string with the customer
 * service number looked up for "knight". Choosing the first button posts an AccountCancelEvent on
 * the default EventBus and finishes this screen, so a subscriber such as ActivityAccountCancel can
 * close as well. The builder is kept in the dialog field between clicks.
 */
package com.velvafen.mobile.delivery.home.generalsetting

import android.os.Bundle
import android.view.View
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.AccountCancelEvent
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import kotlinx.android.synthetic.main.activity_account_cancel_tips.*
import app.core.click.ClickGuard
import app.service.CustomerServiceNumbers
import app.dialog.callback2.BaseDialogHelper
import com.pelbeza.commons.tools.Container
import app.util3.EventParams
import org.greenrobot.eventbus.EventBus

class ActivityAccountCancelTips : ImdadaActivity(){
  /**
   * Stays null until the first apply press; each later press calls create() on this same builder
   * and shows a new dialog from it.
   */
  private var dialog:MultiDialogView.Builder? = null
  override fun getLayoutId(): Int {
    return R.layout.activity_account_cancel_tips
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    title = "注销须知"
    tv_apply.setOnClickListener(object :View.OnClickListener {
      override fun onClick(v: View?) {
        if (ClickGuard.isFastClick(v))  return
        onApplyClicked()
      }
    })
  }

  private fun onApplyClicked() {
    AppLogSender.setRealTimeLog("30035", EventParams.empty()
      .put("userId", Transporter.getUserId())
      .put("time", System.currentTimeMillis()).getParams());
    // The dialog is built once and reused on later clicks
    if (dialog == null) {
      dialog = MultiDialogView.Builder(
        getActivity(),
        MultiDialogView.Style.Alert,
        5,
        "confirmReportExceptionWithoutCode"
      )
        .setMessage(String.format(Container.context.getString(R.string.account_cancel_tips), CustomerServiceNumbers.getNumber(
          "knight"
        )))
        .setDestructiveButtons(getString(R.string.i_know))
        .setItemClickListener(object : BaseDialogHelper() {
          override fun onDialogItemClick(dialog: Any, which: Int) {
            // Only index 0, the single destructive button, confirms the cancellation; any other
            // index leaves this screen open and posts nothing.
            if (which == 0) {
              EventBus.getDefault().post(AccountCancelEvent())
              finish()
            }
          }
        })
    }
    dialog!!.create().show()
  }
}
