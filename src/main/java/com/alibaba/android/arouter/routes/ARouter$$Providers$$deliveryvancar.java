/*
 * Maps two interface names to van-car implementations. One is the forced-delivery interface; the
 * other is the exception-report interface, which the delivery and deliveryfreight groups also key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import app.freight.report.VanExceptionReportProvider;
import app.fenvivex.mytask.presenter.FenvivexForcePresenter;

public class ARouter$$Providers$$deliveryvancar implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The group string com is this path's first segment, so it differs from the fenvivex group
    // name used elsewhere.
    providers.put("com.velvafen.mobile.delivery.order.forcedeliver.IFenvivexForceDelivery", RouteMeta.build(RouteType.PROVIDER, FenvivexForcePresenter.class, "/com/velvafen/mobile/fenvivex/force", "com", null, -1, Integer.MIN_VALUE));
    providers.put("com.velvafen.mobile.delivery.order.exception.presenter.ExceptionApiProvider", RouteMeta.build(RouteType.PROVIDER, VanExceptionReportProvider.class, "/van/exception/report/interaction", "van", null, -1, Integer.MIN_VALUE));
  }
}
