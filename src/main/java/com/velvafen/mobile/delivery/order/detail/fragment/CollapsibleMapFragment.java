/*
 * Hosts an AMap map that switches between collapsed and expanded states, reports each change to a
 * MapCallback, and forwards map events to a MapPresenter. In the collapsed state the collapsible
 * frame keeps a bottom padding; expanding animates it to zero and fades in the zoom controls, and
 * collapsing reverses both. After the activity is created, the fragment fetches the map, notifies
 * the callback and requests fine-location permission. Location fixes, or coordinates stored in
 * preferences in debug builds, are passed to the presenter as selected points. The presenter is
 * registered on each resume and unregistered on each pause. Most methods that use the map do
 * nothing until the map exists.
 */
package com.velvafen.mobile.delivery.order.detail.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.BaseFragment;
import com.velvafen.mobile.delivery.common.map.MapPresenter;
import com.velvafen.mobile.delivery.utils.NavigationUtils;
import com.qw.soul.permission.SoulPermission;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.PreferenceUtils;
import app.util3.ViewUtils;

import org.jetbrains.annotations.Nullable;

public class CollapsibleMapFragment extends BaseFragment implements AMapLocationListener, AMap.OnMapClickListener, LocationSource {

    /**
     * Host listener for map readiness and state changes; every use is null-checked, so leaving it
     * unset only silences those notifications.
     */
    private MapCallback callback;
    private String destName;
    private String destAddress;
    /**
     * Passed unchanged to NavigationUtils together with the destination name and address when the
     * navigate button is tapped.
     */
    private String destCoords;

    @BindView(R.id.iv_expand)
    ImageView ivExpand;
    @BindView(R.id.ll_map_zoom)
    View llMapZoom;
    @BindView(R.id.order_detail_map)
    TextureMapView mMapView;
    @BindView(R.id.fl_collapse)
    protected FrameLayout flCollapsiblePart;

    @BindView(R.id.iv_anchor)
    ImageView ivAnchor;
    @BindView(R.id.tv_navigate)
    View tvNavigate;
    @BindView(R.id.fl_locate)
    View flLocate;
    @BindView(R.id.layout_anchor)
    View layoutAnchor;
    @BindView(R.id.tv_tip_title)
    TextView tvTipTitle;
    @BindView(R.id.tv_tip_content)
    TextView tvTipContent;
    @BindView(R.id.layout_anchor_tip)
    View layoutAnchorTip;

    protected AMap map;
    MapPresenter presenter;

    private boolean expanded = false;
    private AMapLocationClient locationClient;
    private ValueAnimator expandAnimator;
    /**
     * Padding kept under the map while collapsed; zero turns off the padding animation in
     * onClickExpand.
     */
    private int bottomPadding = 0;
    /**
     * When true the zoom controls stay visible permanently, and expanding or collapsing does not
     * fade them.
     */
    private boolean zoomVisible = false;

    /**
     * Takes effect only once onActivityCreated has set the map; a listener passed before that is
     * dropped, not queued.
     */
    public void setOnCameraChangeListener(AMap.OnCameraChangeListener listener) {
        if (map != null) {
            map.setOnCameraChangeListener(listener);
        }
    }

    public MapPresenter getPresenter() {
        return presenter;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        // Needs the views to be bound already, since flCollapsiblePart is not null-checked.
        flCollapsiblePart.setPadding(0, 0, 0, bottomPadding);
    }

    public int getBottomPadding() {
        return this.bottomPadding;
    }

    /**
     * Unregisters any previous presenter before replacing it, so only one presenter stays
     * registered; the argument must be non-null because register is called on it right away.
     */
    public void setPresenter(MapPresenter presenter) {
        if (this.presenter != null) {
            this.presenter.unregister();
            this.presenter = null;
        }
        this.presenter = presenter;
        this.presenter.register();
    }

    public void onViewSelected(View view) {
        if (presenter != null) {
            presenter.onViewSelected(view);
        }
    }

    public void onLatLngSelected(LatLng latLng) {
        if (presenter != null) {
            presenter.onLatLngSelected(latLng);
        }
    }

