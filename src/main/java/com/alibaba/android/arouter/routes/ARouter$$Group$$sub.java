/*
 * Adds one activity route, /sub/volume/vibrate/settings, mapped to
 * ActivitySubVolumeAndVibrateSetting in group sub, the first segment of the key. No extras are
 * declared.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.generalsetting.ActivitySubVolumeAndVibrateSetting;

import java.util.Map;

public class ARouter$$Group$$sub implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/sub/volume/vibrate/settings", RouteMeta.build(RouteType.ACTIVITY, ActivitySubVolumeAndVibrateSetting.class, "/sub/volume/vibrate/settings", "sub", null, -1, Integer.MIN_VALUE));
  }
}
