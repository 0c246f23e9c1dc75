/*
 * Registers one activity route in its own ticket_detail_new group. Loading this group does not
 * load ticket_detail, and the reverse also holds. The route declares a single ticketId extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityTicketDetailNew;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$ticket_detail_new implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // ticketId carries type code 4 here, as it does in ticket_detail, so both screens read the
    // same kind of value under that key.
    atlas.put("/ticket_detail_new/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityTicketDetailNew.class, "/ticket_detail_new/activity", "ticket_detail_new", new HashMap<String, Integer>() {{put("ticketId", 4); }}, -1, Integer.MIN_VALUE));
  }
}
