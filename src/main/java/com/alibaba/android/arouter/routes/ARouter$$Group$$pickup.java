/*
 * Registers the three activity routes of the pickup group in the route map given to loadInto, with
 * no declared extras on any of them.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.inputcodepickup.InputCodeOrTakeTicketToPickUpActivity;
import com.velvafen.mobile.delivery.order.pickupcode.PickupCodeActivity;
import com.velvafen.mobile.delivery.order.waitcustomerpay.WaitCustomerPayActivity;

import java.util.Map;

public class ARouter$$Group$$pickup implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key here keeps a camelCase segment, such as inputCodeOrTakeTicket, while the path
    // stored in the RouteMeta is lower case. So key and stored path differ on all three routes.
    atlas.put("/pickup/inputCodeOrTakeTicket/activity", RouteMeta.build(RouteType.ACTIVITY, InputCodeOrTakeTicketToPickUpActivity.class, "/pickup/inputcodeortaketicket/activity", "pickup", null, -1, Integer.MIN_VALUE));
    atlas.put("/pickup/pickupCode/activity", RouteMeta.build(RouteType.ACTIVITY, PickupCodeActivity.class, "/pickup/pickupcode/activity", "pickup", null, -1, Integer.MIN_VALUE));
    atlas.put("/pickup/waitCustomerPay/activity", RouteMeta.build(RouteType.ACTIVITY, WaitCustomerPayActivity.class, "/pickup/waitcustomerpay/activity", "pickup", null, -1, Integer.MIN_VALUE));
  }
}
