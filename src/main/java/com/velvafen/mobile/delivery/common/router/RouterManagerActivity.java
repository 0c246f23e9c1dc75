package com.velvafen.mobile.delivery.common.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelbeza.commons.pojo.PushMessage;
import com.velvafen.mobile.delivery.event.MiniProgramEvent;
import com.velvafen.mobile.delivery.push.ActivityAlert;

import org.greenrobot.eventbus.EventBus;

/**
 * Opened from a notification: hands a mini-program link ("miniProgramLink") to whoever opens mini
 * programs, or shows the pushed message ("message", the push JSON) in the alert page, then closes.
 */
public class RouterManagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String link = intent == null ? null : intent.getStringExtra("miniProgramLink");
        if (!TextUtils.isEmpty(link)) {
            EventBus.getDefault().post(new MiniProgramEvent(link, 1));
        }
        String message = intent == null ? null : intent.getStringExtra("message");
        if (!TextUtils.isEmpty(message)) {
            try {
                PushMessage pushMessage = JSON.parseObject(message, PushMessage.class);
                if (pushMessage != null) {
                    startActivity(ActivityAlert.newIntent(this, pushMessage, true));
                }
            } catch (Exception e) {
                // A message that is not the push JSON opens nothing.
            }
        }
        finish();
    }
}
