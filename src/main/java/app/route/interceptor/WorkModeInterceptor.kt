/*
 * When the plugin status is enabled, every route continues. Otherwise, navigation to
 * "/main/activity" is checked against a stored list of user ids that have already seen the
 * work-mode screen. A current user missing from that list gets "/workMode/activity" written as the
 * launch destination and the navigation interrupted, while a listed user continues.
 */
package app.route.interceptor

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import app.plugin2.PluginStatus
import app.util3.SharedPrefs

@Interceptor(name = "/main/activity", priority = 300)
class WorkModeInterceptor : IInterceptor {
    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        if (PluginStatus.isEnabled()) {
            if (!TextUtils.equals("/main/activity", postcard?.path)) {
                callback?.onContinue(postcard)
                return
            }
            callback?.onContinue(postcard)
        } else {
            if (!TextUtils.equals("/main/activity", postcard?.path)) {
                callback?.onContinue(postcard)
                return
            }
            val hasShowUserList: ArrayList<String> =
                SharedPrefs.getInstance().getStringList("work_mode_list_has_show_user")

            // The current id is compared through toString, so only stored entries in that exact
            // string form count as already shown.
            if (!hasShowUserList.contains(Transporter.get().id.toString())) {
                postcard?.extras?.putString(
                    "launch_destination",
                    "/workMode/activity"
                )
                callback?.onInterrupt(null)
            } else {
                callback?.onContinue(postcard)
            }
        }
    }

    override fun init(context: Context?) {
    }
}
