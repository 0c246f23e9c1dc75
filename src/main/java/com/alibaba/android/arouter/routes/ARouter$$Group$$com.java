package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

import app.fenvivex.mytask.presenter.FenvivexForcePresenter;

public class ARouter$$Group$$com implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/com/velvafen/mobile/fenvivex/force", RouteMeta.build(RouteType.PROVIDER, FenvivexForcePresenter.class, "/com/velvafen/mobile/fenvivex/force", "com", null, -1, -2147483648));
  }
}
