package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.deliveryfinish.draw.DeliveryFinishDrawCircleActivity;
import com.velvafen.mobile.delivery.order.swipedeliverycode.SwipeDeliveryCodeActivity;
import com.velvafen.mobile.delivery.startwork.selfie.ImmediateSelfieFragment;

import java.util.HashMap;
import java.util.Map;

import app.exception.report.ExceptionApiProviderImpl;

public class ARouter$$Group$$delivery implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/delivery/ImmediateSelfieFragment", RouteMeta.build(RouteType.FRAGMENT, ImmediateSelfieFragment.class, "/delivery/immediateselfiefragment", "delivery", null, -1, -2147483648));
    atlas.put("/delivery/exception/report/interaction", RouteMeta.build(RouteType.PROVIDER, ExceptionApiProviderImpl.class, "/delivery/exception/report/interaction", "delivery", null, -1, -2147483648));
    atlas.put("/delivery/finish/drawCircle/activity", RouteMeta.build(RouteType.ACTIVITY, DeliveryFinishDrawCircleActivity.class, "/delivery/finish/drawcircle/activity", "delivery", new HashMap<String, Integer>(){{put("need_draw_circle_pic_path", 8); put("need_draw_circle_pic_id", 3); }}, -1, -2147483648));
    atlas.put("/delivery/swipeDeliveryCode/activity", RouteMeta.build(RouteType.ACTIVITY, SwipeDeliveryCodeActivity.class, "/delivery/swipedeliverycode/activity", "delivery", null, -1, -2147483648));
  }
}
