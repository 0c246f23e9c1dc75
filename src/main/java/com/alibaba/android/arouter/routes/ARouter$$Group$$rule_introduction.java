/*
 * Adds one activity route, /rule_introduction/activity, mapped to ActivityCommonQuestions. The
 * underscore in the key, path and group name is kept unchanged, and no extras are declared.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityCommonQuestions;

import java.util.Map;

public class ARouter$$Group$$rule_introduction implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/rule_introduction/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityCommonQuestions.class, "/rule_introduction/activity", "rule_introduction", null, -1, Integer.MIN_VALUE));
  }
}
