package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$barcode implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/barcode/scanner/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityBarcodeScanner.class, "/barcode/scanner/activity", "barcode", null, -1, -2147483648));
  }
}
