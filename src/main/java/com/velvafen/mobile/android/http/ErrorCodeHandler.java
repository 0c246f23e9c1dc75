/*
 * Reacts to the error code of a server response, and only code "5" is handled. Each "5" logs the
 * user out and posts a SessionInvalideEvent. A GotoLoginEvent is posted at most once per three
 * minutes, measured against a timestamp in the default SharedPreferences, so the limit also holds
 * across restarts. Any exception, including one from a null responseBody, is printed and
 * swallowed.
 */
package com.velvafen.mobile.android.http;

import android.content.Context;
import android.text.TextUtils;

import com.velvafen.mobile.android.event.GotoLoginEvent;
import com.velvafen.mobile.android.event.SessionInvalideEvent;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理返回错误码
 *
 */
public class ErrorCodeHandler {
    /**
     * Static lock, so concurrent calls read, compare and write the stored timestamp as one step.
     * Of two near-simultaneous "5" responses, the second then sees the fresh time and posts no
     * login event.
     */
    private static Object lock = new Object();

    public static void handleErrorCode(ResponseBody responseBody, Context context) {
        try {
            boolean goto_login = false;
            String errorCode = responseBody.getErrorCode();

            if (!TextUtils.isEmpty(errorCode)) {
                switch (errorCode) {
                    case "5":
                        // 会话失效，清空用户信息，要求重新登录
                        User.logout(null, false);
                        EventBus.getDefault().post(new SessionInvalideEvent());
                        goto_login = false;
                        synchronized (lock) {
                            long invalideTime = System.currentTimeMillis() - SharedPreferencesHelper
                                    .getDefaultInstance().getLong("handle_invalide_session", 0);
                            // 3 * 60 * 1000 = 180000 ms. With the last prompt stored at time t, a
                            // call at t + 100000 posts nothing, while one at t + 200000 posts and
                            // stores the new time. The default of 0 makes the very first call
                            // post.
                            if (invalideTime > 3 * 60 * 1000) {
                                goto_login = true;
                            }
                            if (goto_login) {
                                SharedPreferencesHelper.getDefaultInstance().putLong("handle_invalide_session", System
                                        .currentTimeMillis());
                            }
                        }
                        if (goto_login) {
                            EventBus.getDefault().post(new GotoLoginEvent());
                        }

                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
