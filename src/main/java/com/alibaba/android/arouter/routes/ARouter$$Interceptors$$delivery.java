/*
 * Registers four navigation interceptors keyed by priority. The router orders them by that
 * integer, so 7 runs first and 300 last. No two may share a priority.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;

import java.util.Map;

import app.link.router.LoginInterceptor;
import app.route.interceptor.MainActivityInterceptor;
import app.route.interceptor.WorkModeInterceptor;

public class ARouter$$Interceptors$$delivery implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(7, LoginInterceptor.class);
    interceptors.put(100, MainActivityInterceptor.class);
    // Written fully qualified because the simple name LoginInterceptor already refers to the
    // app.link.router class at priority 7.
    interceptors.put(200, app.route.interceptor.LoginInterceptor.class);
    interceptors.put(300, WorkModeInterceptor.class);
  }
}
