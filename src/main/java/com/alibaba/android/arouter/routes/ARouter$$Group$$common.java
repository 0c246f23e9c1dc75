package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.bluetootharrive.takephoto.ActivityBeaconArriveExceptionTakePhoto;
import com.velvafen.mobile.delivery.user.jdauth.ActivityJdAuth;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$common implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/common/auth/jdFace/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityJdAuth.class, "/common/auth/jdface/activity", "common", null, -1, -2147483648));
    atlas.put("/common/exception/activityBluetoothArriveExceptionTakePhoto", RouteMeta.build(RouteType.ACTIVITY, ActivityBeaconArriveExceptionTakePhoto.class, "/common/exception/activitybluetootharriveexceptiontakephoto", "common", null, -1, -2147483648));
  }
}
