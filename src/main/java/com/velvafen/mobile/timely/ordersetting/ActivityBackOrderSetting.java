/*
 * Lets the user choose a back-haul order position and distance on an AMap view and save them as
 * the user's properties. Panning the map reverse-geocodes the camera centre through one of three
 * providers. The first POI found is written into the shared BackOrderBean. Address and range can
 * also arrive as EventBus events. Each change rebuilds the AMapPresenter around the bean's point
 * and radius, and fitCameraToRange zooms so the range and the phone's position fit. Saving sends
 * the bean to updateProperties, then posts an UpdateOrderSettingEvent and closes.
 */
package com.velvafen.mobile.timely.ordersetting;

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
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.UpdateOrderSettingEvent;
import com.velvafen.mobile.delivery.map.gaode.AMapPresenter;
import com.velvafen.mobile.delivery.pojo.BackOrderBean;
import com.velvafen.mobile.delivery.pojo.jdmap.CombinePoiItem;
import com.velvafen.mobile.delivery.pojo.jdmap.UnifiedRegeoDto;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.view.DDToast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.subscriber.DadaProgressSubscriber;
import app.map.address.MapAddressHelper;
import app.delivery.feature.core.map.geocode.GeocodeHelper;
import app.net.api.ApiContainer;
import app.common.permission.DistanceCalculator;
import app.config.ConfigKeys;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.EventParams;
import app.util3.SharedPrefs;
import app.util3.StatusBarUtil;
import app.util3.ViewUtils;

import org.greenrobot.eventbus.Subscribe;

