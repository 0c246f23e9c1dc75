/*
 * ARouter interceptor at priority 7 that asks LoginGuard whether a route may go ahead. It
 * continues the route at once when allowed and otherwise leaves the callback with LoginGuard.
 */
package app.link.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

/**
 * <p>
 * 作用：路由拦截器，主页未启动时先进入欢迎页
 * 触发：路由跳转时
 * 时机：路由执行前
 */
@Interceptor(priority = 7)
public class LoginInterceptor implements IInterceptor {

    /**
     * Set in init; LoginGuard uses it to start the welcome page.
     */
    public Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // On false, no callback method is called here, and the route waits until
        // LoginGuard.resumePendingNavigation continues it.
        if (LoginGuard.shouldContinueNavigation(context, postcard, callback)) {
            callback.onContinue(postcard);
        }
    }
}
