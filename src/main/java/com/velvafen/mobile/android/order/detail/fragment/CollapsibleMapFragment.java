/*
 * Hosts an AMap TextureMapView in a panel that toggles between collapsed and expanded, with zoom
 * buttons, a centre anchor, a tip box and locate and navigate buttons. onActivityCreated takes the
 * map and reports onMapReady. Once fine location is granted, it refreshes the camera and starts
 * continuous fixes, each of which moves the map through the CollapsibleMapPresenter. Tapping the
 * expand button or the map flips the state, fades the zoom controls, animates the bottom padding
 * and lets the MapActionListener choose the full or partial camera. Calls that need aMap or the
 * presenter are mostly ignored until those exist.
 */
package com.velvafen.mobile.android.order.detail.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.BaseMapFragment;
import com.velvafen.mobile.android.common.map.CollapsibleMapPresenter;
import com.velvafen.mobile.delivery.home.debug.adapter.PermissionListenerAdapter;
import com.velvafen.mobile.android.common.utils.NavigationUtils;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.AppPrefs;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ViewUtils;

/**
 * 可折叠地图页面
 */
public class CollapsibleMapFragment extends BaseMapFragment
    implements AMapLocationListener, AMap.OnMapClickListener, LocationSource {

    /**
     * Null until onActivityCreated; the methods that check it do nothing before then.
     */
    protected AMap aMap;
    /**
     * Created by startLocationUpdates, then released and set to null by deactivate.
     */
    private AMapLocationClient locationClient;

    @Override protected int getLayoutId() {

        return R.layout.fragment_expandable_map;
    }

    @BindView(R.id.fl_collapse) protected FrameLayout flCollapsiblePart;
    @BindView(R.id.iv_expand) ImageView ivExpand;
    @BindView(R.id.ll_map_zoom) View llMapZoom;
    @BindView(R.id.order_detail_map) TextureMapView mMapView;
    @BindView(R.id.iv_anchor) ImageView ivAnchor;
    @BindView(R.id.tv_navigate) View tvNavigate;
    @BindView(R.id.fl_locate) View flLocate;
    @BindView(R.id.layoutAnchor) View layoutAnchor;
    @BindView(R.id.layout_anchor_tip) View layoutAnchorTip;
    @BindView(R.id.tv_tip_title) TextView tvTipTitle;
    @BindView(R.id.tv_tip_content) TextView tvTipContent;

    /**
     * The panel starts collapsed, and onClickExpand is the only place that flips this.
     */
    private boolean expanded = false;
    /**
     * Bottom padding of the collapsible frame in the collapsed state; a value of 0 switches off
     * the padding animation in onClickExpand.
     */
    private int bottomPadding = 0;
    private CollapsibleMapPresenter mapPresenter;
    private String destAddress;
    private String destCoords;
    private String destName;
    private ValueAnimator paddingAnimator;
    private MapActionListener actionListener;
    /**
     * When true, onClickExpand neither fades the zoom controls nor requests the camera refresh
     * that runs at the end of that fade.
     */
    private boolean mapZoomVisible = false; // 是否缩放按钮一直显示

    public CollapsibleMapPresenter getMapPresenter() {

        return mapPresenter;
    }

    /**
     * Needs the views bound, because it writes the frame's padding at once, whatever the current
     * expanded state.
     */
    public void setBottomPadding(int padding) {
        this.bottomPadding = padding;
        flCollapsiblePart.setPadding(0, 0, 0, padding);
    }

    public int getBottomPadding() {

        return bottomPadding;
    }

    /**
     * The previous presenter is unregistered before it is replaced. presenter must not be null,
     * because register is called on it straight away.
     */
    public void setMapPresenter(CollapsibleMapPresenter presenter) {
        if (mapPresenter != null) {
            mapPresenter.unregister();
            mapPresenter = null;
        }
        mapPresenter = presenter;
        mapPresenter.register();
    }

    /**
     * This and the two presenter calls below are ignored until setMapPresenter has run.
     */
    public void setAnchorView(View anchorView) {
        if (mapPresenter != null) mapPresenter.setAnchorView(anchorView);
    }

    public void moveMapTo(LatLng latLng) {
        if (mapPresenter != null) mapPresenter.moveTo(latLng);
    }

    public void moveMapToWithRadius(LatLng latLng, double radius, int routeCode) {
        if (mapPresenter != null) mapPresenter.moveToWithRadius(latLng, radius, routeCode);
    }

    /**
     * Jumps the camera without animation, unlike animateCamera and the zoom buttons.
     */
    public void moveCameraToZoom(LatLng latLng, float zoomLevel) {
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
        }
    }

    public void refreshMap() {
        updateMapCamera();
    }

    /**
     * The values are stored unchecked and are read only when the navigate button is clicked.
     */
    public void setNavigateInfo(String name, String address, String coords) {
        destName = name;
        destAddress = address;
        destCoords = coords;
    }

    public void showNavigateButton() {
        ViewUtils.show(tvNavigate);
    }

    public void showLocateButton() {

        ViewUtils.show(flLocate);
    }

    public void showExpandButton() {
        ViewUtils.show(ivExpand);
    }

    public void hideAnchorTip() {
        ViewUtils.invisible(layoutAnchorTip);
    }

    public void setScrollEnabled(boolean enabled) {
        if (aMap != null) {
            aMap.getUiSettings().setScrollGesturesEnabled(enabled);
        }
    }

    public void setZoomEnabled(boolean enabled) {
        if (aMap != null) {
            aMap.getUiSettings().setZoomGesturesEnabled(enabled);
        }
    }

    /**
     * 隐藏中心标记
     */
    public void hideAnchor() {
        ViewUtils.gone(layoutAnchor);
    }

    public void setTipText(String title, String content) {
        tvTipTitle.setText(title);
        tvTipContent.setText(content);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setAnchorImage(int resId) {

        ivAnchor.setImageResource(resId);
    }

    public void setMapActionListener(MapActionListener listener) {
        actionListener = listener;
    }

    /**
     * This only shows the zoom controls. Passing false leaves them as they are, and onClickExpand
     * then fades them in and out. The null check covers calls made before the views are bound.
     */
    public void setMapZoomVisible(boolean visible) {
        mapZoomVisible = visible;
        if (visible && llMapZoom != null) {
            llMapZoom.setVisibility(View.VISIBLE);
        }
    }

    @Override public TextureMapView getMapView() {

        return mMapView;
    }

    @Override protected void onPreCreateView() {
        injectDependencies();
    }

    public void injectDependencies() {
        DadaApplication.getInstance().getFragmentComponent().inject(this);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If the view yields no map, the hosting activity is finished, so the code below always
        // has a non-null aMap.
        aMap = getMapView().getMap();
        if (aMap == null) {
            getActivity().finish();
            return;
        }

        aMap.setOnMapClickListener(this);
        // onMapReady fires before the permission check, so no location client is running yet at
        // that point.
        if (actionListener != null) actionListener.onMapReady();

        // The camera refresh and the start of location updates run only in the grant callback.
        SoulPermission.getInstance()
            .checkAndRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionListenerAdapter() {

                @Override public void onPermissionOk(Permission permission) {
                    updateMapCamera();
                    startLocationUpdates();
                }
            });
    }

    /**
     * The presenter is registered and resumed here, and unregistered and paused in onPause, so it
     * is detached whenever the fragment is paused.
     */
    @Override public void onResume() {
        super.onResume();
        if (mapPresenter != null) {
            mapPresenter.register();
            mapPresenter.resume();
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (mapPresenter != null) {
            mapPresenter.unregister();
            mapPresenter.pause();
        }
    }

    @Override public void onDestroyView() {
        // A running padding animation is cancelled and its listeners are dropped before the views
        // go away, so it stops writing padding to the frame.
        if (paddingAnimator != null && paddingAnimator.isRunning()) {
            paddingAnimator.cancel();
            paddingAnimator.removeAllUpdateListeners();
            paddingAnimator = null;
        }
        super.onDestroyView();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Stops and frees the location client once the fragment is destroyed.
        deactivate();
    }

    /**
     * Flips the panel state, swaps the expand icon and fades the zoom controls over 500 ms unless
     * they are pinned visible. onCollapse and onExpand reach the listener at once, before the
     * fades finish.
     */
    @OnClick public void onClickExpand() {
        if (expanded) {
            ivExpand.setImageResource(R.drawable.map_expand);
            expanded = false;
            if (!mapZoomVisible) {
                llMapZoom.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {

                    @Override public void onAnimationEnd(Animator animation) {
                        // The views may already be unbound when the fade ends.
                        if (llMapZoom == null) return;
                        llMapZoom.setVisibility(View.GONE);
                        // The camera refresh waits for the end of the fade-out.
                        if (aMap != null && mapPresenter != null) updateMapCamera();
                    }
                }).start();
            }

            if (actionListener != null) actionListener.onCollapse();
        } else {
            ivExpand.setImageResource(R.drawable.map_shrink);
            expanded = true;
            if (!mapZoomVisible) {
                llMapZoom.animate().alpha(1).setDuration(500).setListener(new AnimatorListenerAdapter() {

                    @Override public void onAnimationStart(Animator animation) {
                        // Visibility is set when the fade starts, so the controls can be seen
                        // fading in from alpha 0.
                        llMapZoom.setVisibility(View.VISIBLE);
                    }

                    @Override public void onAnimationEnd(Animator animation) {
                        if (aMap != null && mapPresenter != null) updateMapCamera();
                    }
                }).start();
            }

            if (actionListener != null) actionListener.onExpand();
        }

        // With no collapsed padding there is nothing to animate.
        if (bottomPadding == 0) return;
        if (expanded) {
            // Expanding runs from the current padding to 0, and collapsing runs from 0 to
            // bottomPadding. With bottomPadding 200, that is 200 to 0 and 0 to 200, each over 500
            // ms.
            paddingAnimator =
                ValueAnimator.ofInt(flCollapsiblePart.getPaddingBottom(), 0);
        } else {
            paddingAnimator = ValueAnimator.ofInt(0, bottomPadding);
        }

        paddingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override public void onAnimationUpdate(ValueAnimator animation) {
                // The frame is null once the views are unbound.
                if (flCollapsiblePart == null) return;
                flCollapsiblePart.setPadding(
                    0, 0, 0, (Integer) animation.getAnimatedValue());
            }
        });
        paddingAnimator.setDuration(500).start();
    }

    /**
     * Locate only re-applies the camera for the current state and notifies the listener; it does
     * not request a new fix.
     */
    @OnClick public void onClickLocate() {
        updateMapCamera();
        if (actionListener != null) actionListener.onLocateClick();
    }

    @OnClick public void onClickNavigate() {

        // Any of the three values may be null if setNavigateInfo was never called.
        NavigationUtils.navigate(getActivity(), destAddress, destCoords, destName);
    }

    @OnClick void zoomIn() {
        // The zoom buttons animate one zoom step over 300 ms with no completion callback.
        if (aMap != null) aMap.animateCamera(CameraUpdateFactory.zoomIn(), 300L, null);
    }

    @OnClick void zoomOut() {
        if (aMap != null) aMap.animateCamera(CameraUpdateFactory.zoomOut(), 300L, null);
    }

    @Override public void onMapClick(LatLng latLng) {
        // A tap anywhere on the map toggles the panel, just like the expand button.
        onClickExpand();
    }

    /**
     * 停止定位
     */
    @Override public void deactivate() {
        // Repeated calls do nothing once the client is null.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * 定位成功后回调函数
     */
    @Override public void onLocationChanged(AMapLocation amapLocation) {
        boolean handled = false;
        // When DevUtil.isDebug is true, a stored dev_lat and dev_lng replace the real fix. Either
        // value being 0 counts as unset, so lat 31.2 with lng 0 falls back to the device position.
        if (DevUtil.isDebug()) {
            float lat = AppPrefs.preferences.getFloat("dev_lat", 0);
            float lng = AppPrefs.preferences.getFloat("dev_lng", 0);
            if (lat != 0 && lng != 0) {
                handled = true;
                moveMapTo(new LatLng(lat, lng));
            }
        }
        if (!handled && amapLocation != null && amapLocation.getErrorCode() == 0) {
            // Only real, successful fixes are written to the shared PhoneInfo; debug positions
            // and failed fixes are not.
            PhoneInfo.lat = amapLocation.getLatitude();
            PhoneInfo.lng = amapLocation.getLongitude();
            moveMapTo(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
        }
    }

    /**
     * 根据展开状态通知监听器刷新地图
     */
    private void updateMapCamera() {
        // Refreshes only when presenter, map and listener are all set; otherwise the call is
        // dropped, not deferred.
        if (mapPresenter == null) {
            return;
        }
        if (aMap == null) {
            return;
        }
        if (actionListener == null) {
            return;
        }

        // The listener decides the camera for each state: onShowFullMap when expanded,
        // onShowPartialMap when collapsed.
        if (expanded) {
            actionListener.onShowFullMap();
        } else {
            actionListener.onShowPartialMap();
        }
    }

    private void startLocationUpdates() {
        aMap.setLocationSource(this);
        try {
            locationClient = new AMapLocationClient(getActivity());
        } catch (Exception e) {
            // The location SDK could not start: the map gets no fixes.
            e.printStackTrace();
            return;
        }
        locationClient.setLocationListener(this);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // Uses high accuracy, no address lookup, continuous fixes every 5000 ms and mock locations
        // disabled; each fix arrives in onLocationChanged.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        locationOption.setNeedAddress(false);

        locationOption.setOnceLocation(false);

        locationOption.setMockEnable(false);
        locationOption.setInterval(5000);
        locationClient.setLocationOption(locationOption);

        locationClient.startLocation();
    }

    @Override public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    public void setOnMarkerClickListener(AMap.OnMarkerClickListener listener) {
        // A null listener is ignored, so an existing marker click listener cannot be cleared
        // through this method.
        if (listener != null && aMap != null) {
            aMap.setOnMarkerClickListener(listener);
        }
    }

    public Marker addMarker(LatLng position, Object tag) {
        // Needs aMap to be set, because it is used here without a check; tag is stored on the new
        // marker with setObject.
        Marker marker = aMap.addMarker(
            new MarkerOptions().position(position).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.icon_stage_unselected)));
        marker.setObject(tag);
        return marker;
    }

    public void setOnCameraChangeListener(AMap.OnCameraChangeListener listener) {
        if (aMap != null) {
            aMap.setOnCameraChangeListener(listener);
        }
    }

    public Marker getAnchorMarker() {
        // Requires a presenter, because the anchor marker is held by it and not by this fragment.
        return mapPresenter.getMarker();
    }

    public void animateCamera(CameraUpdate cameraUpdate) {
        if (aMap != null) {
            aMap.animateCamera(cameraUpdate);
        }
    }

    /**
     * Callbacks from the map panel: onMapReady after the map is taken, onExpand and onCollapse on
     * each toggle, onLocateClick on the locate button, and onShowFullMap or onShowPartialMap
     * whenever updateMapCamera runs with all its inputs set.
     */
    public interface MapActionListener {

        void onMapReady();

        void onExpand();

        void onCollapse();

        void onLocateClick();

        void onShowFullMap();

        void onShowPartialMap();
    }
}
