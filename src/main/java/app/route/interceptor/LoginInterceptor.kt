/*
 * Guards ARouter navigation to "/main/activity" on login state. Other paths pass through and a
 * logged-in user continues. A logged-out user is stopped: when launching is allowed, the postcard
 * is first tagged on the top activity's UI thread with the login destination and a one-login flag,
 * and otherwise it is stopped with no destination.
 */
package app.route.interceptor

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import app.launch2.MainLauncher
import com.pelbeza.commons.tools.DevUtil

/**
 * Priority 200 is lower than WorkModeInterceptor's 300, so ARouter runs this login check first.
 */
@Interceptor(name = "/main/activity", priority = 200)
class LoginInterceptor : IInterceptor {
    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        if (!TextUtils.equals("/main/activity", postcard?.path)) {
            callback?.onContinue(postcard)
            return
        }
        if (Transporter.isLogin()) {
            callback?.onContinue(postcard)
        } else {
            if (MainLauncher.isLaunchAllowed()) {
                MainLauncher.releaseIfActive()
                DadaApplication.getInstance().activityLifecycleTracker.topActivity.runOnUiThread {
                    DevUtil.d(
                        "LoginInterceptor",
                        "trace--->LoginInterceptor: "
                    )
                    postcard?.withString(
                        "launch_destination",
                        "/business/login/new"
                    )
                    postcard?.withBoolean(
                        "extra_trigger_one_login", true
                    )
                    // The destination written just above is what RedirectNavigationCallback reads
                    // to open the login page.
                    callback?.onInterrupt(null)
                }
            } else {
                // No destination is written on this path, so RedirectNavigationCallback opens
                // nothing.
                callback?.onInterrupt(null)
            }
        }

    }

    override fun init(context: Context?) {
    }
}
