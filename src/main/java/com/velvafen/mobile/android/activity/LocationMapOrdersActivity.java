/*
 * Shows an order's pickup and delivery points on the map screen inherited from
 * LocationMapActivity, either as one send and one receive marker or as numbered markers for lists
 * of points, and can draw walking routes to them. A launch intent from getLaunchIntent carries
 * extras that initData reads back, and addMarkers2Map places markers from them. onMapLoaded and
 * onLocationChanged then draw routes according to the showWays bits, and moveCamera fits the
 * numbered markers into view. Info windows decode a LatLngAddr from each marker title and offer a
 * phone call, order actions or a popup that opens external map apps. The photo path runs from
 * beforeTakePhoto through PhotoTaker to onActivityResult, which compresses the picture in the
 * background and opens ActivityReceiptUpload.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.LatLngAddr;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.library.utils.AddressUtil;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.BaseAsyncTask;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.PhoneUtil;
import com.pelbeza.commons.tools.Toasts;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

/**
 * Extends LocationMapActivity and reads and fills its sendMarker, receiveMarker, sendLatLngAddr,
 * receiveLatLngAddr, showSendOrReceiveInfo, map and mapView fields.
 */
public class LocationMapOrdersActivity extends LocationMapActivity {

    /**
     * Keys for the Intent extras. initData reads the same keys, so a renamed key must change in
     * both places. The list overload of getLaunchIntent writes its title and lists under literal
     * keys instead.
     */
    public static final String EXTRAS_ORDER = "extras_order";
    public static final String EXTRAS_SHOW_WAYS = "extras_show_way";
    public static final String EXTRAS_MULTI_SHOW = "extras_multi_show";

    /**
     * Bit flags combined into showWays and tested with a bitwise AND, so they can be set together.
     * For example, 5 draws both routes, 1 only the route to the send point, and 0 draws none and
     * keeps plain-text marker titles.
     */
    public static final int SHOW_MYLOCATION_SEND_WAY = 1;
    public static final int SHOW_SEND_RECEIVE_WAY = 4;

    /**
     * Package names that isMapInstalled checks to decide whether the external-map options are
     * offered at all.
     */
    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    private static final String NAVI_MAP_PACKAGE = "com.autonavi.minimap";

    /**
     * Set by beforeTakePhoto or showTakePhotoDialog and read again in onActivityResult, which only
     * handles a result whose request code matches this instance.
     */
    PhotoTaker photoTaker;
    Order order;
    /**
     * Numbered markers for the multi-point mode. They stay null unless addMarkers2Map receives
     * non-empty lists, so every reader checks for null.
     */
    List<Marker> sendMarkers;
    List<Marker> receiveMarkers;

    /**
     * Used both as the showSendOrReceiveInfo value that picks which info window opens first and as
     * the type passed to createIndexLocationView.
     */
    public static final int SEND_ADDR = 1;
    public static final int RECEIVE_ADDR = 2;

    /**
     * showWays comes from EXTRAS_SHOW_WAYS and is 0 when the extra is absent. showMultiAddrs is
     * true only for intents built by the list overload of getLaunchIntent.
     */
    private int showWays;
    private boolean showMultiAddrs = false;

