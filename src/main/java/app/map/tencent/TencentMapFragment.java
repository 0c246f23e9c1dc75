package app.map.tencent;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.event.PerformInternalNaviEvent;
import com.velvafen.mobile.delivery.map.tencent.TencentMapPresenter;
import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding;
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo;
import com.velvafen.mobile.delivery.pojo.aoi.OrderLanveRoInfo;
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.RoadArea;
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;

import java.util.List;

import app.delivery.map.presenter.AoiMapView;
import app.delivery.map.presenter.MapFragmentCallback;
import k.i.g.f.w.i.aoidb.AoiCompletionListener;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;

/**
 * Collapsible order map of map type 1 (Tencent), the sibling of CollapsibleAMapFragment and
 * CollapsibleBaiduMapFragment: it shows the sender, receiver and courier on a Tencent
 * {@link TextureMapView} through a {@link TencentMapPresenter}. The Tencent map has no AOI, park or
 * lane route layer, so the AOI calls of {@link AoiMapView} only keep their state.
 */
public class TencentMapFragment extends TencentMapBaseFragment implements AoiMapView<TencentMapPresenter>, TencentMap.OnMapClickListener {

    public BaseOrder order;
    public boolean expanded = false;
    public boolean mapLoaded = false;
    public boolean mapClickEnabled = true;

    public MapFragmentCallback mapCallback;
    public TencentMapPresenter presenter;

    public long orderId = -1L;
    public int orderStatus = -1;
    public int mapType = -1;
    public int pageType = -1;

    public ReceiveAddressAoiInfo receiveAddressAoiInfo;
    public OrderLanveRoInfo orderLanveRoInfo;

    public TencentMapFragment(int mapType, int pageType) {
        this.mapType = mapType;
        this.pageType = pageType;
    }

    public TencentMapFragment() {
    }

    @Override
    public int createLayoutId() {
        return R.layout.fragment_tencent_map_with_circle;
    }

    @Override
    public boolean ifNeedEventBus() {
        return true;
    }

    @Override
    public TextureMapView getMapView() {
        View root = getView();
        return root != null ? (TextureMapView) root.findViewById(R.id.mapView) : null;
    }

