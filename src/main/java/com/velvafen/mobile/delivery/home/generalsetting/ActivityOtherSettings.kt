/*
 * Shows an "other settings" screen whose account-cancel entry leads to ActivityAccountCancel. A
 * tap first passes FastClickUtil, then sends a real-time log event carrying the user id and tap
 * time, and only then starts the cancel screen.
 */
package com.velvafen.mobile.delivery.home.generalsetting

import android.content.Intent
import android.os.Bundle
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import kotlinx.android.synthetic.main.activity_other_settings.*
import app.util3.EventParams as LogParams
import app.core.click.ClickGuard as FastClickUtil

class ActivityOtherSettings : ImdadaActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_other_settings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "其他"
        gc_account_cancel.setOnClickListener {
           // Taps that FastClickUtil.isFastClick reports as fast clicks are dropped, so a double
           // tap neither logs twice nor opens two cancel screens.
           if (!FastClickUtil.isFastClick(it)) {
               logAndOpenAccountCancel()
           }
        }
    }

    private fun logAndOpenAccountCancel() {
        val params = LogParams.create()
        params.put("userId", Transporter.getUserId())
        params.put("time", System.currentTimeMillis())
        // The event is sent before startActivity, so each accepted tap is logged even if the next
        // screen never appears.
        AppLogSender.setRealTimeLog("30033", params.build())
        startActivity(Intent(this, ActivityAccountCancel::class.java))
    }
}
