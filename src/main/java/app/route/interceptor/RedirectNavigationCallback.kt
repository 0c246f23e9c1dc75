/*
 * Only an interrupt triggers any action here. The arrival, lost and found hooks are empty, and
 * subclasses may override them.
 */
package app.route.interceptor

import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Navigates to the destination stored by an interceptor when navigation is interrupted.
 */
open class RedirectNavigationCallback : NavigationCallback {
    override fun onInterrupt(postcard: Postcard?) {
        val targetPath = postcard?.extras?.getString("launch_destination")
        // A missing or empty destination means the interrupt simply ends navigation with no
        // redirect.
        if (!TextUtils.isEmpty(targetPath)) {
            ARouter.getInstance().build(targetPath)
                .greenChannel()
                .navigation()
        }
    }

    override fun onArrival(postcard: Postcard?) {

    }

    override fun onLost(postcard: Postcard?) {
    }

    override fun onFound(postcard: Postcard?) {
    }

    companion object {
    }
}
