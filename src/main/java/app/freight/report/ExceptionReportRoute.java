/*
 * Routing provider for exception reporting, registered with ARouter at its path. queryRiderPage is
 * the only method that builds a request, a delivery-failed report from the given map. init and
 * openExceptionReport have empty bodies, and queryDirectCancelReasons returns null.
 */
package app.freight.report;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import java.util.HashMap;

import app.net.subscriber.RequestBuilder;
import app.net.api.ApiContainer;
import app.exception.report.ExceptionRouteProvider;
import app.freight.api.FreightApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 异常上报交互类
 */
@Route(path = "/freight/exception/report/interaction")
public final class ExceptionReportRoute implements ExceptionRouteProvider {

    @Override
    public void init(@Nullable Context context) {


    }

    @Nullable
    @Override
    public RequestBuilder<String> queryDirectCancelReasons(@NotNull HashMap<String, Object> map) {
        return null;
    }

    @Nullable
    @Override
    public RequestBuilder<String> queryRiderPage(@NotNull HashMap<String, Object> map) {
        // The map is handed unchanged to FreightApi.reportDeliveryFailed as the request
        // parameters.
        return ApiContainer.getInstance().createApi(FreightApi.class).reportDeliveryFailed(map);
    }

    @Override
    public void openExceptionReport(@NotNull Activity activity, @Nullable Order order) {
    }

}
