/*
 * Registers one provider route in the van group. The deliveryvancar provider group registers the
 * same class under the same path, but keys it by interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import app.freight.report.VanExceptionReportProvider;

public class ARouter$$Group$$van implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/van/exception/report/interaction", RouteMeta.build(RouteType.PROVIDER, VanExceptionReportProvider.class, "/van/exception/report/interaction", "van", null, -1, Integer.MIN_VALUE));
  }
}
