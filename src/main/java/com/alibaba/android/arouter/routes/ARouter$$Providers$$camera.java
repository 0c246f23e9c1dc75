/*
 * Maps an interface name to its implementing provider. A lookup by that interface class resolves
 * to ICamImpl, stored under path /camera/module/launch in group camera.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.velvafen.mobile.camera.ICamImpl;

import java.util.Map;

public class ARouter$$Providers$$camera implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velvafen.mobile.camera.camera.ICamNew", RouteMeta.build(RouteType.PROVIDER, ICamImpl.class, "/camera/module/launch", "camera", null, -1, Integer.MIN_VALUE));
  }
}
