/*
 * Collects a route's points, road names, traffic states and optional traffic colors through
 * chained setters, then draws them as one RouteOverlay on an AMap. The road-name and traffic
 * setters convert their input right away into the MapRouteOverlay* forms kept in parallel lists.
 * addRouteOverlay validates the raw lists, replaces any overlay drawn before, and hands the map
 * one texture property per slot plus a data object holding the points, per-point flags and
 * converted lists. Because road lengths are measured during conversion, points should be set
 * before road names.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.routeoverlay.GLRouteOverlayData;
import com.amap.api.maps.model.routeoverlay.GLRouteProperty;
import com.amap.api.maps.model.routeoverlay.MapRouteOverlayRoadName;
import com.amap.api.maps.model.routeoverlay.MapRouteOverlayTrafficState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用于显示复杂路线.
 */
public class RouteOverlayWrapper {

    /**
     * 路线宽度，默认52
     */
    private int lineWidth = 52;
    /**
     * 道路边框线的宽，默认1，即左右边框各1个单位长度
     */
    private int borderLineWidth = 1;
    /**
     * 是否可点击
     */
    private boolean clickable = true;
    /**
     * 路线坐标点数组。此数组至少2个点。
     */
    private final List<LatLng> points = new ArrayList<>();
    /**
     * 道路名称数组
     */
    private final List<RouteOverlayRoadName> roadNames = new ArrayList<>();

    /**
     * 路线拥堵数据数组
     */
    private final List<RouteOverlayTrafficState> trafficStates = new ArrayList<>();

    /**
     * 路况的style，可以实现自定义的路况颜色
     */
    private MapRouteOverlayTrafficStyle[] trafficStyles;

    /**
     * 转换后的道路名称数据
     */
    private final List<MapRouteOverlayRoadName> roadNameVector = new ArrayList<>();
    /**
     * Converted traffic states, filled by setAllTrafficStates; each entry keeps only its start
     * index and the shifted state.
     */
    private final List<MapRouteOverlayTrafficState> trafficStateVector = new ArrayList<>();

    /**
     * Overlay drawn by the last addRouteOverlay; null before the first call and after
     * removeRouteOverlay.
     */
    private RouteOverlay routeOverlay;

    /**
     * Draws the route, throwing AMapException before touching the map when the points, traffic
     * states, styles or road names break the rules in checkRouteParams.
     */
    public void addRouteOverlay(final AMap aMap) throws AMapException {
        checkRouteParams(this.trafficStates, this.trafficStyles, this.roadNames, points.size());
        // Removing first means a repeated call replaces the earlier drawing instead of leaving a
        // second overlay on the map.
        removeRouteOverlay();
        this.routeOverlay = aMap.addRouteOverlay(this);
        // Adds the route in the NORMAL scene, passing the per-slot properties, the point data and
        // the fixed default colors.
        this.routeOverlay.addRouteItem(RouteOverlay.MapRouteScene.NORMAL.ordinal(), createRouteProperties(), true, buildOverlayData(), getDefaultColors());
        // Road names are drawn only when setAllRoadNames produced at least one converted entry.
        if (!this.roadNameVector.isEmpty()) {
            this.routeOverlay.addRouteName();
        }
    }

