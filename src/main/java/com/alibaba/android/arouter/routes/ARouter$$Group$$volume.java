/*
 * Registers the volume group's single activity route, with no typed extras. The stored path equals
 * the key, and the group string matches the key's first segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityNewVolumeAndVibrateSetting;

import java.util.Map;

public class ARouter$$Group$$volume implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/volume/vibrate/settings", RouteMeta.build(RouteType.ACTIVITY, ActivityNewVolumeAndVibrateSetting.class, "/volume/vibrate/settings", "volume", null, -1, Integer.MIN_VALUE));
  }
}