    public void drawCircle(LatLng latLng, double radius, int strokeWidth) {
        if (presenter != null) {
            presenter.drawCircle(latLng, radius, strokeWidth);
        }
    }

    public void moveToLatLng(LatLng latLng, float zoom) {
        if (map != null) {
            this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }

    /**
     * Public entry to notifyAnchorState, with the same conditions on presenter, map and callback.
     */
    public void refreshAnchorState() {
        notifyAnchorState();
    }

    public void setDestination(String destName, String destAddress, String destCoords) {
        this.destName = destName;
        this.destAddress = destAddress;
        this.destCoords = destCoords;
    }

    public void showNavigate() {
        ViewUtils.setVisible(tvNavigate);
    }

    public void showLocate() {
        ViewUtils.setVisible(flLocate);
    }

    public void showExpand() {
        ViewUtils.setVisible(ivExpand);
    }

    public void hideAnchorTip() {
        ViewUtils.hide(layoutAnchorTip);
    }

    public void setScrollEnabled(boolean enabled) {
        if (map != null) {
            map.getUiSettings().setScrollGesturesEnabled(enabled);
        }
    }

    public void setZoomEnabled(boolean enabled) {
        if (map != null) {
            map.getUiSettings().setZoomGesturesEnabled(enabled);
        }
    }

    public void showAnchor() {
        ViewUtils.show(layoutAnchor);
    }

    public void setTip(String title, String content) {
        tvTipTitle.setText(title);
        tvTipContent.setText(content);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setAnchorImage(int resId) {
        ivAnchor.setImageResource(resId);
    }

    public void setMapCallback(MapCallback callback) {
        this.callback = callback;
    }

    /**
     * Passing false only records the flag and leaves the controls as they are; passing true before
     * the views are bound records the flag without showing anything.
     */
    public void setZoomVisible(boolean zoomVisible) {
        this.zoomVisible = zoomVisible;
        if (zoomVisible && llMapZoom != null)
            llMapZoom.setVisibility(View.VISIBLE);
    }

    @Override
    public TextureMapView getMapView() {
        return this.mMapView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_expandable_map;
    }

    @Override
    public void injectDependencies() {
        DadaApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Nothing in this fragment works without a map, so a null map finishes the host activity.
        this.map = getMapView().getMap();
        if (this.map == null) {
            getActivity().finish();
            return;
        }
        this.map.setOnMapClickListener(this);

        // onMapReady fires only if setMapCallback was called before this point.
        if (callback != null) {
            callback.onMapReady();
        }

        // The permission result is handled by LocationPermissionCallback, which is given this
        // fragment.
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new LocationPermissionCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause, so the presenter is registered only while the
        // fragment is resumed.
        if (this.presenter != null) {
            this.presenter.register();
            this.presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.presenter != null) {
            this.presenter.unregister();
            this.presenter.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels a running padding animation so that its update listener stops touching views
        // that are being released.
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
            expandAnimator.removeAllUpdateListeners();
            expandAnimator = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and destroys the location client, if one was started.
        deactivate();
    }

    @OnClick(R.id.iv_expand)
    public void onClickExpand() {
        if (expanded) {
            ivExpand.setImageResource(R.drawable.map_expand);
            expanded = false;
            // With zoomVisible set, the controls are already shown, so only the icon and the
            // callback change.
            if (!zoomVisible) {
                llMapZoom.animate()
                        .alpha(0)
                        .setDuration(500)
                        .setListener(new HideZoomListener(this))
                        .start();
            }
            if (callback != null) {
                callback.onCollapse();
            }
        } else {
            ivExpand.setImageResource(R.drawable.map_shrink);
            expanded = true;
            if (!zoomVisible) {
                llMapZoom.animate()
                        .alpha(1)
                        .setDuration(500)
                        .setListener(new ShowZoomListener(this))
                        .start();
            }
            if (callback != null) {
                callback.onExpand();
            }
        }
        // With no padding configured, only the icon, the zoom controls and the callback change.
        if (bottomPadding == 0) return;

        // Expanding animates from the current padding to 0; collapsing animates from 0 to
        // bottomPadding. For example, with bottomPadding 300, expanding runs 300 to 0 over 500 ms
        // and collapsing runs 0 to 300.
        if (expanded) {
            expandAnimator = ValueAnimator.ofInt(flCollapsiblePart.getPaddingBottom(), 0);
        } else {
            expandAnimator = ValueAnimator.ofInt(0, bottomPadding);

        }
        // Each animated value goes to PaddingAnimatorListener, which holds this fragment.
        expandAnimator.addUpdateListener(new PaddingAnimatorListener(this));
        expandAnimator.setDuration(500).start();
    }


    @OnClick(R.id.fl_locate)
    public void onClickLocate() {
        // Reports the current expanded or collapsed state again before telling the host that the
        // locate button was tapped.
        notifyAnchorState();

        if (callback != null) {
            callback.onLocate();
        }
    }

    @OnClick(R.id.tv_navigate)
    public void onClickNavigate() {
        NavigationUtils.navigate(getActivity(), destAddress, destCoords, destName);
    }

    @OnClick(R.id.iv_zoom_in)
    void zoomIn() {
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.zoomIn(), 300, null);
        }
    }

    @OnClick(R.id.iv_zoom_out)
    void zoomOut() {
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.zoomOut(), 300, null);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        onClickExpand();
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * In debug builds, non-empty coordinates stored under dev_lat and dev_lng replace the real
     * fix. The dev_lat value becomes the latitude and dev_lng the longitude, whatever the local
     * names say, and a value that does not parse throws NumberFormatException.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        boolean useLocation = true;
        if (DevUtil.isDebug()) {
            String lon = PreferenceUtils.preferences.getString("dev_lat", "");
            String lat = PreferenceUtils.preferences.getString("dev_lng", "");
            if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
                useLocation = false;
                LatLng bindLatlng = new LatLng(Double.parseDouble(lon), Double.parseDouble(lat));
                onLatLngSelected(bindLatlng);
            }
        }