    /**
     * Builds one property per route texture slot, the slot index i doubling as the texture id,
     * then overrides the selection colors with any user traffic styles.
     */
    private GLRouteProperty[] createRouteProperties() {
        int count = GLRouteProperty.MapRouteTexture.AMAP_ROUTE_TEXTURE_NUMBER.getCode();
        GLRouteProperty[] gridRouteProperty = new GLRouteProperty[count];
        for (int i = 0; i < count; i++) {
            final GLRouteProperty property = new GLRouteProperty();
            property.isUsePoint = false;
            property.needColorGradient = false;
            property.clickable = this.isClickable();
            property.mLineWidth = this.getLineWidth();
            if (getBorderLineWidth() == 0){
                property.mBorderLineWidth = 0;
            } else {
                property.mBorderLineWidth = property.mLineWidth + getBorderLineWidth() * 2;
            }

            property.mapRouteTexture = i;
            // Only the arrow slot uses the arrow texture; every other slot uses the solid fill,
            // and all slots share the solid stroke border image.
            if (i == GLRouteProperty.MapRouteTexture.AMAP_ROUTE_TEXTURE_ARROW.getCode()) {
                property.fillMarkerImage = BitmapDescriptorFactory.fromAsset("routeoverlay/route_texture_arrow.webp");
            }else {
                property.fillMarkerImage = BitmapDescriptorFactory.fromAsset("routeoverlay/route_solid_fill.webp");
            }
            property.borderMarkerImage = BitmapDescriptorFactory.fromAsset("routeoverlay/route_solid_stroke.webp");
            property.simple3DFillMarkerImage = null;

            // Default selection colors chosen by slot index; slots past 5 fall back to the same
            // pair as slot 0.
            switch (i) {
                case 0:
                    property.selectFillColor = 0xFF4784FF;
                    property.selectBorderColor = 0xFF325CB3;
                    break;
                case 1:
                    property.selectFillColor = 0xFF00C96D;
                    property.selectBorderColor = 0xFF00865A;
                    break;
                case 2:
                    property.selectFillColor = 0xFFFAD100;
                    property.selectBorderColor = 0xFFB28D02;
                    break;
                case 3:
                    property.selectFillColor = 0xFFEC0E3E;
                    property.selectBorderColor = 0xFF990D2B;
                    break;
                case 4:
                    property.selectFillColor = 0xFFA8090B;
                    property.selectBorderColor = 0xFF7C090B;
                    break;
                case 5:
                    property.selectFillColor = 0xFF018C69;
                    property.selectBorderColor = 0xFF006E51;
                    break;
                default:
                    property.selectFillColor = 0xFF4784FF;
                    property.selectBorderColor = 0xFF325CB3;
                    break;
            }

            property.pointDistance = 0;
            property.priority = 0;
            // The arrow slot is uncolored, capless and may be covered, with its own texture
            // coordinates and a texture length of 64; the other slots are colored, capped, show
            // arrows and use a length of 32.
            if (i == GLRouteProperty.MapRouteTexture.AMAP_ROUTE_TEXTURE_ARROW.getCode()) {
                property.isLineExtract = false;
                property.isUseColor = false;
                property.isUseCap = false;
                property.isCanCovered = true;
                property.mX1 = 0;
                property.mY1 = 1;
                property.mX2 = 1;
                property.mY2 = 0;
                property.mTextureLen = 64f;
                property.mSimple3DX1 = 0;
                property.mSimple3DY1 = 1;
                property.mSimple3DX2 = 1;
                property.mSimple3DY2 = 0;
            } else {
                property.mShowArrow = true;
                property.isLineExtract = false;
                property.isUseColor = true;
                property.isUseCap = true;
                property.isCanCovered = false;
                property.mX1 = 0;
                property.mY1 = 0.5f;
                property.mX2 = 1;
                property.mY2 = 0.5f;
                property.mTextureLen = 32;
                property.mCapX1 = 0.05f;
                property.mCapY1 = 0.5f;
                property.mCapX2 = 0.95f;
                property.mCapY2 = 0.75f;
            }
            gridRouteProperty[i] = property;
        }
        // User styles override the defaults; a state above 6 skips one slot, so state 7 writes
        // slot 8, matching the shift in convertTrafficState. Null entries and states of 30 or more
        // are skipped here.
        if (getTrafficStyles() != null && getTrafficStyles().length > 0) {
            for (int i = 0; i < getTrafficStyles().length; i++) {
                final MapRouteOverlayTrafficStyle styleEntry = getTrafficStyles()[i];
                if (styleEntry != null && styleEntry.state < 30) {
                    if (styleEntry.state > 6) {
                        gridRouteProperty[styleEntry.state + 1].selectBorderColor = styleEntry.borderColor;
                        gridRouteProperty[styleEntry.state + 1].selectFillColor = styleEntry.fillColor;
                    } else {
                        gridRouteProperty[styleEntry.state].selectBorderColor = styleEntry.borderColor;
                        gridRouteProperty[styleEntry.state].selectFillColor = styleEntry.fillColor;
                    }
                }
            }
        }
        return gridRouteProperty;
    }

    /**
     * Packs the points, their flags and both converted lists into the data object handed to the
     * map together with the properties.
     */
    private GLRouteOverlayData buildOverlayData() {
        final GLRouteOverlayData glRouteOverlayData = new GLRouteOverlayData();
        glRouteOverlayData.checkFlag = 0xFEFEFEFEL;
        glRouteOverlayData.point2DVector = getPoints();
        glRouteOverlayData.point2DFlagVector = this.buildPointFlags();
        glRouteOverlayData.roadNameVector = this.getRoadNameVector();
        glRouteOverlayData.trafficStateVector = this.getTrafficStateVector();
        return glRouteOverlayData;
    }

