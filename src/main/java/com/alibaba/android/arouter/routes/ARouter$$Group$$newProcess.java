/*
 * Fills the caller's map with the eleven "newProcess" action routes, each pointing at an activity.
 * They cover bluetooth, cargo list, designation, fetch code, force delivery, free photo, manual
 * barcode, phone contact, photo and code, photo and text, and scan. No route declares extras, so
 * each RouteMeta gets null for its type map, and each passes -1 and Integer.MIN_VALUE as its last
 * two arguments. Keys keep their camel case, while the stored paths and the group "newprocess" are
 * lowered.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.newprocess.activity.MainProcessBluetoothDialogActivity;
import com.velvafen.mobile.delivery.newprocess.activity.MainProcessCargoListActivity;
import com.velvafen.mobile.delivery.newprocess.activity.MainProcessDesignationFinishActivity;
import com.velvafen.mobile.delivery.newprocess.activity.MainProcessFetchCodeActivity;
import com.velvafen.mobile.delivery.newprocess.activity.MainProcessForceDeliveryDialogActivity;
import com.velvafen.mobile.delivery.newprocess.activity.MainProcessManualEnterBarcodeActivity;
import com.velvafen.mobile.delivery.newprocess.activity.MainProcessPhoneContactActivity;
import com.velvafen.mobile.delivery.newprocess.activity.MainProcessPhotoAndCodeActivity;
import com.velvafen.mobile.delivery.newprocess.activity.MainProcessPhotoAndTextActivity;
import com.velvafen.mobile.delivery.newprocess.activity.MainProcessScanActivity;
import com.velvafen.mobile.delivery.newprocess.activity.MainProcessTakePhotoFreeActivity;

import java.util.Map;

/**
 * The class keeps no state. Each loadInto call builds new RouteMeta objects, so calling it twice
 * on one map replaces the eleven entries rather than adding copies.
 */
public class ARouter$$Group$$newProcess implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key "/newProcess/action/bluetooth" becomes the stored path
    // "/newprocess/action/bluetooth"; lowering changes only the capital P.
    atlas.put("/newProcess/action/bluetooth", RouteMeta.build(RouteType.ACTIVITY, MainProcessBluetoothDialogActivity.class, "/newprocess/action/bluetooth", "newprocess", null, -1, -2147483648));
    atlas.put("/newProcess/action/cargoList", RouteMeta.build(RouteType.ACTIVITY, MainProcessCargoListActivity.class, "/newprocess/action/cargolist", "newprocess", null, -1, -2147483648));
    atlas.put("/newProcess/action/designation", RouteMeta.build(RouteType.ACTIVITY, MainProcessDesignationFinishActivity.class, "/newprocess/action/designation", "newprocess", null, -1, -2147483648));
    atlas.put("/newProcess/action/fetchCode", RouteMeta.build(RouteType.ACTIVITY, MainProcessFetchCodeActivity.class, "/newprocess/action/fetchcode", "newprocess", null, -1, -2147483648));
    // The force-delivery and bluetooth entries point at dialog-named activities, but both are
    // registered as RouteType.ACTIVITY like the rest.
    atlas.put("/newProcess/action/forceDelivery", RouteMeta.build(RouteType.ACTIVITY, MainProcessForceDeliveryDialogActivity.class, "/newprocess/action/forcedelivery", "newprocess", null, -1, -2147483648));
    // The key says freePhoto while the class is MainProcessTakePhotoFreeActivity, so search by the
    // key rather than the class name when tracing this route.
    atlas.put("/newProcess/action/freePhoto", RouteMeta.build(RouteType.ACTIVITY, MainProcessTakePhotoFreeActivity.class, "/newprocess/action/freephoto", "newprocess", null, -1, -2147483648));
    // The manualEnterBarcode key opens MainProcessManualEnterBarcodeActivity with no declared
    // extras, unlike the "input" group's manual QR entry, which declares "order".
    atlas.put("/newProcess/action/manualEnterBarcode", RouteMeta.build(RouteType.ACTIVITY, MainProcessManualEnterBarcodeActivity.class, "/newprocess/action/manualenterbarcode", "newprocess", null, -1, -2147483648));
    atlas.put("/newProcess/action/phoneContact", RouteMeta.build(RouteType.ACTIVITY, MainProcessPhoneContactActivity.class, "/newprocess/action/phonecontact", "newprocess", null, -1, -2147483648));
    atlas.put("/newProcess/action/photoAndCode", RouteMeta.build(RouteType.ACTIVITY, MainProcessPhotoAndCodeActivity.class, "/newprocess/action/photoandcode", "newprocess", null, -1, -2147483648));
    atlas.put("/newProcess/action/photoAndText", RouteMeta.build(RouteType.ACTIVITY, MainProcessPhotoAndTextActivity.class, "/newprocess/action/photoandtext", "newprocess", null, -1, -2147483648));
    atlas.put("/newProcess/action/scan", RouteMeta.build(RouteType.ACTIVITY, MainProcessScanActivity.class, "/newprocess/action/scan", "newprocess", null, -1, -2147483648));
  }
}
