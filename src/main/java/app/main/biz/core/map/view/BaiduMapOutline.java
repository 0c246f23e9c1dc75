package app.main.biz.core.map.view;

import android.graphics.Color;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.FindStoreSupplierInfo;
import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding;
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo;
import com.velvafen.mobile.delivery.pojo.v2.RoadArea;
import com.velvafen.mobile.delivery.view.RoutePlotNaviTipView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.delivery.map.presenter.AoiMapView;

/**
 * The outline the collapsible Baidu order map draws: the sender and receiver (or anchor) markers,
 * the anchor hull, the rider's own position, and the bounds the fragment zooms to. Built by
 * {@link Builder}; the fragment keeps the builder to rebuild the outline with changed inputs.
 */
public class BaiduMapOutline {

    private final Builder builder;
    private final List<Overlay> overlays = new ArrayList<>();
    private WeakReference<AoiMapView<BaiduMapOutline>> viewRef;
    private FindStoreSupplierInfo supplierInfo;
    private int outlineWidth;
    private boolean userZoomed;
    private LatLng anchorPoint;
    private LatLng myLocation;
    private Marker myLocationMarker;
    private View anchorView;
    private AoiBuilding selectedBuilding;

    private BaiduMapOutline(Builder builder) {
        this.builder = builder;
        this.anchorPoint = builder.anchorPoint;
    }

    public BaiduMap getBaiduMap() {
        return builder.mapView == null ? null : builder.mapView.getMap();
    }

    public void attach(AoiMapView<BaiduMapOutline> view) {
        viewRef = new WeakReference<>(view);
    }

    public void setSupplierInfo(FindStoreSupplierInfo supplierInfo) {
        this.supplierInfo = supplierInfo;
    }

    public void setOutlineWidth(int outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    public void setUserZoomed(boolean userZoomed) {
        this.userZoomed = userZoomed;
    }

    public ReceiveAddressAoiInfo getReceiveAddressAoiInfo() {
        return builder.receiveAddressAoiInfo;
    }

    /** The ride types the route plan chooses from: the remind receipt types the outline was built with. */
    public List<Integer> getRoutePlanData() {
        return builder.remindReceiptTypes;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public void showAnchorView(View view) {
        anchorView = view;
        view.setVisibility(View.VISIBLE);
    }

    public void hideAnchorView(View view) {
        view.setVisibility(View.GONE);
        if (anchorView == view) {
            anchorView = null;
        }
    }

    public void selectBuilding(AoiBuilding building) {
        selectedBuilding = building;
    }

    /** Draws every overlay anew; the previous overlays are removed first. */
    public void draw() {
        BaiduMap map = getBaiduMap();
        if (map == null) {
            return;
        }
        clear();
        if (builder.convexLatLngs != null && builder.convexLatLngs.size() >= 3) {
            overlays.add(map.addOverlay(new PolygonOptions().points(builder.convexLatLngs)
                    .fillColor(Color.argb(0x33, 0x00, 0x8c, 0xff)).stroke(new Stroke(4, Color.rgb(0x00, 0x8c, 0xff)))));
        }
        addMarker(map, builder.startLatLng, R.drawable.icon_sender);
        addMarker(map, builder.endLatLng, R.drawable.icon_receiver);
        if (builder.anchorLatLngs != null) {
            for (LatLng latLng : builder.anchorLatLngs) {
                addMarker(map, latLng, R.drawable.icon_receiver);
            }
        }
        if (builder.needDiffBuild) {
            addMarker(map, anchorPoint, R.drawable.icon_receiver_guide);
        }
        if (myLocation != null) {
            updateMyLocation(myLocation);
        }
    }

    private void addMarker(BaiduMap map, LatLng latLng, int icon) {
        if (latLng == null) {
            return;
        }
        overlays.add(map.addOverlay(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(icon))));
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
        if (myLocationMarker != null) {
            myLocationMarker.remove();
            myLocationMarker = null;
        }
    }

    public void destroy() {
        clear();
        anchorView = null;
        viewRef = null;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void updateMyLocation(LatLng latLng) {
        myLocation = latLng;
        BaiduMap map = getBaiduMap();
        if (map == null || latLng == null) {
            return;
        }
        if (myLocationMarker == null || myLocationMarker.isRemoved()) {
            myLocationMarker = (Marker) map.addOverlay(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_exception_location)));
        } else {
            myLocationMarker.setPosition(latLng);
        }
    }

    public void updateAnchorPoint(LatLng latLng, boolean redraw) {
        anchorPoint = latLng;
        builder.needDiffBuild = true;
        if (redraw) {
            draw();
        }
    }

