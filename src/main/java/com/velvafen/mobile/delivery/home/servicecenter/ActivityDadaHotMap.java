/*
 * Shows a heat map of area values around the device: onCreate centers the map on the last stored
 * phone coordinates, starts continuous location updates and holds zoom between 14 and 14.9. Each
 * time the camera settles, onCameraChangeFinish fetches either the all-areas or the distant heat
 * map for the camera center, chosen by the action bar radio buttons. drawHeatMap turns the
 * returned areas into a weighted tile overlay. Location fixes update currentLatLng, which the
 * radio buttons, onResume and the locate button use to recenter. The presenter built in
 * drawHeatMap holds a sensor registration that onPause releases.
 */
package com.velvafen.mobile.delivery.home.servicecenter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.Base3DMapActivity;
import com.velvafen.mobile.delivery.event.GotoLoginEvent;
import com.velvafen.mobile.delivery.map.gaode.AMapPresenter;
import com.velvafen.mobile.delivery.pojo.HeatMapArea;
import com.velvafen.mobile.delivery.pojo.HeatMapData;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import java.util.ArrayList;
import java.util.List;

import app.net.subscriber.DadaApiSubscriber;
import app.util3.DevPrefs;
import app.net.api.ApiContainer;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/hotMap/activity")
public class ActivityDadaHotMap extends Base3DMapActivity implements LocationSource,
        AMapLocationListener, AMap.OnCameraChangeListener {

    /**
     * Camera target of the last settled move, set in onCreate from PhoneInfo and in
     * onCameraChangeFinish; fetches read the target directly rather than these fields.
     */
    public double latitude;
    public double longitude;
    /**
     * Kept as a field so onCameraChangeFinish can pick the endpoint: when it is checked the
     * all-areas fetch runs, otherwise the distant one.
     */
    public RadioButton rb_one;
    /**
     * Latest device position, or the debug override, from onLocationChanged; used for recentering
     * and as the center of fetches triggered by the radio buttons.
     */
    public LatLng currentLatLng;
    /**
     * Replaced on every drawHeatMap and null until the first successful fetch, which is why the
     * lifecycle methods check it.
     */
    public AMapPresenter presenter;
    /**
     * Current heat layer, removed before a new one is added so overlays don't stack.
     */
    private TileOverlay heatOverlay;
    /**
     * Colors run from transparent white through yellow at alpha 180 to opaque red.
     */
    public static final int[] colors = {
            Color.argb(0, 255, 255, 255), // transparent
            Color.argb(180, 255, 255, 0),
            Color.argb(255, 255, 0, 0)
    };
    /**
     * Stops pair index by index with colors: intensity below 0.1 stays transparent, reaches yellow
     * at 0.6 and full red at 0.95.
     */
    public static final float[] startPoints = {
            0.1f, 0.6f, 0.95f
    };
    public static final Gradient gradient = new Gradient(colors, startPoints);
    /**
     * Static, so it is shared across instances; set in onCreate and cleared by the first draw that
     * zooms to 14.9.
     */
    public static boolean clickflag; // 首次显示地图要移动到指定的位置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        getActivityComponent().openDadaHotMap(this);
        eventBus.register(this);
        latitude = PhoneInfo.lat;
        longitude = PhoneInfo.lng;
        currentLatLng = new LatLng(latitude, longitude);
        // Starts on the last known phone position at 14.9 before any fix arrives; that is also the
        // maximum set below, so the minimum of 14 allows less than one level of zooming out.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 14.9f));
        initLocation();
        aMap.setMaxZoomLevel(14.9f);
        aMap.setMinZoomLevel(14f);
        // Arms the one-time zoom in drawHeatMap.
        clickflag = true;
        aMap.setOnCameraChangeListener(this);
        hideTitle();
        AppLogSender.sendLogNew(1006010, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // The presenter's saved camera is restored first, then overridden by centering on
            // currentLatLng at 14.9, so the final view follows the latest location.
            presenter.restoreCameraPosition();
        }
        if (currentLatLng != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 14.9f));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            // Saves the camera for onResume and releases the sensor while the screen is not
            // visible.
            presenter.saveCameraPosition();
            presenter.unregisterSensor();
        }

    }

    public final void initActionBar() {
        // Inflates a custom toolbar view holding the two radio buttons; rb_one is kept for
        // onCameraChangeFinish.
        View actionbar = View.inflate(getActivity(), R.layout.view_hotmap_actionbar, null);
        rb_one = (RadioButton) actionbar.findViewById(R.id.rb_one);
        rb_one.setText("全部");
        RadioButton rb_two = (RadioButton) actionbar.findViewById(R.id.rb_two);
        rb_two.setText("远距离");

        RadioGroup radioGroup = (RadioGroup) actionbar.findViewById(R.id.dada_radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both branches refetch around currentLatLng with the matching endpoint, then
                // animate back to it at zoom 14.9 over 100 ms.
                if (checkedId == R.id.rb_one) {
                    if (currentLatLng != null) {
                        fetchAllHeatMap(PhoneInfo.cityId, currentLatLng.latitude, currentLatLng.longitude);
                    }
                    aMap.setMinZoomLevel(14f);
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 14.9f), 100, null);

                } else if (checkedId == R.id.rb_two) {
                    if (currentLatLng != null) {
                        fetchFarHeatMap(PhoneInfo.cityId, currentLatLng.latitude, currentLatLng.longitude);
                    }
                    aMap.setMinZoomLevel(14f);
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 14.9f), 100, null);

                }
            }
        });

        hideTitle();
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        getSupportActionBar().setCustomView(actionbar,
                layout);
        //去除默认Toolbar的内边距
        Toolbar toolbar = (Toolbar) actionbar.getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    //定位
    public final void initLocation() {
        try {
            // The activity is both the map's location source and the client's listener: the map
            // calls activate and deactivate, and fixes arrive in onLocationChanged.
            aMap.setLocationSource(this);// 设置定位监听
            //声明AMapLocationClient类对象
            locationClient = new AMapLocationClient(getApplicationContext());

            //设置定位监听
            locationClient.setLocationListener(this);
            //初始化定位参数
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否返回地址信息（默认返回地址信息）
            locationOption.setNeedAddress(false);
            //设置是否只定位一次,默认为false
            locationOption.setOnceLocation(false);
            //设置是否允许模拟位置,默认为false，不允许模拟位置
            locationOption.setMockEnable(false);
            //设置定位间隔,单位毫秒,默认为2000ms
            locationOption.setInterval(5000);
            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationOption);
            // Requests a fix every 5000 ms in high accuracy mode without addresses, until
            // deactivate stops and destroys the client.
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Subscribe
    public void onCameraChangeFinish(CameraPosition camera) {
        // A null target ends the handler without fetching or checking login.
        LatLng target = camera.target;
        if (target != null) {
            latitude = target.latitude;
            longitude = target.longitude;
        } else {
            return;
        }

        // A logged-out user sees a toast, the screen closes and a GotoLoginEvent is posted for
        // whatever handles login.
        if (!Transporter.isLogin()) {
            DDToast.showLong("请登录后再使用赚钱地图");
            finish();
            eventBus.post(new GotoLoginEvent());
            return;
        }
        // Fetches are centered on the camera target rather than the device, so panning loads the
        // heat map for the area being viewed.
        if (rb_one.isChecked()) {
            fetchAllHeatMap(PhoneInfo.cityId, target.latitude, target.longitude);
        } else {
            fetchFarHeatMap(PhoneInfo.cityId, target.latitude, target.longitude);
        }
    }

    /**
     * Same flow as fetchAllHeatMap, differing only in calling the distant endpoint.
     */
    public final void fetchFarHeatMap(int cityId, double latidute, double longitude) {
        ApiContainer.getInstance().getHeatMapService()
                .getHeatMapDistant(cityId, latidute, longitude)
                .withMode(2)
                .setTag("")
                .subscribe(this, new DadaApiSubscriber<HeatMapData>() {
                    @Override
                    public void onDadaSuccess(HeatMapData data) {
                        if (data != null) {

                            // Stays true only if every area value is the string "0"; an empty
                            // areas list also leaves it true and shows the hint toast. drawHeatMap
                            // runs either way.
                            boolean imSoEmoty = true;
                            for (HeatMapArea area : data.areas) {
                                if (!"0".equals(area.value)) {
                                    imSoEmoty = false;
                                }
                            }
                            if (imSoEmoty) {
                                DDToast.showShort("滑一滑地图,周围还有更多订单等您抢哦");
                            }

                            drawHeatMap(data);
                        }
                    }
                });
    }

    public final void fetchAllHeatMap(int cityId, double latitude, double longitude) {
        ApiContainer.getInstance().getHeatMapService()
                .getHeatMap(cityId, latitude, longitude)
                .withMode(2)
                .setTag("")
                .subscribe(this, new DadaApiSubscriber<HeatMapData>() {
                    @Override
                    public void onDadaSuccess(HeatMapData data) {
                        if (data != null) {
                            // Same all-zero check as the distant fetch: for example, values "0",
                            // "0", "7" clear the flag at the third area.
                            boolean imSoEmoty = true;
                            for (HeatMapArea area : data.areas) {
                                if (!"0".equals(area.value)) {
                                    imSoEmoty = false;
                                }
                            }
                            if (imSoEmoty) {
                                DDToast.showShort("滑一滑地图,周围还有更多订单等您抢哦");
                            }

                            drawHeatMap(data);
                        }
                    }
                });
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Stores the callback the map supplies; deactivate clears it.
        this.locationListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        // Stops, destroys and drops the client, so no updates arrive until initLocation creates a
        // new one.
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // In debug builds, when dev_lat and dev_lng are both set they replace the real fix
        // entirely; unlike real fixes, they do not update PhoneInfo.
        boolean useRealLocation = true;
        if (DevUtil.isDebug() || DevUtil.isDebugFromRelease()) {
            String dev_lat = DevPrefs.prefs.getString("dev_lat", "");
            String dev_lng = DevPrefs.prefs.getString("dev_lng", "");
            if (!TextUtils.isEmpty(dev_lat) && !TextUtils.isEmpty(dev_lng)) {
                useRealLocation = false;
                LatLng latLng = new LatLng(Double.parseDouble(dev_lat), Double.parseDouble(dev_lng));
                currentLatLng = latLng;
                if (presenter != null) {
                    presenter.refreshLocation(latLng);
                }
            }
        }
        // Only error code 0 counts as a valid fix. It updates PhoneInfo so the next onCreate
        // starts there, then currentLatLng and the presenter.
        if (useRealLocation && amapLocation.getErrorCode() == 0) {
            PhoneInfo.lat = amapLocation.getLatitude();
            PhoneInfo.lng = amapLocation.getLongitude();
            LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            currentLatLng = latLng;
            if (presenter != null) {
                presenter.refreshLocation(latLng);
            }
        }
    }

    /**
     * Builds a mode 3 presenter over mapView, turns non-zero areas into weighted points and swaps
     * the heat overlay; if the provider build fails, the error is logged and the previous overlay
     * stays.
     */
    public final void drawHeatMap(HeatMapData data) {
        // Each draw replaces the presenter, and its sensor is unregistered first so only the new
        // presenter listens. The previous tile overlay is removed before the new one is
        // added.
        if (presenter != null) {
            presenter.unregisterSensor();
            presenter = null;
        }
        presenter = new AMapPresenter.MapBuilder()
                .setMapView(mapView)
                .setMode(3)
                .build();
        presenter.registerSensor();

        List<WeightedLatLng> heatMapData = new ArrayList<WeightedLatLng>();
        for (HeatMapArea area : data.areas) {
            if (!"0".equals(area.value)) {
                // center[0] is latitude and center[1] longitude; the weight is the value divided
                // by 10, so "35" gives 3.5.
                heatMapData.add(new WeightedLatLng(new LatLng(area.center[0], area.center[1]), Double.parseDouble(area.value) / 10));
            }
        }
        try {
            HeatmapTileProvider provider;
            // Radius 25 spreads each point, and the static gradient maps the summed intensity to
            // color.
            provider = new HeatmapTileProvider.Builder()
                    .weightedData(heatMapData)
                    .gradient(gradient)
                    .radius(25)
                    .build();

            if (heatOverlay != null) {
                heatOverlay.remove();
            }
            heatOverlay = aMap.addTileOverlay(new TileOverlayOptions().tileProvider(provider));
            // Only the first draw after onCreate zooms; later draws keep the user's zoom.
            if (clickflag) {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(14.9f));
                clickflag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DevUtil.e("ActivityDadaHotMap", e.getMessage());
        }
    }

    @OnClick(R.id.fl_locate)
    public void onClickLocate() {
        // Recenters at 14.9 on the latest fix or debug override.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 14.9f));
    }

    @OnClick(R.id.iv_zoom_in)
    public void zoomIn() {
        // Animated one-level steps over 300 ms, still held within the 14 to 14.9 bounds.
        aMap.animateCamera(CameraUpdateFactory.zoomIn(), 300, null);
    }

    @OnClick(R.id.iv_zoom_out)
    public void zoomOut() {
        aMap.animateCamera(CameraUpdateFactory.zoomOut(), 300, null);
    }
}
