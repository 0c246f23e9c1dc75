/*
 * Lets the user pick a back-order location and range on an AMap map, then saves both for the
 * transporter. The state lives in backOrderBean, which is read from the intent and updated by
 * EventBus events: onChangeAddress for a picked PoiItem, onChangeRange for a chosen range and
 * onMapLoaded for the initial bounds. Each change redraws the range circle and refits the camera.
 * A user drag ends in onCameraChangeFinish, which reverse-geocodes the new center. The map
 * lifecycle follows the activity lifecycle, with the circle removed on pause and redrawn on
 * resume.
 */
package com.velvafen.mobile.android.activity.orderfilter;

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
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.delivery.pojo.BackOrderBean;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.utils.GeoCoderUtils;
import com.velvafen.mobile.android.utils.RangeCircleOverlay;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.AppLogger;
import com.pelbeza.commons.tools.RequestParamsBuilder;
import com.pelbeza.commons.tools.StatusBarUtils;
import com.pelbeza.commons.tools.ToastUtil;
import com.pelbeza.commons.tools.ViewUtils;

import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityBackOrderSetting extends BaseToolbarActivity
        implements AMap.OnCameraChangeListener {

    IDadaApiV1 backOrderApi;

    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_range)
    TextView tvRange;
    @BindView(R.id.iv_anchor)
    ImageView ivAnchor;
    @BindView(R.id.tmv_back_order_setting)
    MapView mapView;
    @BindView(R.id.ll_back_order_setting_alert)
    View vBackOrderSettingAlert;

    AMap aMap;
    RangeCircleOverlay rangeCircle;
    LatLng currentLatLng;
    boolean ignoreCameraChange = false; //移动镜头到范围时忽略一次镜头移动结束回调

    /**
     * Holds the address, coordinates and range being edited. drawRangeCircle replaces a null value
     * with an empty bean, so the field is non-null once onCreate has finished.
     */
    BackOrderBean backOrderBean;
    /**
     * The range options passed in by the caller. onChangeRange updates their selection marks, and
     * the list is handed back to the details screen when the range row is tapped.
     */
    List<OrderSettingItem> orderSettingItems;

    @Override
    public int getLayoutId() {
        return R.layout.activity_back_order_setting;
    }

    @Override
    protected int getToolbarLayout() {
        return 0;
    }

    /**
     * The extras use the same keys that initToolbar reads back. The list is cast to Serializable,
     * so the caller's List implementation must be serializable.
     */
    public static Intent newIntent(Context context, List<OrderSettingItem> orderSettingItems, BackOrderBean backOrderBean) {
        Intent it = new Intent(context, ActivityBackOrderSetting.class);
        it.putExtra("select_list", (Serializable) orderSettingItems);
        it.putExtra("back_order_bean", backOrderBean);

        return it;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        // The status bar is made fully transparent, and the content view is set to fit below it.
        StatusBarUtils.setTranslucent(this, 0.0F);
        StatusBarUtils.setFitsStatusBar(getContentView(), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityInjector.inject(this);
        getAppComponent().inject(this);

        initToolbar();

        // MapView needs its own onCreate with the saved state before getMap and the overlay
        // drawing are used.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    private void initToolbar() {
        // The alert stays visible until the user taps it. That tap stores this flag as true, which
        // keeps the alert hidden on later visits.
        if (!AppLogger.getInstance().getBoolean("have_shown_back_order_setting_alert", false)) {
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
        // The circle is drawn before aMap is fetched, because RangeCircleOverlay works from
        // mapView directly.
        drawRangeCircle();

        aMap = mapView.getMap();
        aMap.setOnCameraChangeListener(this);
    }

    private void drawRangeCircle() {
        LatLng center;
        if (backOrderBean != null) {
            center = new LatLng(backOrderBean.getLat(), backOrderBean.getLng());
        } else {
            // With no bean from the intent, an empty one is created, and the circle is centered on
            // the coordinates in PhoneInfo.
            backOrderBean = new BackOrderBean();
            center = new LatLng(PhoneInfo.lat, PhoneInfo.lng);
        }
        // The previous overlay is removed before a new one is made, so redraws after an address or
        // range change never stack circles.
        if (rangeCircle != null) {
            rangeCircle.remove();
            rangeCircle = null;
        }
        // An empty range gives a radius of 0; otherwise the range string is parsed as an integer,
        // so "5" gives 5.
        rangeCircle = new RangeCircleOverlay(mapView, center, TextUtils.isEmpty(backOrderBean.getRange()) ? 0 : Integer.valueOf(backOrderBean.getRange()));
        rangeCircle.draw();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

        // The overlay is stopped and removed on pause and redrawn by drawRangeCircle on resume.
        if (rangeCircle != null) {
            rangeCircle.stop();
            rangeCircle.remove();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        drawRangeCircle();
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

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gc_address:           //地址
                startActivity(new Intent(this, ActivitySearchAddress.class));
                break;

            case R.id.gc_range:             //范围
                startActivity(ActivityOrderSettingDetails.createIntent(this,
                        5, orderSettingItems));
                break;

            case R.id.tv_save:              //保存
                saveBackOrderSetting();
                break;

            case R.id.fl_locate:
                // Animating to the phone position ends in onCameraChangeFinish. Because
                // ignoreCameraChange is not set here, the new center is reverse-geocoded.
                currentLatLng = new LatLng(PhoneInfo.lat, PhoneInfo.lng);
                aMap.animateCamera(CameraUpdateFactory.newLatLng(currentLatLng));
                break;

            case R.id.fl_back:              //关闭
                finish();
                break;

            case R.id.ll_back_order_setting_alert:
                AppLogger.getInstance().putBoolean("have_shown_back_order_setting_alert", true);
                ViewUtils.gone(view);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The anchor icon switches to its moving image while the camera moves, and back to its
        // finished image in onCameraChangeFinish.
        ivAnchor.setImageResource(R.drawable.locate_move);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Resetting the flag means only the single next finish callback is skipped.
        if (ignoreCameraChange) {
            ignoreCameraChange = false;
            return;
        }

        ivAnchor.setImageResource(R.drawable.locate_finish);

        // The coordinates of the new center go to reverse geocoding, and ReverseGeocodeCallback
        // holds this activity to receive the result.
        GeoCoderUtils.reverseGeocode(cameraPosition.target.latitude, cameraPosition.target.longitude, new ReverseGeocodeCallback(this));
    }

    /**
     * 保存回程单设置
     */
    private void saveBackOrderSetting() {
        // A latitude or longitude of exactly 0 is treated as meaning that no address has been
        // chosen.
        if (backOrderBean == null || backOrderBean.getLat() == 0 || backOrderBean.getLng() == 0) {
            ToastUtil.show("请选择地址");
            return;
        }

        if (TextUtils.isEmpty(backOrderBean.getRange())) {
            ToastUtil.show("请选择范围");
            return;
        }

        // The bean goes to the server as JSON, and the range is also sent on its own; both are
        // inside property_dict.
        Map<String, String> property_dict = new HashMap<>();
        property_dict.put("back_haul_order_position", JSON.toJSONString(backOrderBean));
        property_dict.put("back_haul_order_distance", backOrderBean.getRange());
        // transporter_id is converted with Integer.valueOf. The request is composed with
        // RxTransformers and bound to the activity lifecycle, and BackOrderSubscriber receives the
        // outcome.
        backOrderApi.saveTransporterProperties(RequestParamsBuilder.create("transporter_id", Integer.valueOf(Transporter.getUserId()))
                .put("property_dict", property_dict).build())
                .compose(RxTransformers.transform(this, true))
                .as(bindLifecycle())
                .subscribe(new BackOrderSubscriber(this, this));
    }

    @Subscribe
    public void onChangeAddress(PoiItem poiItem) {
        // applyAddress updates the bean and the circle first, so the camera fit that follows uses
        // the new location. The null builder means there are no fallback bounds, so the camera
        // stays put while the range is unset.
        applyAddress(poiItem);

        //重新定位
        moveCameraToBounds(null);
    }

    private void applyAddress(PoiItem poiItem) {
        // The shown address joins snippet and title with a space; for example, "A Road" and "B
        // Tower" give "A Road B Tower".
        String address = poiItem.getSnippet() + " " + poiItem.getTitle();
        tvAddress.setText(address);
        backOrderBean.setAddress(address);
        backOrderBean.setLat(poiItem.getLatLonPoint().getLatitude());
        backOrderBean.setLng(poiItem.getLatLonPoint().getLongitude());
        drawRangeCircle();
    }

    @Subscribe
    public void onChangeRange(BackOrderBean bean) {
        tvRange.setText(bean.getRangeDesc());
        backOrderBean.setRange(bean.getRange());
        backOrderBean.setRangeDesc(bean.getRangeDesc());

        // Options whose value equals the new range get status 1 and all others get 0. A range that
        // matches no option leaves every option at 0.
        for (OrderSettingItem orderSettingItem : orderSettingItems) {
            if (TextUtils.equals(orderSettingItem.getValue(), bean.getRange())) {
                orderSettingItem.setShowStatus(1);
            } else {
                orderSettingItem.setShowStatus(0);
            }
        }

        // The circle is redrawn with the new radius before the camera is refitted around it.
        drawRangeCircle();
        //重新定位
        moveCameraToBounds(null);
    }

    @Subscribe
    public void onMapLoaded(LatLngBounds.Builder boundBuilder) {
        // Receives the map's bounds builder through EventBus. The builder is used only when the
        // address or the range is missing.
        moveCameraToBounds(boundBuilder);
    }

    private void moveCameraToBounds(final LatLngBounds.Builder boundBuilder) {
        //根据范围缩放
        if (backOrderBean == null || backOrderBean.getLat() == 0 || backOrderBean.getLng() == 0 || TextUtils.isEmpty(backOrderBean.getRange())) {
            // When the bean cannot define a circle, the camera falls back to the given bounds with
            // 60 px padding. The flag is set so that this move does not trigger reverse geocoding.
            if (boundBuilder != null) {
                ignoreCameraChange = true;
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundBuilder.build(), 60));
            }
            return;
        }

        // The range string is multiplied by 1000, so "3" becomes 3000, before it goes to
        // RangeFitCallback together with the circle center.
        final long range = Integer.valueOf(backOrderBean.getRange()) * 1000;
        LatLonPoint from = new LatLonPoint(backOrderBean.getLat(), backOrderBean.getLng());
        LatLonPoint to = new LatLonPoint(PhoneInfo.lat, PhoneInfo.lng);
        final LatLng center = new LatLng(backOrderBean.getLat(), backOrderBean.getLng());
        // The distance from the circle center to the phone position is computed asynchronously.
        // RangeFitCallback receives that result along with the range and the center.
        GeoCoderUtils.calculateDistance(this, from, to, new RangeFitCallback(this, range, center));
    }
}
