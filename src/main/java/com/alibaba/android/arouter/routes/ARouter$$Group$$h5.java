/*
 * Puts one parameterless ActivitySetting route into the caller's map under the h5 group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.android.home.activity.ActivitySetting;

import java.util.Map;

public class ARouter$$Group$$h5 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and path are the same lower-case string, so no case mismatch arises between them.
    atlas.put("/h5/settings", RouteMeta.build(RouteType.ACTIVITY, ActivitySetting.class, "/h5/settings", "h5", null, -1, Integer.MIN_VALUE));
  }
}
