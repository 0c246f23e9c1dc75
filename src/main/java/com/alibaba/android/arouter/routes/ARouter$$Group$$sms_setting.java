/*
 * Adds one activity route, /sms_setting/activity, mapped to ActivitySmsSetting. The underscore in
 * key, path and group is kept, and the null argument means no extras are declared.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.generalsetting.ActivitySmsSetting;

import java.util.Map;

public class ARouter$$Group$$sms_setting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/sms_setting/activity", RouteMeta.build(RouteType.ACTIVITY, ActivitySmsSetting.class, "/sms_setting/activity", "sms_setting", null, -1, Integer.MIN_VALUE));
  }
}
