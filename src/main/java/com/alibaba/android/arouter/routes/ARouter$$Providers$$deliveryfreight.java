/*
 * Maps the exception-report interface name to ExceptionReportRoute under the freight path. The
 * same key is also put by the delivery and deliveryvancar groups, so only one implementation
 * remains per map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import app.freight.report.ExceptionReportRoute;

public class ARouter$$Providers$$deliveryfreight implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velvafen.mobile.delivery.order.exception.presenter.ExceptionApiProvider", RouteMeta.build(RouteType.PROVIDER, ExceptionReportRoute.class, "/freight/exception/report/interaction", "freight", null, -1, Integer.MIN_VALUE));
  }
}
