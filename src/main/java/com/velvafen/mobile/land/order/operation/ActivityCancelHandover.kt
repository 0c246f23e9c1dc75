/*
 * Screen with two exits, back to my task and back to scan, each wired to a text view. Both exits
 * finish any open ActivityJdCollectOrders and then this screen. The task exit also posts
 * FinishBarcodeCaptureEvent(true) on the event bus first. Callers open it with start(context).
 */
package com.velvafen.mobile.land.order.operation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.core.click.ClickGuard
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.android.event.FinishBarcodeCaptureEvent
import com.velvafen.mobile.land.R

class ActivityCancelHandover : ImdadaActivity() {
    override fun getLayoutId(): Int =
        R.layout.activity_cancle_handover

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tvBackToMyTask).setOnClickListener {
            // Fast repeat taps are ignored, so the finish sequence runs once.
            if (ClickGuard.isFastClick(it))
                return@setOnClickListener
            backToMyTask()
        }

        findViewById<TextView>(R.id.tvBackToScan).setOnClickListener {
            if (ClickGuard.isFastClick(it))
                return@setOnClickListener
            backToScan()
        }

    }
    fun backToMyTask(){
        DadaApplication.getInstance().activityLifecycleTracker.finishActivities(ActivityJdCollectOrders::class.java)
        // Only this exit posts the event; backToScan finishes activities without notifying
        // listeners.
        eventBus.post(FinishBarcodeCaptureEvent(true))
        finish()

    }

    fun backToScan(){
        DadaApplication.getInstance().activityLifecycleTracker.finishActivities(ActivityJdCollectOrders::class.java)
        finish()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Starts the screen with no extras or flags.
            val intent = Intent(context, ActivityCancelHandover::class.java)
            context.startActivity(intent)
        }
    }
}
