/*
 * Registers one activity route. The key /webView/activity keeps a capital V, while the stored path
 * and group string are lowercased; only the key finds it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.common.ActivityWebView;

import java.util.Map;

public class ARouter$$Group$$webView implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/webView/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityWebView.class, "/webview/activity", "webview", null, -1, Integer.MIN_VALUE));
  }
}
