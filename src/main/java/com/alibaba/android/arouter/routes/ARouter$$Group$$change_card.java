package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.user.wallet.ActivityMyBankCard;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$change_card implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/change_card/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityMyBankCard.class, "/change_card/activity", "change_card", new HashMap<String, Integer>(){{put("bank_card_info", 9); }}, -1, -2147483648));
  }
}
