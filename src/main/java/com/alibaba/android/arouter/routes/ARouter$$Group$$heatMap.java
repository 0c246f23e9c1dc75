/*
 * Puts two parameterless activity routes, HeatMapActivity and HeatMapExplainActivity, into the
 * caller's map under group heatmap.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.timely.heatmap.HeatMapActivity;
import com.velvafen.mobile.timely.heatmap.HeatMapExplainActivity;

import java.util.Map;

public class ARouter$$Group$$heatMap implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The keys spell heatMap with a capital M while the path and group arguments are lower-case,
    // and both entries follow this pattern.
    atlas.put("/heatMap/activity", RouteMeta.build(RouteType.ACTIVITY, HeatMapActivity.class, "/heatmap/activity", "heatmap", null, -1, Integer.MIN_VALUE));
    atlas.put("/heatMap/explain/activity", RouteMeta.build(RouteType.ACTIVITY, HeatMapExplainActivity.class, "/heatmap/explain/activity", "heatmap", null, -1, Integer.MIN_VALUE));
  }
}
