/*
 * Shows the account cancellation entry screen. Pressing apply logs a real-time event with the user
 * id and current time, then opens ActivityAccountCancelTips. The activity registers on its event
 * bus and finishes when an AccountCancelEvent is delivered on the main thread, so it closes once
 * the tips flow confirms.
 */
package com.velvafen.mobile.delivery.home.generalsetting

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.AccountCancelEvent
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import kotlinx.android.synthetic.main.activity_account_cancel.*
import app.core.click.ClickGuard
import app.util3.EventParams
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityAccountCancel : ImdadaActivity(){
  override fun getLayoutId(): Int {
    return R.layout.activity_account_cancel
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registration must happen before the user can confirm in the tips screen; otherwise
    // onAccountCancelEvent would not fire and this screen would stay open.
    eventBus.register(this)
    title ="账号注销"
    tv_apply.setOnClickListener(object : View.OnClickListener{
      override fun onClick(v: View?) {
        // Taps that ClickGuard reports as too quick are ignored, which keeps repeated presses from
        // stacking several tips screens.
        if (ClickGuard.isFastClick(v))  return
        onApplyClicked()
      }
    })
  }

  private fun onApplyClicked() {
    AppLogSender.setRealTimeLog("30034", EventParams.empty()
      .put("userId", Transporter.getUserId())
      .put("time", System.currentTimeMillis()).getParams());
    startActivity(
      Intent(
        this@ActivityAccountCancel,
        ActivityAccountCancelTips::class.java
      )
    )
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onAccountCancelEvent(event: AccountCancelEvent){
    finish()
  }
}