    /** Whether the point lies inside the anchor hull (ray casting); false without a hull. */
    public Boolean isInOutline(LatLng point) {
        List<LatLng> hull = builder.convexLatLngs;
        if (point == null || hull == null || hull.size() < 3) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = hull.size() - 1; i < hull.size(); j = i++) {
            LatLng a = hull.get(i);
            LatLng b = hull.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** Sender, receiver, anchors and hull; the receiver side only when showReceipt is set. */
    public LatLngBounds.Builder getBoundsBuilder(boolean showReceipt) {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        include(bounds, builder.startLatLng);
        if (showReceipt) {
            include(bounds, builder.endLatLng);
            include(bounds, anchorPoint);
        }
        includeAll(bounds, builder.anchorLatLngs);
        includeAll(bounds, builder.convexLatLngs);
        return bounds;
    }

    /** The rider's position with the destination (the anchor when there is one). */
    public LatLngBounds.Builder getLocateBoundsBuilder() {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        include(bounds, myLocation);
        include(bounds, anchorPoint != null ? anchorPoint : builder.endLatLng);
        includeAll(bounds, builder.anchorLatLngs);
        return bounds;
    }

    /** Everything the outline shows, the rider's position included. */
    public LatLngBounds.Builder getRefreshBoundsBuilder() {
        LatLngBounds.Builder bounds = getBoundsBuilder(true);
        include(bounds, myLocation);
        return bounds;
    }

    private static void include(LatLngBounds.Builder bounds, LatLng latLng) {
        if (latLng != null) {
            bounds.include(latLng);
        }
    }

    private static void includeAll(LatLngBounds.Builder bounds, List<LatLng> latLngs) {
        if (latLngs != null) {
            for (LatLng latLng : latLngs) {
                include(bounds, latLng);
            }
        }
    }

    public static class Builder {
        private TextureMapView mapView;
        private LatLng startLatLng;
        private LatLng endLatLng;
        private LatLng anchorPoint;
        private int senderReceiptType;
        private int userReceiptType;
        private int checkType;
        private int bizType;
        private boolean needDiffBuild;
        private List<RoadArea> roadAreas;
        private List<Integer> remindReceiptTypes;
        private List<Integer> interestPoints;
        private List<LatLng> anchorLatLngs;
        private List<LatLng> convexLatLngs;
        private ReceiveAddressAoiInfo receiveAddressAoiInfo;
        private RoutePlotNaviTipView naviTipView;

        public Builder mapView(TextureMapView mapView) {
            this.mapView = mapView;
            return this;
        }

        public Builder startLatLng(LatLng startLatLng) {
            this.startLatLng = startLatLng;
            return this;
        }

        public Builder endLatLng(LatLng endLatLng) {
            this.endLatLng = endLatLng;
            return this;
        }

        public Builder anchorPoint(LatLng anchorPoint) {
            this.anchorPoint = anchorPoint;
            return this;
        }

        public Builder senderReceiptType(int senderReceiptType) {
            this.senderReceiptType = senderReceiptType;
            return this;
        }

        public Builder userReceiptType(int userReceiptType) {
            this.userReceiptType = userReceiptType;
            return this;
        }

        public Builder checkType(int checkType) {
            this.checkType = checkType;
            return this;
        }

        public Builder bizType(int bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder needDiffBuild(boolean needDiffBuild) {
            this.needDiffBuild = needDiffBuild;
            return this;
        }

        public Builder roadAreas(List<RoadArea> roadAreas) {
            this.roadAreas = roadAreas;
            return this;
        }

        public Builder remindReceiptTypes(List<Integer> remindReceiptTypes) {
            this.remindReceiptTypes = remindReceiptTypes;
            return this;
        }

        public Builder interestPoints(List<Integer> interestPoints) {
            this.interestPoints = interestPoints;
            return this;
        }

        public Builder anchorLatLngs(List<LatLng> anchorLatLngs) {
            this.anchorLatLngs = anchorLatLngs;
            return this;
        }

        public Builder convexLatLngs(List<LatLng> convexLatLngs) {
            this.convexLatLngs = convexLatLngs;
            return this;
        }

        public Builder receiveAddressAoiInfo(ReceiveAddressAoiInfo receiveAddressAoiInfo) {
            this.receiveAddressAoiInfo = receiveAddressAoiInfo;
            return this;
        }

        public Builder naviTipView(RoutePlotNaviTipView naviTipView) {
            this.naviTipView = naviTipView;
            return this;
        }

        public BaiduMapOutline build() {
            return new BaiduMapOutline(this);
        }
    }
}
