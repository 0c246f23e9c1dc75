/*
 * Registers the "my" group's two routes, photos and settings, both as activities with no declared
 * extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityMySetting;
import com.velvafen.mobile.delivery.order.operation.ActivityMyPhotos;

import java.util.Map;

public class ARouter$$Group$$my implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both entries pass -1 and Integer.MIN_VALUE as their last two arguments, as every route in
    // these groups does.
    atlas.put("/my/photos/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityMyPhotos.class, "/my/photos/activity", "my", null, -1, -2147483648));
    atlas.put("/my/settings", RouteMeta.build(RouteType.ACTIVITY, ActivityMySetting.class, "/my/settings", "my", null, -1, -2147483648));
  }
}
