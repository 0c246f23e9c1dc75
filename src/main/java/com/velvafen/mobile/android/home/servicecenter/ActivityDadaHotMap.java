/*
 * Shows a heat map on a 3D map around the device's position, with an action-bar switch between a
 * near data set and a far data set. Location fixes from the AMap client update currentLatLng. Each
 * finished camera move asks for data for the map centre through loadHeatMap or loadHeatMapFar,
 * chosen by which radio button is checked. showHeatMap draws the result as a MapHelper layer plus
 * a single tile overlay. onCreate must build the action bar before it registers the camera
 * listener, because the camera callback reads allRadioButton. A user who is not logged in is sent
 * away when a camera move finishes.
 */
package com.velvafen.mobile.android.home.servicecenter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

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
import com.velvafen.mobile.android.common.map.MapHelper;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.common.rxserver.api.ApiContainer;
import com.velvafen.mobile.android.event.LoginRequiredEvent;
import com.velvafen.mobile.android.pojo.HeatMapArea;
import com.velvafen.mobile.android.pojo.HeatMapData;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.AppPrefs;
import com.pelbeza.commons.tools.ConfigUtils;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/hotMap/activity")
public class ActivityDadaHotMap
        extends Base3DMapActivity
        implements AMapLocationListener,
        AMap.OnCameraChangeListener, LocationSource {

    /**
     * The upper zoom bound is the config value minus 1.1, so the default 16 gives 14.9. The same
     * value is the zoom for every recentring.
     */
    private static final float maxZoomLevel = ConfigUtils.getInt("hot_map_zoom_max", 16)
            - 1.1f;
    /**
     * These are the lower zoom bounds for the two modes. With the defaults of 14, the user can
     * only zoom between 14 and 14.9.
     */
    private static final float minZoomLevelAll = ConfigUtils.getInt("hot_map_zoom_min_all", 14);
    private static final float minZoomLevelFar = ConfigUtils.getInt("hot_map_zoom_min_far", 14);

    /**
     * This flag is static, so it is shared across instances. onCreate sets it and the first
     * successfully drawn overlay clears it, so showHeatMap zooms to maxZoomLevel only once per
     * creation.
     */
    private static boolean needsInitialZoom = false;

    /**
     * The gradient goes from transparent white at a weight fraction of 0.1, through
     * semi-transparent yellow at 0.6, to opaque red at 0.95.
     */
    private static final int[] heatColors = {
            Color.argb(0, 255, 255, 255),
            Color.argb(180, 255, 255, 0),
            Color.argb(255, 255, 0, 0),
    };

    private static final float[] heatColorStops = {
            0.1f, 0.6f, 0.95f
    };

    private static final Gradient heatGradient = new Gradient(heatColors, heatColorStops);

    /**
     * Holds the centre of the last finished camera move, not the device position, which is kept in
     * currentLatLng.
     */
    private double latitude;
    private double longitude;
    /**
     * The device location used for recentring. It starts from PhoneInfo, then follows each good
     * fix or debug mock position.
     */
    private LatLng currentLatLng;

    /**
     * Rebuilt by every showHeatMap and destroyed in onPause, so it can be null between a pause and
     * the next draw.
     */
    private MapHelper heatMapLayer;
    /**
     * Only one heat overlay is kept: showHeatMap removes the previous one before adding the next.
     */
    private TileOverlay heatOverlay;
    private RadioButton allRadioButton;

    @Override
    protected void onCreate(
            Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);

        initActionBar();

        getActivityComponent2().inject(this);
        eventBus.a(this);

        // Starts from the last globally stored position, so the camera has a centre before the
        // first fix arrives.
        latitude = PhoneInfo.lat;
        longitude = PhoneInfo.lng;

        currentLatLng = new LatLng(latitude, longitude);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, maxZoomLevel));

        initLocation();

        map.setMaxZoomLevel(maxZoomLevel);
        // The near-mode floor is the starting default; switching modes in the action bar replaces
        // it.
        map.setMinZoomLevel(minZoomLevelAll);
        needsInitialZoom = true;
        // Registered last because onCameraChangeFinish depends on allRadioButton, which
        // initActionBar created above.
        map.setOnCameraChangeListener(this);

        refreshActionBar();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Makes this activity the map's location source, so the map's listener and stop requests
        // arrive in activate and deactivate.
        map.setLocationSource(this);

        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);

        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode
                .Hight_Accuracy);
        mLocationOption.setNeedAddress(false);
        // Requests continuous high-accuracy fixes every 5000 ms, each delivered to
        // onLocationChanged. System mock locations are refused; debug builds use stored
        // preferences instead, handled in onLocationChanged.
        mLocationOption.setOnceLocation(false);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(5000);
        locationClient.setLocationOption(mLocationOption);
        locationClient.startLocation();
    }

    private void initActionBar() {
        View actionbarView = View.inflate(getActivity(), R.layout.view_hotmap_actionbar, null);
        // Kept as a field because onCameraChangeFinish checks it to pick between the near and far
        // requests.
        allRadioButton = (RadioButton) actionbarView.findViewById(R.id.rb_one);
        allRadioButton.setText("全部");
        RadioButton mapCity = (RadioButton) actionbarView.findViewById(R.id.rb_two);
        mapCity.setText("远距离");
        RadioGroup radioGroup = (RadioGroup) actionbarView.findViewById(R.id.dada_radio_group);

        radioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                            RadioGroup group,
                            int checkedId
                    ) {
                        switch (checkedId) {
                            // Switching mode loads data for the device location right away, resets
                            // the minimum zoom, and animates back to the device at maximum zoom
                            // over 100 ms.
                            case R.id.rb_one:
                                // Without a known location no request is sent here, but the zoom
                                // floor and camera are still updated.
                                if (currentLatLng != null) {
                                    loadHeatMap(PhoneInfo.cityId, currentLatLng.latitude,
                                            currentLatLng.longitude);
                                }

                                map.setMinZoomLevel(minZoomLevelAll);
                                map.animateCamera(CameraUpdateFactory.newLatLngZoom
                                                (currentLatLng,
                                                        maxZoomLevel), 100,
                                        null);
                                break;
                            case R.id.rb_two:
                                if (currentLatLng != null) {
                                    loadHeatMapFar(PhoneInfo.cityId, currentLatLng.latitude,
                                            currentLatLng.longitude);
                                }

                                map.setMinZoomLevel(minZoomLevelFar);
                                map.animateCamera(CameraUpdateFactory.newLatLngZoom
                                                (currentLatLng,
                                                        maxZoomLevel), 100,
                                        null);
                                break;
                            default:
                                break;
                        }
                    }
                }
        );

        refreshActionBar();

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER

        );
        getSupportActionBar().setCustomView(actionbarView, layoutParams);
        // Clearing the toolbar's content insets lets the custom view use the toolbar's full width;
        // the cast expects the custom view's parent to be a Toolbar.
        Toolbar parent = (Toolbar) actionbarView.getParent();
        parent.setContentInsetsAbsolute(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (heatMapLayer != null) {
            heatMapLayer.resume();
        }
        if (currentLatLng != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, maxZoomLevel));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (heatMapLayer != null) {
            heatMapLayer.pause();
            // The layer is destroyed on pause and its reference dropped; on resume the camera move
            // reloads the heat map, and showHeatMap builds a new layer.
            heatMapLayer.destroy();
            heatMapLayer = null;
        }
    }

    private void showHeatMap(
            HeatMapData data
    ) {
        // Any earlier layer is destroyed before a new one is built, so at most one exists at a
        // time.
        if (heatMapLayer != null) {
            heatMapLayer.destroy();
            heatMapLayer = null;
        }

        heatMapLayer = new MapHelper.Builder()
                .setMapView(mapView)
                .setType(3)
                .build();
        heatMapLayer.start();

        List<WeightedLatLng> points = new ArrayList<>();
        for (HeatMapArea area : data.areas) {
            // Areas whose value is the string "0" are skipped. Every other area becomes a point
            // weighted by value / 10, so "25" gives 2.5. center[0] is read as latitude and
            // center[1] as longitude.
            if (!"0".equals(area.value)) {
                points.add(new WeightedLatLng(
                        new LatLng(area.center[0], area.center[1]),
                        Double.parseDouble(area.value) / 10)
                );
            }
        }

        // A failure while building or adding the overlay is logged, not rethrown. needsInitialZoom
        // then stays true, so a later successful draw still performs the one-time zoom.
        try {
            HeatmapTileProvider heatProvider = new HeatmapTileProvider.Builder()
                    .weightedData(points)
                    .gradient(heatGradient)
                    .radius(25)
                    .build();

            TileOverlayOptions options = new TileOverlayOptions();
            options.tileProvider(heatProvider);
            if (heatOverlay != null) {
                heatOverlay.remove();
            }
            heatOverlay = map.addTileOverlay(options);

            if (needsInitialZoom) {
                map.moveCamera(CameraUpdateFactory.zoomTo(maxZoomLevel));
                needsInitialZoom = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            DevUtil.e("ActivityDadaHotMap", e.getMessage());
        }
    }

    /**
     * 定位监听
     */
    @Override
    public void activate(
            OnLocationChangedListener listener
    ) {
        // Stores the listener the map supplies; deactivate clears it again.
        locationListener = listener;
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        locationListener = null;
        // The client is stopped and destroyed, not paused, and activate does not recreate it.
        // After a deactivate, no more fixes arrive unless initLocation runs again.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(
            AMapLocation aMapLocation
    ) {
        // In debug builds, a stored mock position takes over when both coordinates are non-zero.
        // It replaces currentLatLng but not PhoneInfo, and the real fix is ignored. A zero in
        // either coordinate falls back to the real fix.
        boolean useRealLocation = true;
        if (DevUtil.isDebug()) {
            float mockLat = AppPrefs.preferences.getFloat("dev_lat", 0);
            float mockLng = AppPrefs.preferences.getFloat("dev_lng", 0);
            if (mockLat != 0 && mockLng != 0) {
                useRealLocation = false;
                currentLatLng = new LatLng(mockLat, mockLng);
                if (heatMapLayer != null) {
                    heatMapLayer.updateLocation(currentLatLng);
                }
            }
        }

        // Only error code 0 counts as a fix; it updates the shared PhoneInfo position,
        // currentLatLng and the layer. A failed fix leaves all of them unchanged.
        if (useRealLocation && aMapLocation.getErrorCode() == 0) {
            PhoneInfo.lat = aMapLocation.getLatitude();
            PhoneInfo.lng = aMapLocation.getLongitude();
            currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if (heatMapLayer != null) {
                heatMapLayer.updateLocation(currentLatLng);
            }
        }
    }

    /**
     * Intermediate camera steps are ignored; data is loaded only when a move finishes.
     */
    @Override
    public void onCameraChange(
            CameraPosition cameraPosition
    ) {
    }

    /**
     * 地图移动结束调用方法
     */
    @Subscribe
    @Override
    public void onCameraChangeFinish(
            CameraPosition arg0
    ) {
        // Every finished move, whether from a drag, a mode switch, resume, the locate button or
        // zoom buttons, requests data for the new centre. A null target does nothing.
        LatLng mapCenter = arg0.target;
        if (mapCenter != null) {
            latitude = mapCenter.latitude;
            longitude = mapCenter.longitude;
            // Without a login, the screen shows a toast, closes itself and posts
            // LoginRequiredEvent instead of loading.
            if (Transporter.isLogin()) {
                if (allRadioButton.isChecked()) {
                    loadHeatMap(PhoneInfo.cityId, mapCenter.latitude, mapCenter.longitude);
                } else {
                    loadHeatMapFar(PhoneInfo.cityId, mapCenter.latitude, mapCenter.longitude);
                }
            } else {
                ToastUtils.showLong("请登录后再使用赚钱地图");
                finish();
                eventBus.post(new LoginRequiredEvent());
            }
        }
    }

    /**
     * 定位热力图
     */
    private void loadHeatMap(
            int cityId,
            double lat,
            double lon
    ) {
        // Requests the near data set for the given point, using loading style 2 with an empty
        // message; the callback is subscribed with this activity as its owner.
        ApiContainer.getInstance()
                .getHeatMapService()
                .getHeatMap(cityId, lat, lon)
                .loadingStyle(2).loadingMessage("")
                .subscribe(
                        this, new RxCallback<HeatMapData>(this) {
                            @Override
                            public void onSuccess(
                                    HeatMapData heatMapData ) {
                                if (heatMapData != null) {
                                    // The hint toast appears when every area value is "0" or the
                                    // list is empty, but the data is still drawn.
                                    boolean noOneData = true;
                                    for (HeatMapArea area : heatMapData.areas) {
                                        if (!"0".equals(area.value)) {
                                            noOneData = false;
                                        }
                                    }
                                    if (noOneData) {
                                        ToastUtils.showShort("滑一滑地图,周围还有更多订单等您抢哦");
                                    }
                                    // Clearing the map first removes older overlays before
                                    // showHeatMap adds the new layer and overlay.
                                    map.clear(true);
                                    showHeatMap(heatMapData);
                                }
                            }
                        }
                );
    }

    /**
     * 远距离热力图
     */
    private void loadHeatMapFar(
            int cityId,
            double lat,
            double lon
    ) {
        // Identical to loadHeatMap except that the request goes to getFarHeatMap, so a change to
        // one callback should be made in the other as well.
        ApiContainer.getInstance()
                .getHeatMapService()
                .getFarHeatMap(cityId, lat, lon)
                .loadingStyle(2).loadingMessage("")
                .subscribe(
                        this, new RxCallback<HeatMapData>(this) {
                            @Override
                            public void onSuccess(
                                    HeatMapData heatMapData ) {
                                if (heatMapData != null) {
                                    boolean noOneData = true;
                                    for (HeatMapArea area : heatMapData.areas) {
                                        if (!"0".equals(area.value)) {
                                            noOneData = false;
                                        }
                                    }
                                    if (noOneData) {
                                        ToastUtils.showShort("滑一滑地图,周围还有更多订单等您抢哦");
                                    }
                                    map.clear(true);
                                    showHeatMap(heatMapData);
                                }
                            }
                        }
                );
    }

    @OnClick
    public void onClickLocate() {
        // Jumps without animation to the last known device location at maximum zoom; when that
        // move finishes, data for the location is loaded.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, maxZoomLevel));
    }

    @OnClick
    void zoomIn() {
        // Zooms one level over 300 ms, staying between the current mode's minimum and
        // maxZoomLevel.
        map.animateCamera(CameraUpdateFactory.zoomIn(), 300, null);
    }

    @OnClick
    void zoomOut() {
        map.animateCamera(CameraUpdateFactory.zoomOut(), 300, null);
    }

}
