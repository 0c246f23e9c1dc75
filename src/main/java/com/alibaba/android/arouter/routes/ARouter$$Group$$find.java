/*
 * Puts two parameterless activity routes into the caller's map, an example page and an upload
 * page, both in group find.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.detail.FindStoreExamplePageActivity;
import com.velvafen.mobile.delivery.order.detail.FindStoreUploadStorePhotoActivity;

import java.util.Map;

public class ARouter$$Group$$find implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each entry has its own distinct path key, so the second put cannot replace the first, and
    // both pass null for parameters.
    atlas.put("/find/store/example/page", RouteMeta.build(RouteType.ACTIVITY, FindStoreExamplePageActivity.class, "/find/store/example/page", "find", null, -1, Integer.MIN_VALUE));
    atlas.put("/find/store/upload/page", RouteMeta.build(RouteType.ACTIVITY, FindStoreUploadStorePhotoActivity.class, "/find/store/upload/page", "find", null, -1, Integer.MIN_VALUE));
  }
}
