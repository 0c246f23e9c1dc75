/*
 * ARouter interceptor registered under the main activity path at priority 100. It keeps no state,
 * and init does nothing.
 */
package app.route.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import org.jetbrains.annotations.Nullable;

@Interceptor(name = "/main/activity", priority = 100)
public final class MainActivityInterceptor implements IInterceptor {
    @Override
    public void init(@Nullable Context context) {

    }

    @Override
    public void process(@Nullable Postcard postcard, @Nullable InterceptorCallback callback) {
        // The main page and every other route are both let through
        if (TextUtils.equals("/main/activity", postcard != null ? postcard.getPath() : null)) {
            if (callback != null) {
                callback.onContinue(postcard);
            }
        } else if (callback != null) {
            callback.onContinue(postcard);
        }
    }
}
