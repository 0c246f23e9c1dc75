package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.login.ActivityLoginNew;
import com.velvafen.mobile.delivery.login.ActivityOneKeyLoginHelper;
import com.velvafen.mobile.delivery.login.ActivityVerifyCode;
import com.velvafen.mobile.delivery.login.onekey.ActivityOneKeyLogin;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$business implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/business/login/loginHelper", RouteMeta.build(RouteType.ACTIVITY, ActivityOneKeyLoginHelper.class, "/business/login/loginhelper", "business", null, -1, -2147483648));
    atlas.put("/business/login/new", RouteMeta.build(RouteType.ACTIVITY, ActivityLoginNew.class, "/business/login/new", "business", null, -1, -2147483648));
    atlas.put("/business/login/oneKey", RouteMeta.build(RouteType.ACTIVITY, ActivityOneKeyLogin.class, "/business/login/onekey", "business", null, -1, -2147483648));
    atlas.put("/business/login/verify_code", RouteMeta.build(RouteType.ACTIVITY, ActivityVerifyCode.class, "/business/login/verify_code", "business", new HashMap<String, Integer>(){{put("phone", 8); put("voice_security_verify", 0); }}, -1, -2147483648));
  }
}
