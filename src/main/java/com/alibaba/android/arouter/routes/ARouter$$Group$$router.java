/*
 * Registers two provider routes in group router, targeting DegradeHandler and PathReplaceHandler.
 * As RouteType.PROVIDER entries, they resolve to service objects rather than screens.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import app.link.router.DegradeHandler;
import app.link.router.PathReplaceHandler;

public class ARouter$$Group$$router implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // These keys keep their capital letters while the paths stored in the RouteMeta are lower
    // case.
    atlas.put("/router/DadaDegradeService", RouteMeta.build(RouteType.PROVIDER, DegradeHandler.class, "/router/dadadegradeservice", "router", null, -1, Integer.MIN_VALUE));
    atlas.put("/router/DadaPathReplaceService", RouteMeta.build(RouteType.PROVIDER, PathReplaceHandler.class, "/router/dadapathreplaceservice", "router", null, -1, Integer.MIN_VALUE));
  }
}
