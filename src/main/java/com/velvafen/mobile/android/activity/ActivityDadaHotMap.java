/*
 * Shows a heat map of area values around the courier. onCreate centres the map on the last known
 * phone position at maximum zoom, starts periodic location updates and listens for camera moves.
 * Each finished camera move fetches heat data for the new map centre. One of two API calls is
 * used, chosen by the toolbar's "all" or "far" radio button. renderHeatMap then replaces the
 * previous overlay with weighted points. Location fixes only update currentLatLng and PhoneInfo
 * and never fetch anything. A user who is not logged in is sent to login on the first finished
 * camera move.
 */
package com.velvafen.mobile.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.WeightedLatLng;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.Base3DMapActivity;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.event.GotoLoginEvent;
import com.velvafen.mobile.android.pojo.HeatMapArea;
import com.velvafen.mobile.android.pojo.HeatMapData;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.server.IDadaApiV4;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.AppPrefs;
import com.pelbeza.commons.tools.ConfigCenter;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ToastUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/hotMap/activity")
public class ActivityDadaHotMap extends Base3DMapActivity implements AMapLocationListener,
        AMap.OnCameraChangeListener, LocationSource {
    private RadioButton allRadioButton;
    private LatLng currentLatLng;
    private double currentLat;
    private double currentLng;

    /**
     * With the default config value of 16, the maximum zoom is 16 − 1.1 = 14.9. Both minimum zooms
     * default to 14.
     */
    private final static float maxZoom = ConfigCenter.getInt("hot_map_zoom_max", 16) - 1.1f;
    private final static float minZoomAll = ConfigCenter.getInt("hot_map_zoom_min_all", 14);
    private final static float minZoomFar = ConfigCenter.getInt("hot_map_zoom_min_far", 14);
    /**
     * This flag is static, so it is shared by all instances. onCreate sets it, and the first
     * successful render consumes it.
     */
    private static boolean needInitialZoom = false;
    /**
     * The gradient runs from transparent white at stop 0.1, to yellow with alpha 180 at 0.6, to
     * opaque red at 0.95.
     */
    private final static int[] heatColors = new int[]{Color.argb(0, 255, 255, 255),
            Color.argb(180, 255,
            255, 0), Color.argb(255, 255, 0, 0)};

    private final static float[] heatGradientStops = new float[]{0.1f, 0.6f, 0.95f};
    private final static Gradient heatGradient = new Gradient(heatColors, heatGradientStops);

    private HeatMapHelper heatMapHelper;
    private TileOverlay heatOverlay;
    IDadaApiV4 dadaApiV4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();

        getActivityComponent().inject(this);
        eventBus.register(this);

        //初始化定位位置
        currentLat = PhoneInfo.lat;
        currentLng = PhoneInfo.lng;
        currentLatLng = new LatLng(currentLat, currentLng);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, maxZoom));

        setupLocation();
        map.setMaxZoomLevel(maxZoom);
        map.setMinZoomLevel(minZoomAll);
        needInitialZoom = true;
        map.setOnCameraChangeListener(this);

        updateToolbar();
    }

    private void setupLocation() {
        // Registering this class as the location source makes the map call activate and
        // deactivate.
        map.setLocationSource(this);
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            // The location SDK could not start: the map gets no fixes.
            e.printStackTrace();
            return;
        }
        locationClient.setLocationListener(this);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // Continuous high-accuracy fixes arrive every 5000 ms, without address lookup and with
        // mock locations disabled.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(false);
        locationOption.setOnceLocation(false);
        locationOption.setMockEnable(false);
        locationOption.setInterval(5000);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    private void setupActionBar() {
        View view = View.inflate(ActivityDadaHotMap.this, R.layout.view_hotmap_actionbar, null);
        allRadioButton = (RadioButton) view.findViewById(R.id.rb_one);
        allRadioButton.setText("全部");
        ((RadioButton) view.findViewById(R.id.rb_two)).setText("远距离");
        ((RadioGroup) view.findViewById(R.id.dada_radio_group)).setOnCheckedChangeListener(new
                RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                // Switching modes loads fresh data at once for the last known position, then sets
                // that mode's minimum zoom and animates back to maximum zoom over 100 ms.
                switch (checkId) {
                    case R.id.rb_one:
                        if (currentLatLng != null)
                            loadAllHeatMap(PhoneInfo.cityId, currentLatLng.latitude, currentLatLng.longitude);
                        map.setMinZoomLevel(minZoomAll);
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, maxZoom), 100, null);
                        break;
                    case R.id.rb_two:
                        if (currentLatLng != null)
                            loadFarHeatMap(PhoneInfo.cityId, currentLatLng.latitude, currentLatLng.longitude);
                        map.setMinZoomLevel(minZoomFar);
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, maxZoom), 100, null);
                        break;
                    default:
                        break;
                }
            }
        });

        updateToolbar();
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams
                .WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        getSupportActionBar().setCustomView(view, layoutParams);
        ((Toolbar) view.getParent()).setContentInsetsAbsolute(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // heatMapHelper exists only after the first render.
        if (heatMapHelper != null)
            heatMapHelper.resume();

        if (currentLatLng != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, maxZoom));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (heatMapHelper != null) {
            heatMapHelper.pause();
            heatMapHelper.stop();
        }
    }

    private void renderHeatMap(HeatMapData data) {
        // Every render discards the old helper and starts a new one bound to mapView.
        if (heatMapHelper != null) {
            heatMapHelper.stop();
            heatMapHelper = null;
        }
        heatMapHelper = new HeatMapHelper(mapView);
        heatMapHelper.start();

        List<WeightedLatLng> weightedLatLngs = new ArrayList<>();
        // Areas with the value "0" add no points. Otherwise center[0] is used as latitude and
        // center[1] as longitude, and the weight is the value divided by 10: "35" becomes 3.5.
        for (HeatMapArea area : data.areas) {
            //过滤value 为0的部分
            if ("0".equals(area.value))
                continue;
            weightedLatLngs.add(new WeightedLatLng(
                    new LatLng(area.center[0], area.center[1]), Double.parseDouble(area
                    .value) / 10));
        }
        try {
            HeatmapTileProvider provider = new HeatmapTileProvider.Builder()
                    .weightedData
                            (weightedLatLngs).gradient(heatGradient).radius(25).build();
            // The previous overlay is removed before the new one is added, so only one heat layer
            // is shown. Exceptions from building or adding the layer are logged, not rethrown.
            if (heatOverlay != null) {
                heatOverlay.remove();
            }
            heatOverlay = map.addTileOverlay(new TileOverlayOptions().tileProvider(provider));
            // For example, on the first render after onCreate the map zooms to maxZoom once and
            // the flag drops to false. Later renders keep the user's zoom.
            if (needInitialZoom) {
                map.moveCamera(CameraUpdateFactory.zoomTo(maxZoom));
                needInitialZoom = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DevUtil.e("ActivityDadaHotMap", e.getMessage());
        }
    }


    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        // Stopping and destroying the client ends the periodic fixes. Nulling it lets later null
        // checks skip it.
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // 开发者切换坐标
        boolean locationSdk = true;
        // In debug builds, nonzero dev_lat and dev_lng preferences replace the SDK fix. Both must
        // be nonzero, and PhoneInfo is not updated in that case.
        if (DevUtil.isDebug()) {
            float lat = AppPrefs.DevPreferences.getFloat("dev_lat", 0);
            float lng = AppPrefs.DevPreferences.getFloat("dev_lng", 0);
            if (lat != 0 && lng != 0) {
                locationSdk = false;
                currentLatLng = new LatLng(lat, lng);
                if (heatMapHelper != null)
                    heatMapHelper.updateLocation(currentLatLng);
            }
        }

        // AMap reports a successful fix with error code 0. Only such fixes update the shared
        // PhoneInfo position that onCreate reads next time.
        if (locationSdk && aMapLocation.getErrorCode() == 0) {
            PhoneInfo.lat = aMapLocation.getLatitude();
            PhoneInfo.lng = aMapLocation.getLongitude();
            currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if (heatMapHelper != null) {
                heatMapHelper.updateLocation(currentLatLng);
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    @Subscribe
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng latLng = cameraPosition.target;
        if (latLng != null) {
            currentLat = latLng.latitude;
            currentLng = latLng.longitude;
            // The check runs on every finished camera move. A guest sees a warning, the screen
            // closes, and a GotoLoginEvent is posted.
            if (!Transporter.isLogin()) {
                ToastUtils.showWarning("请登录后再使用赚钱地图");
                finish();
                eventBus.post(new GotoLoginEvent());
            } else {
                // The load uses the camera centre, not the device position, so dragging the map
                // fetches data for the new area.
                if (allRadioButton.isChecked())
                    loadAllHeatMap(PhoneInfo.cityId, latLng.latitude, latLng.longitude);
                else
                    loadFarHeatMap(PhoneInfo.cityId, latLng.latitude, latLng.longitude);
            }
        }
    }

    private void loadAllHeatMap(int cityId, double lat, double lng) {
        ApiFactory.ApiContainer.getInstance().getApi().getAllHeatMap(cityId, lat, lng).withMode(2).withMessage("")
                .subscribe(this, new
                ApiObserver<HeatMapData>(this) {
            @Override
            public void onSuccess(HeatMapData data) {
                if (data != null) {
                    // isEmpty stays true only if every area has the value "0", or if there are no
                    // areas. For example, ["0","0"] shows the hint and ["0","4"] does not.
                    boolean isEmpty = true;
                    for (HeatMapArea area : data.areas) {
                        isEmpty = !"0".equals(area.value) ? false : isEmpty;
                    }
                    if (isEmpty) {
                        ToastUtils.showHint("滑一滑地图,周围还有更多订单等您抢哦");
                    }
                    // clear(true) empties the map but keeps the my-location layer. The data is
                    // rendered even when it is all zero.
                    map.clear(true);
                    renderHeatMap(data);
                }
            }
        });
    }

    private void loadFarHeatMap(int cityId, double lat, double lng) {
        // This works the same as loadAllHeatMap, but calls the far endpoint.
        ApiFactory.ApiContainer.getInstance().getApi().getFarHeatMap(cityId, lat, lng).withMode(2).withMessage("")
                .subscribe(this, new
                ApiObserver<HeatMapData>(this) {
            @Override
            public void onSuccess(HeatMapData data) {
                if (data != null) {
                    boolean isEmpty = true;
                    for (HeatMapArea area : data.areas) {
                        isEmpty = !"0".equals(area.value) ? false : isEmpty;
                    }
                    if (isEmpty) {
                        ToastUtils.showHint("滑一滑地图,周围还有更多订单等您抢哦");
                    }
                    map.clear(true);
                    renderHeatMap(data);
                }
            }
        });
    }

    @OnClick
    public void onClickLocate() {
        // Re-centres on the last position set by a fix or the debug override, at maximum zoom.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, maxZoom));
    }

    @OnClick
    void zoomIn() {
        // Each step animates over 300 ms and stays within the minimum and maximum zoom set on the
        // map.
        map.animateCamera(CameraUpdateFactory.zoomIn(), 300, null);
    }

    @OnClick
    void zoomOut() {
        map.animateCamera(CameraUpdateFactory.zoomOut(), 300, null);
    }


    /** The custom radio view stands in the toolbar's place, so its title stays hidden. */
    private void updateToolbar() {
        ActionBar actionBar = getSupportActionBar();
        // This is called from both setupActionBar and onCreate. getSupportActionBar can return
        // null, hence the check.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }
}
