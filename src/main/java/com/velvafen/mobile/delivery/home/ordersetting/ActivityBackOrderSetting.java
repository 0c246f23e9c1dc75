/*
 * Lets the user set a back-haul order position and range on an AMap map, then saves both to the
 * server. The intent extras seed backOrderBean and the range options. Three things write new
 * values into that bean: the map center after each user camera move (through reverse geocoding), a
 * PoiItem posted on the event bus, and a BackOrderBean posted on the bus. After each change
 * rebuildMapHelper rebuilds the map helper with the current center and range. Programmatic camera
 * moves set ignoreCameraChange first, so the next camera-finish callback does not geocode the
 * point again. Saving sends the bean as JSON plus the range through updatePropertyDict, then posts
 * UpdateOrderSettingEvent(4, bean) and closes.
 */
package com.velvafen.mobile.delivery.home.ordersetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.common.rxserver.ResponseCallback;
import app.net.api.ApiContainer;
import com.velvafen.mobile.delivery.event.UpdateOrderSettingEvent;
import com.velvafen.mobile.delivery.map.gaode.MapHelper;
import com.velvafen.mobile.delivery.pojo.BackOrderBean;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.delivery.utils.GeoUtils;
import com.pelbeza.commons.pojo.PhoneInfo;
import app.util3.CollectionUtils;
import com.pelbeza.commons.tools.KeyValueCache;
import com.pelbeza.commons.tools.ParamBuilder;
import app.util3.StatusBarUtil;
import com.pelbeza.commons.view.DDToast;
import app.util3.ViewUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class ActivityBackOrderSetting extends BaseActivity implements AMap.OnCameraChangeListener {

    @BindView(R.id.tmv_back_order_setting) MapView mapView;
    @BindView(R.id.tv_address) TextView tvAddress;
    @BindView(R.id.tv_range) TextView tvRange;
    @BindView(R.id.iv_anchor) ImageView ivAnchor;
    @BindView(R.id.ll_back_order_setting_alert)
    View vBackOrderSettingAlert;

    /**
     * Working copy of the chosen position and range. It may be null after loadIntentData, but
     * rebuildMapHelper replaces null with an empty bean, so it is non-null once initMap has run
     * and the setters below can rely on that.
     */
    BackOrderBean backOrderBean;
    /**
     * Range options from the intent; passed on to the range screen and re-marked by onChangeRange.
     */
    List<OrderSettingItem> orderSettingItems;

    AMap aMap;
    MapHelper mapHelper;

    /**
     * One-shot flag, set just before a programmatic moveCamera. The following onCameraChangeFinish
     * clears it and returns without reverse geocoding, so the chosen address is not overwritten by
     * a POI near the new center.
     */
    boolean ignoreCameraChange = false;
    LatLng targetLatLng;

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_back_order_setting;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    /**
     * The extra keys "select_list" and "back_order_bean" must match the ones read in
     * loadIntentData.
     */
    public static Intent createIntent(Context context, List<OrderSettingItem> orderSettingItems,
                                      BackOrderBean backOrderBean) {
        Intent intent = new Intent(context, ActivityBackOrderSetting.class);
        intent.putExtra("select_list", (Serializable) orderSettingItems);
        intent.putExtra("back_order_bean", backOrderBean);
        return intent;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setStatusBarAlpha(this, 0f);
        StatusBarUtil.setLightStatusBar(getContext(), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus.a(this);
        getComponent().inject(this);
        // The intent data has to be loaded before initMap, because rebuildMapHelper centers on the
        // bean from the intent when there is one. mapView.onCreate must run before initMap builds
        // the helper on the view and asks it for its map.
        loadIntentData();
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    private void loadIntentData() {
        // The alert stays visible on each launch until it is tapped once; the tap stores the flag
        // (see the alert case in onViewClicked).
        if (!KeyValueCache.getInstance().getBoolean("have_shown_back_order_setting_alert", false)) {
            ViewUtils.show(vBackOrderSettingAlert);
        }
        backOrderBean = (BackOrderBean) getIntent().getSerializableExtra("back_order_bean");
        if (backOrderBean != null) {
            tvAddress.setText(backOrderBean.getAddress());
            tvRange.setText(backOrderBean.getRangeDesc());
        }
        orderSettingItems = (List<OrderSettingItem>) getIntent().getSerializableExtra("select_list");
    }

    private void initMap() {
        rebuildMapHelper();
        aMap = mapView.getMap();
        aMap.setOnCameraChangeListener(this);
    }

    /**
     * Centers on the bean's coordinates, or on the device position in PhoneInfo when there is no
     * bean. In the second case it also creates an empty bean so later setters have a target. Any
     * previous helper is destroyed first so that only one is running. The radius is the range
     * string parsed as an integer, e.g. "5" gives 5, and 0 when the range is empty; a non-numeric
     * range throws NumberFormatException.
     */
    private void rebuildMapHelper() {
        LatLng latLng;
        if (backOrderBean != null) {
            latLng = new LatLng(backOrderBean.getLat(), backOrderBean.getLng());
        } else {
            backOrderBean = new BackOrderBean();
            latLng = new LatLng(PhoneInfo.lat, PhoneInfo.lng);
        }
        if (mapHelper != null) {
            mapHelper.destroy();
            mapHelper = null;
        }
        mapHelper = new MapHelper.Builder()
                .setMapView(mapView)
                .setZoom(6)
                .setCenter(latLng)
                .setRadius(TextUtils.isEmpty(backOrderBean.getRange()) ? 0 : Integer.valueOf(backOrderBean.getRange()))
                .build();
        mapHelper.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // The helper is destroyed on pause and is rebuilt by onResume.
        if (mapHelper != null) {
            mapHelper.pause();
            mapHelper.destroy();
            mapHelper = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // After onCreate the helper already exists, so the first resume does not rebuild it; only
        // a resume after onPause (which nulls it) does.
        if (mapHelper == null) {
            rebuildMapHelper();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @OnClick({R.id.fl_locate, R.id.gc_address, R.id.gc_range, R.id.tv_save, R.id.fl_back, R.id.ll_back_order_setting_alert})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_locate:
                // The flag is not set here, so when this animation finishes the device position is
                // reverse geocoded and becomes the chosen address.
                targetLatLng = new LatLng(PhoneInfo.lat, PhoneInfo.lng);
                aMap.animateCamera(CameraUpdateFactory.newLatLng(targetLatLng));
                break;

            case R.id.gc_address:
                // The chosen place is not returned as a result; a PoiItem posted on the event bus
                // arrives at onChangeAddress instead.
                Intent intent = new Intent(this, ActivitySearchAddress.class);
                startActivity(intent);
                break;

            case R.id.gc_range:
                // Passes 5 and the current options; a BackOrderBean posted on the bus is handled
                // by onChangeRange.
                startActivity(ActivityOrderSettingDetails.createIntent(this, 5, orderSettingItems));
                break;

            case R.id.tv_save:
                saveBackOrder();
                break;

            case R.id.fl_back:
                finish();
                break;

            case R.id.ll_back_order_setting_alert:
                // Persists the dismissal so loadIntentData keeps the alert hidden from then on.
                KeyValueCache.getInstance().putBoolean("have_shown_back_order_setting_alert", true);
                ViewUtils.hide(view);
                break;
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        ivAnchor.setImageResource(R.drawable.locate_move);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        if (ignoreCameraChange) {
            ignoreCameraChange = false;
            return;
        }
        ivAnchor.setImageResource(R.drawable.locate_finish);
        GeoUtils.reverseGeocode(position.target.latitude, position.target.longitude,
                new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (1000 == rCode && result != null && result.getRegeocodeAddress() != null
                        && result.getRegeocodeAddress().getFormatAddress() != null) {
                    RegeocodeAddress address = result.getRegeocodeAddress();
                    if (!CollectionUtils.isEmpty(address.getPois())) {
                        applyPoiItem(address.getPois().get(0));
                        return;
                    }
                }
                if (1804 == rCode || 1802 == rCode || 1803 == rCode) {
                    DDToast.show("请检查网络是否畅通");
                } else {
                    DDToast.show("解析地址错误，请重新移动地图标记");
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {}
        });
    }

    private void saveBackOrder() {
        // A latitude or longitude of exactly 0 counts as "no address chosen".
        if (backOrderBean == null || backOrderBean.getLat() == 0 || backOrderBean.getLng() == 0) {
            DDToast.show("请选择地址");
            return;
        }
        if (TextUtils.isEmpty(backOrderBean.getRange())) {
            DDToast.show("请选择范围");
            return;
        }
        Map<String, String> propertyDict = new HashMap<>();
        // The whole bean, including address, coordinates and range, is stored as a fastjson
        // string; the range is also sent on its own key.
        propertyDict.put("back_haul_order_position", JSON.toJSONString(backOrderBean));
        propertyDict.put("back_haul_order_distance", backOrderBean.getRange());
        ApiContainer.getApi().getTransporterApi()
                .updatePropertyDict(ParamBuilder.of("transporter_id", Transporter.getUserId())
                        .put("property_dict", propertyDict)
                        .build()).subscribe(this, new ResponseCallback<String>(this) {

            @Override
            public void onSuccess(String response) {
                DDToast.show("保存成功");
                UpdateOrderSettingEvent event = new UpdateOrderSettingEvent(4, backOrderBean);
                eventBus.post(event);
                finish();
            }
        });
    }

    @Subscribe
    public void onChangeAddress(PoiItem poiItem) {
        applyPoiItem(poiItem);
        moveCameraToBounds(null);
    }

    /**
     * The address text is "snippet title", joined by a space. The coordinates go into the bean and
     * the helper is rebuilt around them. The camera is not moved here: on the geocode path it is
     * already at that point.
     */
    private void applyPoiItem(PoiItem poiItem) {
        String address = poiItem.getSnippet() + " " + poiItem.getTitle();
        tvAddress.setText(address);
        backOrderBean.setAddress(address);
        backOrderBean.setLat(poiItem.getLatLonPoint().getLatitude());
        backOrderBean.setLng(poiItem.getLatLonPoint().getLongitude());
        rebuildMapHelper();
    }

    @Subscribe
    public void onChangeRange(BackOrderBean backOrderBean) {
        tvRange.setText(backOrderBean.getRangeDesc());
        this.backOrderBean.setRange(backOrderBean.getRange());
        this.backOrderBean.setRangeDesc(backOrderBean.getRangeDesc());
        for (OrderSettingItem orderSettingItem : orderSettingItems) {
            if (TextUtils.equals(orderSettingItem.getValue(), backOrderBean.getRange())) {
                orderSettingItem.setShowStatus(1);
            } else {
                orderSettingItem.setShowStatus(0);
            }
        }
        rebuildMapHelper();
        moveCameraToBounds(null);
    }

    @Subscribe
    public void onMapLoaded(LatLngBounds.Builder builder) {
        moveCameraToBounds(builder);
    }

    private void moveCameraToBounds(final LatLngBounds.Builder boundBuilder) {
        if (backOrderBean == null || backOrderBean.getLat() == 0 || backOrderBean.getLng() == 0
                || TextUtils.isEmpty(backOrderBean.getRange())) {
            if (boundBuilder != null) {
                ignoreCameraChange = true;
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundBuilder.build(), 60));
            }
            return;
        }
        // Range times 1000, e.g. "5" gives 5000. It is compared below with the measured distance
        // from the AMap distance search.
        final long distance = Integer.valueOf(backOrderBean.getRange()) * 1000;
        LatLonPoint end = new LatLonPoint(backOrderBean.getLat(), backOrderBean.getLng());
        LatLonPoint start = new LatLonPoint(PhoneInfo.lat, PhoneInfo.lng);
        final LatLng center = new LatLng(backOrderBean.getLat(), backOrderBean.getLng());
        // The distance is measured from the device position to the chosen point; the asynchronous
        // result then drives the zoom.
        GeoUtils.measureDistance(this, end, start, (result, rCode) -> zoomToDistance(distance, center, result, rCode));
    }

    /**
     * The distance used is the larger of the range distance and the measured device distance, so
     * the view covers both. It returns without moving when the map view is not yet laid out or the
     * distance is not positive.
     */
    private void zoomToDistance(long baseDistance, LatLng center, DistanceResult distanceResult, int rCode) {
        float distance = baseDistance;
        if (rCode == 1000) {
            List<DistanceItem> items = distanceResult.getDistanceResults();
            if (!CollectionUtils.isEmpty(items)) {
                distance = Math.max(items.get(0).getDistance(), distance);
            }
        }

        int width = mapView.getWidth();
        int height = mapView.getHeight();
        if (distance <= 0 || width <= 0 || height <= 0) {
            return;
        }

        float minWH = width >= height ? height : width;  // 取宽高中较小者
        // getScalePerPixel is metres per pixel at the current zoom, and each zoom step halves it.
        // The zoom offset is log2(diameter / metres shown across the shorter side). Example: zoom
        // 10, 20 m/px, minWH 1000 px covers 20000 m; distance 5000 gives a diameter of 10000,
        // ratio 0.5, log2 -1, so desiredZoom is 11.
        double zoomLevel = (Math.log10((double) (distance * 2) / (aMap.getScalePerPixel() * minWH)))
                / Math.log10(2);      // 根据屏距和地理距离确定zoom
        float desiredZoom = (float) (aMap.getCameraPosition().zoom - zoomLevel);

        // Set before the move, so the camera-finish callback does not replace the chosen address
        // with a POI at the center.
        ignoreCameraChange = true;
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, desiredZoom));
    }
}