        // Fixes with an error code are ignored, so the presenter only sees successful positions.
        if (useLocation && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            onLatLngSelected(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
        }
    }

    /**
     * Left empty because positions come from this fragment's own AMapLocationClient, not from the
     * map's location layer.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
    }

    /**
     * Does nothing unless presenter, map and callback are all set.
     */
    private void notifyAnchorState() {
        if (presenter == null || map == null || callback == null)
            return;

        if (expanded) {
            callback.onRefreshExpanded();
        } else {
            callback.onRefreshCollapsed();
        }
    }

    /**
     * Requires the map to exist. It requests continuous high-accuracy fixes every 5000 ms, with no
     * address lookup and mock locations disabled, delivered to onLocationChanged until deactivate
     * stops the client.
     */
    private void startLocating() {
        map.setLocationSource(this);

        locationClient = new AMapLocationClient(getActivity());
        locationClient.setLocationListener(this);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(false);
        locationOption.setOnceLocation(false);
        locationOption.setMockEnable(false);
        locationOption.setInterval(5000);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }


    public void setOnMarkerClickListener(AMap.OnMarkerClickListener listener) {
        if (listener != null && map != null) {
            map.setOnMarkerClickListener(listener);
        }
    }

    /**
     * Not guarded against a null map. The marker carries obj so that a marker click listener can
     * read it back with getObject, and it always starts with the unselected stage icon.
     */
    public Marker addMarker(LatLng latLng, Object obj) {
        Marker marker = map.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_stage_unselected)));
        marker.setObject(obj);
        return marker;
    }

    public Marker getCurrentMarker() {
        // Requires a presenter to have been set.
        return presenter.getCurrentMarker();
    }

    public void animateCamera(CameraUpdate cameraUpdate) {
        if (map != null) {
            map.animateCamera(cameraUpdate);
        }
    }

    /**
     * Implemented by the host to learn when the map is ready, when it expands or collapses, when
     * locate is tapped, and which state to refresh after a refresh request.
     */
    public interface MapCallback {
        void onMapReady();

        void onExpand();

        void onCollapse();

        void onLocate();

        void onRefreshExpanded();

        void onRefreshCollapsed();
    }
}