    /**
     * Returns a fresh array of three fixed colors on each call, passed to addRouteItem alongside
     * the properties.
     */
    private static int[] getDefaultColors() {
        return new int[]{0xFFFF0000, 0xFFFF00FF, 0xFF00FF00};
    }

    /**
     * Flags both end points with 7 and every point between them with 5, e.g. four points give [7,
     * 5, 5, 7]; an empty list gives null, which addRouteOverlay never reaches because it requires
     * at least 2 points.
     */
    private int[] buildPointFlags() {
        if (this.points == null || this.points.isEmpty()) {
            return null;
        }
        final int size = this.points.size();
        final int[] point2DFlags = new int[size];
        for (int j = 0; j < size; j++) {
            if (j == 0 || j == size - 1) {
                point2DFlags[j] = 7;
            } else {
                point2DFlags[j] = 5;
            }
        }
        return point2DFlags;
    }

    /**
     * 删除路线绘制
     */
    public void removeRouteOverlay() {
        // Does nothing when no overlay is drawn, so it can be called any number of times.
        if (routeOverlay != null) {
            this.routeOverlay.remove();
            this.routeOverlay = null;
        }
    }

    public int getBorderLineWidth() {
        return borderLineWidth;
    }

    /**
     * 获取路线宽度，默认52.
     *
     * @return 线条的宽度
     */
    public int getLineWidth() {
        return lineWidth;
    }

    /**
     * 获取路线坐标点集合描述.
     *
     * @return 返回线条节点集合描述的{@link List}对象
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public List<MapRouteOverlayRoadName> getRoadNameVector() {
        return roadNameVector;
    }

    public List<MapRouteOverlayTrafficState> getTrafficStateVector() {
        return trafficStateVector;
    }

    public MapRouteOverlayTrafficStyle[] getTrafficStyles() {
        return trafficStyles;
    }

    /**
     * 判断线条是否可点击，默认可点击(true)
     */
    public boolean isClickable() {
        return clickable;
    }

