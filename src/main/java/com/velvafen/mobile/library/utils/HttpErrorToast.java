/*
 * Maps an HTTP status code to a short toast. Debug builds show the raw code; otherwise 500, 502,
 * 403 and 404 get fixed messages, other 5xx and 4xx codes get a message with the code appended,
 * and codes outside 400 to 599 show the raw code.
 */
package com.velvafen.mobile.library.utils;

import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

public class HttpErrorToast {
    public static void show(int errorCode) {
        if (DevUtil.isDebug()) {
            Toasts.shortToast("出错了，错误码：" + errorCode);
        } else {
            if (errorCode >= 500 && errorCode < 600) {
                switch (errorCode) {
                    case 500:
                        Toasts.shortToast("服务器吃坏了, 正在医治中");
                        break;
                    case 502:
                        Toasts.shortToast("服务器吃撑了, 不要再喂了");
                        break;
                    default:
                        // For example, 503 shows this message ending in "(503)".
                        Toasts.shortToast(String.format("服务器饿晕了, 工程师正在解救(%d)", errorCode));
                        break;
                }
            } else if (errorCode >= 400 && errorCode < 500) {
                switch (errorCode) {
                    case 403:
                        Toasts.shortToast("服务器不高兴, 不给看指定内容");
                        break;
                    case 404:
                        Toasts.shortToast("服务器没头脑, 找不到指定内容");
                        break;
                    default:
                        // For example, 401 shows this message ending in "(401)".
                        Toasts.shortToast(String.format("打开服务器的方式不对(%d)", errorCode));
                        break;
                }
            } else {
                Toasts.shortToast("出错了，错误码：" + errorCode);
            }
        }
    }
}
