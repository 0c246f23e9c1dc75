package app.delivery.map.presenter;

/**
 * What a map view or map fragment reports to its host screen. Every callback has an empty default,
 * so a host overrides only the events it cares about. The map calls onReady, onExpand, onCollapse,
 * onLocate, onRefreshExpanded/onRefreshCollapsed and refreshRoute; by default these hand on to the
 * host-side names (onMapLoaded, onMapExpanded, onMapCollapsed, onLocateClick, onRefreshClick,
 * onRouteUpdated).
 */
public interface MapFragmentCallback {

    default void onReady() {
        onMapLoaded();
    }

    default void onExpand() {
        onMapExpanded();
    }

    default void onCollapse() {
        onMapCollapsed();
    }

    default void onLocate() {
        onLocateClick();
    }

    default void onRefreshExpanded() {
        onRefreshClick();
    }

    default void onRefreshCollapsed() {
        onRefreshClick();
    }

    default void refreshRoute() {
        onRouteUpdated();
    }

    default void onMapLoaded() {
    }

    default void onMapCreated() {
    }

    default void onMapResumed() {
    }

    default void onMapPaused() {
    }

    default void onMapStopped() {
    }

    default void onMapDestroyed() {
    }

    default void onMapDestroy() {
    }

    default void onMapExpanded() {
    }

    default void onMapCollapsed() {
    }

    default void onMapIconClicked() {
    }

    default void onResetRequested() {
    }

    default void onRouteUpdated() {
    }

    default void onRouteRefresh() {
    }

    default void onLocateClick() {
    }

    default void onRefreshClick() {
    }

    default void onMapClick() {
    }

    default void onMapLongClick() {
    }

    default void onMapTouch() {
    }

    default void onMapTouchStart() {
    }

    default void onMapTouchEnd() {
    }

    default void onMapDrag() {
    }

    default void onMapZoom() {
    }

    default void onMapMoveStart() {
    }

    default void onMapMoveEnd() {
    }

    default void onMapStatusChanged() {
    }

    default void onCameraMove() {
    }

    default void onCameraMoved() {
    }

    default void onLocationChange() {
    }

    default void onLocationReady() {
    }

    default void onMarkerReady() {
    }

    default void onMarkerClick() {
    }

    default void onNaviStarted() {
    }

    default void onBottomShow() {
    }

    default void onBottomHide() {
    }
}
