package com.jd.stat.security;

import com.jd.stat.common.callback.JDRouterCallback;

/**
 * Stand-in for the stat/security SDK's router to the host app's modules (not served): the host
 * hands one in; none is handed in this build.
 */
public interface IJDRouter {
    Request to(String module, String method);

    interface Request {
        Request putString(String key, String value);

        Request extraObject(String key, Object value);

        Request callbackListener(JDRouterCallback callback);

        void jump(Object context);
    }
}
