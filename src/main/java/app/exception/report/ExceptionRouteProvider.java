/*
 * Routing service contract built on ARouter's IProvider. It builds request builders for two
 * queries from a parameter map, and either builder may be null. It also takes an activity and a
 * possibly null order to open exception reporting.
 */
package app.exception.report;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import app.net.subscriber.RequestBuilder;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ExceptionRouteProvider extends IProvider {
    @Nullable
    RequestBuilder<String> queryRiderPage(@NotNull HashMap<String, Object> params);

    @Nullable
    RequestBuilder<String> queryDirectCancelReasons(@NotNull HashMap<String, Object> params);

    void openExceptionReport(@NotNull Activity roombaContext, @Nullable Order order);
}
