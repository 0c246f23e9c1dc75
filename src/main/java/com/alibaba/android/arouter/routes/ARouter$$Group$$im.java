/*
 * Puts two parameterless activity routes, ConversationDetailActivity and
 * IMLocationMapViewActivity, into the caller's map under group im.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.im.ConversationDetailActivity;
import com.velvafen.mobile.delivery.im.IMLocationMapViewActivity;

import java.util.Map;

public class ARouter$$Group$$im implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key keeps its camel-case segment while its path argument is lower-cased, and because
    // the two keys differ, neither put replaces the other.
    atlas.put("/im/conversationDetail/activity", RouteMeta.build(RouteType.ACTIVITY, ConversationDetailActivity.class, "/im/conversationdetail/activity", "im", null, -1, Integer.MIN_VALUE));
    atlas.put("/im/locationMapView/activity", RouteMeta.build(RouteType.ACTIVITY, IMLocationMapViewActivity.class, "/im/locationmapview/activity", "im", null, -1, Integer.MIN_VALUE));
  }
}
