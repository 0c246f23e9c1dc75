/*
 * Fills a caller-supplied map with the 29 routes of the "land" group. Each route is keyed by a
 * mixed-case path and points at an activity or fragment class for the land collect, order, task
 * and track screens. A single loadInto call puts every entry, and the class keeps no fields, so
 * the caller's map is the only state. Keys are case-sensitive while each RouteMeta carries a
 * lowercased path, so a lookup by key must use the key exactly as written here. Five routes
 * declare extras; the other 24 pass null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.land.collect.FragmentWebViewForFetch;
import com.velvafen.mobile.land.collect.batch.batchcollect.view.ActivityMerchantBatchCollect;
import com.velvafen.mobile.land.collect.batch.batchcollect.view.ActivityPersonalBatchCollect;
import com.velvafen.mobile.land.collect.batch.scanned.view.ActivityScannedOrder;
import com.velvafen.mobile.land.collect.detail.ActivityCollectDetail;
import com.velvafen.mobile.land.collect.detail.problems.ActivityCommonProblems;
import com.velvafen.mobile.land.collect.finish.b.ActivityBFetchFinish;
import com.velvafen.mobile.land.collect.finish.c.ActivityCFetchFinish;
import com.velvafen.mobile.land.collect.returning.ActivityBigPicture;
import com.velvafen.mobile.land.collect.returning.ActivityReturningSuccess;
import com.velvafen.mobile.land.collect.scanner.BluetoothScannerInputActivity;
import com.velvafen.mobile.land.collect.scanner.LandManualInputBarcodeActivity;
import com.velvafen.mobile.land.collect.scanner.scale.BluetoothScaleInputActivity;
import com.velvafen.mobile.land.home.FragmentLandDelivery;
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryFinishedTaskList;
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryOrderNotSmsReplyList;
import com.velvafen.mobile.land.mytask.more.ActivityFetchToCMoreList;
import com.velvafen.mobile.land.mytask.more.printlandorder.ActivityBPrintList;
import com.velvafen.mobile.land.mytask.more.printlandorder.ActivityCPrintList;
import com.velvafen.mobile.land.order.detail.ActivityLandDeliveryOrderDetail;
import com.velvafen.mobile.land.order.operation.ActivityCheckPhoto;
import com.velvafen.mobile.land.order.operation.ActivityConvertDeliver;
import com.velvafen.mobile.land.order.operation.ActivityJDAfterService;
import com.velvafen.mobile.land.order.operation.ActivityJDCollectOrdersOperation;
import com.velvafen.mobile.land.order.operation.ActivityJdCollectOrders;
import com.velvafen.mobile.land.order.operation.ActivityJdCollectParcel;
import com.velvafen.mobile.land.track.ActivityTrack;
import com.velvafen.mobile.land.track.fragments.selfie.LuoDiSelfieFragment;

import java.util.HashMap;
import java.util.Map;

import app.order.refund.LandCollectDetailFragment;

/**
 * Because each loadInto call builds fresh RouteMeta objects and uses put, a second call on the
 * same map replaces the 29 entries instead of duplicating them.
 */
