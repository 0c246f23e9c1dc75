/*
 * Translucent activity that routes a notification payload to handlers and then closes.
 * createIntent packs an int type, a string skill type and the NotificationMessage into extras;
 * onCreate reads them back through dispatchMessage and calls finish right after, so nothing stays
 * on screen. Each handler is offered the message by int type first and by skill type second.
 */
package com.velvafen.mobile.delivery.push.logistic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import app.freight.notify.DeductionNotifyHandler
import app.freight.notify.NotificationHandler
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import java.io.Serializable

class ActivityPushMessageLogistic : Activity() {

    companion object {
        /**
         * The defaults -1 and "" both mean no type; dispatchMessage returns early only when both
         * are absent.
         */
        fun createIntent(context: Context,
                         intValue: Int = -1,
                         stringValue: String = "",
                         message: NotificationMessage): Intent {
            val intent = Intent(context, ActivityPushMessageLogistic::class.java)
            intent.putExtra("push.logistic.key.int", intValue)
            intent.putExtra("push.logistic.key.string", stringValue)
            intent.putExtra("push.logistic.key.payload", message)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        super.onCreate(savedInstanceState)
        dispatchMessage()
        finish()
    }

    fun dispatchMessage() {
        val type = intent.getIntExtra("push.logistic.key.int", -1)
        val skillType = intent.getStringExtra("push.logistic.key.string")
        val payload = intent.getSerializableExtra("push.logistic.key.payload")
        // A missing payload extra skips all handling.
        payload?.run<Serializable, Unit> {
            // Example: type -1 with skill type "" returns here, while type -1 with "abc" goes on
            // to the string match.
            if (type < 0
                    && (skillType == null || skillType.isEmpty())) {
                return
            }
            with(arrayListOf<NotificationHandler>(
                    DeductionNotifyHandler(context@ this@ActivityPushMessageLogistic)
            )) {
                for (handler in this) {
                    // A null skill type skips every handler, even when the int type is positive.
                    if (null == skillType) {
                        continue
                    }
                    // Only positive types take this path, so type 0 can only match by string;
                    // after an int match, continue skips the string check for that handler.
                    if ((type > 0)
                            && handler.getSupportedTypes().contains(type)) {
                        // The payload is cast to NotificationMessage, the type createIntent
                        // stores; another Serializable would throw ClassCastException.
                        handler.handle(type, skillType, this@run as NotificationMessage)
                        continue
                    }
                    if (skillType.isNotEmpty()
                            && handler.getSupportedTypes().contains(skillType)) {
                        handler.handle(type, skillType, this@run as NotificationMessage)
                    }
                }
            }
        }
    }
}
