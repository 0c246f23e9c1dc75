/*
 * Lets the user choose a map point and a range for back-haul orders, then saves both as
 * transporter properties. backOrderBean is the shared state. It is read from the intent, or
 * replaced by a blank bean when absent. Camera drags (reverse-geocoded to the first POI) change
 * it, and so do the PoiItem and BackOrderBean events from the event bus. Finally save serialises
 * it. Each change redraws the range overlay through drawRangeOverlay, and address or range events
 * also reframe the camera through fitBounds and zoomToRange. The ignoreNextCameraFinish flag keeps
 * those programmatic camera moves from starting another reverse geocode.
 */
package com.velvafen.mobile.android.home.ordersetting;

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
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.delivery.event.UpdateOrderSettingEvent;
import com.velvafen.mobile.delivery.pojo.BackOrderBean;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.android.utils.GeocodeUtils;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.CollectionUtils;
import app.util3.SharedPrefs;
import com.pelbeza.commons.tools.StatusBarUtils;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.ViewUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.permission.DistanceCalculator;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设置顺路单
 */
public class ActivityBackOrderSetting extends ImdadaActivity implements AMap.OnCameraChangeListener {

    @BindView(R.id.tmv_back_order_setting) MapView mapView;
    @BindView(R.id.tv_address) TextView tvAddress;
    @BindView(R.id.tv_range) TextView tvRange;
    @BindView(R.id.iv_anchor) ImageView ivAnchor;
    @BindView(R.id.ll_back_order_setting_alert) View vBackOrderSettingAlert;

    /**
     * Set just before each programmatic moveCamera and cleared by the next onCameraChangeFinish,
     * so that move does not reverse-geocode and replace the address the user just picked.
     */
    boolean ignoreNextCameraFinish = false;
    List<OrderSettingItem> orderSettingItems;
    BackOrderBean backOrderBean;
    MapHelper mapOverlay;
    /**
     * Written only by the locate button; drawRangeOverlay and fitBounds declare locals of the same
     * name that shadow it.
     */
    LatLng targetLatLng;
    AMap aMap;

    /**
     * The extra keys must match the ones initData reads. The list must be a Serializable
     * implementation such as ArrayList, or the cast throws ClassCastException.
     */
    public static Intent start(Context context, List<OrderSettingItem> orderSettingItems, BackOrderBean backOrderBean) {
        Intent intent = new Intent(context, ActivityBackOrderSetting.class);
        intent.putExtra("select_list", (Serializable) orderSettingItems);
        intent.putExtra("back_order_bean", backOrderBean);
        return intent;
    }

    protected void setupStatusBar() {
        StatusBarUtils.setTransparent(this, 0.0F);
        StatusBarUtils.setDarkFont(getActivityContext(), true);
    }

    @Override public boolean isStatusBarTransparent() {
        return true;
    }
    @Override public int getLayoutId() {
        return R.layout.activity_back_order_setting;
    }
    @Override protected int getMenuId() {
        return 0;
    }

    /**
     * Order matters: initData must fill backOrderBean before initMap draws the overlay, and
     * mapView.onCreate must run before mapView.getMap is used. Registering on the event bus lets
     * the PoiItem, BackOrderBean and LatLngBounds.Builder subscribers below receive events.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus.register(this);
        getActivityComponent().inject(this);
        initData();
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    private void initData() {
        // The hint stays visible on every launch until the user taps it once, which stores the
        // flag checked here.
        if (!SharedPrefs.getInstance().getBoolean("have_shown_back_order_setting_alert", false)) {
            ViewUtils.visible(vBackOrderSettingAlert);
        }
        // Null when the extra is absent; the two texts then stay as laid out, and drawRangeOverlay
        // later substitutes a blank bean.
        backOrderBean = (BackOrderBean) getIntent().getSerializableExtra("back_order_bean");
        if (backOrderBean != null) {
            tvAddress.setText(backOrderBean.getAddress());
            tvRange.setText(backOrderBean.getRangeDesc());
        }
        // Unchecked cast; null when the extra is absent, and onChangeRange iterates this list.
        orderSettingItems = (List<OrderSettingItem>) getIntent().getSerializableExtra("select_list");
    }

    private void initMap() {
        drawRangeOverlay();
        aMap = mapView.getMap();
        aMap.setOnCameraChangeListener(this);
    }

    /**
     * Rebuilds the range overlay around the bean's coordinates, or around the device position from
     * PhoneInfo when there is no bean. In that second case it also creates the blank bean that
     * later setters write into. Any previous overlay is cleared first so only one is shown.
     */
    private void drawRangeOverlay() {
        LatLng targetLatLng;
        if (backOrderBean != null) {
            targetLatLng = new LatLng(backOrderBean.getLat(), backOrderBean.getLng());
        } else {
            backOrderBean = new BackOrderBean();
            targetLatLng = new LatLng(PhoneInfo.lat, PhoneInfo.lng);
        }

        if (mapOverlay != null) {
            mapOverlay.clear();
            mapOverlay = null;
        }

        // The range string is parsed as an integer: an empty range gives radius 0, and a
        // non-numeric one throws NumberFormatException.
        mapOverlay = new MapHelper.Builder().mapView(mapView)
                .mode(6).center(targetLatLng)
                .radius(TextUtils.isEmpty(backOrderBean.getRange()) ? 0 : Integer.valueOf(backOrderBean.getRange()))
                .build();
        mapOverlay.show();
    }

