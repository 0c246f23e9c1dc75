/*
 * Registers the take group's single activity route, with no typed extras, default priority and
 * extra. Its stored path equals its key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.takephotoreturnarrive.ActivityTakePhotoReturnArriveShop;

import java.util.Map;

public class ARouter$$Group$$take implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/take/photo/return/arrive/shop", RouteMeta.build(RouteType.ACTIVITY, ActivityTakePhotoReturnArriveShop.class, "/take/photo/return/arrive/shop", "take", null, -1, Integer.MIN_VALUE));
  }
}