public class ARouter$$Group$$land implements IRouteGroup {
  /**
   * A null atlas throws NullPointerException on the first put, so the caller must supply the map
   * to fill.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its capitals but the stored path is lowered, so "/land/ActivityScannedOrder"
    // becomes "/land/activityscannedorder". The same lowering applies to each entry in this group.
    atlas.put("/land/ActivityScannedOrder", RouteMeta.build(RouteType.ACTIVITY, ActivityScannedOrder.class, "/land/activityscannedorder", "land", null, -1, -2147483648));
    // This key names FragmentCollectDetailItem, but the destination is LandCollectDetailFragment
    // from the app.order.refund package. RouteType.FRAGMENT registers it as a fragment, not an
    // activity.
    atlas.put("/land/FragmentCollectDetailItem", RouteMeta.build(RouteType.FRAGMENT, LandCollectDetailFragment.class, "/land/fragmentcollectdetailitem", "land", null, -1, -2147483648));
    // This is one of the four FRAGMENT routes in the group; the other 25 entries are ACTIVITY
    // routes.
    atlas.put("/land/FragmentLandDelivery", RouteMeta.build(RouteType.FRAGMENT, FragmentLandDelivery.class, "/land/fragmentlanddelivery", "land", null, -1, -2147483648));
    atlas.put("/land/LuoDiSelfieFragment", RouteMeta.build(RouteType.FRAGMENT, LuoDiSelfieFragment.class, "/land/luodiselfiefragment", "land", null, -1, -2147483648));
    atlas.put("/land/activityMerchantBatchCollect", RouteMeta.build(RouteType.ACTIVITY, ActivityMerchantBatchCollect.class, "/land/activitymerchantbatchcollect", "land", null, -1, -2147483648));
    atlas.put("/land/activityPersonalBatchCollect", RouteMeta.build(RouteType.ACTIVITY, ActivityPersonalBatchCollect.class, "/land/activitypersonalbatchcollect", "land", null, -1, -2147483648));
    // Two extras are declared, img_url with code 8 and img_src with code 3, so the two values are
    // registered with different types.
    atlas.put("/land/bigPicture", RouteMeta.build(RouteType.ACTIVITY, ActivityBigPicture.class, "/land/bigpicture", "land", new HashMap<String, Integer>(){{put("img_url", 8); put("img_src", 3); }}, -1, -2147483648));
    atlas.put("/land/collect/returning", RouteMeta.build(RouteType.ACTIVITY, ActivityReturningSuccess.class, "/land/collect/returning", "land", null, -1, -2147483648));
    // The collect-detail route declares order_id with code 8.
    atlas.put("/land/collectDetail/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityCollectDetail.class, "/land/collectdetail/activity", "land", new HashMap<String, Integer>(){{put("order_id", 8); }}, -1, -2147483648));
    atlas.put("/land/fetch/b/finish", RouteMeta.build(RouteType.ACTIVITY, ActivityBFetchFinish.class, "/land/fetch/b/finish", "land", null, -1, -2147483648));
    atlas.put("/land/fetch/c/finish", RouteMeta.build(RouteType.ACTIVITY, ActivityCFetchFinish.class, "/land/fetch/c/finish", "land", null, -1, -2147483648));
    // The finished-task list declares one extra, landdelivery_finish_type, with code 3.
    atlas.put("/land/finishedList/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityLandDeliveryFinishedTaskList.class, "/land/finishedlist/activity", "land", new HashMap<String, Integer>(){{put("landdelivery_finish_type", 3); }}, -1, -2147483648));
    // FragmentWebViewForFetch is registered under the fetchBFragment key, so the key name does not
    // follow the class name.
    atlas.put("/land/fragment/fetchBFragment", RouteMeta.build(RouteType.FRAGMENT, FragmentWebViewForFetch.class, "/land/fragment/fetchbfragment", "land", null, -1, -2147483648));
    atlas.put("/land/jd/afterService", RouteMeta.build(RouteType.ACTIVITY, ActivityJDAfterService.class, "/land/jd/afterservice", "land", null, -1, -2147483648));
    atlas.put("/land/jd/checkPhoto", RouteMeta.build(RouteType.ACTIVITY, ActivityCheckPhoto.class, "/land/jd/checkphoto", "land", null, -1, -2147483648));
    atlas.put("/land/jd/collectOrders", RouteMeta.build(RouteType.ACTIVITY, ActivityJdCollectOrders.class, "/land/jd/collectorders", "land", null, -1, -2147483648));
    atlas.put("/land/jd/collectParcel", RouteMeta.build(RouteType.ACTIVITY, ActivityJdCollectParcel.class, "/land/jd/collectparcel", "land", null, -1, -2147483648));
    atlas.put("/land/jd/collectOrdersOperation", RouteMeta.build(RouteType.ACTIVITY, ActivityJDCollectOrdersOperation.class, "/land/jd/collectordersoperation", "land", null, -1, -2147483648));
    atlas.put("/land/jd/convertDeliver", RouteMeta.build(RouteType.ACTIVITY, ActivityConvertDeliver.class, "/land/jd/convertdeliver", "land", null, -1, -2147483648));
    atlas.put("/land/jd/fetchToCMoreList", RouteMeta.build(RouteType.ACTIVITY, ActivityFetchToCMoreList.class, "/land/jd/fetchtocmorelist", "land", null, -1, -2147483648));
    atlas.put("/land/manualInputBarcode/activity", RouteMeta.build(RouteType.ACTIVITY, LandManualInputBarcodeActivity.class, "/land/manualinputbarcode/activity", "land", null, -1, -2147483648));
    atlas.put("/land/no_sms_reply/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityLandDeliveryOrderNotSmsReplyList.class, "/land/no_sms_reply/activity", "land", null, -1, -2147483648));
    // The problems route declares jd_type with code 3 and order_id with code 4. The collect-detail
    // route declares the same name, order_id, with code 8, so that one extra name carries two
    // different codes within this group.
    atlas.put("/land/order/problems", RouteMeta.build(RouteType.ACTIVITY, ActivityCommonProblems.class, "/land/order/problems", "land", new HashMap<String, Integer>(){{put("jd_type", 3); put("order_id", 4); }}, -1, -2147483648));
    atlas.put("/land/orderDetail/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityLandDeliveryOrderDetail.class, "/land/orderdetail/activity", "land", null, -1, -2147483648));
    atlas.put("/land/print/order/b", RouteMeta.build(RouteType.ACTIVITY, ActivityBPrintList.class, "/land/print/order/b", "land", null, -1, -2147483648));
    atlas.put("/land/print/order/c", RouteMeta.build(RouteType.ACTIVITY, ActivityCPrintList.class, "/land/print/order/c", "land", null, -1, -2147483648));
    // The scalePdaInputBarcode key opens BluetoothScaleInputActivity. The key and the class name
    // differ, so trace this route by its key.
    atlas.put("/land/scalePdaInputBarcode/activity", RouteMeta.build(RouteType.ACTIVITY, BluetoothScaleInputActivity.class, "/land/scalepdainputbarcode/activity", "land", null, -1, -2147483648));
    // The scanCodeGunInput key opens BluetoothScannerInputActivity.
    atlas.put("/land/scanCodeGunInput/activity", RouteMeta.build(RouteType.ACTIVITY, BluetoothScannerInputActivity.class, "/land/scancodeguninput/activity", "land", null, -1, -2147483648));
    // The track route declares seven extras with codes 3, 4, 10, 3, 10, 9 and 3, in the order they
    // are put. Because HashMap keys are unique, repeating a name in this initializer would keep
    // only its last code.
    atlas.put("/land/track", RouteMeta.build(RouteType.ACTIVITY, ActivityTrack.class, "/land/track", "land", new HashMap<String, Integer>(){{put("liveness_check_trigger_event", 3); put("liveness_check_record_id", 4); put("supplier", 10); put("land_track_source_from", 3); put("track_info", 10); put("notice_extra", 9); put("land_order_source", 3); }}, -1, -2147483648));
  }
}
