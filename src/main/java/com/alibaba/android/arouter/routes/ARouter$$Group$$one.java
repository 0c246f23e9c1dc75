/*
 * Registers three camera activity routes of group one in the route map given to loadInto, each
 * with no declared extras and with the key equal to the stored path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.camera.OneStopCameraActivity;
import com.velvafen.mobile.delivery.camera.OneStopCameraNewActivity;
import com.velvafen.mobile.delivery.camera.sam.OneStopCameraOfSamVerifyActivity;

import java.util.Map;

public class ARouter$$Group$$one implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/one/stop/camera/activity", RouteMeta.build(RouteType.ACTIVITY, OneStopCameraActivity.class, "/one/stop/camera/activity", "one", null, -1, Integer.MIN_VALUE));
    // This key only extends the previous one with /new, so the two are separate map entries and
    // neither replaces the other.
    atlas.put("/one/stop/camera/activity/new", RouteMeta.build(RouteType.ACTIVITY, OneStopCameraNewActivity.class, "/one/stop/camera/activity/new", "one", null, -1, Integer.MIN_VALUE));
    atlas.put("/one/stop/camera/of/sam/verify/activity", RouteMeta.build(RouteType.ACTIVITY, OneStopCameraOfSamVerifyActivity.class, "/one/stop/camera/of/sam/verify/activity", "one", null, -1, Integer.MIN_VALUE));
  }
}