    /**
     * Tapping the map closes every open info window, on both single markers and on each numbered
     * marker.
     */
    private AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            if (sendMarker != null) {
                sendMarker.hideInfoWindow();
            }
            if (receiveMarker != null) {
                receiveMarker.hideInfoWindow();
            }
            if (!Arrays.isEmpty(sendMarkers)) {
                for (Marker marker : sendMarkers) {
                    marker.hideInfoWindow();
                }
            }
            if (!Arrays.isEmpty(receiveMarkers)) {
                for (Marker marker : receiveMarkers) {
                    marker.hideInfoWindow();
                }
            }
        }
    };

    /**
     * Builds the single send/receive intent through the base class overload, then retargets it to
     * this class and adds the route flags and the order, which the order actions in
     * operationListener need.
     */
    public static Intent getLaunchIntent(
            Context context, LatLngAddr sendLatLngAddr, LatLngAddr receiveLatLngAddr,
            int showSendOrReceiveInfo, int showWays, String title, Order order) {
        Intent intent = getLaunchIntent(context, sendLatLngAddr, receiveLatLngAddr, showSendOrReceiveInfo, title);
        intent.setClass(context, LocationMapOrdersActivity.class);
        intent.putExtra(EXTRAS_SHOW_WAYS, showWays);
        intent.putExtra(EXTRAS_ORDER, order);
        return intent;
    }

    /**
     * Builds a multi-point intent. initData reads the literal keys back, and EXTRAS_MULTI_SHOW
     * makes addMarkers2Map draw numbered markers. No order is attached, so order stays null in
     * this mode.
     */
    public static Intent getLaunchIntent(Context context, ArrayList<LatLngAddr> sendLatLngAddrs,
                                         ArrayList<LatLngAddr> receiveLatLngAddrs, String title) {
        Intent intent = new Intent(context, LocationMapOrdersActivity.class);
        intent.putExtra("extras_title", title);
        intent.putExtra("extras_send_latlngs", sendLatLngAddrs);
        intent.putExtra("extras_receive_latlngs", receiveLatLngAddrs);
        intent.putExtra(EXTRAS_MULTI_SHOW, true);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public LocationMapOrdersActivity() {
    }

    @Override
    protected BitmapDescriptor getMyLocationIcon() {
        // Replaces the parent's icon for the phone's own position with location_marker.
        return BitmapDescriptorFactory.fromResource(R.drawable.location_marker);
    }

    @Override
    protected void initData() {
        super.initData();
        showMultiAddrs = getIntentExtras().getBoolean(EXTRAS_MULTI_SHOW, false);
        showWays = getIntentExtras().getInt(EXTRAS_SHOW_WAYS);
        try {
            order = (Order) getIntentExtras().getSerializable(EXTRAS_ORDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendLatLngAddrs = getIntentExtras().getSerializable("extras_send_latlngs") == null ? null :
                (ArrayList<LatLngAddr>) getIntentExtras().getSerializable("extras_send_latlngs");
        receiveLatLngAddrs = getIntentExtras().getSerializable("extras_receive_latlngs") == null ? null :
                (ArrayList<LatLngAddr>) getIntentExtras().getSerializable("extras_receive_latlngs");
        map.setOnMapClickListener(mapClickListener);
    }

    @Override
    protected void addMarkers2Map() {
        // A point is drawn only when both latitude and longitude exceed 1. A missing location
        // stored as 0,0, or any point with a coordinate at or below 1, gets no marker, so its
        // marker field stays null and the routes that test that marker are not drawn.
        if (sendLatLngAddr != null && sendLatLngAddr.getLat() > 1 && sendLatLngAddr.getLng() > 1) {
            // When routes are shown, the title holds JsonSerializer.toJson(sendLatLngAddr) rather than the plain
            // address. getInfoWindow reads the title back through JsonSerializer.fromJson(title, LatLngAddr.class), so
            // the two must stay in step.
            sendMarker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(sendLatLngAddr.lat, sendLatLngAddr.lng))
                    .title(showWays == 0 ? sendLatLngAddr.addr : JsonSerializer.toJson(sendLatLngAddr))
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_send_addr))
                    .draggable(true)
            );
        }

        // Same rule and title encoding as the send marker, with the receive icon.
        if (receiveLatLngAddr != null && receiveLatLngAddr.getLat() > 1 && receiveLatLngAddr.getLng() > 1) {
            receiveMarker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(receiveLatLngAddr.lat, receiveLatLngAddr.lng))
                    .title(showWays == 0 ? receiveLatLngAddr.addr : JsonSerializer.toJson(receiveLatLngAddr))
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_receive_addr))
                    .draggable(true)
            );
        }

        // Opens at most one info window at start, chosen by showSendOrReceiveInfo. No window opens
        // if the chosen marker was not created.
        if (SEND_ADDR == showSendOrReceiveInfo && null != sendMarker) {
            sendMarker.showInfoWindow();
        } else if (RECEIVE_ADDR == showSendOrReceiveInfo && null != receiveMarker) {
            receiveMarker.showInfoWindow();
        }

        // Numbered markers use an icon rendered from an inflated view. Their titles are always
        // JSON, so getInfoWindow can decode them whatever showWays is.
        if (showMultiAddrs) {
            if (sendLatLngAddrs != null && sendLatLngAddrs.size() > 0) {
                sendMarkers = new LinkedList<>();
                for (LatLngAddr latLngAddr : sendLatLngAddrs) {
                    View view = createIndexLocationView(latLngAddr, SEND_ADDR);
                    LatLng position = new LatLng(latLngAddr.lat, latLngAddr.lng);
                    // Two markers on exactly the same LatLng would hide each other, so a repeat is
                    // nudged once. The nudged position is not checked again.
                    if (isExistInMap(position)) {
                        position = randomNearByPosition(position);
                    }
                    Marker marker = map.addMarker(new MarkerOptions()
                            .position(position)
                            .title(JsonSerializer.toJson(latLngAddr))
                            .icon(BitmapDescriptorFactory
                                    .fromView(view))
                            .draggable(true)
                    );
                    sendMarkers.add(marker);
                }
            }
            if (receiveLatLngAddrs != null && receiveLatLngAddrs.size() > 0) {
                receiveMarkers = new LinkedList<>();
                for (LatLngAddr latLngAddr : receiveLatLngAddrs) {
                    View view = createIndexLocationView(latLngAddr, RECEIVE_ADDR);
                    LatLng position = new LatLng(latLngAddr.lat, latLngAddr.lng);
                    if (isExistInMap(position)) {
                        position = randomNearByPosition(position);
                    }
                    Marker marker = map.addMarker(new MarkerOptions()
                            .position(position)
                            .title(JsonSerializer.toJson(latLngAddr))
                            .icon(BitmapDescriptorFactory
                                    .fromView(view))
                            .draggable(true)
                    );
                    receiveMarkers.add(marker);
                }
            }
        }
    }

    /**
     * One generator is reused for every nudge.
     */
    private Random random = new Random();

    /**
     * Adds 0 to 99 millionths of a degree to each axis independently. For example, draws of 40 and
     * 7 move 30.0,120.0 to about 30.00004,120.000007. When both draws are 0, the same coordinates
     * come back. Returns null for null.
     */
    public LatLng randomNearByPosition(LatLng position) {
        if (null == position) return null;
        return new LatLng(position.latitude + 0.000001 * random.nextInt(100),
                position.longitude + 0.000001 * random.nextInt(100));
    }

    /**
     * Compares with LatLng.equals against the two single markers and every numbered marker added
     * so far. Inside the placement loops, it therefore sees only markers placed earlier.
     */
    public boolean isExistInMap(LatLng latLng) {
        if (null == latLng) return false;
        if (sendMarker != null && latLng.equals(sendMarker.getPosition())) return true;
        if (receiveMarker != null && latLng.equals(receiveMarker.getPosition())) return true;
        if (sendMarkers != null && sendMarkers.size() > 0) {
            for (Marker marker : sendMarkers) {
                if (latLng.equals(marker.getPosition())) return true;
            }
        }
        if (receiveMarkers != null && receiveMarkers.size() > 0) {
            for (Marker marker : receiveMarkers) {
                if (latLng.equals(marker.getPosition())) return true;
            }
        }
        return false;
    }

    /**
     * Inflates view_location_index, picks the send or receive index image by type and writes the
     * point's index as text. Any other type keeps the layout's own image. Returns null when
     * latLngAddr is null.
     */
    public View createIndexLocationView(LatLngAddr latLngAddr, int type) {
        View view = null;
        if (latLngAddr != null) {
            view = LayoutInflater.from(this).inflate(R.layout.view_location_index, null);
            if (type == SEND_ADDR) {
                ((ImageView) view.findViewById(R.id.image_iv)).setImageResource(R.drawable.send_index_addr);
            } else if (type == RECEIVE_ADDR) {
                ((ImageView) view.findViewById(R.id.image_iv)).setImageResource(R.drawable.receive_index_addr);
            }
            ((TextView) view.findViewById(R.id.index)).setText("" + latLngAddr.getIndex());
        }
        return view;
    }

    /**
     * Filled from the multi-point extras in initData and cleared in onDestroy. moveCamera reads
     * them to decide whether to fit all markers in view.
     */
    private List<LatLngAddr> sendLatLngAddrs;
    private List<LatLngAddr> receiveLatLngAddrs;

    /**
     * Holds one walking route overlay per end point, so repeated drawPath calls for the same
     * target replace its route instead of stacking a new one on each location update.
     */
    private final Map<com.velvafen.mobile.library.pojo.LatLngAddr, WalkRouteOverlay> routeOverlays = new HashMap<>();

    /**
     * Starts an asynchronous walking route search between the two points. The result arrives on
     * the listener, so drawPath returns before anything is drawn.
     */
    public void drawPath(com.velvafen.mobile.library.pojo.LatLngAddr startPoint,
                         final com.velvafen.mobile.library.pojo.LatLngAddr endPoint) {
        AddressUtil.asyncWalkDistanceSearch(startPoint.getLat(), startPoint.getLng(),
                endPoint.getLat(), endPoint.getLng(),
                new AddressUtil.OnWalkRouteSearchListener() {
                    @Override
                    public void onRouteSearchSuccess(WalkRouteResult result, int errorCode) {
                        // Draws only with a zero error code and at least one path, and uses the
                        // first path. A failed search, or an empty result, leaves any earlier
                        // route on the map.
                        if (errorCode == 0 &&
                                result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                            WalkPath walkPath = result.getPaths().get(0);
                            WalkRouteOverlay walkRouteOverlay = new NoMarkerWalkRouteOverlay(
                                    LocationMapOrdersActivity.this, map,
                                    walkPath, result.getStartPos(), result.getTargetPos());
                            // The route previously drawn to the same end point is removed before
                            // the new one is added.
                            WalkRouteOverlay oldOverlay = routeOverlays.put(endPoint, walkRouteOverlay);
                            if (oldOverlay != null) {
                                oldOverlay.removeFromMap();
                            }
                            walkRouteOverlay.removeFromMap();
                            walkRouteOverlay.addToMap();
                            // Hides the per-step node icons once the overlay is on the map.
                            walkRouteOverlay.setNodeIconVisibility(false);
                        }
                    }

                    @Override
                    public void onRouteSearchFailed(int errorCode) {

                    }
                });
    }

    /**
     * A route overlay that adds no start or end markers, because addStartAndEndMarker does
     * nothing. The line is drawn in #0098cd, and getBuslineWidth returns 14.
     */
    public class NoMarkerWalkRouteOverlay extends WalkRouteOverlay {
        public NoMarkerWalkRouteOverlay(Context context, AMap amap, WalkPath walkPath, LatLonPoint latLonPoint, LatLonPoint latLonPoint1) {
            super(context, amap, walkPath, latLonPoint, latLonPoint1);
        }

        @Override
        public void addStartAndEndMarker() {
        }

        @Override
        public int getWalkColor() {
            return Color.parseColor("#0098cd");
        }

        @Override
        public float getBuslineWidth() {
            return 14f;
        }
    }

    /**
     * After the map loads, draws a route for each set bit of showWays, starting at the phone
     * position in PhoneInfo. The SHOW_SEND_RECEIVE_WAY route ends at the receive point and needs
     * both markers to exist. The title action is added only when at least one external map app is
     * installed, and it opens the choice popup for that bit's target.
     */
    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        if ((showWays & SHOW_MYLOCATION_SEND_WAY) == SHOW_MYLOCATION_SEND_WAY){
            if (null != sendMarker) {
                drawPath(new LatLngAddr(PhoneInfo.lat, PhoneInfo.lng, ""), sendLatLngAddr);
                if (isMapInstalled(BAIDU_MAP_PACKAGE) || isMapInstalled(NAVI_MAP_PACKAGE)) {
                    setCustomTextTitle("其他地图", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goOtherMaps(String.valueOf(sendLatLngAddr.getLat()), String.valueOf(sendLatLngAddr.getLng()), sendLatLngAddr.getAddr());
                        }
                    });
                }
            }
        }

        if ((showWays & SHOW_SEND_RECEIVE_WAY) == SHOW_SEND_RECEIVE_WAY) {
            if (null != receiveMarker && null != sendMarker) {
                drawPath(new LatLngAddr(PhoneInfo.lat, PhoneInfo.lng, ""), receiveLatLngAddr);
                if (isMapInstalled(BAIDU_MAP_PACKAGE) || isMapInstalled(NAVI_MAP_PACKAGE)) {
                    setCustomTextTitle("其他地图", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goOtherMaps(String.valueOf(receiveLatLngAddr.getLat()), String.valueOf(receiveLatLngAddr.getLng()), receiveLatLngAddr.getAddr());
                        }
                    });
                }
            }
        }
    }

    /**
     * Redraws the same routes from the new phone position on each location update. routeOverlays
     * makes each redraw replace the earlier route while the same sendLatLngAddr or
     * receiveLatLngAddr object is the key.
     */
    @Override
    public void onLocationChanged() {
        super.onLocationChanged();
        LatLngAddr myLocation = new LatLngAddr(PhoneInfo.lat, PhoneInfo.lng, "");
        if ((showWays & SHOW_MYLOCATION_SEND_WAY) == SHOW_MYLOCATION_SEND_WAY) {
            if (null != sendMarker) {
                drawPath(myLocation, sendLatLngAddr);
            }
        }
        if ((showWays & SHOW_SEND_RECEIVE_WAY) == SHOW_SEND_RECEIVE_WAY) {
            if (null != receiveMarker && null != sendMarker) {
                drawPath(myLocation, receiveLatLngAddr);
            }
        }
    }

    /**
     * With no routes and no multi-point mode, titles are plain addresses and the parent builds the
     * window. Otherwise the title is decoded from JSON into a LatLngAddr, and each optional row is
     * shown only when its text is non-empty.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        if (showWays == 0 && !showMultiAddrs) {
            return super.getInfoWindow(marker);
        } else {
            String title = marker.getTitle();
            final LatLngAddr latLngAddr = JsonSerializer.fromJson(title, LatLngAddr.class);
            View v = null;
            v = getLayoutInflater().inflate(R.layout.custom_info_window_new, null);
            if (!TextUtils.isEmpty(latLngAddr.getShop())) {
                TextView shopNameTitle = (TextView) v.findViewById(R.id.shop_name_tv);
                shopNameTitle.setText(latLngAddr.getShop());
                shopNameTitle.setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.shop_name_tv).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(latLngAddr.getPhone())) {
                TextView phoneTitle = (TextView) v.findViewById(R.id.phone_tv);
                // append keeps any text the layout already places in the view ahead of the number.
                phoneTitle.append(latLngAddr.getPhone());
                phoneTitle.setVisibility(View.VISIBLE);
                // Only a number that passes one of the two phone checks makes the whole content
                // area tappable. The number travels in the view tag to callClickListener.
                if (PhoneUtil.isPhone(latLngAddr.getPhone()) || PhoneUtil.isMobilePhone(latLngAddr.getPhone())) {
                    v.findViewById(R.id.content_ll).setTag(latLngAddr.getPhone());
                    v.findViewById(R.id.content_ll).setOnClickListener(callClickListener);
                }
            } else {
                v.findViewById(R.id.phone_tv).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(latLngAddr.getAddr())) {
                TextView address = (TextView) v.findViewById(R.id.addr_name_tv);
                address.setText(latLngAddr.getAddr());
                address.setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.addr_name_tv).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(latLngAddr.getOperation())) {
                TextView operationTV = (TextView) v.findViewById(R.id.operation_tv);
                operationTV.setText(latLngAddr.getOperation());
                operationTV.setOnClickListener(operationListener);
                // Only the open-other-map operation stores the point in the tag, which the last
                // branch of operationListener reads. The row is hidden when neither external map
                // app is installed.
                if (LatLngAddr.OPERATION_VIEW_OTHER_MAP.equals(latLngAddr.getOperation())) {
                    operationTV.setTag(latLngAddr);
                    if (!isMapInstalled(BAIDU_MAP_PACKAGE) && !isMapInstalled(NAVI_MAP_PACKAGE)) {
                        operationTV.setVisibility(View.GONE);
                    }
                }
            } else {
                v.findViewById(R.id.operation_tv).setVisibility(View.GONE);
            }
            return v;
        }
    }

    /**
     * Checks the tagged number again before calling. Any throwable is logged and replaced by a
     * warning toast.
     */
    private View.OnClickListener callClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                DevUtil.d("dbg", "onInfoWindowClick");
                String phoneNum = String.valueOf(view.getTag());
                if (PhoneUtil.isPhone(phoneNum) || PhoneUtil.isMobilePhone(phoneNum)) {
                    PhoneUtil.callPhone(LocationMapOrdersActivity.this, phoneNum);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Toasts.shortToastWarn(LocationMapOrdersActivity.this, "无法帮你拨打电话，请至详情页面拨打电话。");
            }
        }
    };
    /**
     * Chooses the action by comparing the clicked view's text with the LatLngAddr operation
     * constants, so the displayed text must equal a constant exactly. The order actions read
     * order, which only the single-point launch intent supplies.
     */
    private View.OnClickListener operationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String operation = String.valueOf(((TextView) v).getText());
            if (LatLngAddr.OPERATION_ARRIVE_SHOP.equals(operation)) {
                // Arriving is allowed only at order status 2 when the order needs an arrival mark
                // not yet recorded. Other statuses get a warning toast. At status 2 with no
                // pending arrival mark, nothing happens.
                if (2 == (order.getOrder_status())) {
                    if ((order.getNeed_arrive_shop() == 1 && order.getIs_arrive_shop() == 0)
                            || order.getOrder_status() == 100) {
                        OrderOperation.getInstance().arrive(getActivity(), false, order, null, false);
                    }
                } else {
                    Toasts.shortToastWarn(LocationMapOrdersActivity.this, "当前状态出错，请至订单详情里标记到店");
                }
            } else if (LatLngAddr.OPERATION_TAKE_PHOTO.equals(operation)) {
                // Pickup needs status 2 and either no arrival requirement or an arrival already
                // marked. When a photo is forced, the photo flow starts. Otherwise a dialog
                // confirms and then calls dispatching.
                if (2 == (order.getOrder_status())
                        && (order.getNeed_arrive_shop() == 0 || order.getIs_arrive_shop() == 1)) {
                    if (order.shouldForceFetchPhoto()) {
                        beforeTakePhoto();
                    } else {
                        DialogUtil.showPickupOrderDialog(LocationMapOrdersActivity.this, new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        OrderOperation.getInstance().dispatching(getActivity(), order);
                                    }
                                });
                    }
                } else {
                    Toasts.shortToastWarn(LocationMapOrdersActivity.this, "当前状态出错，请至订单详情里拍照取货");
                }
            } else if (LatLngAddr.OPERATION_DISPATCH.equals(operation)) {
                // When a receipt URL is already present, the finish dialog shows at once. Without
                // one, an order that needs a photo goes through the photo flow first. The
                // no-argument callback finishes with an empty code.
                if (!TextUtils.isEmpty(order.getOrder_receipt_url())) {
                    new DialogUtil().showFinishOrderDialog(LocationMapOrdersActivity.this, order, new
                            DialogUtil.OnFinishClickListener() {
                                @Override
                                public void onClick() {
                                    onClick("");
                                }

                                @Override
                                public void onClick(String code) {
                                    OrderOperation.getInstance().finish(getActivity(), false, order, null, code);
                                }
                            });
                } else {
                    if (order.needTakePhoto()) {
                        beforeTakePhoto();
                    } else {
                        new DialogUtil().showFinishOrderDialog(LocationMapOrdersActivity.this, order, new
                                DialogUtil.OnFinishClickListener() {
                                    @Override
                                    public void onClick() {
                                        onClick("");
                                    }

                                    @Override
                                    public void onClick(String code) {
                                        OrderOperation.getInstance().finish(getActivity(), false, order, null, code);
                                    }
                                });
                    }
                }
            } else if (LatLngAddr.OPERATION_BACK.equals(operation)) {
                finish();
            } else {
                // Any other text is treated as the open-other-map action and uses the LatLngAddr
                // that getInfoWindow stored in the tag. A view with no tag does nothing.
                LatLngAddr latLngAddr = (LatLngAddr) v.getTag();
                if (latLngAddr != null) {
                    goOtherMaps(String.valueOf(latLngAddr.getLat()), String.valueOf(latLngAddr.getLng()), latLngAddr.getAddr());
                }
            }
        }
    };

    /**
     * Entry point for the external-map choice. The coordinates arrive as strings and are passed on
     * unchanged.
     */
    final void goOtherMaps(final String lat, final String lng, final String addr) {
        showOtherMapsPopupwindow(lat, lng, addr);
    }

    /**
     * Shows a full-width popup at the bottom of mapView with one button per installed external map
     * app and a cancel button. The button for a missing app is hidden. The 0xB0000000 background
     * is black at alpha 176 of 255, and the window is focusable.
     */
    @SuppressWarnings("deprecation")
    private void showOtherMapsPopupwindow(final String lat, final String lng, final String addr) {
        final PopupWindow popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.other_maps_view, null);
        if (isMapInstalled(BAIDU_MAP_PACKAGE)) {
            view.findViewById(R.id.bd_map_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToBaiduMaps(lat, lng, addr);
                }
            });
        } else {
            view.findViewById(R.id.bd_map_btn).setVisibility(View.GONE);
        }
        if (isMapInstalled(NAVI_MAP_PACKAGE)) {
            view.findViewById(R.id.aMap_map_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToAmap(lat, lng, addr);
                }
            });
        } else {
            view.findViewById(R.id.aMap_map_btn).setVisibility(View.GONE);
        }

        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(view);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        popupWindow.showAtLocation(mapView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 坐标转换后调起百度地图客户端标注位置
     */
    final void goToBaiduMaps(String lat, String lng, String addr) {
        // Parses the strings and shifts the point with a fixed formula. The polar radius and angle
        // of (lng, lat) get small sine and cosine corrections using x_pi, are converted back, and
        // then 0.0065 is added to longitude and 0.006 to latitude. For 30.0,120.0 this moves each
        // axis by about those offsets plus smaller correction terms. A non-numeric string throws
        // NumberFormatException, which this catch does not handle.
        try {
            double baidu_lat = Double.valueOf(lat);
            double baidu_lng = Double.valueOf(lng);
            double x = baidu_lng;
            double y = baidu_lat;
            double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
            double z = Math.sqrt(x * x + y * y) + 0.00002 * sin(y * x_pi);
            double theta = atan2(y, x) + 0.000003 * cos(x * x_pi);
            // The shifted values go into the location parameter with latitude first.
            String gd_lng = String.valueOf(z * cos(theta) + 0.0065);
            String gd_lat = String.valueOf(z * sin(theta) + 0.006);

            // addr is encoded, so characters such as & or # in it do not change how the URI parses.
            // A parse failure is only logged, and nothing opens.
            Intent intent = Intent.parseUri("intent://map/marker?location=" + gd_lat + "," + gd_lng + "&title=" + Uri.encode(addr)
                    + "&content= &src=示例#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent); // 启动调用
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the external map app by package with a VIEW intent. Unlike goToBaiduMaps, it passes
     * latitude and longitude unchanged.
     */
    final void goToAmap(String lat, String lng, String addr) {
        try {
            Intent intent = new Intent();
            intent.setPackage("com.autonavi.minimap");
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // addr is also encoded here. Every exception, including a missing app, is only
            // logged.
            intent.setData(Uri.parse("androidamap://viewMap?sourceApplication=示例&poiname=" + Uri.encode(addr)
                    + "&lat=" + lat + "&lon=" + lng + "&dev=0"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The app counts as installed when the package manager knows the package.
     */
    private boolean isMapInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Reuses a photo path already stored on the order and goes straight to the upload screen. A
     * new capture starts only when no path is stored.
     */
    final void beforeTakePhoto() {
        if (TextUtils.isEmpty(order.getPhotoFilePath())) {
            showTakePhotoDialog();
        } else {
            photoTaker = new PhotoTaker(0);
            photoTaker.setFilePath(order.getPhotoFilePath());
            startActivity(ActivityReceiptUpload.newIntent(getActivity(), order, photoTaker, true));
        }
    }

    /**
     * 创建拍照器并开始拍照
     */
    void showTakePhotoDialog() {
        photoTaker = new PhotoTaker(0);
        // The result comes back through onActivityResult, which matches this photoTaker's request
        // codes.
        photoTaker.takePhoto(this);
    }

    @Override
    protected void moveCamera(LatLng position) {
        super.moveCamera(position);
        if (sendLatLngAddrs != null && sendLatLngAddrs.size() > 0 &&
                receiveLatLngAddrs != null && receiveLatLngAddrs.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder().include(position);
            if (sendMarkers != null && sendMarkers.size() > 0) {
                for (Marker marker : sendMarkers) {
                    builder.include(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
                }
            }
            if (receiveMarkers != null && receiveMarkers.size() > 0) {
                for (Marker marker : receiveMarkers) {
                    builder.include(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
                }
            }
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 20));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        receiveLatLngAddrs = null;
        sendLatLngAddrs = null;
        receiveMarkers = null;
        sendMarkers = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (photoTaker != null &&
                (requestCode == photoTaker.getAlbumRequestCode() || requestCode == photoTaker.getCameraRequestCode())
                && resultCode == Activity.RESULT_OK) {
            new BaseAsyncTask<Void, Void, Boolean>(LocationMapOrdersActivity.this, true) {

                @Override
                protected Boolean workInBackground(Void... p) {
                    photoTaker.compressPhoto(getActivity(), intent);
                    // The Boolean result is unused, and onPostWork ignores its argument.
                    return null;
                }

                @Override
                protected void onPostWork(Boolean result) {
                    startActivity(ActivityReceiptUpload.newIntent(getActivity(), order, photoTaker, true));
                }

                @Override
                protected void onPostException(java.lang.Exception e) {
                    e.printStackTrace();
                    Toasts.shortToast(getApplicationContext(), e.getMessage());
                }
            }.exec();
        }
    }
}