    /**
     * @param roadNames 道路名称数组
     */
    public RouteOverlayWrapper setAllRoadNames(List<RouteOverlayRoadName> roadNames) {
        // Copies the given names into the wrapper's own list and rebuilds the converted list; null
        // keeps the previous names, and any exception is printed and swallowed, still returning
        // this for chaining.
        try {
            if (roadNames != null) {
                this.roadNames.clear();
                this.roadNames.addAll(roadNames);
                this.roadNameVector.clear();
                for (RouteOverlayRoadName roadName : roadNames) {
                    // Conversion reads the current points to measure each road's length, so names
                    // set before their points get lengths from the old point list, or 0 when the
                    // indices fall outside it.
                    this.roadNameVector.add(convertRoadName(roadName));
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return this;
    }

    public RouteOverlayWrapper setAllTrafficStates(List<RouteOverlayTrafficState> trafficStates) {
        // Same copy-and-convert pattern as setAllRoadNames; null leaves the previous states in
        // place.
        try {
            if (trafficStates != null) {
                this.trafficStates.clear();
                this.trafficStates.addAll(trafficStates);
                this.trafficStateVector.clear();
                for (RouteOverlayTrafficState trafficState : trafficStates) {
                    this.trafficStateVector.add(convertTrafficState(trafficState));
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return this;
    }

    /**
     * 设置道路边框线的宽，默认1，即左右边框各1个单位长度
     * 0表示没有边框
     */
    public RouteOverlayWrapper setBorderLineWidth(int borderLineWidth) {
        // Negative widths are ignored and the previous value is kept; 0 is accepted and removes
        // the border.
        if (borderLineWidth >= 0) {
            this.borderLineWidth = borderLineWidth;
        }
        return this;
    }

    /**
     * 设置线条是否可点击，默认可点击(true)
     *
     * @param clickable false为不可点击
     */
    public RouteOverlayWrapper setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /**
     * 设置路线宽度.
     *
     * @param width 线条宽度(不小于0的值),默认大小是52
     * @return 调用这个方法的对象{@link RouteOverlayWrapper}
     */
    public RouteOverlayWrapper setLineWidth(int width) {
        // Negative widths are ignored, keeping the previous value.
        if (width >= 0) {
            this.lineWidth = width;
        }
        return this;
    }

    /**
     * @param points 的个数必须大于等于2
     */
    public RouteOverlayWrapper setPoints(List<LatLng> points) {
        try {
            // The identity check matters when the caller passes getPoints() itself: clearing it
            // first would empty the source and leave no points.
            if (points != null && this.points != points) {
                this.points.clear();
                this.points.addAll(points);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return this;
    }

    /**
     * Stores the array as given without checks; validation and slot mapping happen at the next
     * addRouteOverlay.
     */
    public RouteOverlayWrapper setRouteOverlayTrafficStyle(MapRouteOverlayTrafficStyle[] trafficStyles) {
        this.trafficStyles = trafficStyles;
        return this;
    }

    /**
     * Only affects an overlay already drawn; before addRouteOverlay the call is dropped and not
     * remembered.
     */
    public void setShowArrow(boolean showArrow) {
        if (this.routeOverlay == null){
            return;
        }
        this.routeOverlay.setShowArrow(showArrow);
    }

    private MapRouteOverlayRoadName convertRoadName(RouteOverlayRoadName roadName) {
        final MapRouteOverlayRoadName mapRouteOverlayRoadName = new MapRouteOverlayRoadName();
        mapRouteOverlayRoadName.name = roadName.name;
        mapRouteOverlayRoadName.point2DIndex = roadName.startIndex;
        // The index range is inclusive, so startIndex 3 and endIndex 7 give a size of 5 points.
        mapRouteOverlayRoadName.point2DSize = roadName.endIndex - roadName.startIndex + 1;
        mapRouteOverlayRoadName.roadClass = 0;
        mapRouteOverlayRoadName.roadLength = calculateSubPathLength(points, roadName.startIndex, roadName.endIndex);
        return mapRouteOverlayRoadName;
    }

    /**
     * Returns 0 for null points or for an index range that is reversed or outside the list,
     * instead of throwing.
     */
    private static int calculateSubPathLength(List<LatLng> points, int startIndex, int endIndex) {
        if (points == null) {
            return 0;
        }
        if (startIndex < 0 || endIndex >= points.size() || startIndex > endIndex) {
            return 0;
        }
        // subList's end is exclusive, hence endIndex + 1 to include the last point.
        return calculatePathLength(new ArrayList<>(points.subList(startIndex, endIndex + 1)));
    }

    /**
     * Sums the straight-line distances between consecutive points from
     * AMapUtils.calculateLineDistance, truncating each segment to int before adding, so segments
     * of 10.7 and 5.6 give 15; fewer than 2 points give 0.
     */
    private static int calculatePathLength(List<LatLng> subPoints) {
        int size = subPoints.size();
        if (size < 2) {
            return 0;
        }
        int totalDistance = 0;
        for (int i = 1; i < subPoints.size(); i++) {
            LatLng start = subPoints.get(i - 1);
            LatLng end = subPoints.get(i);
            double curDistance = AMapUtils.calculateLineDistance(start, end);
            totalDistance += (int) curDistance;
        }
        return totalDistance;
    }

    private static MapRouteOverlayTrafficState convertTrafficState(RouteOverlayTrafficState trafficState) {
        final MapRouteOverlayTrafficState mapRouteOverlayTrafficState = new MapRouteOverlayTrafficState();
        // States above 6 move up one slot, e.g. 7 becomes 8, the same shift createRouteProperties
        // uses for styles; only the start index is carried over, and checkRouteParams requires
        // each segment to begin where the previous one ended.
        if (trafficState.state > 6) {
            mapRouteOverlayTrafficState.state = trafficState.state + 1;
        } else {
            mapRouteOverlayTrafficState.state = trafficState.state;
        }
        mapRouteOverlayTrafficState.point2DIndex = trafficState.startIndex;
        return mapRouteOverlayTrafficState;
    }

    /**
     * Enforces the input rules and throws AMapException at the first violation: at least 2 points,
     * a non-empty list of traffic states, and at most 30 styles.
     */
    private static void checkRouteParams(List<RouteOverlayTrafficState> trafficStateArray, MapRouteOverlayTrafficStyle[] trafficStyleArray, List<RouteOverlayRoadName> overlayNameArray, int routePointSize) throws AMapException {
        if (routePointSize < 2) {
            throw new AMapException("路线坐标点的个数不能小于2");
        }
        if (trafficStateArray == null) {
            throw new AMapException("trafficStateArray 不能为空");
        }
        if (trafficStateArray.isEmpty()) {
            throw new AMapException("trafficStateArray 异常：路况长度不能为0");
        }
        Set<Integer> styleSet = new HashSet<>();

        if (trafficStyleArray != null && trafficStyleArray.length > 30) {
            throw new AMapException("trafficStyleArray 长度不得大于30，当前长度为：" + trafficStyleArray.length);
        }

        if (trafficStyleArray != null) {
            for (int i = 0; i < trafficStyleArray.length; i++) {
                MapRouteOverlayTrafficStyle trafficStyle = trafficStyleArray[i];
                // Each style state must be below 30; the collected set lets each traffic state be
                // checked for a matching style.
                if (trafficStyle.state >= 30) {
                    throw new AMapException("trafficStyleArray index " + i + " 异常: MapRouteOverlayTrafficStyle state " + trafficStyle.state + " 最大值为29");
                }
                styleSet.add(trafficStyle.state);
            }
        }

        for (int i = 0; i < trafficStateArray.size(); i++) {
            RouteOverlayTrafficState trafficState = trafficStateArray.get(i);
            if (trafficState.state >= 30) {
                throw new AMapException("trafficStateArray index " + i + " 异常: RouteOverlayTrafficState state " + trafficState.state + " 最大值为29");
            }
            // Once any style is supplied, every traffic state needs a style with the same state,
            // e.g. styles for 0 and 1 reject a traffic state of 2.
            if (trafficStyleArray != null && trafficStyleArray.length > 0 && !styleSet.contains(trafficState.state)) {
                throw new AMapException("trafficStateArray index " + i + " 异常: 用户传入了trafficStyleArray，则RouteOverlayTrafficState的state " + trafficState.state + " 必须是MapRouteOverlayTrafficStyle里定义的state类型");
            }

            // Both ends must be valid point indices, and the range must not be reversed.
            if (trafficState.endIndex >= routePointSize || trafficState.startIndex >= routePointSize) {
                throw new AMapException("trafficStateArray index " + i + " 异常: RouteOverlayTrafficState endIndex " + trafficState.endIndex + " 和 startIndex " + trafficState.startIndex + " 超过了RouteOverlay的点数量:" + routePointSize);
            }
            if (trafficState.endIndex < trafficState.startIndex) {
                throw new AMapException("trafficStateArray index " + i + " 异常: RouteOverlayTrafficState endIndex " + trafficState.endIndex + " 不得小于 startIndex " + trafficState.startIndex);
            }
            // Traffic segments must cover the route with shared boundary points: the first starts
            // at 0 and each next start equals the previous end, e.g. [0,4] then [4,9]; a gap or an
            // overlap throws.
            if (i > 0) {
                RouteOverlayTrafficState lastTrafficState = trafficStateArray.get(i - 1);
                // 当前的起始位置必须等于上一个的endIndex
                if (trafficState.startIndex - lastTrafficState.endIndex != 0) {
                    throw new AMapException("trafficStateArray index " + i + " 异常: RouteOverlayTrafficState 的前后index区段不能有交叉，不能有中断");
                }
            } else {
                if (trafficState.startIndex != 0) {
                    throw new AMapException("trafficStateArray 起始位置 异常:  startIndex必须 0");
                }
            }
        }

        // 检查道路名称点数是否正确
        for (int i = 0; i < overlayNameArray.size(); i++) {
            RouteOverlayRoadName overlayName = overlayNameArray.get(i);
            // Road names have looser rules: ranges must be valid point indices and not reversed,
            // and each may start at or after the previous end.
            if (overlayName.endIndex < overlayName.startIndex) {
                throw new AMapException("overlayNameArray index " + i + " 异常: RouteOverlayRoadName endIndex " + overlayName.endIndex + " 不得小于 startIndex " + overlayName.startIndex);
            }
            if (overlayName.endIndex >= routePointSize || overlayName.startIndex >= routePointSize) {
                throw new AMapException("overlayNameArray index " + i + " 异常: RouteOverlayRoadName endIndex " + overlayName.endIndex + " 和 startIndex " + overlayName.startIndex + " 超过了RouteOverlay的点数量:" + routePointSize);
            }

            if (i > 0) {
                RouteOverlayRoadName lastOverlayName = overlayNameArray.get(i - 1);

                // Gaps are allowed but overlaps are not, e.g. [0,4] then [6,9] passes, while [0,4]
                // then [3,9] throws.
                if ((overlayName.startIndex - lastOverlayName.endIndex) < 0) {
                    throw new AMapException("overlayNameArray index " + i + " 异常: RouteOverlayRoadName的前后index区段不能有交叉");
                }
            }
        }

    }
}
