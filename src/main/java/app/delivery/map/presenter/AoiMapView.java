/*
 * Declares the contract a map screen offers its presenter: order and status accessors, camera and
 * layer control, markers, bubbles, AOI focus, route drawing and bulk map updates. A few queries
 * and hooks carry default bodies, so implementers may leave them out. The nested DefaultImpls
 * helpers let callers omit trailing arguments. Each takes a bitmask naming which parameters get
 * fixed defaults, then forwards every value to the real interface method.
 */
package app.delivery.map.presenter;

import android.graphics.Point;
import android.view.View;

import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding;
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo;
import com.velvafen.mobile.delivery.pojo.aoi.OrderLanveRoInfo;
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.RoadArea;
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng;

import java.util.List;

import k.i.g.f.w.i.aoidb.AoiCompletionListener;
import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AoiMapView<T> extends BaseView {
    void setOrder(@Nullable BaseOrder order);

    @Nullable
    BaseOrder getOrder();

    @Nullable
    Integer getOrderStatus();

    void setOrderStatus(int status);

    /**
     * Returns a nullable Boolean, so callers must treat null as a third outcome distinct from true
     * and false.
     */
    @Nullable
    Boolean checkDistance(@Nullable Double lat, @Nullable Double lng);

    void setMapCallback(@NotNull MapFragmentCallback callback);

    boolean isMapLoaded();

    void setMapClickable(boolean clickable);

    void setLocateButton(boolean show, @Nullable View.OnClickListener listener);

    void setCompassVisible(boolean visible);

    void setScaleVisible(boolean visible);

    void resetMap();

    void moveCameraTo(@NotNull DadaLatLng latLng);

    void showAddressInfo(@NotNull String status, @NotNull String warning, @NotNull String errorMessage);

    @Nullable
    OrderLanveRoInfo getOrderLanveRo();

    void setCenter(@Nullable DadaLatLng latLng);

    void setLayerVisibility(boolean showAoi, boolean showBeyondGrid, boolean showFence);

    void takeMapScreenShot(@NotNull AoiCompletionListener callback);

    void clearMarkers();

    void updateInfoWindow(@Nullable View marker, boolean expand);


    /**
     * Every argument is a nullable wrapper, so an implementation must treat null as "not supplied"
     * for each flag and id; unboxing a null wrapper throws NullPointerException.
     */
    void updateAoiInfo(@Nullable Boolean isBubbleSelected, @Nullable Long aoiId, @Nullable Boolean resetScreen,
                       @Nullable Integer selectedStatus, @Nullable Long deliverId, @Nullable Long noBubbleId,
                       @Nullable Boolean isSuccess, @Nullable AoiNaviMidPointAndRouteInfo routeInfo);

    boolean isAoiMode();


    @Nullable
    Long getAoiId2();

    void focusAoi(@Nullable Long aoiId, @Nullable Integer flag);

    void dismissLoading();

    void showBubble(float statusCode, @NotNull String message, @Nullable Point anchor);

    void showReceiveAddress(@Nullable ReceiveAddressAoiInfo addressInfo);

    void showAoiBuilding(@Nullable final AoiBuilding infoModel);

    void drawNaviRoute(@Nullable DadaLatLng location, @Nullable AoiNaviMidPointAndRouteInfo routeInfo);

    /**
     * Only startIndex, endIndex, router, refreshing, seq and flag are primitives; the rest may be
     * null. When called through DefaultImpls.updateMapPresenter$default, omitted arguments become
     * null, with router true, refreshing false, seq -1 and flag false.
     */
    void updateMapPresenter(@Nullable List<RoadArea> data, @Nullable DadaLatLng basePoint, @Nullable DadaLatLng destLatLng, int startIndex, int endIndex,
                          @Nullable List<Integer> emphasizedIndices, @Nullable ReceiveAddressAoiInfo aoiInfo, @Nullable DadaLatLng extraLocation,
                          boolean router, @Nullable AoiNaviMidPointAndRouteInfo routeInfo, boolean refreshing, int seq, boolean flag);

    void refreshRoute();

    /**
     * The three ints are always required; DefaultImpls.updateMapPresenterLists$default can replace
     * only the list and receiver arguments, and only with null.
     */
    void updateMapPresenterLists(@Nullable List<RoadArea> passedList,
                               @Nullable List<DadaLatLng> remainingList,
                               @Nullable List<DadaLatLng> highlightedList,
                               int currentIndex,
                               int seq,
                               int index,
                               @Nullable List<Integer> aoiInfoList,
                               @Nullable ReceiveAddressAoiInfo receiverInfo,
                               @Nullable List<Integer> outOfDeliveryAreas);


    @Nullable
    ReceiveAddressAoiInfo getReceiveAddress();

    boolean isNavigating();

    /** Whether a finger is on the map now; a map that does not track it says no. */
    default boolean isMapTouching() {
        return false;
    }

    /** Sent by the Baidu presenter after a gesture zoom; no view handles it yet. */
    default void onMapZoomChanged(float zoom, @Nullable String mapName, @Nullable Point receiverPoint) {
    }

    /** Sent by the Baidu presenter when the receiver guide marker is tapped; no view handles it yet. */
    default void showAoiGuide(boolean inBounds, boolean fromMarker, boolean animate) {
    }


    /**
     * Each helper checks its final Object first and throws UnsupportedOperationException if it is
     * non-null. Otherwise bit value 1 << k of the int mask marks as omitted the k-th parameter,
     * counted from zero after the view.
     */
    public static final class DefaultImpls {
        public static void updateInfoWindow$default(AoiMapView aoiMapView, View view, boolean z, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateInfoWindow");
            } else {
                // Only bit 2, the expand flag, has a default; the view is passed through even if
                // bit 1 is set. Example: mask 2 calls updateInfoWindow(view, true).
                if ((i & 2) != 0) {
                    z = true;
                }
                aoiMapView.updateInfoWindow(view, z);
            }
        }

        public static void updateMapPresenter$default(AoiMapView aoiMapView, List list, DadaLatLng dadaLatLng, DadaLatLng dadaLatLng2, int i, int i2, List list2, ReceiveAddressAoiInfo receiveAddressAoiInfo, DadaLatLng dadaLatLng3, boolean z, AoiNaviMidPointAndRouteInfo aoiNaviMidPointAndRouteInfo, boolean z2, int i3, boolean z3, int i4, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateMapPresenter");
            } else {
                // Bits 8 and 16 are never checked, so startIndex and endIndex always pass through
                // unchanged. Example: mask 1024 | 2048 = 3072 forwards refreshing as false and seq
                // as -1 and keeps every other given argument.
                aoiMapView.updateMapPresenter((i4 & 1) != 0 ? null : list, (i4 & 2) != 0 ? null : dadaLatLng, (i4 & 4) != 0 ? null : dadaLatLng2, i, i2, (i4 & 32) != 0 ? null : list2, (i4 & 64) != 0 ? null : receiveAddressAoiInfo, (i4 & 128) != 0 ? null : dadaLatLng3, (i4 & 256) != 0 ? true : z, (i4 & 512) != 0 ? null : aoiNaviMidPointAndRouteInfo, (i4 & 1024) != 0 ? false : z2, (i4 & 2048) != 0 ? -1 : i3, (i4 & 4096) != 0 ? false : z3);
            }
        }

        public static void updateMapPresenterLists$default(AoiMapView aoiMapView, List list, List list2, List list3, int i, int i2, int i3, List list4, ReceiveAddressAoiInfo receiveAddressAoiInfo, List list5, int i4, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateMapPresenter");
            } else {
                // Bits 8, 16 and 32 are not checked, so the three int arguments always pass
                // through; only bits 1, 2, 4, 64, 128 and 256 turn their arguments into null.
                // Example: mask 257 nulls passedList and outOfDeliveryAreas.
                aoiMapView.updateMapPresenterLists((i4 & 1) != 0 ? null : list, (i4 & 2) != 0 ? null : list2, (i4 & 4) != 0 ? null : list3, i, i2, i3, (i4 & 64) != 0 ? null : list4, (i4 & 128) != 0 ? null : receiveAddressAoiInfo, (i4 & 256) != 0 ? null : list5);
            }
        }
    }
}