    /**
     * The overlay is cleared on pause and redrawn through drawRangeOverlay on resume.
     */
    @Override protected void onPause() {
        super.onPause();
        mapView.onPause();
        if (mapOverlay != null) {
            mapOverlay.pause();
            mapOverlay.clear();
        }
    }

    /**
     * Redraws the overlay cleared in onPause; on first start this also replaces the one drawn by
     * initMap, since drawRangeOverlay clears the old overlay first.
     */
    @Override protected void onResume() {
        super.onResume();
        mapView.onResume();
        drawRangeOverlay();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @OnClick
    public void onViewClicked(View v) {
        // Dispatches the six clicks wired by ActivityBackOrderSetting_ViewBinding; each id has its
        // own case.
        switch (v.getId()) {
            case R.id.gc_address:
                startActivity(new Intent(this, ActivitySearchAddress.class));
                break;
            case R.id.gc_range:
                // 选择范围
                startActivity(ActivityOrderSettingDetails.makeIntent(
                        this, 5, orderSettingItems));
                break;
            case R.id.tv_save:
                save();
                break;
            case R.id.fl_locate:
                // This camera move does not set ignoreNextCameraFinish, so when it finishes the
                // device position is reverse-geocoded and its first POI becomes the new address.
                targetLatLng = new LatLng(PhoneInfo.lat, PhoneInfo.lng);
                aMap.animateCamera(CameraUpdateFactory.newLatLng(targetLatLng));
                break;
            case R.id.ll_back_order_setting_alert:
                // Persisting the flag keeps initData from showing the hint on later launches.
                SharedPrefs.getInstance().putBoolean("have_shown_back_order_setting_alert", true);
                ViewUtils.gone(v);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override public void onCameraChange(CameraPosition position) {
        // Switches the anchor to its moving image on any camera change; onCameraChangeFinish
        // restores the finished image only for moves it does not skip.
        ivAnchor.setImageResource(R.drawable.locate_move);
    }

    /**
     * Reverse-geocodes the camera centre after each drag and takes the first POI as the new
     * address. Camera moves made by fitBounds (the bounds move and zoomToRange) set the flag so
     * that one finish event is skipped.
     */
    @Override public void onCameraChangeFinish(CameraPosition position) {
        if (ignoreNextCameraFinish) {
            ignoreNextCameraFinish = false;
            return;
        }
        ivAnchor.setImageResource(R.drawable.locate_finish);
        DistanceCalculator.reverseGeocode(position.target.latitude, position.target.longitude,
                new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override public void onRegeocodeSearched(RegeocodeResult result, int code) {
                        // Code 1000 counts as success. A successful result with no POIs still
                        // falls through to the toasts below, and because 1000 is not one of the
                        // network codes it shows the address-parse message.
                        if (1000 == code && result != null
                                && result.getRegeocodeAddress() != null
                                && result.getRegeocodeAddress().getFormatAddress() != null) {
                            RegeocodeAddress address = result.getRegeocodeAddress();
                            if (!CollectionUtils.isEmpty(address.getPois())) {
                                showPoiAddress(address.getPois().get(0));
                                return;
                            }
                        }
                        // 1802、1803、1804 为网络相关错误
                        if (1804 == code
                                || 1802 == code
                                || 1803 == code) {
                            ToastUtils.show("请检查网络是否畅通");
                        } else {
                            ToastUtils.show("解析地址错误，请重新移动地图标记");
                        }
                    }

                    @Override public void onGeocodeSearched(GeocodeResult result, int code) { }
                });
    }

    private void save() {
        // A latitude or longitude of exactly 0 counts as no address chosen, and an empty range
        // string counts as no range chosen.
        if (backOrderBean == null || backOrderBean.getLat() == 0 || backOrderBean.getLng() == 0) {
            ToastUtils.show("请选择地址");
            return;
        }
        if (TextUtils.isEmpty(backOrderBean.getRange())) {
            ToastUtils.show("请选择范围");
            return;
        }

        // The whole bean goes as JSON, and its range also goes as a separate property. On success
        // an UpdateOrderSettingEvent of type 4 carrying the bean is posted and the screen closes.
        Map<String, String> property_map = new HashMap<>();
        property_map.put("back_haul_order_position", JSON.toJSONString(backOrderBean));
        property_map.put("back_haul_order_distance", backOrderBean.getRange());
        ApiFactory.ApiContainer.getInstance().getRestClient()
                .updateTransporterProperty(MapBuilder.create("transporter_id", Transporter.getUserId())
                        .put("property_dict", property_map).build())
                .execute(this, new RxCallback<String>(this) {
                    @Override public void onSuccess(String result) {
                        ToastUtils.show("保存成功");
                        UpdateOrderSettingEvent event = new UpdateOrderSettingEvent(
                                4, backOrderBean);
                        eventBus.post(event);
                        finish();
                    }
                });
    }

    @Subscribe
    public void onChangeAddress(PoiItem poiItem) {
        // Applies the PoiItem from the event bus as the new address, then reframes. With a null
        // builder, fitBounds moves the camera only if a range is already set.
        showPoiAddress(poiItem);
        fitBounds(null);
    }

    private void showPoiAddress(PoiItem poiItem) {
        // The label is snippet, a space, then title. It is stored with the POI's coordinates in
        // backOrderBean and the overlay is redrawn there. backOrderBean is non-null here because
        // drawRangeOverlay created it during onCreate if the intent had none.
        String address = poiItem.getSnippet() + " " + poiItem.getTitle();
        tvAddress.setText(address);
        backOrderBean.setAddress(address);
        backOrderBean.setLat(poiItem.getLatLonPoint().getLatitude());
        backOrderBean.setLng(poiItem.getLatLonPoint().getLongitude());
        drawRangeOverlay();
    }

    @Subscribe
    public void onChangeRange(BackOrderBean orderBean) {
        // Copies the chosen range and its description into backOrderBean, then redraws and
        // reframes around the new range.
        tvRange.setText(orderBean.getRangeDesc());
        backOrderBean.setRange(orderBean.getRange());
        backOrderBean.setRangeDesc(orderBean.getRangeDesc());
        // The matching item gets showStatus 1 and every other item 0, so the list handed to the
        // range screen on the next tap carries the current choice.
        for (OrderSettingItem item : orderSettingItems) {
            if (TextUtils.equals(item.getValue(), orderBean.getRange())) {
                item.setShowStatus(1);
            } else {
                item.setShowStatus(0);
            }
        }
        drawRangeOverlay();
        fitBounds(null);
    }

    @Subscribe
    public void onMapLoaded(LatLngBounds.Builder builder) {
        // The builder from the event bus is used only while no address and range are both set, as
        // fitBounds shows.
        fitBounds(builder);
    }

    private void fitBounds(final LatLngBounds.Builder builder) {
        // With a location and range set, asks for the distance from the device to the chosen point
        // and zooms in zoomToRange once the result arrives, ignoring builder.
        if (backOrderBean != null && backOrderBean.getLat() != 0 && backOrderBean.getLng() != 0
                && !TextUtils.isEmpty(backOrderBean.getRange())) {
            // The range is treated as kilometres, e.g. "3" becomes 3000 metres.
            final long rangeMeters = Integer.valueOf(backOrderBean.getRange()) * 1000;
            LatLonPoint pickPoint = new LatLonPoint(backOrderBean.getLat(), backOrderBean.getLng());
            LatLonPoint dealPoint = new LatLonPoint(PhoneInfo.lat, PhoneInfo.lng);
            final LatLng targetLatLng = new LatLng(backOrderBean.getLat(), backOrderBean.getLng());
            GeocodeUtils.calculateDistance(this, pickPoint, dealPoint, (result, code) -> zoomToRange(rangeMeters, targetLatLng, result, code));
            return;
        }
        // Otherwise a given builder's bounds are framed with 60 pixels of padding, and the flag
        // keeps that move from being reverse-geocoded.
        if (builder != null) {
            ignoreNextCameraFinish = true;
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 60));
        }
    }

