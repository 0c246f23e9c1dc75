/*
 * Registers the ticket_detail group's one activity route, whose parameter map declares a single
 * extra, ticketId. The key, stored path and group name all match.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityTicketDetail;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$ticket_detail implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The double-brace HashMap is an anonymous subclass built on each call. It gives ticketId type
    // code 4, the same code order_id gets in the task and transfer groups.
    atlas.put("/ticket_detail/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityTicketDetail.class, "/ticket_detail/activity", "ticket_detail", new HashMap<String, Integer>() {{put("ticketId", 4); }}, -1, Integer.MIN_VALUE));
  }
}