public class ActivityBackOrderSetting extends ImdadaActivity implements AMap.OnCameraChangeListener {
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.tv_range)
    public TextView tvRange;
    @BindView(R.id.iv_anchor)
    public ImageView ivAnchor;
    @BindView(R.id.ll_back_order_setting_alert)
    public View vBackOrderSettingAlert;
    @BindView(R.id.tmv_back_order_setting)
    public MapView mapView;
    public AMap aMap;
    public AMapPresenter aMapPresenter;
    /**
     * Working state shared by most methods. It is filled from the intent, or replaced by an empty
     * bean in resetAMapPresenter when null, so it is non-null once initMap has run.
     */
    public BackOrderBean backOrderBean;
    public LatLng lastLatLng;
    /**
     * Range options from the intent; onChangeRange iterates this list without a null check, so the
     * intent must carry it.
     */
    public List<OrderSettingItem> orderSettingItems;

    @Override
    public int getLayoutId() {
        return R.layout.activity_back_order_setting;
    }

    @Override
    public int getToolbarLayoutId() {
        return 0;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    /**
     * The list is cast to Serializable for the extra, so callers must pass a serializable List
     * such as an ArrayList, or the cast throws ClassCastException.
     */
    public static Intent createIntent(Context context, List<OrderSettingItem> orderSettingItems, BackOrderBean backOrderBean) {
        Intent intent = new Intent(context, ActivityBackOrderSetting.class);
        intent.putExtra("select_list", (Serializable) orderSettingItems);
        intent.putExtra("back_order_bean", backOrderBean);
        return intent;
    }

    @Override
    public void onContentReady() {
        StatusBarUtil.setTranslucentStatusBar(this, 0.0F);
        StatusBarUtil.setLightStatusBar(getActivity(), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data is read before initMap, so resetAMapPresenter centres on the stored position
        // instead of creating an empty bean. The MapView also receives onCreate before initMap
        // asks it for the AMap.
        eventBus.register(this);
        initDataFromIntent();
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The anchor shows its moving icon while the camera moves; onCameraChangeFinish switches
        // it back unless the move was flagged to be ignored.
        ivAnchor.setImageResource(R.drawable.locate_move);
    }

    /**
     * Set just before a programmatic moveCamera so that the matching onCameraChangeFinish consumes
     * it and skips reverse geocoding. Without it, fitting the camera would overwrite the chosen
     * address with whatever lies at the new centre.
     */
    public boolean ignoreCameraChange = false;

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (ignoreCameraChange) {
            ignoreCameraChange = false;
            return;
        }
        ivAnchor.setImageResource(R.drawable.locate_finish);
        // Picks one provider per move: Tencent if configured, else the unified service, else AMap
        // via DistanceCalculator. Each path ends in setAddressFromPoi with the first POI, or in a
        // toast.
        if (ConfigKeys.isTencentRegeoUsed()) {
            LatLng latLng = cameraPosition.target;
            GeocodeHelper.tencentRegeocode(latLng.latitude, latLng.longitude, new GeocodeHelper.GeocodeCallback() {
                @Override
                public void onFailure() {
                    // Both Tencent results are posted to the main handler so that toasts and view
                    // updates run on the UI thread, whatever thread the result arrives on.
                    AppContextHolder.getMainHandler().post(() -> DDToast.s("请检查网络是否畅通"));
                }

                @Override
                public void onSuccess(Geo2AddressResultObject geo2AddressResultObject) {
                    AppContextHolder.getMainHandler().post(() -> handleGeoResult(geo2AddressResultObject));
                }

                private void handleGeoResult(Geo2AddressResultObject geo2AddressResultObject) {
                    List<CombinePoiItem> poiItems = MapAddressHelper.getPoiItemsFromGeo(geo2AddressResultObject);
                    if (!CollectionUtils.isEmpty(poiItems)) {
                        setAddressFromPoi(poiItems.get(0));
                    } else {
                        DDToast.s("解析地址错误，请重新移动地图标记");
                    }
                }
            }, true);
        } else if (ConfigKeys.isJdRegeoUsed()) {
            LatLng latLng = cameraPosition.target;
            GeocodeHelper.unifiedRegeocode(latLng.latitude, latLng.longitude, new GeocodeHelper.RegeoCallback() {
                @Override
                public void onFailure() {
                    DDToast.s("请检查网络是否畅通");
                }

                @Override
                public void onSuccess(UnifiedRegeoDto unifiedRegeoDto) {
                    List<CombinePoiItem> poiItems = MapAddressHelper.getPoiItems(unifiedRegeoDto);
                    if (!CollectionUtils.isEmpty(poiItems))
                        setAddressFromPoi(poiItems.get(0));
                    else {
                        DDToast.s("解析地址错误，请重新移动地图标记");
                    }
                }
            }, 200, true, true);
        } else {
            LatLng latLng = cameraPosition.target;
            DistanceCalculator.reverseGeocode(latLng.latitude, latLng.longitude, new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    // Code 1000 is handled as success, and 1802, 1803 and 1804 get the network
                    // toast.
                    if (1000 == i) {
                        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                                && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                            if (!CollectionUtils.isEmpty(regeocodeAddress.getPois())) {
                                setAddressFromPoi(MapAddressHelper.getCombinePoiItem(regeocodeAddress.getPois().get(0)));
                                return;
                            }
                        }
                    } else if (1804 == i || 1802 == i || 1803 == i) {
                        DDToast.s("请检查网络是否畅通");
                        return;
                    }
                    // Reached on success with no address or no POIs and on any other code, so all
                    // of those end in the parse-error toast.
                    DDToast.s("解析地址错误，请重新移动地图标记");
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
        }
    }

    /**
     * A POI posted on the EventBus replaces the address. The null bounds mean the camera moves
     * only if the bean already has a range.
     */
    @Subscribe
    public void onChangeAddress(CombinePoiItem poiItem) {
        setAddressFromPoi(poiItem);
        fitCameraToRange(null);
    }

    /**
     * Copies only the range and its description, keeping the bean's address and position. Items
     * matching the new range get showStatus 1 and the rest 0: values "3","5" with range "5" give
     * 0,1, so the list passed to the range screen marks the current choice.
     */
    @Subscribe
    public void onChangeRange(BackOrderBean newBackOrderBean) {
        tvRange.setText(newBackOrderBean.getRangeDesc());
        backOrderBean.setRange(newBackOrderBean.getRange());
        backOrderBean.setRangeDesc(newBackOrderBean.getRangeDesc());
        for (OrderSettingItem item : orderSettingItems) {
            if (TextUtils.equals(item.getValue(), newBackOrderBean.getRange())) {
                item.setShowStatus(1);
            } else {
                item.setShowStatus(0);
            }
        }
        resetAMapPresenter();
        fitCameraToRange(null);
    }

    /**
     * Bounds posted on the EventBus are used only as a fallback when the bean lacks a full
     * position and range.
     */
    @Subscribe
    public void onMapLoaded(LatLngBounds.Builder builder) {
        fitCameraToRange(builder);
    }

    @OnClick({R.id.fl_locate, R.id.gc_address, R.id.gc_range, R.id.tv_save, R.id.fl_back, R.id.ll_back_order_setting_alert})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.fl_locate) {
            // The flag is not set here, so the finish callback reverse-geocodes the phone's
            // position into the bean.
            lastLatLng = new LatLng(PhoneInfo.lat, PhoneInfo.lng);
            aMap.animateCamera(CameraUpdateFactory.newLatLng(lastLatLng));
        } else if (id == R.id.gc_address) {
            Intent intent = new Intent(ActivityBackOrderSetting.this, ActivitySearchAddress.class);
            startActivity(intent);
        } else if (id == R.id.gc_range) {
            startActivity(ActivityOrderSettingDetails.createIntent(ActivityBackOrderSetting.this, 5, orderSettingItems));
        } else if (id == R.id.tv_save) {
            saveBackOrderSetting();
        } else if (id == R.id.fl_back) {
            finish();
        } else if (id == R.id.ll_back_order_setting_alert) {
            SharedPrefs.getInstance().putBoolean("have_shown_back_order_setting_alert", true);
            ViewUtils.hide(view);
        }
    }

    public final void saveBackOrderSetting() {
        // A latitude or longitude of exactly 0 counts as no address chosen.
        if (backOrderBean == null || backOrderBean.getLat() == 0 || backOrderBean.getLng() == 0) {
            DDToast.s("请选择地址");
            return;
        }
        if (TextUtils.isEmpty(backOrderBean.getRange())) {
            DDToast.s("请选择范围");
            return;
        }
        Map<String, Object> propertyDict = new HashMap<>();
        // The whole bean goes as JSON under the position key, and its range goes separately under
        // the distance key.
        propertyDict.put("back_haul_order_position", JSON.toJSONString(backOrderBean));
        propertyDict.put("back_haul_order_distance", backOrderBean.getRange());
        ApiContainer.getInstance().getDeliveryApi().updateProperties(EventParams.of("transporter_id", Transporter.getUserId()).put("property_dict", propertyDict).getParams())
                .subscribe(this, new DadaProgressSubscriber<String>(this) {
                    @Override
                    public void onDadaSuccess(String data) {
                        DDToast.r(R.string.save_success);
                        final UpdateOrderSettingEvent event = new UpdateOrderSettingEvent(4, backOrderBean);
                        ActivityBackOrderSetting.this.eventBus.post(event);
                        ActivityBackOrderSetting.this.finish();
                    }
                });

    }

    public final void initMap() {
        resetAMapPresenter();
        aMap = mapView.getMap();
        aMap.setOnCameraChangeListener(this);
    }

    /**
     * Centres on the bean's point, or on the phone when there is no bean (an empty one is
     * created). The radius is the parsed range, or 0 when the range is empty; a non-numeric range
     * makes Integer.valueOf throw.
     */
    public final void resetAMapPresenter() {
        LatLng latLng;
        if (backOrderBean != null) {
            latLng = new LatLng(backOrderBean.getLat(), backOrderBean.getLng());
        } else {
            backOrderBean = new BackOrderBean();
            latLng = new LatLng(PhoneInfo.lat, PhoneInfo.lng);
        }
        if (aMapPresenter != null) {
            // The old sensor is released first so that only one presenter listens.
            aMapPresenter.unregisterSensor();
            aMapPresenter = null;
        }
        aMapPresenter = new AMapPresenter.MapBuilder()
                .mapView(mapView)
                .zoom(6)
                .center(latLng)
                .setRadius(TextUtils.isEmpty(backOrderBean.getRange()) ? 0 : Integer.valueOf(backOrderBean.getRange()))
                .build();
        aMapPresenter.registerSensor();
    }

    /**
     * With a position and a range, it looks up the route distance to the phone asynchronously and
     * lets moveCameraToDistance zoom. Otherwise it falls back to the given bounds padded by 60, or
     * does nothing when boundsBuilder is null.
     */
    public final void fitCameraToRange(LatLngBounds.Builder boundsBuilder) {
        if (backOrderBean != null && backOrderBean.getLat() != 0 && backOrderBean.getLng() != 0 && !TextUtils.isEmpty(backOrderBean.getRange())) {
            // The range string is scaled by 1000 before comparison with the route distance; for
            // example, "5" gives 5000.
            long range = Integer.valueOf(backOrderBean.getRange()).intValue() * 1000;
            LatLonPoint startPoint = new LatLonPoint(backOrderBean.getLat(), backOrderBean.getLng());
            LatLonPoint endPoint = new LatLonPoint(PhoneInfo.lat, PhoneInfo.lng);
            LatLng latLng = new LatLng(backOrderBean.getLat(), backOrderBean.getLng());
            DistanceCalculator.searchRouteDistance(ActivityBackOrderSetting.this, 0, startPoint, endPoint, (distanceResult, i) -> moveCameraToDistance(range, latLng, distanceResult, i));
        } else {
            if (boundsBuilder != null) {
                ignoreCameraChange = true;
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 60));
            }
        }
    }

    private void moveCameraToDistance(long range, LatLng latLng, DistanceResult distanceResult, int errorCode) {
        // Starts from the scaled range, so a failed or empty route search still fits the range.
        float distance = range;
        if (errorCode == 1000 && !CollectionUtils.isEmpty(distanceResult.getDistanceResults())) {// 距离查询成功
            List<DistanceItem> distanceItems = distanceResult.getDistanceResults();
            // Takes the larger of the range and the route distance to the phone, so the view
            // covers whichever reaches further.
            distance = Math.max(distanceItems.get(0).getDistance(), distance);
        }
        int screenWidth = mapView.getWidth();
        int mapHeight = mapView.getHeight();
        // Skipped while the map has no size, since the zoom maths divides by it.
        if (distance > 0 && screenWidth > 0 && mapHeight > 0) {
            int miniWH = screenWidth >= mapHeight ? mapHeight : screenWidth;
            // scale * miniWH is the ground span across the shorter side, and 2 * distance is the
            // span needed. Since one zoom level doubles the scale, log2 of their ratio is the
            // zoom-out: distance 10000, scale 10 and miniWH 1000 give log2(20000/10000) = 1 level.
            double pixelToZoomLevel = Math.log10((double) (2 * distance) / (aMap.getScalePerPixel() * miniWH)) / Math.log10(2);
            float targetZoom = (float) (aMap.getCameraPosition().zoom - pixelToZoomLevel);

            ignoreCameraChange = true;
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, targetZoom));
        }
    }

    public final void setAddressFromPoi(CombinePoiItem combinePoiItem) {
        // The address and POI name are joined with a space and stored with the POI coordinates;
        // the presenter is then rebuilt at the new point.
        String address = MapAddressHelper.getAddress(combinePoiItem) + " " + MapAddressHelper.getName(combinePoiItem);
        tvAddress.setText(address);
        backOrderBean.setAddress(address);
        backOrderBean.setLat(MapAddressHelper.getLatitude(combinePoiItem));
        backOrderBean.setLng(MapAddressHelper.getLongitude(combinePoiItem));
        resetAMapPresenter();
    }

    public final void initDataFromIntent() {
        if (!SharedPrefs.getInstance().getBoolean("have_shown_back_order_setting_alert", false)) {
            ViewUtils.show(vBackOrderSettingAlert);
        }
        // May be null; the labels then keep their layout text and resetAMapPresenter later
        // supplies an empty bean.
        backOrderBean = (BackOrderBean) getIntent().getSerializableExtra("back_order_bean");
        if (backOrderBean != null) {
            tvAddress.setText(backOrderBean.getAddress());
            tvRange.setText(backOrderBean.getRangeDesc());
        }
        orderSettingItems = (List<OrderSettingItem>) getIntent().getSerializableExtra("select_list");
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        if (aMapPresenter != null) {
            aMapPresenter.registerSensor();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        if (aMapPresenter != null) {
            // The sensor is registered again in onResume.
            aMapPresenter.unregisterSensor();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