    private void zoomToRange(long rangeMeters, LatLng targetLatLng, DistanceResult result, int code) {
        // The radius to show is the range, or the device-to-point distance when that lookup
        // succeeds with a non-empty list and is larger.
        float distance = rangeMeters;
        if (code == 1000) {
            List<DistanceItem> distanceList = result.getDistanceResults();
            if (!CollectionUtils.isEmpty(distanceList)) {
                distance = Math.max(distanceList.get(0).getDistance(), distance);
            }
        }

        int mapWidth = mapView.getWidth();
        int mapHeight = mapView.getHeight();
        // Nothing happens before the map has been measured or for a zero radius.
        if (distance <= 0 || mapWidth <= 0 || mapHeight <= 0) {
            return;
        }
        if (mapWidth < mapHeight) {
            mapHeight = mapWidth;
        }
        // scale is the metres spanned by the shorter side at the current zoom, and target is the
        // diameter to show. One zoom level halves metres per pixel, so subtracting log2(target /
        // scale) makes them equal. Example: a side spanning 2000 m with distance 3000 m gives
        // target 6000, ratio 3 and a step of about 1.585, so zoom 15 becomes about 13.415.
        double scale = aMap.getScalePerPixel() * mapHeight;
        double target = distance * 2;
        double distance1 = target / scale;
        double zoomStep = Math.log10(distance1) / Math.log10(2);
        double newZoom = aMap.getCameraPosition().zoom - zoomStep;
        ignoreNextCameraFinish = true;
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(targetLatLng, (float) newZoom));
    }

}
