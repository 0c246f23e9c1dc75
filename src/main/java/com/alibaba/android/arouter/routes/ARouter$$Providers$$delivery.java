/*
 * Maps four interface names to their provider implementations, so the router resolves a service by
 * its interface's fully qualified name. The first two keys are the router's own degrade and
 * path-replace service interfaces. Registering them lets the router find these handlers when a
 * route is missing or a path needs rewriting.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import app.exception.report.ExceptionApiProviderImpl;
import app.link.router.DegradeHandler;
import app.link.router.PathReplaceHandler;
import app.net.api.ApiContainer;

public class ARouter$$Providers$$delivery implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, DegradeHandler.class, "/router/DadaDegradeService", "router", null, -1, Integer.MIN_VALUE));
    providers.put("com.alibaba.android.arouter.facade.service.PathReplaceService", RouteMeta.build(RouteType.PROVIDER, PathReplaceHandler.class, "/router/DadaPathReplaceService", "router", null, -1, Integer.MIN_VALUE));
    // The implementation is a nested class of ApiContainer, and its group basic is taken from its
    // path's first segment.
    providers.put("com.velvafen.basic.module.network.dns.IApiContainer", RouteMeta.build(RouteType.PROVIDER, ApiContainer.ApiContainerProvider.class, "/basic/network/client", "basic", null, -1, Integer.MIN_VALUE));
    // The deliveryfreight and deliveryvancar groups put this same key too. Loaded into one map,
    // whichever put runs last replaces the others.
    providers.put("com.velvafen.mobile.delivery.order.exception.presenter.ExceptionApiProvider", RouteMeta.build(RouteType.PROVIDER, ExceptionApiProviderImpl.class, "/delivery/exception/report/interaction", "delivery", null, -1, Integer.MIN_VALUE));
  }
}