    @Nullable
    private TencentMap getMap() {
        TextureMapView mapView = getMapView();
        return mapView != null ? mapView.getMap() : null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TencentMap map = getMap();
        if (map == null) {
            return;
        }
        map.setOnMapClickListener(this);
        map.setOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapLoaded = true;
                if (mapCallback != null) {
                    mapCallback.onReady();
                }
            }
        });
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(PhoneInfo.lat, PhoneInfo.lng)));
        buildPresenter();
    }

    /** Rebuilds the presenter from the current order: its sender and receiver become the markers. */
    public final void buildPresenter() {
        TextureMapView mapView = getMapView();
        if (mapView == null) {
            return;
        }
        TencentMapPresenter.Builder builder = new TencentMapPresenter.Builder().setTextureMapView(mapView).setPadding(8);
        if (order != null) {
            builder.setSenderLatLng(new LatLng(order.getSupplier_lat(), order.getSupplier_lng()))
                    .setReceiverLatLng(new LatLng(order.getReceiver_lat(), order.getReceiver_lng()));
        }
        TencentMap map = mapView.getMap();
        if (map != null) {
            map.clearAllOverlays();
        }
        presenter = builder.build();
        if (presenter != null) {
            presenter.updateMyLocation(new LatLng(PhoneInfo.lat, PhoneInfo.lng));
        }
    }

    @Subscribe
    public void onMapLoadEvent(LatLngBounds.Builder boundsBuilder) {
        TencentMap map = getMap();
        if (map != null && boundsBuilder != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 120));
        }
    }

    @Subscribe
    public void onPerformInternalNaviEvent(PerformInternalNaviEvent event) {
        // The Tencent map has no in-app navigation: the host's route refresh stands for it.
        refreshRoute();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (!mapClickEnabled || mapCallback == null) {
            return;
        }
        expanded = !expanded;
        if (expanded) {
            mapCallback.onExpand();
        } else {
            mapCallback.onCollapse();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.registerSensor();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.unregisterSensor();
        }
    }

    @Override
    public void setOrder(@Nullable BaseOrder order) {
        this.order = order;
        buildPresenter();
        DevUtil.d("kzm-trace--->", "腾讯地图");
    }

    @Nullable
    @Override
    public BaseOrder getOrder() {
        return order;
    }

    @Nullable
    @Override
    public Integer getOrderStatus() {
        return orderStatus;
    }

    @Override
    public void setOrderStatus(int status) {
        View root = getView();
        if (root != null) {
            root.setPadding(0, 0, 0, status);
        }
    }

    @Nullable
    @Override
    public Boolean checkDistance(@Nullable Double lat, @Nullable Double lng) {
        return Boolean.FALSE;
    }

    @Override
    public void setMapCallback(MapFragmentCallback callback) {
        this.mapCallback = callback;
    }

    @Override
    public boolean isMapLoaded() {
        return mapLoaded;
    }

    @Override
    public void setMapClickable(boolean clickable) {
        this.mapClickEnabled = clickable;
    }

    @Override
    public void setLocateButton(boolean show, @Nullable View.OnClickListener listener) {
    }

    @Override
    public void setCompassVisible(boolean visible) {
        TencentMap map = getMap();
        if (map != null) {
            map.getUiSettings().setCompassEnabled(visible);
        }
    }

    @Override
    public void setScaleVisible(boolean visible) {
        TencentMap map = getMap();
        if (map != null) {
            map.getUiSettings().setScaleViewEnabled(visible);
        }
    }

    @Override
    public void resetMap() {
        TencentMap map = getMap();
        if (map != null && presenter != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(presenter.buildBoundsDefault().build(), 120));
        }
    }

    @Override
    public void moveCameraTo(DadaLatLng latLng) {
        TencentMap map = getMap();
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latLng.getLat(), latLng.getLng())));
        }
    }

    @Override
    public void showAddressInfo(String status, String warning, String errorMessage) {
    }

    @Nullable
    @Override
    public OrderLanveRoInfo getOrderLanveRo() {
        return orderLanveRoInfo;
    }

    @Override
    public void setCenter(@Nullable DadaLatLng latLng) {
        if (latLng != null && presenter != null) {
            presenter.moveCenter(new LatLng(latLng.getLat(), latLng.getLng()));
        }
    }

    @Override
    public void setLayerVisibility(boolean showAoi, boolean showBeyondGrid, boolean showFence) {
    }

    @Override
    public void takeMapScreenShot(final AoiCompletionListener callback) {
        TencentMap map = getMap();
        if (map == null) {
            callback.onCompleted();
            return;
        }
        map.snapshot(new TencentMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(android.graphics.Bitmap bitmap) {
                callback.onCompleted();
            }
        });
    }

    @Override
    public void clearMarkers() {
    }

    @Override
    public void updateInfoWindow(@Nullable View marker, boolean expand) {
    }

    @Override
    public void updateAoiInfo(@Nullable Boolean isBubbleSelected, @Nullable Long aoiId, @Nullable Boolean resetScreen,
                              @Nullable Integer selectedStatus, @Nullable Long deliverId, @Nullable Long noBubbleId,
                              @Nullable Boolean isSuccess, @Nullable AoiNaviMidPointAndRouteInfo routeInfo) {
    }

    @Override
    public boolean isAoiMode() {
        return false;
    }

    @Nullable
    @Override
    public Long getAoiId2() {
        return orderId;
    }

    @Override
    public void focusAoi(@Nullable Long aoiId, @Nullable Integer flag) {
        this.orderId = aoiId == null ? -1L : aoiId.longValue();
        this.orderStatus = flag == null ? -1 : flag.intValue();
    }

    @Override
    public void dismissLoading() {
        dismissDialog();
    }

    @Override
    public void showBubble(float statusCode, String message, @Nullable Point anchor) {
    }

    @Override
    public void showReceiveAddress(@Nullable ReceiveAddressAoiInfo addressInfo) {
        this.receiveAddressAoiInfo = addressInfo;
    }

    @Override
    public void showAoiBuilding(@Nullable AoiBuilding infoModel) {
    }

    @Override
    public void drawNaviRoute(@Nullable DadaLatLng location, @Nullable AoiNaviMidPointAndRouteInfo routeInfo) {
    }

    @Override
    public void updateMapPresenter(@Nullable List<RoadArea> data, @Nullable DadaLatLng basePoint, @Nullable DadaLatLng destLatLng, int startIndex, int endIndex,
                                   @Nullable List<Integer> emphasizedIndices, @Nullable ReceiveAddressAoiInfo aoiInfo, @Nullable DadaLatLng extraLocation,
                                   boolean router, @Nullable AoiNaviMidPointAndRouteInfo routeInfo, boolean refreshing, int seq, boolean flag) {
        this.receiveAddressAoiInfo = aoiInfo;
        buildPresenter();
    }

    @Override
    public void refreshRoute() {
        if (mapCallback == null) return;
        if (expanded) {
            mapCallback.onRefreshExpanded();
        } else {
            mapCallback.onRefreshCollapsed();
        }
    }

    @Override
    public void updateMapPresenterLists(@Nullable List<RoadArea> passedList, @Nullable List<DadaLatLng> remainingList,
                                        @Nullable List<DadaLatLng> highlightedList, int currentIndex, int seq, int index,
                                        @Nullable List<Integer> aoiInfoList, @Nullable ReceiveAddressAoiInfo receiverInfo,
                                        @Nullable List<Integer> outOfDeliveryAreas) {
        this.receiveAddressAoiInfo = receiverInfo;
        buildPresenter();
    }

    @Nullable
    @Override
    public ReceiveAddressAoiInfo getReceiveAddress() {
        return receiveAddressAoiInfo;
    }

    @Override
    public boolean isNavigating() {
        return false;
    }
}
